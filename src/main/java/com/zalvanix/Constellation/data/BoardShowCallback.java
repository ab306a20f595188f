package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.tween.MoveTween;
import com.zalvanix.Constellation.hud.MainScene;

/**
 * Tween end callback that slides the result screen back to the origin and shows the board hint.
 */
final class BoardShowCallback implements TweenCallback {  	
	
	/** Reference to the owning <code>GameBoard</code>. */
	final GameBoard owner;
	
	BoardShowCallback(GameBoard owner) {
		this.owner = owner;
	}
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
		MoveTween.create(MainScene.resultScene, 0, 0, 0.5f);
		MainScene.viewBoardHint.setVisible(true);
	}
	
}
