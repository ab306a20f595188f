/*
 * Effect callback that, on each tick, pushes the configured main form with no scene, bringing it
 * to the top if already open.
 */
package com.zalrovex.lib.ui;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.util.EffectCallback;

final class ReturnToMainCallback implements EffectCallback {

	@Override
	public final void onTick(short currentTick) {
		SceneManager.pushScreen(null, GameConfig.CONF_MAIN_FORM_NAME);
	}

	final TimedReturnScreen owner;

	ReturnToMainCallback(TimedReturnScreen screen) {
		owner = screen;
	}
}
