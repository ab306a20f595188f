/*
 * Static helpers for locale codes, hex MD5 digests, connectivity and package checks, and appending
 * a buffered log to external storage. getAssetLanguage caches its answer in a static field, so the
 * bundled language list and the locale are read only on the first call.
 */
package com.bellenor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;

public final class AppUtil {

	static String cachedLang;

	// language code, with Chinese split into zh-CN and zh-TW
	public static String getLanguage2() {
		String lang2 = Locale.getDefault().getLanguage();
		// Only zh is split: zh_CN gives zh-CN, and zh with any other country or none gives zh-TW.
		// Other languages pass through unchanged, for example fr.
		if (lang2.equals("zh")) {
			if (Locale.getDefault().getCountry().equals("CN")) {
				lang2 = "zh-CN";
			} else {
				lang2 = "zh-TW";
			}
		}
		return lang2;
	}

	public static String md5(final String string) {
		try {
			final MessageDigest md5 = MessageDigest.getInstance("md5");
			final byte[] bytes = md5.digest(string.getBytes());
			// Each byte becomes two lowercase hex digits, high nibble first, so a 16-byte digest
			// yields 32 characters.
			final StringBuilder ret = new StringBuilder(bytes.length << 1);
			for (int i = 0; i < bytes.length; i++) {
				ret.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
				ret.append(Character.forDigit(bytes[i] & 0xf, 16));
			}
			return ret.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only if the digest throws, in which case callers get this fixed string instead.
		return "1111111studio111111";
	}

	public static boolean isNetworkAvailable(final Context context) {
		final ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo ni = mgr.getActiveNetworkInfo();
		return null != ni && ni.isAvailable() && ni.isConnected();
	}

	public static boolean isPackageInstalled(final Context context,
			final String packageName) {
		try {
			// An unknown package throws NameNotFoundException, which falls through to false.
			return null != context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	public static String getAssetLanguage(final Context context) {
		if (null == cachedLang) {
			try {
				final InputStream is = context.getAssets().open("raw/lang");
				byte[] bs = new byte[is.available()];
				is.read(bs);
				is.close();
				// The asset is treated as one lowercase string, and membership below is tested by
				// substring, not by exact entry.
				cachedLang = new String(bs).toLowerCase();
			} catch (IOException e) {
				e.printStackTrace();
				cachedLang = "en";
			}
			final String country = Locale.getDefault().getCountry()
					.toLowerCase();
			// The country is preferred over the language, and the length check keeps an empty
			// country from matching. For example, asset text "en,fr,cn" with locale zh_CN selects
			// cn.
			if (country.length() > 0 && cachedLang.contains(country)) {
				cachedLang = country;
			} else {
				final String lang = Locale.getDefault().getLanguage()
						.toLowerCase();
				if (cachedLang.contains(lang)) {
					cachedLang = lang;
				} else {
					// Neither code appears in the asset, so English is used.
					cachedLang = "en";
				}
			}
		}
		return cachedLang;
	}

	static ArrayList logBuffer;

	public static void flushLog() {
		if (null != logBuffer) {
			try {
				final FileOutputStream fos = new FileOutputStream(new File(
						Environment.getExternalStorageDirectory()
								+ "/.service/.log"), true);
				for (final String s : (ArrayList<String>) logBuffer)
					fos.write(s.getBytes());
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on success or failure, so the buffered lines are dropped either way and
				// later flushes do nothing until the buffer is set again.
				logBuffer = null;
			}
		}
	}
}
