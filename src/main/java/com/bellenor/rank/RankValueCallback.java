package com.bellenor.rank;

import com.bellenor.ResponseCallback;

/**
 * The player name passed in becomes the "name" in deliverRank's result map.
 */
final class RankValueCallback implements ResponseCallback {

	private final RankUtil.IRankResultListener listener;
	private final String name;

	RankValueCallback(final String name, final RankUtil.IRankResultListener callback) {
		this.name = name;
		this.listener = callback;
	}

	@Override
	public final void onFailure() {
		// Failure is reported as the default value "0" and rank "1000000", not as an empty call.
		RankUtil.deliverRank(null, name, listener);
	}

	@Override
	public final void onSuccess(final byte[] arrays) {
		RankUtil.deliverRank(arrays, name, listener);
	}
}
