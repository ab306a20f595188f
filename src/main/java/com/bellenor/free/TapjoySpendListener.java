package com.bellenor.free;

import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoySpendPointsNotifier;

/**
 * Logs the outcome of spending points and credits the spent points once the spend succeeds; a
 * failure is not retried, and the points stay in the balance for the next poll.
 */
final class TapjoySpendListener implements TapjoySpendPointsNotifier {
	final TapjoyProvider provider;
	private final IFreeResultListener listener;
	private final int points;
	
	TapjoySpendListener(TapjoyProvider provider, IFreeResultListener listener, int points) {
		this.provider = provider;
		this.listener = listener;
		this.points = points;
	}
	
	@Override
	public final void getSpendPointsResponse(String currencyName, int pointTotal) {
		TapjoyLog.i("TapjoyAd", "spendTapPoints : " + pointTotal);
		listener.onResult(points);
	}

	@Override
	public final void getSpendPointsResponseFailed(String error) {
		TapjoyLog.i("TapjoyAd", "spendTapPoints error : " + error);
	}
}
