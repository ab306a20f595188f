/*
 * Runnable that pops a short toast naming the ad action: with yes set it says "show banner" for
 * MODE_BANNER and "show interstitial" for any other mode; with yes clear it says "close banner"
 * whatever the mode.
 */
package com.bellenor.ad;

import android.widget.Toast;

class BannerToast implements Runnable {
    private final boolean yes;
    private final byte mode;
    final TorvetecAndroidAd owner;

    BannerToast(TorvetecAndroidAd torvetecAndroidAd, boolean yes, byte mode) {
        owner = torvetecAndroidAd;
        this.yes = yes;
        this.mode = mode;
    }

    public void run() {
        if (yes) {
            if (mode == IAd.MODE_BANNER) {
                Toast.makeText(owner.context, "show banner", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.context, "show interstitial", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.context, "close banner", Toast.LENGTH_SHORT).show();
        }
    }
}
