/*
 * Runnable that carries out one ad request on the owner. For a banner it selects an ad from stats
 * slot 0, sets the position from flag, and passes showNow to show only while the banner's loading
 * flag is set. For an interstitial it calls selectAd with stats slot 1 and passes showNow to the
 * interstitial. Any other type is ignored.
 */
package com.bellenor.ad;

import com.bellenor.AdConfig;

final class AdActionTask implements Runnable {
	private final boolean		showNow;
	private final byte			type, flag;
	final TorvetecAndroidAd 		owner;
	
	AdActionTask(TorvetecAndroidAd owner, byte type, byte flag, boolean showNow) {
		this.owner = owner;
		this.type = type;
		this.flag = flag;
		this.showNow = showNow;
	}
	
	@Override
	public final void run() {
		switch ( type ) {
		case IAd.MODE_BANNER:
			owner.banner.selectAd(AdConfig.getStatsSlot0());
			
			owner.banner.setPosition(flag);
			if ( owner.banner.loading ) {
				owner.banner.show(showNow);
			}
			break;
		case IAd.MODE_INTERSTITIAL:
			owner.banner.selectAd(AdConfig.getStatsSlot1());
			
			owner.interstitial.show(showNow);
			break;
		default:
			break;
		}		
	}
}
