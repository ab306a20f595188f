/*
 * Handles the continue dialog's button, which the countdown reveals after four seconds; a click
 * only dismisses the dialog.
 */
package com.bellenor.more;

import android.app.AlertDialog;
import android.view.View;

final class ContinueClickListener implements View.OnClickListener {
	final ContinueDialogRunnable outer;
	private final AlertDialog dialog;

	ContinueClickListener(ContinueDialogRunnable outer, AlertDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}

}
