package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.k;

final class EnableUpdateTapCallback implements k {	
	
	@Override
	public void a() {
		// Taps stay off from initUpdateLabels until the last label finishes sliding in.
		UpdateScreen.tapEnabled = true;
	}	
	
}
