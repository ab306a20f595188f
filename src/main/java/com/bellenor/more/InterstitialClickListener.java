/*
 * Handles a click on the interstitial image: launches the ad's intent, or More Games when there is
 * none, logs a CLICK event, then dismisses the dialog.
 */
package com.bellenor.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class InterstitialClickListener implements View.OnClickListener {
	private final Intent intent;
	private final boolean continueOnClick;
	private final AlertDialog dialog;

	InterstitialClickListener(Intent intent, boolean continueOnClick,
			AlertDialog dialog) {
		this.intent = intent;
		this.continueOnClick = continueOnClick;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
        try {
            if (this.intent == null) {
                MoreGameWeb.start(Interstitial.activity);
            } else {
                Interstitial.activity.startActivity(this.intent);
            }

            Interstitial.trackEvent("CLICK", this.continueOnClick);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.dialog.dismiss();
    }
}
