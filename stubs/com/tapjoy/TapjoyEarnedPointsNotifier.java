// Stand-in for the Tapjoy SDK (com.tapjoy) earned-points notifier.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
