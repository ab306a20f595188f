package com.bellenor.free;

import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoySpendPointsNotifier;

/**
 * Logs the outcome of spending points; a failure is not retried.
 */
final class TapjoySpendListener implements TapjoySpendPointsNotifier {
	final TapjoyProvider provider;
	
	TapjoySpendListener(TapjoyProvider provider) {
		this.provider = provider;
	}
	
	@Override
	public final void getSpendPointsResponse(String currencyName, int pointTotal) {
		TapjoyLog.i("TapjoyAd", "spendTapPoints : " + pointTotal);
	}

	@Override
	public final void getSpendPointsResponseFailed(String error) {
		TapjoyLog.i("TapjoyAd", "spendTapPoints error : " + error);
	}
}
