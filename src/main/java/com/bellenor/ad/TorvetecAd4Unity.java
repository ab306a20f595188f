/*
 * Turns Unity's string and int arguments into calls on the TorvetecAndroidAd singleton. Trigger
 * names become interstitial slots, banner calls use MODE_BANNER with a placement code, and
 * lifecycle calls forward directly. OnResume adds a listener that reports granted coins as a stat
 * event.
 */
package com.bellenor.ad;

import android.app.Activity;

import com.bellenor.free.IFreeResultListener;
import com.torvetec.unity.Stats;

/**
 * Static bridge for Unity callers; every method except InitAdUnity goes through
 * TorvetecAndroidAd.instance, so InitAdUnity must have run first.
 */
public class TorvetecAd4Unity {
    public static void InitAdUnity(final Activity act) {
        // Creation is posted to the UI thread, so instance may still be null for calls made right
        // after this returns.
        act.runOnUiThread(new Runnable() {
            public void run()
            {
                // Does nothing if an instance already exists, so the first activity is kept.
                TorvetecAndroidAd.Instance(act);
            }
        });
    }

    public static void InitTorvetecAds(Activity act) {
        // Instance already runs this during creation, so calling it repeats AdsManager.init with
        // the given activity.
        TorvetecAndroidAd.instance.initTorvetecAds(act);
    }

    public static void StartAds(){
        TorvetecAndroidAd.instance.start();
    }

    public static void StopAds(){
        TorvetecAndroidAd.instance.stop();
    }

    public static void OnPause(){
        TorvetecAndroidAd.instance.onPause();
    }

    public static void OnResume(){
        // A new listener is built on every resume.
        TorvetecAndroidAd.instance.onResume(GetFreeGold());
    }

    public static void DestroyAds(){
        TorvetecAndroidAd.instance.destroy();
    }

    /**
     * Unknown strings fall back to POS_GAME_START, so every call shows an interstitial; a null
     * strAttr throws NullPointerException.
     */
    public static void ShowAd(String strAttr) {
        if (strAttr.equals("gamestart")) {
            TorvetecAndroidAd.instance.showAd(true, IAd.MODE_INTERSTITIAL, IAd.POS_GAME_START);
        } else if (strAttr.equals("gamepause")) {
            TorvetecAndroidAd.instance.showAd(true, IAd.MODE_INTERSTITIAL, IAd.POS_GAME_PAUSE);
        } else if (strAttr.equals("gamegift")) {
            TorvetecAndroidAd.instance.showAd(true, IAd.MODE_INTERSTITIAL, IAd.POS_GAME_GIFT);
        } else if (strAttr.equals("gameexit")) {
            TorvetecAndroidAd.instance.showAd(true, IAd.MODE_INTERSTITIAL, IAd.POS_GAME_EXIT);
        } else {
            TorvetecAndroidAd.instance.showAd(true, IAd.MODE_INTERSTITIAL, IAd.POS_GAME_START);
        }
    }

    public static void CloseBannerAd() {
        TorvetecAndroidAd.instance.showAd(false, IAd.MODE_BANNER, IAd.POS_MIDDLE_MIDDLE);
    }

    /**
     * true sends POS_NONE_NONE as the position; false is exactly CloseBannerAd().
     */
    public static void CloseBannerAd(boolean doReset) {
        if (doReset){
            TorvetecAndroidAd.instance.showAd(false, IAd.MODE_BANNER, IAd.POS_NONE_NONE);
        } else {
            CloseBannerAd();
        }
    }

    public static void ShowBannerAd(int pos) {
        // The int is narrowed to a byte, so only the low 8 bits count: 263 becomes 7, which is
        // POS_MIDDLE_TOP.
        TorvetecAndroidAd.instance.showAd(true, IAd.MODE_BANNER, (byte)pos);
    }

    public static void ShowTorvetecExitAds() {
        // Exit ads use AdsManager.showMoreGame, not the MoreGameWeb page that ShowMoreGame opens.
        TorvetecAndroidAd.instance.showTorvetecExitAds();
    }

    public static void ShowTorvetecContinueAds() {
        TorvetecAndroidAd.instance.showTorvetecContinueAds();
    }

    public static void ShowFreeCoin() {
        TorvetecAndroidAd.instance.showFreeCoin();
    }

    public static void ShowMoreGame(){
        TorvetecAndroidAd.instance.showMoreGame();
    }

    public static String GetUniqueIdentifier() {
        return TorvetecAndroidAd.instance.getUniqueIdentifier();
    }

    /**
     * Read from the default locale at call time, such as "en" here and "US" from GetCountryCode.
     */
    public static String GetLangCode() {
        return TorvetecAndroidAd.instance.getLangCode();
    }

    public static String GetCountryCode() {
        return TorvetecAndroidAd.instance.getCountryCode();
    }

    public static boolean GetFreeCoinFlag() {
        return TorvetecAndroidAd.instance.getFreeCoinFlag();
    }

    /**
     * A fresh listener for each resume; the granted count is sent as a stat event.
     */
    private static IFreeResultListener GetFreeGold() {
        return new IFreeResultListener(){
            public void onResult(int count) {
                // count is sent as its decimal string, so 50 becomes "50".
                Stats.event("GetFreeGoldSuccess", count + "");
            }
        };
    }
}
