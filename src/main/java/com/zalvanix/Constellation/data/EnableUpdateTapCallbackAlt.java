package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.k;

final class EnableUpdateTapCallbackAlt implements k {	
	
	@Override
	public void a() {
		// Taps stay off from initUpdateLabelsAlt until the last label finishes sliding in.
		UpdateScreen.tapEnabled = true;
	}	
	
}
