package com.zalrovex.lib;

/**
 * String resource ids of the default dialog button labels.
 */
public final class ButtonLabels {
	public static int positive = android.R.string.ok;
	public static int negative = android.R.string.cancel;
	/**
	 * These are not final, so a game can assign other ids before a dialog is built.
	 */
	public static int neutral = android.R.string.no;
	public static int customPositive = android.R.string.yes;
	public static int customNegative = android.R.string.no;
}
