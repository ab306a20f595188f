// Stand-in for the SponsorPay SDK (com.sponsorpay.sdk.android.publisher): there is no currency
// server to ask, so a coin request answers with a server error; the offer wall is an intent that
// names the SDK's offer-wall activity, which is not here.
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;

import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;

import java.util.HashMap;

public class SponsorPayPublisher {
	public static void requestNewCoins(Context context, SPCurrencyServerListener listener,
			String currencyName) {
		listener.onSPCurrencyServerError(new CurrencyServerAbstractResponse("no currency server"));
	}

	public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen,
			String currencyName, HashMap<String, String> params) {
		return new Intent().setClassName(context.getPackageName(),
				"com.sponsorpay.sdk.android.publisher.OfferWallActivity")
				.putExtra("EXTRA_SHOULD_STAY_OPEN_KEY", shouldStayOpen)
				.putExtra("CURRENCY_NAME", currencyName);
	}
}
