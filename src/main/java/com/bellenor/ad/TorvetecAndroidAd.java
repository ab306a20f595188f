/*
 * Implements the ad facade as a singleton. Instance builds it once: the constructor loads
 * raw/default.properties and AdsManager is initialised. The banner and interstitial rotator are
 * created only when AdConfig enables start, pause, exit or banner, and the free-coin rotator only
 * when AdConfig.start is set. Later methods check the same AdConfig flags before touching those
 * objects. showAd and showFreeCoin post tasks to the UI thread, lifecycle calls reach Chartboost
 * and the free-coin rotator, and the rank methods forward to RankUtil.
 */
package com.bellenor.ad;

import android.app.Activity;
import android.util.Log;

import com.bellenor.AdConfig;
import com.bellenor.AdsManager;
import com.bellenor.free.FreeCoinRotator;
import com.bellenor.free.IFreeResultListener;
import com.bellenor.more.Interstitial;
import com.bellenor.more.MoreGameWeb;
import com.bellenor.rank.RankUtil;
import com.bellenor.rank.RankUtil.IRankResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

/**
 * Process-wide singleton exposed through instance; the constructor sets it, and destroy clears it.
 */
public class TorvetecAndroidAd implements IAd {
    private static final String TAG = "ADS";
    public static TorvetecAndroidAd instance;

    public Activity context;

    static Tips tips;
    /**
     * Stays empty if the asset cannot be read, and then every getProperty returns null.
     */
    Properties properties;

    /**
     * Slot 1 of its providers is cast to ChartboostAdapter by stop and destroy.
     */
    AdRotator interstitial;
    FreeCoinRotator freeCoin;
    BannerAd banner;

