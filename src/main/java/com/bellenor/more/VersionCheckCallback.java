/*
 * First stage of the More Games update: parses the info JSON and compares its version with the
 * stored one. A newer zipped bundle with writable storage is downloaded through UnzipCallback.
 * Otherwise the page loads directly, from the local copy when zip is set and storage is readable,
 * else from the index URL with $PLATFORM and $LANG filled in.
 */
package com.bellenor.more;

import android.content.Context;
import android.os.Environment;

import com.bellenor.AdConfig;
import com.bellenor.AppUtil;
import com.bellenor.HttpUtil;
import com.bellenor.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * The version check callback
 * 
 */
final class VersionCheckCallback implements ResponseCallback {
	final MoreGameWeb web;
	private final int version;

	VersionCheckCallback(MoreGameWeb web, int version) {
		this.web = web;
		this.version = version;
	}

	public final void onFailure() {
		this.web.reloadPage();
		this.web.progressDialog.dismiss();
	}

	public final void onSuccess(byte[] responseBody) throws JSONException {
		// Decoded with the platform's default charset.
		String str = new String(responseBody);
		JSONObject info = new JSONObject(str);
		if ((info.getInt("version") > this.version)
				&& (info.getInt("zip") != 0)
				&& (Environment.getExternalStorageState().equals("mounted"))) {
			try {
				HttpUtil.fetch(info.getString("index").replace("$PLATFORM",
						AdConfig.platform), new UnzipCallback(this, info), false);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// Example: stored 3, server version 3, zip 1 and storage mounted read-only loads
			// AdConfig.localPath and records version 3.
			String url = info.getInt("zip") != 0
					&& (Environment.getExternalStorageState().equals(
							"mounted_ro") || Environment
							.getExternalStorageState().equals("mounted")) ? AdConfig.localPath
					: info
							.getString("index")
							.replace("$PLATFORM", AdConfig.platform)
							.replace("$LANG",
									AppUtil.getAssetLanguage(this.web));
			this.web.runOnUiThread(new LoadIndexRunnable(this, url));

			// A newer zip that could not be fetched is not recorded, so a later check fetches it.
			if (info.getInt("zip") == 0 || info.getInt("version") <= this.version) {
				this.web.getPreferences(Context.MODE_PRIVATE).edit()
						.putInt("version", info.getInt("version")).commit();
			}
		}
		return;
	}
}
