/*
 * Tween end callback that hides both achievement popup buttons once their slide-down tween
 * finishes.
 */
package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.TweenCallback;

final class AchievementHideCallback implements TweenCallback {
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
		AchievementScreen.achGetButton.setVisible(false);
		AchievementScreen.getNumButton.setVisible(false);
	}
	
}
