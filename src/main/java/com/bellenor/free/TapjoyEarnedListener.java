/*
 * Tapjoy earned-points notifier registered by TapjoyProvider.init. It only writes a log line;
 * coins are credited through TapjoySpendListener.
 */
package com.bellenor.free;

import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyLog;

final class TapjoyEarnedListener implements TapjoyEarnedPointsNotifier {
	final TapjoyProvider provider;
	
	TapjoyEarnedListener(TapjoyProvider provider) {
		this.provider = provider;
	}
	
	@Override
	public final void earnedTapPoints(int points) {
		TapjoyLog.i("TapjoyAd", "viewWillOpen");
	}
}
