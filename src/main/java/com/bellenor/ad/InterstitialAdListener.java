/*
 * Handles AdMob interstitial events for an AdMobInterstitial: a received ad sets adReceived and is
 * shown at once when the static enabled flag is set; a failed request is only printed, and the
 * other events are ignored.
 */
package com.bellenor.ad;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

final class InterstitialAdListener implements AdListener {
    final AdMobInterstitial owner;

    InterstitialAdListener(final AdMobInterstitial adMobInterstitial) {
        owner = adMobInterstitial;
    }

    public final void onDismissScreen(final Ad ad) {
    }

    public final void onFailedToReceiveAd(final Ad ad, final ErrorCode errorCode) {
        System.out.println("onFailedToReceiveAd::fullscreen");
    }

    public final void onLeaveApplication(final Ad ad) {
    }

    public final void onPresentScreen(final Ad ad) {
    }

    public final void onReceiveAd(final Ad ad) {
        owner.adReceived = true;

        if(AdMobInterstitial.enabled){
            owner.ad.show();
        }

    }
}
