/*
 * Handles the quit dialog's quit button, shown once the countdown ends: dismisses the dialog, then
 * ends the process with System.exit(0).
 */
package com.bellenor.more;

import android.app.AlertDialog;
import android.view.View;

final class QuitClickListener implements View.OnClickListener {
	final QuitDialogRunnable outer;
	private final AlertDialog dialog;

	QuitClickListener(QuitDialogRunnable outer, AlertDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		System.exit(0);
	}
}
