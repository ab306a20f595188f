// Stand-in for the SponsorPay SDK (com.sponsorpay.sdk.android): starting a session needs no network.
package com.sponsorpay.sdk.android;

import android.app.Activity;

public class SponsorPay {
	public static void start(String appId, String userId, String securityToken, Activity activity) {
	}
}
