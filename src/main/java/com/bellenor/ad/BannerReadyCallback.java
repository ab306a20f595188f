/*
 * TaskCallback that posts a BannerReadyShowRunnable to the UI thread, where the banner is shown.
 */
package com.bellenor.ad;

final class BannerReadyCallback implements TaskCallback {
	final BannerAd banner;

	BannerReadyCallback(BannerAd banner) {
		this.banner = banner;
	}

	@Override
	public final void onTrigger() {
		TorvetecAndroidAd.instance.context.runOnUiThread(new BannerReadyShowRunnable(this));
	}
}
