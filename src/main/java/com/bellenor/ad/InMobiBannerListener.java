/*
 * Feeds InMobi banner results back into a BannerAd. A completed request clears adFailed, releases
 * the loading guard when InMobi is the shown banner, and then calls scheduleRefresh. A failed
 * request sets adFailed, so random picks fall back to AdMob.
 */
package com.bellenor.ad;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest.ErrorCode;
import com.inmobi.androidsdk.IMAdView;

final class InMobiBannerListener implements IMAdListener {
    final BannerAd banner;

    InMobiBannerListener(BannerAd bannerAd) {
        banner = bannerAd;
    }

    public final void onAdRequestCompleted(IMAdView adView) {
        banner.adFailed = false;
        if(banner.adIndex == 1){
            banner.loading = false;
        }
        banner.scheduleRefresh();
    }

    public final void onAdRequestFailed(IMAdView adView, ErrorCode errorCode) {
        banner.adFailed = true;
    }

    public final void onDismissAdScreen(IMAdView adView) {
    }

    public final void onLeaveApplication(IMAdView adView) {
    }

    public final void onShowAdScreen(IMAdView adView) {
    }
}
