/*
 * Runnable that shows a short "show more game" toast using the owner's activity as context.
 */
package com.bellenor.ad;

import android.widget.Toast;

class MoreGameToast implements Runnable {
    final TorvetecAndroidAd owner;

    MoreGameToast(TorvetecAndroidAd torvetecAndroidAd) {
        owner = torvetecAndroidAd;
    }

    public void run() {
        Toast.makeText(owner.context, "show more game", Toast.LENGTH_SHORT).show();
    }
}
