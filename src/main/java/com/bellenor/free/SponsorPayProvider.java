/*
 * Connects the SponsorPay SDK as a FreeProvider. init starts the SDK with the configured app id
 * and token plus the device hash. fetchCoins asks the currency server for new coins, and
 * SponsorPayCoinListener reports them. showOffers2 opens the offer wall activity. Each of these
 * methods catches RuntimeException and logs it, so SDK runtime failures are not thrown to the
 * caller. onPause does nothing.
 */
package com.bellenor.free;

import android.content.Intent;

import com.bellenor.AdsManager;
import com.bellenor.ad.TorvetecAndroidAd;
import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.sponsorpay.sdk.android.utils.SponsorPayLogger;

public final class SponsorPayProvider implements FreeProvider {
	@Override
	public final void init() {
		try {
	        SponsorPay.start(
	        		TorvetecAndroidAd.instance.getProperty("sponsorpay_appid"), 
	        		AdsManager.getDeviceHash(), 
	        		TorvetecAndroidAd.instance.getProperty("sponsorpay_token"), 
	        		TorvetecAndroidAd.instance.context);
		}catch ( RuntimeException e ) {
			SponsorPayLogger.d("SponsorpayAd", e.getLocalizedMessage());
		}
	}
	
	@Override
	public final void fetchCoins(IFreeResultListener l) {
		try {
			SponsorPayCoinListener listener = new SponsorPayCoinListener(this, l);
			SponsorPayPublisher.requestNewCoins(
					TorvetecAndroidAd.instance.context, 
					listener, 
					TorvetecAndroidAd.instance.getProperty("sponsorpay_currency"));
		}catch ( RuntimeException e ) {
			SponsorPayLogger.e("SponsorpayAd", "SponsorPay SDK Exception: ", e);
		}
	}
	
	@Override
	public final void showOffers2() {
		try {
			Intent offerWallIntent = SponsorPayPublisher.getIntentForOfferWallActivity(
					TorvetecAndroidAd.instance.context, 
					true, 
					TorvetecAndroidAd.instance.getProperty("sponsorpay_currency"), 
					null);
			// Request code 255 identifies the offer wall's result when it returns to the
			// activity's onActivityResult.
			TorvetecAndroidAd.instance.context.startActivityForResult(offerWallIntent, 255);
		}catch ( RuntimeException e ) {
			SponsorPayLogger.e("SponsorpayAd", "SponsorPay SDK Exception: ", e);
		}
	}

	@Override
	public final void onPause() {
		//Nothing
	}
}
