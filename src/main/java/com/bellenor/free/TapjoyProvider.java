/*
 * Connects the Tapjoy SDK as a FreeProvider. init connects with logging enabled and registers
 * earned-points and view notifiers on the shared Tapjoy instance, so it must run before the other
 * methods, which all use that instance. fetchCoins polls the point balance through
 * TapjoyPointsListener and resumes display ads, and onPause switches them off again, so the two
 * calls pair up.
 */
package com.bellenor.free;

import com.bellenor.ad.TorvetecAndroidAd;
import com.tapjoy.TapjoyConnect;

import java.util.Hashtable;

public final class TapjoyProvider implements FreeProvider {
	@Override
	public final void init() {
		Hashtable<String, String> flags = new Hashtable<String, String>();
		flags.put("enable_logging", "true");
		
		// The connection is requested here so that getTapjoyConnectInstance below returns the
		// connected instance.
		TapjoyConnect.requestTapjoyConnect(
			TorvetecAndroidAd.instance.context, 
			TorvetecAndroidAd.instance.getProperty("tapjoy_appid"), 
			TorvetecAndroidAd.instance.getProperty("tapjoy_secretkey"),
			flags
		);
		
        TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedListener(this));
        TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new TapjoyViewListener(this));
	}
	
	@Override
	public final void fetchCoins(IFreeResultListener l) {
		// To get TAP POINTS.
		TapjoyPointsListener listener = new TapjoyPointsListener(this, l);
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(listener);
		
		// To show the display ads on app resume.
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh( true );
		TapjoyConnect.getTapjoyConnectInstance().appResume();
	}
	
	@Override
	public final void showOffers2() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	@Override
	public final void onPause() {
		// No display ads.
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh( false );
		TapjoyConnect.getTapjoyConnectInstance().appPause();
	}
}
