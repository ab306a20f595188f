/*
 * Static payment facade: the billing queries, lifecycle hooks and activity-result hook report
 * false or do nothing, doBilling shows a modal two-button dialog, and moreGame shows a toast. Both
 * UI calls need TorvetecActivity.instance to hold a live activity.
 */
package com.zalrovex.lib.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.zalrovex.lib.TorvetecActivity;

public class TorvetecPayment {

	/**
	 * Package-visible static slot; setCallback replaces any earlier listener, null included.
	 */
	static IPaymentResult callback;

	public static void setCallback(IPaymentResult callback) {
		TorvetecPayment.callback = callback;
	}

	public static boolean isBillingSupported() {
		return false;
	}

	public static boolean isBillingPurchased(byte billingId) {
		return false;
	}

	public static void doBilling(int billingIndices) {
		// setCancelable(false) keeps back and outside touches from dismissing it, and
		// SearchKeyListener swallows the search key, so only the two buttons close the dialog.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(
				TorvetecActivity.instance).setTitle("计费测试窗口") // 设置标题栏的标题
				.setMessage("弹出计费!") // 设置对话框的内容
				.setPositiveButton("确定", new OkClickListener()) // "确定"按钮，添加事件
				.setCancelable(false).setOnKeyListener(new SearchKeyListener())
				.setNegativeButton("取消", new CancelClickListener()); // "取消"按钮
		mBuilder.show();
	}

	public static boolean onCreate(Activity activity) {
		return false;
	}

	public static boolean onQuit() {
		return false;
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	public static boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		return false;
	}

	public static boolean moreGame() {
		// Always returns true after showing a short toast on TorvetecActivity.instance.
		Toast.makeText(TorvetecActivity.instance, "show more game link",
				Toast.LENGTH_SHORT).show();
		return true;
	}
}
