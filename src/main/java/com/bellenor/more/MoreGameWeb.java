/*
 * Activity showing the More Games page in a JavaScript-enabled web view. onCreate loads an
 * explicit URL from EXTRA_TEXT if one is given, otherwise runs a version check against
 * AdConfig.infoUrl when online, or shows the error page when offline. Its webView and
 * progressDialog fields are package-visible so callbacks and runnables can load pages and dismiss
 * the spinner.
 */
package com.bellenor.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bellenor.AdConfig;
import com.bellenor.AppUtil;
import com.bellenor.HttpUtil;

import com.google.analytics.tracking.android.EasyTracker;

public class MoreGameWeb extends Activity {
	WebView webView;
    ProgressDialog progressDialog;

    public static void start(Activity activity) {
    	activity.startActivity(new Intent(activity, MoreGameWeb.class));
    	EasyTracker.getInstance().setContext(activity);
        EasyTracker.getTracker().sendEvent("MOREGAME", "show more game action", "show more game label", 0L);
    }

    protected final void reloadPage() {
        // Callable from background threads such as DelayThread, because the load is posted to the
        // UI thread.
        this.runOnUiThread(new LoadUrlRunnable(this));
    }

    @Override
    @SuppressWarnings("deprecation")
	public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Serves cached content when present and uses the network only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        progressDialog = ProgressDialog.show(this, null, null);
        progressDialog.setCancelable(true);
        progressDialog.setContentView(new ProgressBar(this));
        webView.setWebViewClient(new MoreGameWebViewClient(this));

        if (getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
            webView.loadUrl(getIntent().getStringExtra(Intent.EXTRA_TEXT));

        } else if (AppUtil.isNetworkAvailable(this)) {
            // The last recorded content version, 0 on first run; VersionCheckCallback compares the
            // server's version against it.
            int version = getPreferences(MODE_PRIVATE).getInt("version", 0);
            HttpUtil.fetch(AdConfig.infoUrl, new VersionCheckCallback(this, version), false);

        } else {
            reloadPage();
        }

        setContentView(webView);
    }
}
