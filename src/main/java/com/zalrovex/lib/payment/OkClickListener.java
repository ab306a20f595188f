/*
 * Handles the dialog's positive button by only logging a fixed info message under the tag "tag".
 */
package com.zalrovex.lib.payment;

import android.content.DialogInterface;
import android.util.Log;

final class OkClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		Log.i("tag", "你点击了确定");
	}
}
