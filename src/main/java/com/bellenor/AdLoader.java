package com.bellenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bellenor.more.MoreGameWeb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * House-ad ("hiad") catalogue: { id: { "pkg": package or none for more games, "img": image url,
 * "super": optional }, ... }, fetched from AdConfig.hiadUrl when the saved copy is older than
 * AdConfig.sleepSeconds or was saved under another AdConfig.version, and kept in baseDir with one
 * image per ad ("ad" = the image file name in baseDir).
 */
public final class AdLoader {
	public static String baseDir;

	public static void checkVersion(final Context context, final String key) {
		// baseDir is set only here, so checkVersion must run before processAds and readAdIds.
		// Until then readSavedObject returns an empty object.
		baseDir = context.getFilesDir().getPath() + "/hiad/";
		new File(baseDir).mkdirs();
		final SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		// The fetch is skipped only when the saved file exists, was saved under this version and
		// is younger than sleepSeconds. With 3600 it refetches after an hour. The 1000L keeps the
		// product in long.
		if (new File(baseDir + "ads").isFile()
				&& prefs.getInt("version", 0) == AdConfig.version
				&& System.currentTimeMillis() - prefs.getLong("time", 0) < AdConfig.sleepSeconds * 1000L) {
			return;
		}
		final byte[] data = HttpUtil.fetch(AdConfig.hiadUrl, null, true, "id",
				String.valueOf(AdConfig.appId), "v", String.valueOf(AdConfig.version));
		if (data != null) {
			try {
				processAds(new JSONObject(new String(data)));
				// The stamps are written only after processAds returns. A failed fetch or bad JSON
				// keeps the old ones, so the next call fetches again.
				prefs.edit().putInt("version", AdConfig.version)
						.putLong("time", System.currentTimeMillis()).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static JSONObject readSavedObject() {
		if (baseDir != null) {
			try {
				final File file = new File(baseDir + "ads");
				// The whole file is read in one call. A missing or unreadable file lands in the
				// catch and gives an empty object.
				final byte[] bs = new byte[(int) file.length()];
				final FileInputStream fis = new FileInputStream(file);
				fis.read(bs);
				fis.close();
				return new JSONObject(new String(bs));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

	// fetches the images not yet in baseDir, then saves the catalogue
	public static void processAds(final JSONObject ads) throws JSONException {
		final Iterator<String> ids = ads.keys();
		while (ids.hasNext()) {
			final String id = ids.next();
			final JSONObject ad = ads.getJSONObject(id);
			// An image already on disk is never fetched again, even if its url changed. A failed
			// fetch leaves no file, and readAdIds then leaves the ad out.
			if (ad.has("img") && !new File(baseDir + id + ".png").isFile()) {
				final byte[] img = HttpUtil.fetch(ad.getString("img"), null, true);
				if (img != null) {
					save(baseDir + id + ".png", img);
				}
			}
			// Every ad gets "ad", even one with no image. readAdIds checks that the file exists.
			ad.put("ad", id + ".png");
		}
		save(baseDir + "ads", ads.toString().getBytes());
	}

	private static void save(final String path, final byte[] data) {
		try {
			final FileOutputStream fos = new FileOutputStream(path);
			fos.write(data);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ids of the saved ads whose image is there
	public static String[] readAdIds() {
		final JSONObject ads = readSavedObject();
		final ArrayList<String> ids = new ArrayList<String>();
		final Iterator<String> keys = ads.keys();
		while (keys.hasNext()) {
			final String id = keys.next();
			final JSONObject ad = ads.optJSONObject(id);
			if (ad != null && new File(baseDir + ad.optString("ad")).isFile()) {
				ids.add(id);
			}
		}
		return ids.toArray(new String[ids.size()]);
	}

	// one of the ads at random, leaving out games already installed unless withInstalled or all are
	public static JSONObject pickAds(final Activity activity, final String[] ids,
			final boolean withInstalled) throws JSONException {
		final JSONObject ads = readSavedObject();
		final ArrayList<JSONObject> picks = new ArrayList<JSONObject>();
		for (final String id : ids) {
			// This throws JSONException for an id missing from the saved catalogue.
			final JSONObject ad = ads.getJSONObject(id);
			if (withInstalled || !AppUtil.isPackageInstalled(activity, ad.optString("pkg"))) {
				picks.add(ad);
			}
		}
		// If every ad's game is installed, all ids are offered again. An empty ids array leaves
		// picks empty and get throws.
		if (picks.isEmpty()) {
			for (final String id : ids) {
				picks.add(ads.getJSONObject(id));
			}
		}
		// Math.random() is below 1, so the index runs from 0 to size - 1.
		return picks.get((int) (Math.random() * picks.size()));
	}

	// the store page of the ad's game, or "more games" (action MG) for an ad without a package
	public static Intent buildIntent(final Activity activity, final JSONObject ad) {
		final String pkg = ad.optString("pkg");
		// optString gives "" for a missing "pkg", which means the more-games page.
		if (pkg.length() == 0) {
			return new Intent(activity, MoreGameWeb.class).setAction("android.intent.action.MG");
		}
		if (AppUtil.isPackageInstalled(activity, AdConfig.vendingPackageName)) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.marketPrefix
					+ "details?id=" + pkg)).setPackage(AdConfig.vendingPackageName);
		}
		return new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.playStorePrefix
				+ "details?id=" + pkg));
	}
}
