/*
 * Timer callback that, on each trigger, posts an InMobiSetupRunnable to the UI thread to rebuild
 * the banner's InMobi view.
 */
package com.bellenor.ad;

final class BannerRefreshCallback implements TaskCallback {
    final BannerAd banner;

    BannerRefreshCallback(BannerAd bannerAd) {
        banner = bannerAd;
    }

    public final void onTrigger() {
        TorvetecAndroidAd.instance.context.runOnUiThread(new InMobiSetupRunnable(this));
    }
}
