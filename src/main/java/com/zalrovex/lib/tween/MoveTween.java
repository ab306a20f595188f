/*
 * Starts a tween of type 0 moving the widget to (destX, destY) over dur, run by
 * GameState.tweenManager.
 */
package com.zalrovex.lib.tween;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.Widget;

public final class MoveTween {

	public static Tween create(Widget owner,
			float destX, float destY, float dur) {

		return Tween.to(owner, 0, dur).target(destX, destY)
				.start(GameState.tweenManager);
	}

}
