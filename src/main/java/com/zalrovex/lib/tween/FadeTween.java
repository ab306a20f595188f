/*
 * Starts a tween of type 3 on the widget toward one target value over dur, run by the shared
 * GameState.tweenManager.
 */
package com.zalrovex.lib.tween;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.Widget;

/**
 * Fade animation.
 *
 */
public final class FadeTween {

	public static Tween create(Widget owner, float target,
			float dur) {

		return Tween.to(owner, 3, dur).target(target).start(GameState.tweenManager);
	}
}
