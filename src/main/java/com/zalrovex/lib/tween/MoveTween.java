package com.zalrovex.lib.tween;

import aurelienribon.tweenengine.g;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.Widget;

public final class MoveTween {

	public static g create(Widget owner,
			float destX, float destY, float dur) {

		// Tween type 0 on the owner, ending at destX and destY and registered with the game's
		// tween manager.
		return (g) g.a(owner, 0, dur).a(destX, destY)
				.a(GameState.tweenManager);
	}

}
