/*
 * After a bundle is unzipped, clears the More Games web view's cache, including disk files, then
 * loads AdConfig.localPath.
 */
package com.bellenor.more;

import com.bellenor.AdConfig;

final class ClearCacheRunnable implements Runnable {
	final UnzipCallback callback;

	ClearCacheRunnable(UnzipCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		this.callback.callback.web.webView.clearCache(true);
		this.callback.callback.web.webView.loadUrl(AdConfig.localPath);
	}
}
