/*
 * Replaces the banner's InMobi view with a freshly built one on the UI thread, keeping the old
 * view's visibility and its place at container index 1.
 */
package com.bellenor.ad;

final class InMobiSetupRunnable implements Runnable {
    final BannerRefreshCallback callback;

    InMobiSetupRunnable(BannerRefreshCallback bannerRefreshCallback) {
        callback = bannerRefreshCallback;
    }

    public final void run() {
        android.view.View old = callback.banner.adViews[1];
        callback.banner.initInMobi();
        callback.banner.adViews[1].setVisibility(old.getVisibility());
        callback.banner.container.removeView(old);
        callback.banner.container.addView(callback.banner.adViews[1], 1);
    }
}
