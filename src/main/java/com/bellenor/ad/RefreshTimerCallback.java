/*
 * Fires when the banner refresh timer ends and posts a BannerShowTask to the UI thread.
 */
package com.bellenor.ad;

final class RefreshTimerCallback implements TaskCallback {
	final BannerRefreshTask refreshTask;

	RefreshTimerCallback(BannerRefreshTask refreshTask) {
		this.refreshTask = refreshTask;
	}

	@Override
	public final void onTrigger() {
		TorvetecAndroidAd.instance.context.runOnUiThread(new BannerShowTask(this));

		// Marks that no timer is pending, so the next click skips removing this spent timer.
		refreshTask.clickListener.banner.refreshId = -1;
	}
}
