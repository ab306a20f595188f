// Stand-in for the old Chartboost SDK (com.chartboost.sdk): one shared instance, no network; with
// nothing to fetch, an interstitial request reports didFailToLoadInterstitial("Default").
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final Chartboost shared = new Chartboost();
	private ChartboostDelegate delegate;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature,
			ChartboostDelegate delegate) {
		this.delegate = delegate;
	}

	public void startSession() {
	}

	public void showInterstitial() {
		Log.i("Chartboost", "showInterstitial");
		if (delegate != null) delegate.didFailToLoadInterstitial("Default");
	}

	public void cacheInterstitial(String location) {
	}

	public boolean onBackPressed() {
		return false;
	}

	public void onStart(Activity activity) {
		Log.i("Chartboost", "onStart");
	}

	public void onStop(Activity activity) {
		Log.i("Chartboost", "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.i("Chartboost", "onDestroy");
	}
}
