/*
 * Sends free-coin calls to Tapjoy (index 0) and SponsorPay (index 1). fetchCoins and onPause reach
 * each created provider, while showOffers2 reaches only the one chosen by chooseProvider. init
 * must run first.
 */
package com.bellenor.free;

public final class FreeCoinRotator implements FreeProvider {
	byte current = 0;
	FreeProvider[] providers;
	
	@Override
	public final void init() {
		providers = new FreeProvider[2];
		providers[0] = new TapjoyProvider();
		providers[0].init();
		providers[1] = new SponsorPayProvider();
		providers[1].init();
	}
	
	public void chooseProvider( int index ) {
		// An index of 0 picks at random: Math.random()*10 gives 0 to 9, and %2 turns that into 0
		// or 1. An index of 1 or 2 maps to provider 0 or 1.
		if ( index==0 ) // Random choose
			current = (byte)((int)(Math.random()*10) % 2);
		else
			current = (byte)(index-1);
	}
	
	@Override
	public final void fetchCoins(IFreeResultListener listener) {
		if ( providers[0]!=null ) {
			providers[0].fetchCoins(listener);
		}
		if ( providers[1]!=null ) {
			providers[1].fetchCoins(listener);
		}
	}

	@Override
	public final void showOffers2() {
		providers[current].showOffers2();
	}

	@Override
	public final void onPause() {
		if ( providers[0]!=null ) providers[0].onPause();
		if ( providers[1]!=null ) providers[1].onPause();
	}
}
