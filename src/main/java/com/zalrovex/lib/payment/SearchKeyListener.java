/*
 * Dialog key listener that consumes the search key, so it never reaches the dialog, and passes
 * every other key on.
 */
package com.zalrovex.lib.payment;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			return true;
		} else {
			return false;
		}
	}
}
