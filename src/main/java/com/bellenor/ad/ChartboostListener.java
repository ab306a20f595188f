/*
 * Chartboost delegate created by ChartboostAdapter that mostly logs each SDK event under the
 * Chartboost tag. Its one action is on dismissal, when it asks the adapter's Chartboost instance
 * to cache a fresh interstitial for the same location. Every should* query returns true, so this
 * app puts no limit on requesting and displaying interstitials or more-apps pages, including in
 * the first session.
 */
package com.bellenor.ad;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;

final class ChartboostListener implements ChartboostDelegate {
	final ChartboostAdapter adapter;
	
	ChartboostListener(ChartboostAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void didCacheInterstitial(String location) {
		Log.i("Chartboost", "INTERSTITIAL '" + location + "' CACHED");
	}
	
	@Override
	public void didCacheMoreApps() {
		Log.i("Chartboost", "MORE APPS CACHED");
	}

	@Override
	public void didClickInterstitial(String location) {
		Log.i("Chartboost", "DID CLICK INTERSTITIAL '" + location + "'");
	}

	@Override
	public void didClickMoreApps() {
		Log.i("Chartboost", "MORE APPS CLICKED");		
	}

	@Override
	public void didCloseInterstitial(String location) {
		Log.i("Chartboost", "INSTERSTITIAL '" + location + "' CLOSED");
	}

	@Override
	public void didCloseMoreApps() {
		Log.i("Chartboost", "MORE APPS CLOSED");
	}

	@Override
	public void didDismissInterstitial(String location) {
		// Caching again right after dismissal leaves content ready for the next showInterstitial
		// at this location. adapter.chartboost is assigned in load before this delegate is passed
		// to the SDK.
		adapter.chartboost.cacheInterstitial(location);
		Log.i("Chartboost", "INTERSTITIAL '" + location + "' DISMISSED");
	}

	@Override
	public void didDismissMoreApps() {
		Log.i("Chartboost", "MORE APPS DISMISSED");		
	}

	@Override
	public void didFailToLoadInterstitial(String location) {
		Log.i("Chartboost", "INTERSTITIAL '" + location + "' REQUEST FAILED");
	}

	@Override
	public void didFailToLoadMoreApps() {
		Log.i("Chartboost", "MORE APPS REQUEST FAILED");		
	}

	@Override
	public void didShowInterstitial(String location) {
		Log.i("Chartboost", "INTERSTITIAL '" + location + "' SHOWN");
	}

	@Override
	public void didShowMoreApps() {
		Log.i("Chartboost", "MORE APPS SHOWED");		
	}

	@Override
	public boolean shouldDisplayInterstitial(String location) {
		Log.i("Chartboost", "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
		// Returning false here would stop a cached interstitial from being displayed.
		return true;
	}

	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() {
		return true;
	}

	@Override
	public boolean shouldDisplayMoreApps() {
		Log.i("Chartboost", "SHOULD DISPLAY MORE APPS?");
		return true;
	}

	@Override
	public boolean shouldRequestInterstitial(String location) {
		Log.i("Chartboost", "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
		return true;
	}

	@Override
	public boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}

	@Override
	public boolean shouldRequestMoreApps() {
		return true;
	}
}
