/*
 * Shows a short network-error toast. TapjoyPointsListener posts it through runOnUiThread when
 * fetching points fails, because the toast is shown from the UI thread.
 */
package com.bellenor.free;

import android.widget.Toast;

import com.bellenor.ad.TorvetecAndroidAd;

final class NetErrorToast implements Runnable {
	final TapjoyPointsListener listener;
	
	NetErrorToast(TapjoyPointsListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		 Toast.makeText(TorvetecAndroidAd.instance.context, "Net error, please try again!", Toast.LENGTH_SHORT).show();
	}
}
