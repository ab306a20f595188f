package com.zalrovex.lib;

/**
 * Resource ids the dialogs use; layoutId is the dialog icon.
 */
public final class ResourceIds {
	public static int layoutId = android.R.drawable.ic_dialog_info;
}
