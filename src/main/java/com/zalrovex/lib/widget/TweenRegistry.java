/*
 * Shares one tween manager; getManager registers the Widget tween accessor on every call before
 * returning it.
 */
package com.zalrovex.lib.widget;

public final class TweenRegistry {
	public static aurelienribon.tweenengine.TweenManager manager = new aurelienribon.tweenengine.TweenManager();

	public static aurelienribon.tweenengine.TweenManager getManager() {
		aurelienribon.tweenengine.Tween.registerAccessor(Widget.class, new ValueTweenAccessor());
		return manager;
	}

}
