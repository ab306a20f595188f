/*
 * Runs on the UI thread after a banner click. It hides the banner and schedules a
 * RefreshTimerCallback after the admob_interval delay, which shows the banner again.
 */
package com.bellenor.ad;

final class BannerRefreshTask implements Runnable {
	final BannerClickListener clickListener;
	
	BannerRefreshTask(BannerClickListener listener) {
		this.clickListener = listener;
	}
	
	@Override
	public final void run() {
		clickListener.banner.show(false);
		
		// refreshId is -1 when no timer is pending, so repeated clicks cancel the old timer
		// instead of stacking timers.
		if ( clickListener.banner.refreshId!=-1 ) {
			TimerManager.removeTimers(clickListener.banner.refreshId);
		}
		clickListener.banner.refreshId = TimerManager.addTimer(
				new RefreshTimerCallback(this), 
				Integer.parseInt(TorvetecAndroidAd.instance.getProperty("admob_interval")), 
				(byte)1, 
				1);
	}
}
