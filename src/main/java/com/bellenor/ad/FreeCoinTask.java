/*
 * Runnable that picks the free-coin provider from AdConfig stats slot 2 and opens that provider's
 * offer wall.
 */
package com.bellenor.ad;

import com.bellenor.AdConfig;

final class FreeCoinTask implements Runnable{
	final TorvetecAndroidAd owner;
	
	FreeCoinTask(TorvetecAndroidAd owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.freeCoin.chooseProvider(AdConfig.getStatsSlot2());
		owner.freeCoin.showOffers2();
	}
}
