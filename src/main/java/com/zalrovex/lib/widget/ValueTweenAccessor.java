/*
 * Lets the tween engine read and write a Widget's properties by type: 0 is position (x, y), 1 is
 * scale (x, y), 2 is rotation and 3 is opacity. getValues returns how many values it wrote.
 * Unknown types write nothing and return 0.
 */
package com.zalrovex.lib.widget;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Value widget's tween value accessor
 *
 */
final class ValueTweenAccessor implements TweenAccessor {
	@Override
	public final int getValues(Object o, int type, final float[] values) {
		final Widget w = (Widget) o;
		switch (type) {
		case 3:// opacity
			values[0] = w.getAlpha();
			return 1;
		case 0:// position
			values[0] = w.getX();
			values[1] = w.getY();
			return 2;
		case 2:// rotation
			values[0] = w.rotation;
			return 1;
		case 1:// scale
			values[0] = w.scaleX;
			values[1] = w.scaleY;
			return 2;
		}
		return 0;
	}

	@Override
	public final void setValues(Object o, int type, float[] values) {
		// The values must be laid out as getValues writes them for the same type.
		final Widget w = (Widget) o;
		switch (type) {
		case 3:// opacity
			w.setAlpha(values[0]);
			break;
		case 0:// position
			w.setPosition(values[0], values[1]);
			break;
		case 2:// rotation
			w.setRotation(values[0]);
			break;
		case 1:// scale
			w.setScale(values[0], values[1]);
			break;
		default:
			break;
		}
	}
}
