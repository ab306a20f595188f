/*
 * Copies each key and string value of the tags JSON object into RankUtil.tags, the map that getTag
 * reads; a failure or a null body leaves that map unchanged.
 */
package com.bellenor.rank;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.bellenor.ResponseCallback;

final class TagsLoadCallback implements ResponseCallback {
	
	@Override
	public final void onFailure() {
	}

	@Override
	public final void onSuccess(final byte[] arrays) {
		try {
			if (arrays != null) {
				final String string = new String(arrays);
				final JSONObject jsonObject = new JSONObject(string);
				final Iterator keys = jsonObject.keys();
				while(keys.hasNext()) {
					final String value = keys.next().toString();
					// Existing keys are overwritten, and a JSON error partway through keeps the
					// entries already copied.
					RankUtil.tags.put(value, jsonObject.getString(value));
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
