/*
 * Loads the URL chosen by VersionCheckCallback into the More Games web view; it is posted to the
 * UI thread.
 */
package com.bellenor.more;

final class LoadIndexRunnable implements Runnable {
	final VersionCheckCallback callback;
	private final String url;

	LoadIndexRunnable(VersionCheckCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	public final void run() {
		this.callback.web.webView.loadUrl(this.url);
	}
}
