/*
 * Receives the result of the coin request made by SponsorPayProvider.fetchCoins and reports the
 * coin delta to the IFreeResultListener.
 */
package com.bellenor.free;

import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.sdk.android.utils.SponsorPayLogger;

final class SponsorPayCoinListener implements SPCurrencyServerListener {
	final SponsorPayProvider provider;
	private final IFreeResultListener listener;
	
	SponsorPayCoinListener(SponsorPayProvider provider, IFreeResultListener listener) {
		this.provider = provider;
		this.listener = listener;
	}
	
	@Override
	public final void onSPCurrencyDeltaReceived(CurrencyServerDeltaOfCoinsResponse response) {
		SponsorPayLogger.e("SponsorpayAd", "GetSponsorPayCoin:" + response.getErrorMessage());
		// The delta is cast to int and passed on, so a delta of 30 reaches the listener as 30.
		listener.onResult((int)response.getDeltaOfCoins());	
	}

	@Override
	public final void onSPCurrencyServerError(CurrencyServerAbstractResponse response) {
		// On a server error only the message is logged; the listener is not called, so no coins
		// are credited.
		SponsorPayLogger.e("SponsorpayAd", "GetSponsorPayCoin :" + response.getErrorMessage());				
	}	
}
