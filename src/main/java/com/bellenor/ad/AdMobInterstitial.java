package com.bellenor.ad;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

/**
 * Its enabled flag is static, so it is shared by all instances and by the listener.
 */
public final class AdMobInterstitial implements AdProvider {
    InterstitialAd ad;
    boolean adReceived = false;
    static boolean enabled = false;

    @Override
    public final void load(final boolean loading) {
        System.out.println("google play");

        // A false argument only turns off the first request; show then sets the flag, so later
        // show(true) calls request.
        enabled = loading;

        ad = new InterstitialAd(TorvetecAndroidAd.instance.context, TorvetecAndroidAd.instance.getProperty(IAd.KEY_ADMOB_INTERSTITIAL_ID));
        ad.setAdListener(new InterstitialAdListener(this));

        show(loading);
    }

    @Override
    public final void show(final boolean isShow) {
        if (enabled && isShow) {
            ad.loadAd(new AdRequest());
        }

        // The flag latches on after any call and never goes back to false here.
        if (!enabled) {
            enabled = true;
        }
    }

}