    private TorvetecAndroidAd(Activity activity) {
        // Assigned before anything else, so Instance can use instance right after new without
        // keeping the result.
        instance = this;
        context = activity;

        properties = new Properties();
        try {
            InputStream in = context.getAssets().open("raw/default.properties");
            properties.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /** Interstitials exist only when one of these is on (Instance). */
    private static boolean adsInitialized() {
        return AdConfig.start || AdConfig.pause || AdConfig.exit || AdConfig.banner;
    }

    public void destroy(){

        if (adsInitialized()) {
            System.out.println("Interstitial destroy");
            if (interstitial.providers[1] != null) {
                ((ChartboostAdapter) interstitial.providers[1]).chartboost.onDestroy(instance.context);
            }
        }
        // Afterwards every TorvetecAd4Unity method except InitAdUnity throws NullPointerException
        // until Instance creates a new object.
        instance = null;
        AdsManager.clearActivity();
    }

    /**
     * Same config guard as destroy, so this does nothing when initialize never ran.
     */
    public void stop(){
        if (adsInitialized()) {
            System.out.println("Interstitial stop");
            if (interstitial.providers[1] != null) {
                ((ChartboostAdapter) interstitial.providers[1]).chartboost.onStop(instance.context);
            }
        }
    }

    /**
     * Does nothing when no ad type was enabled, because interstitial is then null.
     */
    public void start(){
        if (adsInitialized()) {
            // start touches only the interstitial rotator, not the banner.
            interstitial.startInterstitial();
        }
    }

    public void onPause(){
        // freeCoin exists only when AdConfig.start was set at creation, so the same check guards
        // it here and in onResume.
        if(AdConfig.start){
            freeCoin.onPause();
        }
    }

    public void onResume(IFreeResultListener listener){
        if(AdConfig.start){
            freeCoin.fetchCoins(listener);
        }
    }

    /**
     * Synchronized so concurrent first calls build one object; once it exists, later calls ignore
     * their activity and return it unchanged.
     */
    public static synchronized TorvetecAndroidAd Instance(Activity activity) {
        if (null == instance) {
            new TorvetecAndroidAd(activity);

            instance.initTorvetecAds(activity);

            // AdConfig flags are read only after AdsManager.init has run above.
            if (adsInitialized()){
                instance.initialize();
            }

            instance.initFreeCoin();
        }
        return instance;
    }

    public void initTorvetecAds(Activity activity) {
        AdsManager.init(activity);
    }

    /**
     * Builds the banner first, then the interstitial, each with load(true). When reached through
     * InitAdUnity this runs on the UI thread, where BannerAd.load adds views to the window and its
     * addTimer calls may create TimerManager's Handler.
     */
    public void initialize() {
        banner = new BannerAd();
        banner.load(true);

        interstitial = new AdRotator();
        interstitial.load(true);
    }

    public void initFreeCoin() {
        if(AdConfig.start){
            freeCoin = new FreeCoinRotator();
            freeCoin.init();
        }
    }

    public String getProperty(String name) {
        // Logs each lookup with the value in quotes, so a missing key shows up as 'null'.
        Log.i(TAG, name + " = '" + properties.getProperty(name) + "'?");
        return properties.getProperty(name);
    }

    public void showAd(boolean show, byte mode, byte position) {
        // Ad views must be touched on the UI thread, so the action is posted rather than run here;
        // the banner and interstitial exist only under the same guard as in Instance.
        if (adsInitialized()) {
            context.runOnUiThread(new AdActionTask(this, mode, position, show));
        }
    }

    public void showTorvetecExitAds() {
        AdsManager.showMoreGame();
    }

    public void showTorvetecContinueAds() {
        if(AdConfig.hasHiad){
            Interstitial.showContinueDialog();
        }
    }

    public void showFreeCoin() {
        if(AdConfig.start){
            context.runOnUiThread(new FreeCoinTask(this));
        }
    }

    public void showMoreGame(){
        if(null != context){
            MoreGameWeb.start(context);
        }
    }

    public void showTorvetecRanklist(){
        AdsManager.openMoreGameWeb();
    }

    public String getUniqueIdentifier(){
        return AdsManager.getDeviceHash();
    }

    public String getLangCode(){
        return Locale.getDefault().getLanguage();
    }

    public String getCountryCode(){
        return Locale.getDefault().getCountry();
    }

    public boolean getFreeCoinFlag(){
        // Reports AdConfig.freeCoin as is; it does not check whether freeCoin was created.
        return AdConfig.freeCoin;
    }

    public void pause() {
    }

    public void resume() {
    }

    //-----------------rank--------------------------
    public void setTorvetecCommonRank(String tag, String name, int score, IRankResultListener... listener){
        // Only the first listener is used; passing none hands RankUtil a null listener.
        IRankResultListener lis = null;
        if(listener.length > 0){
            lis = listener[0];
        }
        RankUtil.setValue(tag, name, score, lis);
    }

    public void setTorvetecLevelRank(String tag, String levelName, int score, int level){
        // Passes null as the listener, unlike setTorvetecCommonRank, which can take one.
        RankUtil.setRank(tag, levelName, score, level, null);
    }

    public void getTorvetecCommonRank(String tag,
                                          int begin, int count, boolean incCur, IRankResultListener listener){
        RankUtil.queryRankRange(tag, begin, count, incCur, listener);
    }

    public void getTorvetecMyselfRank(String tag, String name, boolean incCur, IRankResultListener listener){
        RankUtil.queryValue(tag, name, incCur, listener);
    }

    public void getTorvetecLevelRank(String tag,
                                         int begin, int count, int level, boolean incCur, IRankResultListener listener){
        RankUtil.queryRank(tag, begin, count, level, incCur, listener);
    }

    public HashMap getTorvetecTags(){
        return RankUtil.getTags();
    }

    public String getTorvetecTagTitle(String tag){
        return RankUtil.getTag(tag);
    }

    public long getTorvetecWeeklyRankLeftTime(String tag){
        return RankUtil.getTimestamp(tag);
    }
}
