/*
 * UI-thread step of RefreshTimerCallback that shows the banner again once the refresh delay has
 * passed.
 */
package com.bellenor.ad;

final class BannerShowTask implements Runnable {
	final RefreshTimerCallback callback;
	
	BannerShowTask(RefreshTimerCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.refreshTask.clickListener.banner.show(true);
	}
}
