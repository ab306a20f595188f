package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.tween.MoveTween;
import com.zalvanix.Constellation.hud.MainScene;

/**
 * Tween end callback that moves the revive button to the origin and then shows the score.
 */
final class BoardShowCallback implements TweenCallback {  	
	
	/** Reference to the owning <code>GameModel</code>. */
	final GameBoard owner;
	
	BoardShowCallback(GameBoard owner) {
		this.owner = owner;
	}
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
		MoveTween.create(MainScene.reviveButton, 0, 0, 0.5f);
		MainScene.viewBoardHint.setVisible(true);
	}
	
}
