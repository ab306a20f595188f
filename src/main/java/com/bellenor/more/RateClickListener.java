/*
 * Opens this app's store page: for the android platform Google Play, for amazon the Amazon store,
 * using the store app's URI scheme and package when that app is installed and a web URL otherwise.
 */
package com.bellenor.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bellenor.AdConfig;
import com.bellenor.AppUtil;

final class RateClickListener implements View.OnClickListener {
	final QuitDialogRunnable outer;
	private final Activity activity;

	RateClickListener(QuitDialogRunnable outer, Activity activity) {
		this.outer = outer;
		this.activity = activity;
	}

	public final void onClick(View v) {
        Context context = this.activity;
		Intent intent = new Intent("android.intent.action.VIEW");
		String link = context.getPackageName();
		if (AdConfig.platform.equals("android")) {
			if (AppUtil.isPackageInstalled(context, "com.android.vending")) {
				link = "market://details?id=" + link;
				intent.setPackage("com.android.vending");
			} else {
				link = "https://play.google.com/store/apps/details?id=" + link;
			}
		} else if (AdConfig.platform.equals("amazon")) {
			if (AppUtil.isPackageInstalled(context, "com.amazon.venezia")) {
				link = "amzn://aps/android?p=" + link;
				intent.setPackage("com.amazon.venezia");
			} else {
				link = "http://www.amazon.com/gp/mas/dl/android?s=" + link;
			}
		}
		intent.setData(Uri.parse(link));
        context.startActivity(intent);
    }
}
