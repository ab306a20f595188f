package com.bellenor.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellenor.AdConfig;
import com.bellenor.AppUtil;

/**
 * Marks the page as loading for DelayThread's timeout, closes the progress dialog when the page is
 * done, loads the error page on a load error, and sends store links to the store app.
 */
final class MoreGameWebViewClient extends WebViewClient {
	final MoreGameWeb web;
	boolean loading;

	MoreGameWebViewClient(MoreGameWeb web) {
		this.web = web;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.loading = true;
		// Every page start runs its own DelayThread, and each one reads loading.
		new DelayThread(this).start();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.loading = false;
		this.web.progressDialog.dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.web.reloadPage();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView load every other url itself.
		if (!url.startsWith(AdConfig.marketPrefix) && !url.startsWith(AdConfig.playStorePrefix)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (AppUtil.isPackageInstalled(this.web, AdConfig.vendingPackageName)) {
			intent.setPackage(AdConfig.vendingPackageName);
		} else {
			// Without the store app, market links are rewritten to the web store prefix so a
			// browser can open them.
			url = url.replace(AdConfig.marketPrefix, AdConfig.playStorePrefix);
		}
		this.web.startActivity(intent.setData(Uri.parse(url)));
		return true;
	}
}
