/*
 * Holds three interstitial providers (AdMob, Chartboost, PlayHaven) and forwards show to the one
 * at index current. load builds and loads all three, marks only the current index as active, and
 * then starts the Chartboost interstitial. show must follow load, because load creates providers.
 */
package com.bellenor.ad;

public final class AdRotator implements AdProvider {
	byte current;
	AdProvider[] providers;
	
	public final void startInterstitial() {
		System.out.println("Interstitial start");
		if ( providers[1]!=null ) ((ChartboostAdapter)providers[1]).chartboost.onStart(TorvetecAndroidAd.instance.context);
	}
	
	public final void load(boolean active) {
		providers = new AdProvider[3];
		boolean[] activeFlags = new boolean[3];
		activeFlags[current] = true;

		// Load ADMOB Interstitial.
		providers[0] = new AdMobInterstitial();
		providers[0].load(activeFlags[0]);
		
		// Load Chartboost.
		providers[1] = new ChartboostAdapter();
		providers[1].load(activeFlags[1]);
		
		// Load PlayHaven.
		providers[2] = new PlayHavenAdapter();
		providers[2].load(activeFlags[2]);
		
		startInterstitial();
	}

	public final void show(boolean flag) {
		providers[current].show(flag);
	}
}
