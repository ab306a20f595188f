/*
 * Builds the continue interstitial on the UI thread, resolving resource ids by name, then wires
 * its button and starts the countdown.
 */
package com.bellenor.more;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

final class ContinueDialogRunnable implements Runnable {
	public final void run() {
        Resources res = Interstitial.activity.getResources();
        String pkg = Interstitial.activity.getPackageName();
        AlertDialog dialog = Interstitial.createDialog(
            res.getIdentifier("ad_continue", "layout", pkg),
            res.getIdentifier("ad_image_view", "id", pkg),
            true
        );

        // createDialog returns null in continue mode when the chosen ad's intent has the MG
        // action; in that case nothing is wired and no countdown starts.
        if (dialog != null) {
            View view = dialog.findViewById(res.getIdentifier("ad_continue_button", "id", pkg));
            view.setOnClickListener(new ContinueClickListener(this, dialog));
            Interstitial.startCountdown(dialog, view, res.getIdentifier("ad_waiting", "id", pkg));
        }
    }
}
