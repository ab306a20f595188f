package com.bellenor.ad;

/**
 * Runs on the UI thread because it creates and configures views.
 */
final class InMobiSetupRunnable implements Runnable {
    final BannerRefreshCallback callback;

    InMobiSetupRunnable(BannerRefreshCallback bannerRefreshCallback) {
        callback = bannerRefreshCallback;
    }

    public final void run() {
        callback.banner.initInMobi();
    }
}
