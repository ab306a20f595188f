// Stand-in for the Tapjoy SDK 9.x (com.tapjoy.TapjoyConnect): no network; the point balance that
// Tapjoy's server keeps is held here. awardTapPoints (named as in the SDK) stands for points
// earned in the offer wall; showOffers only logs, since no offer wall can be shown.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {
	private static TapjoyConnect instance;
	private int points;
	private TapjoyEarnedPointsNotifier earnedNotifier;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, String> flags) {
		if (instance == null) instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedNotifier = notifier;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > points) {
			notifier.getSpendPointsResponseFailed("Balance too low");
		} else {
			points -= amount;
			notifier.getSpendPointsResponse("points", points);
		}
	}

	public void awardTapPoints(int amount) {
		points += amount;
		if (earnedNotifier != null) earnedNotifier.earnedTapPoints(amount);
	}

	public void showOffers() {
		Log.i("TapjoyConnect", "showOffers");
	}

	public void enableDisplayAdAutoRefresh(boolean enable) {
	}

	public void appResume() {
	}

	public void appPause() {
	}
}
