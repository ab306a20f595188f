package com.zalrovex.lib.tween;

import aurelienribon.tweenengine.g;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.Widget;

/**
 * Fade animation.
 *
 */
public final class FadeTween {

	public static g create(Widget owner, float target,
			float dur) {

		// Tween type 3 on the owner, ending at target and registered with the game's tween
		// manager.
		return (g) g.a(owner, 3, dur).c(target).a(GameState.tweenManager);
	}
}
