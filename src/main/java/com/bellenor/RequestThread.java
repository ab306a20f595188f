/*
 * Runs one HttpUtil.doRequest off the caller's thread with the stored url, params and callback,
 * always as a GET because sync is fixed to false.
 */
package com.bellenor;

final class RequestThread extends Thread {
	private final ResponseCallback callback;
	private final String[] params;
	private final boolean sync = false;
	private final String url;

	RequestThread(String url, ResponseCallback callback, String[] params) {
		this.url = url;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public final void run() {
		HttpUtil.doRequest(sync, url, callback, params);
	}
}
