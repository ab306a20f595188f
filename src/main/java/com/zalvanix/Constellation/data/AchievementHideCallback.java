package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.k;

final class AchievementHideCallback implements k {
	
	@Override
	public void a() {
		// Runs once the hide tween ends, so the buttons stay visible while they move.
		AchievementScreen.achGetButton.setVisible(false);
		AchievementScreen.getNumButton.setVisible(false);
	}
	
}
