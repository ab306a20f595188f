package com.zalrovex.lib.map;

import java.util.Comparator;

/**
 * Orders entities by layer, then by y.
 *
 */
final class ZOrderComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		Entity lh, rh;
		lh = (Entity) o1;
		rh = (Entity) o2;
		// ----Use Y-sorting if layer is the same.
		// ----Otherwise, use zOrders.
		return lh.layer == rh.layer ?
				Float.compare(lh.y, rh.y) : lh.layer - rh.layer;
	}
}
