/*
 * Wraps the shared Chartboost instance as an AdProvider. load records the active flag and, when
 * the SDK returns an instance, initializes it with the configured app id, signature and a
 * ChartboostListener, then starts a session. show acts only once active: true shows an
 * interstitial, and false dismisses it through onBackPressed.
 */
package com.bellenor.ad;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

public final class ChartboostAdapter implements AdProvider {
	private boolean active = false;
	
	Chartboost chartboost;
	boolean ready = true;

	 private ChartboostDelegate delegate = new ChartboostListener(this);
		
	@Override
	public final void load(boolean active) {
		this.active = active;
		
		// Load Chartboost.
		chartboost = Chartboost.sharedChartboost();
		if ( chartboost!=null ) {
			chartboost.onCreate(
				TorvetecAndroidAd.instance.context, 
				TorvetecAndroidAd.instance.getProperty("chartboost_appid"), 
				TorvetecAndroidAd.instance.getProperty("chartboost_appsignatures"), 
				delegate
			);
			chartboost.startSession();
		}
	}

	@Override
	public final void show(boolean flag) {
		if ( active ) {
			if ( flag ) {
				//Show an interstitial
				chartboost.showInterstitial();
			} else {
				//Destroy interstitital
				chartboost.onBackPressed();
			}
		}
		// A show call while inactive does nothing except activate, so the next call takes effect.
		if ( !active ) active = true;
	}
}
