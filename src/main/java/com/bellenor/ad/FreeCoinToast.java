/*
 * Runnable that shows a short toast announcing the free-coin offer wall, using the owner's
 * activity as context.
 */
package com.bellenor.ad;

import android.widget.Toast;

class FreeCoinToast implements Runnable {
    final TorvetecAndroidAd owner;

    FreeCoinToast(TorvetecAndroidAd torvetecAndroidAd) {
        owner = torvetecAndroidAd;
    }

    public void run() {
        Toast.makeText(owner.context, "show free coin offwall", Toast.LENGTH_SHORT).show();
    }
}
