/*
 * Same as EnableUpdateTapCallback, but set on the last label of the alternate upgrade list.
 */
package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.TweenCallback;

final class EnableUpdateTapCallbackAlt implements TweenCallback {	
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
		UpdateScreen.tapEnabled = true;
	}	
	
}
