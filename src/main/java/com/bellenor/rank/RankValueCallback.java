package com.bellenor.rank;

import com.bellenor.ResponseCallback;

/**
 * The tag passed in becomes the "name" in deliverRank's result map.
 */
final class RankValueCallback implements ResponseCallback {

	private final RankUtil.IRankResultListener listener;
	private final String tag;

	RankValueCallback(final String tag, final RankUtil.IRankResultListener callback) {
		this.tag = tag;
		this.listener = callback;
	}

	@Override
	public final void onFailure() {
		// Failure is reported as the default value "0" and rank "1000000", not as an empty call.
		RankUtil.deliverRank(null, tag, listener);
	}

	@Override
	public final void onSuccess(final byte[] arrays) {
		RankUtil.deliverRank(arrays, tag, listener);
	}
}
