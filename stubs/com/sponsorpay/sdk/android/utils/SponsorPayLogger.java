// Stand-in for the SponsorPay SDK (com.sponsorpay.sdk.android) logger.
package com.sponsorpay.sdk.android.utils;

import android.util.Log;

public class SponsorPayLogger {
	public static void d(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void e(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void e(String tag, String message, Exception e) {
		Log.e(tag, String.valueOf(message), e);
	}
}
