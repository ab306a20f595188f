/*
 * Handles queryRankRange replies the same way that RankListCallback handles queryRank: a failure
 * sends no maps, and a body becomes the parsed list for the stored tag.
 */
package com.bellenor.rank;

import java.util.HashMap;

import com.bellenor.ResponseCallback;

final class RankPairCallback implements ResponseCallback {

	private final RankUtil.IRankResultListener listener;
	private final String tag;

	RankPairCallback(final String tag, final RankUtil.IRankResultListener callback) {
		this.tag = tag;
		this.listener = callback;
	}

	@Override
	public final void onFailure() {
		listener.onResult();
	}

	@Override
	public final void onSuccess(final byte[] arrays) {
		// This array stands in for a missing body and is also the fallback that parseRankList
		// returns on unparseable JSON.
		final HashMap[] objects = new HashMap[0];
		final HashMap[] result = (arrays != null) ? RankUtil.parseRankList(tag, arrays, objects) : objects;
		listener.onResult(result);
	}
}
