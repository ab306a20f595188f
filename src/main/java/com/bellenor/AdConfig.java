/*
 * Holds app-wide ad, update and ranking settings as static fields that start with defaults and are
 * overwritten once from a bundled JSON asset by loadConfig. Other classes read the fields directly
 * after AdsManager.init has triggered the load, so reads made before that see only the defaults.
 */
package com.bellenor;

import android.content.Context;
import android.os.Environment;

import java.io.InputStream;

import org.json.JSONObject;

public final class AdConfig {
	public static String hiadUrl = "http://www.games.example/mobile/hiads.php";
	public static String infoUrl = "http://studio.example/mobile/version.txt";
	public static String errorUrl = "file:///android_asset/html/invalid.html";
	public static String marketPrefix = "market://";
	public static String playStorePrefix = "https://play.google.com/store/apps/";
	public static String vendingPackageName = "com.android.vending";
	public static int timeout = 30000;
	public static String platform = "android";
	public static String hpUrl = "http://www.games.example/mobile/version.php";
	public static int appId;
	public static boolean hasHiad = true;
	public static boolean hasHp = false;
	public static String localPath;
	public static String inactiveUrl = "http://games.example/mobile/inactive.php";
	/**
	 * Four counters, of which the getters below expose only the first three slots.
	 */
	public static int[] stats = new int[4];
	public static String rankUrl;
	public static String rankApiUrl;
	public static JSONObject shareConfig = new JSONObject();

	public static int getStatsSlot0() {
		return stats[0];
	}

	public static int getStatsSlot1() {
		return stats[1];
	}

	public static int getStatsSlot2() {
		return stats[2];
	}

	public static boolean start = false;
	public static boolean exit = false;
	public static boolean pause = false;
	public static boolean banner = false;
	public static boolean freeCoin = false;

	public static int version = 1;
	/**
	 * One day in seconds, 1*24*60*60 = 86400, replaced by the "sleep" key when it is present.
	 */
	public static int sleepSeconds = 1 * 24 * 60 * 60;

	public static void loadConfig(final Context context) {
		try {
			final InputStream is = context.getAssets().open("raw/conf");
			// available() is taken as the full asset length, so the whole file is read with one
			// call.
			byte[] bs = new byte[is.available()];
			is.read(bs);
			is.close();
			final String str = new String(bs);
			final JSONObject jo = new JSONObject(str);
			// error_url, info_url, timeout and platform are read without has() checks, so a
			// missing one throws, and the catch then leaves every later field at its earlier
			// value, localPath included.
			errorUrl = jo.getString("error_url");
			infoUrl = jo.getString("info_url");
			// Optional keys fall back to the field's current value, so a second load keeps what
			// the first one set.
			marketPrefix = jo.has("market") ? jo.getString("market")
					: marketPrefix;
			playStorePrefix = jo.has("mk_http") ? jo.getString("mk_http")
					: playStorePrefix;
			vendingPackageName = jo.has("ps_pkg_name") ? jo
					.getString("ps_pkg_name") : vendingPackageName;
			timeout = jo.getInt("timeout");
			platform = jo.getString("platform");
			hiadUrl = jo.has("hiad_url") ? jo.getString("hiad_url") : hiadUrl;
			// Integer flags become booleans by comparing with zero: 0 gives false and any other
			// value gives true.
			hasHiad = jo.has("has_hiad") ? jo.getInt("has_hiad") != 0 : hasHiad;
			hasHp = jo.has("has_hp") ? jo.getInt("has_hp") != 0 : hasHp;
			start = jo.has("start") ? jo.getInt("start") != 0 : start;
			exit = jo.has("exit") ? jo.getInt("exit") != 0 : exit;
			pause = jo.has("pause") ? jo.getInt("pause") != 0 : pause;
			banner = jo.has("banner") ? jo.getInt("banner") != 0 : banner;
			hpUrl = jo.has("hp_url") ? jo.getString("hp_url") : hpUrl;
			platform = jo.has("platform") ? jo.getString("platform") : platform;
			appId = jo.has("appid") ? jo.getInt("appid") : appId;
			inactiveUrl = jo.has("inactive") ? jo.getString("inactive")
					: inactiveUrl;
			// Unlike the other optional keys, the rank URLs and the share object reset to empty
			// when they are absent.
			rankUrl = jo.has("rank_url") ? jo.getString("rank_url") : "";
			rankApiUrl = jo.has("rank_api_url") ? jo.getString("rank_api_url")
					: "";
			shareConfig = jo.has("share") ? jo.getJSONObject("share")
					: new JSONObject();
			freeCoin = jo.has("freecoin") ? jo.getInt("freecoin") != 0
					: freeCoin;
			version = jo.has("version") ? jo.getInt("version") : version;
			sleepSeconds = jo.has("sleep") ? jo.getInt("sleep") : sleepSeconds;
			localPath = "file:///"
					+ Environment.getExternalStorageDirectory().getPath()
					+ "/.more/" + platform + "/"
					+ AppUtil.getAssetLanguage(context) + "/index.html";

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
