/*
 * Background thread started by init when online. After AdLoader's version check, it scans the
 * saved ad object for the first entry that has a super key, broadcasts that entry as JSON to this
 * app's own package, removes the key and passes the object to AdLoader.processAds; at most one
 * entry is sent per run.
 */
package com.bellenor.more;

import android.content.Intent;

import com.bellenor.AdLoader;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class SuperBroadcastThread extends Thread {
    public final void run() {
        AdLoader.checkVersion(Interstitial.activity, "INTERSTITIAL-AD");
        JSONObject obj = AdLoader.readSavedObject();

        try {
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                JSONObject ad = obj.getJSONObject(iterator.next());
                if (ad.has("super")) {
                    Interstitial.activity.sendBroadcast(
                            new Intent("com.hh.service.SUPER")
                                    .setPackage(Interstitial.activity.getPackageName())
                                    .putExtra("super_prepare", ad.toString()));
                    ad.remove("super");
                    AdLoader.processAds(obj);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
