/*
 * Tween end callback that turns UpdateScreen taps back on after the last upgrade label arrives.
 */
package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.TweenCallback;

final class EnableUpdateTapCallback implements TweenCallback {	
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
		UpdateScreen.tapEnabled = true;
	}	
	
}
