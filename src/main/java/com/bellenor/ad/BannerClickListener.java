/*
 * Banner click listener that posts a BannerRefreshTask to the UI thread, which hides the banner
 * and schedules it to reappear.
 */
package com.bellenor.ad;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	final BannerAd banner;
	
	BannerClickListener(BannerAd banner) {
		this.banner = banner;
	}
	
	@Override
	public final void onClick(View view) {
		TorvetecAndroidAd.instance.context.runOnUiThread(new BannerRefreshTask(this));
	}

}
