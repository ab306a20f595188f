package com.zalrovex.lib.widget;

public final class TweenRegistry {
	public static aurelienribon.tweenengine.m manager = new aurelienribon.tweenengine.m();

	/**
	 * Registers the Widget accessor again on every call before returning the shared manager.
	 */
	public static aurelienribon.tweenengine.m getManager() {
		aurelienribon.tweenengine.g.a(Widget.class, new ValueTweenAccessor());
		return manager;
	}

}
