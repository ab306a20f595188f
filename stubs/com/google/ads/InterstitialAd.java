// Stand-in for the legacy AdMob SDK 6.x (com.google.ads) interstitial: loads a blank ad without a
// network (answered later on the main thread, as the SDK does); show() only logs "show".
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onReceiveAd(InterstitialAd.this);
			}
		});
	}

	public void show() {
		Log.i("InterstitialAd", "show");
	}
}
