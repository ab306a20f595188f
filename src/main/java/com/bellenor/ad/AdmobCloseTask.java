/*
 * Timer callback that shows the banner's close button when the admob_close property parses to a
 * nonzero byte, then shows the banner. A missing or non-numeric property makes Byte.parseByte
 * throw.
 */
package com.bellenor.ad;

import android.view.View;

final class AdmobCloseTask implements TaskCallback {
	final BannerAd	banner;
	
	AdmobCloseTask(BannerAd banner) {
		this.banner = banner;
	}
	
	@Override
	public final void onTrigger() {
		if ( Byte.parseByte(TorvetecAndroidAd.instance.getProperty("admob_close"))!=0 ) {
			banner.closeButton.setVisibility(View.VISIBLE);
		}
		
		banner.show(true);
	}
}
