/*
 * Builds the quit interstitial on the UI thread and wires its quit, close and rate buttons,
 * resolving each resource id by name.
 */
package com.bellenor.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

/**
 * 
 * Runnable to create quitDialog.
 * 
 */
final class QuitDialogRunnable implements Runnable {
	private final Activity activity;

	QuitDialogRunnable(Activity activity) {
		this.activity = activity;
	}

	public final void run() {
		Resources res = this.activity.getResources();
		String pkg = this.activity.getPackageName();
		// In quit mode createDialog has no null return path, so the dialog is used without a
		// check.
		AlertDialog dialog = Interstitial.createDialog(
				res.getIdentifier("ad_quit", "layout", pkg), res
						.getIdentifier("ad_image_view", "id", pkg), false);

		View quit = dialog.findViewById(res.getIdentifier("ad_quit_button",
				"id", pkg));
		quit.setOnClickListener(new QuitClickListener(this, dialog));

		View close = dialog.findViewById(res.getIdentifier("ad_close_button",
				"id", pkg));
		close.setOnClickListener(new CloseClickListener(this, dialog));

		View rate = dialog.findViewById(res.getIdentifier("ad_rate_button",
				"id", pkg));
		rate.setOnClickListener(new RateClickListener(this, this.activity));

		// The quit button is the view the countdown reveals after four seconds, when the waiting
		// view is hidden.
		Interstitial.startCountdown(dialog, quit, res.getIdentifier(
				"ad_waiting", "id", pkg));
	}
}
