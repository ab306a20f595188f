/*
 * Contract for a free-coin offer source: initialize it, poll for coins, show offers and pause.
 */
package com.bellenor.free;

public interface FreeProvider {
	void init();
	void fetchCoins(IFreeResultListener l);
	void showOffers2();
	void onPause();
}
