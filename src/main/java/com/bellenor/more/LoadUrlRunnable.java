/*
 * Posted to the UI thread by reloadPage; any load in progress is stopped before the error URL is
 * loaded.
 */
package com.bellenor.more;

import com.bellenor.AdConfig;

/**
 * 
 * Runnable to load error page
 * 
 */
final class LoadUrlRunnable implements Runnable {
	final MoreGameWeb web;

	LoadUrlRunnable(MoreGameWeb web) {
		this.web = web;
	}

	public final void run() {
		this.web.webView.stopLoading();
		this.web.webView.loadUrl(AdConfig.errorUrl);
	}
}
