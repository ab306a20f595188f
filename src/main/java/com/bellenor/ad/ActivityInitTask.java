/*
 * Runnable that, when run, passes its captured Activity to TorvetecAndroidAd.Instance.
 */
package com.bellenor.ad;

import android.app.Activity;

final class ActivityInitTask implements Runnable {
	private final Activity activity;
	
	ActivityInitTask(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		TorvetecAndroidAd.Instance(activity);
	}
}
