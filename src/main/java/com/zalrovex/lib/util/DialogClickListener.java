package com.zalrovex.lib.util;

import android.content.DialogInterface;

/**
 * Click listener for the buttons of dialogs built by Dialogs.
 *
 */
final class DialogClickListener implements DialogInterface.OnClickListener {
	private final DialogListener listener;

	DialogClickListener(DialogListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// DialogListener declares no callback, so a click only reads the button's flag.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			// Reads the flag recorded by the latest showDialog, which is shared by all dialogs.
			if (listener != null) {
				byte flag = Dialogs.negativeFlag;
			}
			break;
		case DialogInterface.BUTTON_POSITIVE:
			if (listener != null) {
				byte flag = Dialogs.positiveFlag;
			}
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			// The neutral button has no flag and does nothing.
			break;
		}
	}
}
