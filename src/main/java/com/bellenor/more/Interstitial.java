/*
 * Static hub for interstitial dialogs. init stores the activity and starts the broadcast thread
 * when online, and the show methods post runnables that call createDialog on the UI thread.
 * createDialog picks an ad through AdLoader, shows its image and attaches a listener that opens
 * the ad or More Games. The static activity is read across the package, so init or showQuitDialog
 * must run before a dialog is built.
 */
package com.bellenor.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bellenor.AdLoader;
import com.bellenor.AppUtil;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class Interstitial {
	/**
	 * Null until init or showQuitDialog sets it; showContinueDialog does nothing while it is null.
	 */
	static Activity activity;

	static AlertDialog createDialog(int layoutId, int imageViewId, boolean continueMode) {
        Intent intent = null;
        Bitmap bitmap = null;

        String[] adIds = AdLoader.readAdIds();
        // With no stored ad ids, intent and bitmap stay null: the bundled image is shown and a
        // click opens More Games.
        if (adIds.length > 0) {
            try {
                JSONObject ad = AdLoader.pickAds(activity, adIds, false);
                intent = AdLoader.buildIntent(activity, ad);
                // Only in continue mode, an ad whose intent action is android.intent.action.MG
                // yields no dialog, so callers must check for null.
                if (continueMode) {
                    if (intent.getAction() != null) {
                        if (intent.getAction().equals("android.intent.action.MG")) {
                            return null;
                        }
                    }
                }
                FileInputStream in = new FileInputStream(new File(AdLoader.baseDir + ad.getString("ad")));
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.setCancelable(false);
        // findViewById below relies on this layout, so it must be set before the image view is
        // looked up.
        dialog.setContentView(layoutId);

        if (bitmap == null) {
            try {
                InputStream in = activity.getAssets().open("raw/hiad.png");
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
            	e.printStackTrace();
            
            } finally {
                // If the asset also fails, a blank 240x240 alpha-only bitmap is used so the image
                // view still gets a bitmap.
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ALPHA_8);
                }
            }
        }

        ImageView imageView = (ImageView) dialog.findViewById(imageViewId);
        imageView.setImageBitmap(bitmap);
        imageView.setClickable(true);
        imageView.setOnClickListener(new InterstitialClickListener(intent, continueMode, dialog));

        trackEvent("SHOW", continueMode);
        return dialog;
    }

    public static void showContinueDialog() {
        if (activity != null) {
        	activity.runOnUiThread(new ContinueDialogRunnable());
        }
    }

    public static void init(Activity activity) {
        Interstitial.activity = activity;
        if (AppUtil.isNetworkAvailable(activity)) {
            new SuperBroadcastThread().start();
        }
    }

    static void startCountdown(AlertDialog dialog, View prerequisiteView, int viewId) {
        View view = dialog.findViewById(viewId);
        WaitTimer countDownTimer = new WaitTimer(prerequisiteView, view);
        countDownTimer.start();
    }

    static void trackEvent(String action, boolean continueMode) {
    	EasyTracker.getInstance().setContext(activity);
        EasyTracker.getTracker().sendEvent("INTERSTITIAL", action, continueMode ? "continue" : "quit", 0L);
    }

    public static void showQuitDialog(Activity activity) {
        Interstitial.activity = activity;
        activity.runOnUiThread(new QuitDialogRunnable(activity));
    }
}
