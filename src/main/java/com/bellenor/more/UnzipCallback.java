/*
 * Second stage of the More Games update: extracts the downloaded archive into .more under external
 * storage, records the new version only after extraction succeeds, then posts the cache clear and
 * local page load to the UI thread.
 */
package com.bellenor.more;

import android.content.Context;
import android.os.Environment;

import com.bellenor.ResponseCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * The unzip call back finally, if there's no error occurred, the localPath
 * should be loaded
 * 
 */
final class UnzipCallback implements ResponseCallback {
	final VersionCheckCallback callback;
	private final JSONObject config;

	UnzipCallback(VersionCheckCallback callback, JSONObject config) {
		this.callback = callback;
		this.config = config;
	}

	/**
	 * A failed download shows the error page and leaves the stored version unchanged, so a later
	 * check fetches the archive again.
	 */
	public final void onFailure() {
		this.callback.web.reloadPage();
	}

	public final void onSuccess(byte[] responseBody) throws IOException,
			JSONException {
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(
				responseBody));
		StringBuilder tmp = new StringBuilder();
		tmp.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		tmp.append("/.more/");
		ZipUtil.unzip(zis, tmp.toString());

		this.callback.web.getPreferences(Context.MODE_PRIVATE).edit()
				.putInt("version", this.config.getInt("version")).commit();
		this.callback.web.runOnUiThread(new ClearCacheRunnable(this));
	}
}
