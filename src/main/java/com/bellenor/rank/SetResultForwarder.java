/*
 * Finishes a setValue call: both outcomes call onResult with no arguments when a listener is
 * present, and the body is never read.
 */
package com.bellenor.rank;

import com.bellenor.ResponseCallback;

final class SetResultForwarder implements ResponseCallback {

	private final RankUtil.IRankResultListener listener;

	SetResultForwarder(final RankUtil.IRankResultListener callback) {
		this.listener = callback;
	}

	@Override
	public final void onFailure() {
		if (listener != null) {
			listener.onResult();
		}
	}

	@Override
	public final void onSuccess(final byte[] arrays) {
		if (listener != null) {
			listener.onResult();
		}
	}
}
