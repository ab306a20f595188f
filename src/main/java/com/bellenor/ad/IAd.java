/*
 * Declares the ad facade's calls and the constants shared across the ad classes: network ids,
 * trigger keys and slots, banner placement codes, display modes and the property keys passed to
 * getProperty. TorvetecAndroidAd implements it.
 */
package com.bellenor.ad;

import com.bellenor.free.IFreeResultListener;

public interface IAd {

    // Ads' parameters
    public static final byte AD_ADMOB_BANNER = 1;
    public static final byte AD_ADMOB_INTERSTITIAL = 5;
    public static final byte AD_PLAY_HEAVEN = 2;
    public static final byte AD_CHART_BOOST = 3;
    public static final byte AD_INMOBI_BANNER = 4;

    // About Display Trigger
    public static final String KEY_GAME_START = "gamestart";
    public static final String KEY_GAME_PAUSE = "gamepause";
    public static final String KEY_GAME_GIFT = "gamegift";
    public static final String KEY_GAME_EXIT = "gameexit";
    /**
     * Trigger slots share values with placement codes (POS_GAME_START and POS_MIDDLE_MIDDLE are
     * both 0), so a position byte means whichever kind the accompanying mode implies.
     */
    public static final byte POS_GAME_START = 0;
    public static final byte POS_GAME_PAUSE = 1;
    public static final byte POS_GAME_EXIT = 2;
    public static final byte POS_GAME_GIFT = 3;
    /**
     * Placement codes 0 to 9 are read by BannerAd.setPosition; POS_NONE_NONE detaches the banner.
     */
    public static final byte POS_LEFT_TOP = 1;
    public static final byte POS_RIGHT_TOP = 2;
    public static final byte POS_MIDDLE_MIDDLE = 0;
    public static final byte POS_LEFT_MIDDLE = 3;
    public static final byte POS_RIGHT_MIDDLE = 4;
    public static final byte POS_LEFT_BOTTOM = 5;
    public static final byte POS_RIGHT_BOTTOM = 6;
    public static final byte POS_MIDDLE_TOP = 7;
    public static final byte POS_MIDDLE_BOTTOM = 8;
    public static final byte POS_NONE_NONE = 9;
    public static final byte MODE_BANNER = 1;
    public static final byte MODE_INTERSTITIAL = 2;

    // Ad Pool Keys
    public static final String KEY_ADMOB_ID = "admob_id";
    public static final String KEY_ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";
    public static final String KEY_ADMOB_CLOSE = "admob_close";
    /**
     * BannerAd parses this as milliseconds with Integer.parseInt and admob_close with
     * Byte.parseByte, so both must hold plain numbers.
     */
    public static final String KEY_ADMOB_INTERVAL = "admob_interval";
    public static final String KEY_TJ_APPID = "tapjoy_appid";
    public static final String KEY_TJ_SECRETKEY = "tapjoy_secretkey";
    public static final String KEY_TJ_CURRENCY = "tapjoy_currency";
    public static final String KEY_CB_APPID = "chartboost_appid";
    public static final String KEY_CB_APPSIGN = "chartboost_appsignatures";
    public static final String KEY_PH_TOKEN = "playhaven_token";
    public static final String KEY_PH_SECRET = "playhaven_secret";
    public static final String KEY_PH_PLACEMENT = "playhaven_placement";
    public static final String KEY_SP_APPID = "sponsorpay_appid";
    public static final String KEY_SP_TOKEN = "sponsorpay_token";
    public static final String KEY_SP_CURRENCY = "sponsorpay_currency";
    public static final String KEY_INMOBI_APPID = "inmobi_appid";

    void initialize();
    void initFreeCoin();

    /**
     * b shows or hides; TorvetecAd4Unity passes trigger slots with MODE_INTERSTITIAL and placement
     * codes with MODE_BANNER.
     */
    void showAd(boolean b, byte mode, byte position);
    void showFreeCoin();

    /**
     * The implementation reads raw/default.properties and returns null for an absent key.
     */
    String getProperty(String key);

    /**
     * TorvetecAndroidAd hands the listener to the free-coin rotator only when AdConfig.start is
     * set.
     */
    void onResume(final IFreeResultListener listener);
    void onPause();
}
