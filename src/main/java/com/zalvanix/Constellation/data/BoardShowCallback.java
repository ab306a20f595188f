package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.tween.TweenHelper;
import com.zalvanix.Constellation.game.hud.MainScene;

/**
 * Tween end callback that moves the revive button to the origin and then shows the score.
 */
final class BoardShowCallback implements k {  	
	
	/** Reference to the owning <code>GameModel</code>. */
	final GameModel owner;
	
	BoardShowCallback(GameModel owner) {
		this.owner = owner;
	}
	
	@Override
	public void a() {
		TweenHelper.moveTo(MainScene.reviveButton, 0, 0, 0.5f);
		MainScene.score102.setVisible(true);
	}
	
}
