/*
 * Forwards AdMob banner events to a BannerAd: a received ad calls owner.scheduleRefresh, while
 * failure and screen events are ignored, so an AdMob failure leaves adFailed untouched.
 */
package com.bellenor.ad;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

final class BannerAdListener implements AdListener {
    final BannerAd owner;

    BannerAdListener(BannerAd bannerAd) {
        owner = bannerAd;
    }

    public final void onDismissScreen(Ad ad) {
    }

    public final void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
    }

    public final void onLeaveApplication(Ad ad) {
    }

    public final void onPresentScreen(Ad ad) {
    }

    public final void onReceiveAd(Ad ad) {
        owner.scheduleRefresh();
    }
}
