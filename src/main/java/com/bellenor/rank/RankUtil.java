/*
 * A static client for a ranking HTTP API: every request goes through HttpUtil.fetch to
 * AdConfig.rankApiUrl, paired with a callback class that converts the reply and calls an
 * IRankResultListener. init stores the Context and starts loading tag names into tags.
 * buildVerifyValue reads that Context, so setRank, setValue and queryValue need init to have run
 * first. List replies shaped as JSON objects also record a per-tag timestamp that getTimestamp
 * reads.
 */
package com.bellenor.rank;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bellenor.AdConfig;
import com.bellenor.AppUtil;
import com.bellenor.HttpUtil;
import com.torvetec.unity.ByteCodec;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankUtil {

	public interface IRankResultListener {

		/**
		 * A listener gets zero maps on failure or after a set, one map from queryValue, and a list
		 * of maps from the list queries.
		 */
		public void onResult(final HashMap... objects);
	}

	static Context context;
	/**
	 * Holds the "lt" value of each tag's last object-shaped list reply, stored as a Long.
	 */
	static HashMap timestamps = new HashMap(1);
	/**
	 * TagsLoadCallback fills this asynchronously after init, so lookups made before the reply
	 * arrives find nothing.
	 */
	static HashMap tags = new HashMap(1);
	
	public static String getTag(final String tag){
		// Also returns "unknown" for every key until the tags request has succeeded.
		return (tags.containsKey(tag)) ? (String)tags.get(tag) : "unknown";
	}
	
	public static HashMap getTags(){
		// Returns the live shared map, so any change a caller makes also changes what getTag
		// returns.
		return tags;
	}
	
	public static void init(final Context ctx) {
		context = ctx;
		// The reply goes to TagsLoadCallback, which copies the returned keys into tags.
		HttpUtil.fetch(AdConfig.rankApiUrl, new TagsLoadCallback(), false, new String[] { "a", "tags",
				"id", String.valueOf(AdConfig.appId), "l", AppUtil.getLanguage2() });
	}

	public static void queryRank(final String tag, final int start, final int count, final int level,
			final boolean needNet, final IRankResultListener callback) {
		// needNet switches the action from "get" to "getw". The "l" slot carries the level here,
		// while init sends the language in it.
		HttpUtil.fetch(AdConfig.rankApiUrl, new RankListCallback(tag, callback), false, new String[] { "a",
				needNet ? "getw" : "get", "tag", tag, "id", String.valueOf(AdConfig.appId), "l",
				String.valueOf(level), "s", String.valueOf(start), "e", String.valueOf(count) });
	}

	public static void queryRankRange(final String tag, final int start, final int count, final boolean needNet,
			final IRankResultListener callback) {
		// Differs from queryRank only in sending no "l" entry and in using RankPairCallback, which
		// parses the reply the same way.
		HttpUtil.fetch(AdConfig.rankApiUrl, new RankPairCallback(tag, callback), false, new String[] { "a",
				needNet ? "getw" : "get", "tag", tag, "id", String.valueOf(AdConfig.appId), "s",
				String.valueOf(start), "e", String.valueOf(count) });
	}

	public static void setRank(final String tag, final String name, final int score, final int level,
			final IRankResultListener callback) {
		// The "v" entry joins country, encoded name and an MD5 of device identifiers; the reply
		// body is ignored either way.
		HttpUtil.fetch(AdConfig.rankApiUrl, new SetLevelResultForwarder(callback), false,
				new String[] { "a", "set", "s", String.valueOf(score), "tag", tag, "id",
						String.valueOf(AdConfig.appId), "l", String.valueOf(level),
						"v", buildVerifyValue(name) });
	}

	public static void setValue(final String tag, final String name, final int score,
			final IRankResultListener callback) {
		// Same request as setRank without the level entry.
		HttpUtil.fetch(AdConfig.rankApiUrl, new SetResultForwarder(callback), false, new String[] { "a",
				"set", "s", String.valueOf(score), "tag", tag, "id",
				String.valueOf(AdConfig.appId), "v", buildVerifyValue(name) });
	}

	public static void queryValue(final String tag, final String name, final boolean current,
			final IRankResultListener callback) {
		// RankValueCallback hands the reply, or null on failure, to deliverRank together with the
		// given name.
		HttpUtil.fetch(AdConfig.rankApiUrl, new RankValueCallback(name, callback), false, new String[] {
				"a", current ? "getw" : "get", "tag", tag, "id",
				String.valueOf(AdConfig.appId), "v", buildVerifyValue(name) });
	}

	/**
	 * Builds one map with name, country and rank data. For example, the body "12|340" gives rank
	 * "12" and value "340", while a null or empty body gives value "0" and rank "1000000".
	 */
	static void deliverRank(final byte[] value, final String name, final IRankResultListener callback) {
		final HashMap hashmap = new HashMap(0);
		hashmap.put("name", name);
		// Country comes from the device's default locale, not from the server.
		hashmap.put("country", Locale.getDefault().getCountry());
		if ((value != null) && (value.length > 0)) {
			// The pipe is escaped because split takes a regular expression.
			String[] values = new String(value).split("\\|");

			hashmap.put("rank", values[0]);
			hashmap.put("value", values[1]);
		} else {
			hashmap.put("value", "0");
			hashmap.put("rank", "1000000");
		}
		callback.onResult(hashmap);
	}

	/**
	 * Accepts either a bare JSON array or an object with "lt" and "lst". Items come in pairs:
	 * "country$encodedName" at even indexes and the value after it. For example, four items give
	 * two maps.
	 */
	static HashMap[] parseRankList(final String tag, final byte[] content,
			final HashMap[] senting) {
		HashMap[] hashmaps = senting;
		String text = new String(content);

		try {
			JSONArray jsonArray = null;
			if (text.startsWith("{")) {
				final JSONObject jsonObject = new JSONObject(text);
				timestamps.put(tag, Long.valueOf(jsonObject.getLong("lt")));
				jsonArray = jsonObject.getJSONArray("lst");
			} else {
				jsonArray = new JSONArray(text);
			}

			int length = jsonArray.length();
			hashmaps = new HashMap[length >> 1];
			int i = 0;
			int j = 0;
			while (i < length) {
				try {
					HashMap hashMap = new HashMap(3);
					String info = jsonArray.getString(i);
					String[] infos = info.split("\\$");
					byte[] nameBytes = ByteCodec.decode(infos[1]); //name
					// A name that fails to decode skips its pair, so the array's unused tail slots
					// stay null.
					if (nameBytes != null) {
						hashMap.put("country", infos[0]);
						hashMap.put("name", new String(nameBytes));
						hashMap.put("value", jsonArray.getString(i + 1)); //value
						hashmaps[(j++)] = hashMap;
					}

					i += 2;
				} catch (final JSONException e) {
					e.printStackTrace();
					break;
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return hashmaps;
	}

	public static long getTimestamp(final String s) {
		// Returns 0 for a tag with no object-shaped list parsed yet.
		return timestamps.containsKey(s) ? ((Long) timestamps.get(s))
				.longValue() : 0L;
	}

	/**
	 * Returns "country$encoded(name)$md5(imsi+imei+android_id)", using an empty string in place of
	 * a null IMSI.
	 */
	private static String buildVerifyValue(final String what) {
		final Context appContext = context;
		final TelephonyManager telephonyManager = (TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		HashMap hashMap = new HashMap(6);
		hashMap.put("imsi",
				(telephonyManager.getSubscriberId() != null) ? telephonyManager
						.getSubscriberId() : "");
		hashMap.put("imei", telephonyManager.getDeviceId());
		hashMap.put(
				"android_id",
				Settings.Secure.getString(appContext.getContentResolver(),
						Settings.Secure.ANDROID_ID));
		String string = null;
		// If encoding or hashing throws, the result stays null.
		try {
			final StringBuilder localStringBuilder = new StringBuilder(String.valueOf(
					Locale.getDefault().getCountry())).append("$");
			final byte[] what_bytes = what.getBytes();
			string = localStringBuilder.append(ByteCodec.encode(what_bytes)).append("$")
					.append(
							AppUtil.md5(new StringBuilder(String
									.valueOf(hashMap.get("imsi"))).append(
									hashMap.get("imei")).append(
									hashMap.get("android_id")).toString()))
					.toString();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return string;
	}
}
