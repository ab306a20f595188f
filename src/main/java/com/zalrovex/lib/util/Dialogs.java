/*
 * Builds Android alert dialogs from a bundle. The flag of the positive and negative button used is
 * stored in static fields, which DialogClickListener reads on click. pendingListener is taken once
 * by showDialog(Bundle) and then cleared. createSubmitDialog inflates a separate layout and stores
 * it in the static dialog field, and showDialog() later shows that stored dialog.
 */
package com.zalrovex.lib.util;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zalrovex.lib.ButtonLabels;
import com.zalrovex.lib.TorvetecActivity;
import com.zalrovex.lib.ResourceIds;
import com.zalvanix.Constellation.R;

/**
 * Builds alert dialogs from a bundle: "t" is the title, "m" the message, "f"
 * the button flags (1 positive, 16 custom positive, 2 negative, 32 custom
 * negative, 8 neutral, 4 icon) and "b" pairs of flag and label resource id.
 *
 */
public final class Dialogs {

	private static AlertDialog dialog;
	static byte positiveFlag, negativeFlag;
	private static DialogListener pendingListener;

	/**
	 * Scans b as pairs of {flag, label id}, and the first pair whose flag matches wins. Otherwise
	 * the default label for the flag is used. For example, with b = {2, id}, flag 2 gets that id
	 * and flag 1 falls back to ButtonLabels.positive. b must not be null when any button flag is
	 * set.
	 */
	private static int buttonLabel(byte buttonFlag, int[] buttonArgs) {
		int label = 0;
		for (byte i = 0; i < buttonArgs.length; i += 2) {
			if (buttonArgs[i] == buttonFlag) {
				return buttonArgs[i + 1];
			}
		}
		switch (buttonFlag) {
		case 1:
			label = ButtonLabels.positive;
			break;
		case 2:
			label = ButtonLabels.negative;
			break;
		case 8:
			label = ButtonLabels.neutral;
			break;
		case 16:
			label = ButtonLabels.customPositive;
			break;
		case 32:
			label = ButtonLabels.customNegative;
			break;
		}
		return label;
	}

	/** Builds the submit dialog; showDialog() shows it. */
	public final static AlertDialog createSubmitDialog() {
		TorvetecActivity ac = TorvetecActivity.instance;
		LayoutInflater factory = ac.getLayoutInflater();
		final View dialogView = factory.inflate(R.layout.submit, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(ac);
		builder.setView(dialogView);
		dialog = builder.create();
		ac.requestLogFlush();
		return dialog;
	}

	/**
	 * Formats a string resource of the activity.
	 */
	public static String getString(int resId, Object... formatArgs) {
		return TorvetecActivity.instance.getResources().getString(resId, formatArgs);
	}

	/**
	 * Builds and shows a dialog described by the given bundle.
	 */
	public static void showDialog(Bundle args) {
		String t = args.getString("t");
		String m = args.getString("m");
		final int f = args.getInt("f");
		final int[] b = args.getIntArray("b");
		final DialogListener l = pendingListener;
		pendingListener = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(TorvetecActivity.instance).setTitle(t)
				.setMessage(m).setCancelable(false);
		DialogClickListener dialogClickListener = new DialogClickListener(l);

		// If both 1 and 16 are set, 1 wins. Likewise, 2 wins over 32.
		if ((f & 1) != 0) {
			builder.setPositiveButton(buttonLabel((byte) 1, b), dialogClickListener);
			// These flags are shared by all dialogs and change only when the matching button is
			// added.
			positiveFlag = 1;
		} else if ((f & 16) != 0) {
			builder.setPositiveButton(buttonLabel((byte) 16, b),
					dialogClickListener);
			positiveFlag = 16;
		}
		if ((f & 2) != 0) {
			builder.setNegativeButton(buttonLabel((byte) 2, b), dialogClickListener);
			negativeFlag = 2;
		} else if ((f & 32) != 0) {
			builder.setNegativeButton(buttonLabel((byte) 32, b),
					dialogClickListener);
			negativeFlag = 32;
		}
		if ((f & 8) != 0) {
			builder.setNeutralButton(buttonLabel((byte) 8, b), dialogClickListener);
		}
		if ((f & 4) != 0) {
			builder.setIcon(ResourceIds.dialogIcon);
		}

		// The dialog built here is not stored in the dialog field, so showDialog() does not show
		// it again.
		builder.create().show();
	}

	/**
	 * Does nothing until createSubmitDialog has run. After that, it shows the last submit dialog
	 * built.
	 */
	public final static void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

}
