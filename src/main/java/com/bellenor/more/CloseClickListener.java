/*
 * Handles the quit dialog's close button: it only dismisses the dialog, so the app keeps running,
 * unlike the quit button.
 */
package com.bellenor.more;

import android.app.AlertDialog;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final QuitDialogRunnable outer;
	private final AlertDialog dialog;

	CloseClickListener(QuitDialogRunnable outer, AlertDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
