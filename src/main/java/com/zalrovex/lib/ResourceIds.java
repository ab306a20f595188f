package com.zalrovex.lib;

/**
 * Resource ids the dialogs use.
 */
public final class ResourceIds {
	/**
	 * This is not final, so a game can assign its own drawable.
	 */
	public static int dialogIcon = android.R.drawable.ic_dialog_info;
}
