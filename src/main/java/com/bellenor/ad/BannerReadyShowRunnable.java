/*
 * UI-thread step of BannerReadyCallback that shows that callback's banner.
 */
package com.bellenor.ad;

final class BannerReadyShowRunnable implements Runnable {
	final BannerReadyCallback source;
	
	BannerReadyShowRunnable(BannerReadyCallback source) {
		this.source = source;
	}
	
	@Override
	public final void run() {
		source.banner.show(true);
	}
}
