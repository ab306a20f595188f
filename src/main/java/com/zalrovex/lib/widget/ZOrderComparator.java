/*
 * Orders widgets by ascending zOrder, as addChild uses when sorting children.
 */
package com.zalrovex.lib.widget;

import java.util.Comparator;

final class ZOrderComparator implements Comparator {
	@Override
	public final int compare(final Object a, final Object b) {
		final Widget wa = (Widget) a;
		final Widget wb = (Widget) b;
		return wa.zOrder - wb.zOrder;
	}
}
