/*
 * Works out a language code. It reads raw/lang once into code, lowercased, then narrows code to
 * the device's country code or language code if code contains it. Otherwise it uses the configured
 * default.
 */
package com.zalrovex.lib.util;

import com.zalrovex.lib.GameConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public final class Language {

	public static String code;

	public static String getLanguage() {
		if (code == null) {
			try (InputStream is = Utils.loadFile("lang", (byte) 2).read()) {
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				code = new String(buffer).toLowerCase();
			} catch (IOException e) {
				e.printStackTrace();
				code = GameConfig.CONF_DEFAULT_LANG;
			}
		}
		// ----try using the country code
		String lang = Locale.getDefault().getCountry().toLowerCase();
		// This is a substring test. For example, a file containing "en,fr" with locale language
		// "fr" gives "fr". Later calls test against the narrowed code.
		if (lang.length() > 0 && code.contains(lang)) {
			code = lang;
		}
		// ----try using the language code
		else {
			lang = Locale.getDefault().getLanguage().toLowerCase();
			if (code.contains(lang)) {
				code = lang;
			}
			// ----if all fails default language
			else {
				code = GameConfig.CONF_DEFAULT_LANG;
			}
		}
		return code;
	}

}
