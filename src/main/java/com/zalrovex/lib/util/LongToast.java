/*
 * Posts the text to the UI thread of TorvetecActivity.instance, which startGame must already have
 * set.
 */
package com.zalrovex.lib.util;

import android.widget.Toast;

import com.zalrovex.lib.TorvetecActivity;

/**
 * Shows a long toast from any thread.
 */
public final class LongToast {
	public static void show(final String text) {
		final TorvetecActivity activity = TorvetecActivity.instance;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
