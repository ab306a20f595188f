// Stand-in for the InMobi 3.x SDK (com.inmobi.androidsdk) banner view: a plain, empty view.
// loadNewAd fetches nothing; like the SDK it answers later on the main thread, with a blank ad.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class IMAdView extends RelativeLayout {
	private IMAdListener listener;

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
	}

	public void loadNewAd(IMAdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onAdRequestCompleted(IMAdView.this);
			}
		});
	}

	public void setRefreshInterval(int seconds) {
	}

	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}
}
