package com.zalrovex.lib.map;

import java.util.Comparator;

/**
 * Orders entities by zOrder2, then by y.
 *
 */
final class ZOrderComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		Entity lh, rh;
		lh = (Entity) o1;
		rh = (Entity) o2;
		// ----Use Y-sorting if zOrder2 is the same.
		// ----Otherwise, use zOrders.
		return lh.zOrder2 == rh.zOrder2 ?
				Float.compare(lh.y, rh.y) : lh.zOrder2 - rh.zOrder2;
	}
}
