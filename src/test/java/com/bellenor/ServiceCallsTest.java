/*
 * Checks the services library through TorvetecAndroidAd and the static TorvetecAd4Unity calls, on
 * a bare Robolectric Activity set up by InitAdUnity, with the rank URLs pointed at a local
 * StubServer. startHost runs before each test: it starts the server, initialises the ad object for
 * the host, idles the main looper so posted setup runs, resets AdConfig.stats and clears the Unity
 * message list; stopHost destroys the ads and stops the server. Rank answers reach a listener that
 * only queues them, and answer() takes them in call order with a ten-second limit. Results bound
 * for Unity are read from UnityPlayer.messages.
 */
package com.bellenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bellenor.ad.IAd;
import com.bellenor.ad.TorvetecAd4Unity;
import com.bellenor.ad.TorvetecAndroidAd;
import com.bellenor.more.MoreGameWeb;
import com.bellenor.rank.RankUtil;
import com.tapjoy.TapjoyConnect;
import com.unity3d.player.UnityPlayer;
import com.zalvanix.Constellation.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The services library's calls for other callers, on a host activity that sets them up the way a Unity game does
 * (TorvetecAd4Unity.InitAdUnity): leaderboard, ranking page, free coins, and the Unity bridge itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {
    private StubServer server;
    private Activity host;
    private TorvetecAndroidAd ad;
    /** What the rank calls answer, in order. */
    private final BlockingQueue<HashMap[]> answers = new LinkedBlockingQueue<>();
    /**
     * Only queues each answer, so it works whichever thread delivers it.
     */
    private final RankUtil.IRankResultListener listener = maps -> answers.add(maps);

    @Before
    public void startHost() throws Exception {
        server = StubServer.start(0);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TorvetecAd4Unity.InitAdUnity(host);
        // Idling runs what InitAdUnity posted to the main looper, so by the next line
        // TorvetecAndroidAd.instance exists and can be checked as bound to this host.
        shadowOf(Looper.getMainLooper()).idle();
        ad = TorvetecAndroidAd.instance;
        assertSame(host, ad.context);
        AdConfig.rankApiUrl = server.url("/rank/api");
        AdConfig.rankUrl = server.url("/rank/page");
        // A fresh array with every entry 0; the free-coin tests set stats[2] to choose the offer
        // path.
        AdConfig.stats = new int[4];
        // The list is static, so messages from an earlier test are cleared here.
        UnityPlayer.messages.clear();
    }

    @After
    public void stopHost() {
        TorvetecAd4Unity.DestroyAds();
        server.stop();
    }

    private HashMap[] answer() throws InterruptedException {
        // A null after ten seconds means no answer arrived; it fails with "no answer" instead of a
        // NullPointerException further on.
        HashMap[] maps = answers.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer", maps != null);
        return maps;
    }

    /**
     * One string per entry covers country, name and value, with " #rank" added only when the map
     * has a rank key, so a single assertEquals checks every field.
     */
    private static String entry(HashMap map) {
        return map.get("country") + " " + map.get("name") + " " + map.get("value")
                + (map.containsKey("rank") ? " #" + map.get("rank") : "");
    }

    @Test
    public void leaderboardKeepsScoresBestFirstPerTagAndLevelAndFallsBackWhenTheServerIsDown() throws Exception {
        // Each entry carries the device's default country code.
        String cc = Locale.getDefault().getCountry();
        server.setTagTitle("stars", "Star hunters");
        ad.setTorvetecCommonRank("stars", "Ann & Bo", 150, listener);
        // Setting a score answers with an empty array; it is taken off the queue so the next
        // answer() gets the listing, as the bare answer() after the second score does too.
        assertEquals(0, answer().length);
        ad.setTorvetecCommonRank("stars", "Zed$1", 320, listener);
        answer();
        ad.getTorvetecCommonRank("stars", 0, 10, false, listener);
        HashMap[] list = answer();
        assertEquals(2, list.length);
        // Best first: 320 ahead of 150, with the & and $ in the names coming back unchanged.
        assertEquals(cc + " Zed$1 320", entry(list[0]));
        assertEquals(cc + " Ann & Bo 150", entry(list[1]));
        ad.getTorvetecMyselfRank("stars", "Ann & Bo", false, listener);
        // The player's own entry adds its rank, 2 behind the 320.
        assertEquals(cc + " Ann & Bo 150 #2", entry(answer()[0]));
        ad.getTorvetecCommonRank("stars", 0, 10, true, listener);
        assertEquals(2, answer().length);
        long left = ad.getTorvetecWeeklyRankLeftTime("stars");
        // The bound, 7 * 24 * 3600 = 604800, is one week counted in seconds.
        assertTrue(left > 0 && left <= 7 * 24 * 3600);

        ad.setTorvetecLevelRank("stars", "Ann & Bo", 90, 3);
        // The level score is set without a listener, so the level list is fetched up to 100 times
        // until it holds the single entry.
        for (int i = 0; i < 100 && list.length != 1; i++) {
            ad.getTorvetecLevelRank("stars", 0, 10, 3, false, listener);
            list = answer();
        }
        assertEquals(cc + " Ann & Bo 90", entry(list[0]));

        RankUtil.init(host);
        // Sleeps 20 ms up to 100 times, two seconds in all, for RankUtil.init to make the "stars"
        // tag known.
        for (int i = 0; i < 100 && !ad.getTorvetecTags().containsKey("stars"); i++)
            Thread.sleep(20);
        assertEquals("Star hunters", ad.getTorvetecTagTitle("stars"));
        // A tag with no title answers "unknown".
        assertEquals("unknown", ad.getTorvetecTagTitle("moons"));

        // a player the server does not know gets an empty answer; with the server down, the same fallback
        ad.getTorvetecMyselfRank("stars", "Nobody", false, listener);
        // An unknown player gets a fallback entry with value 0 and rank 1000000.
        assertEquals(cc + " Nobody 0 #1000000", entry(answer()[0]));
        // With the server stopped, calls must still answer: the own-rank call with the same
        // fallback, the listing with an empty array.
        server.stop();
        ad.getTorvetecMyselfRank("stars", "Ann & Bo", true, listener);
        assertEquals(cc + " Ann & Bo 0 #1000000", entry(answer()[0]));
        ad.getTorvetecCommonRank("stars", 0, 10, false, listener);
        assertEquals(0, answer().length);
    }

    @Test
    public void rankingPageOpensTheRankUrlWithTheAppIdAndLanguage() throws Exception {
        // The rank URL gets id=1 and the default language as query parameters, carried in
        // EXTRA_TEXT; MoreGameWeb built from that intent has to load exactly that URL.
        ad.showTorvetecRanklist();
        Intent intent = shadowOf(host).getNextStartedActivity();
        String url = server.url("/rank/page") + "?id=1&lang=" + Locale.getDefault().getLanguage();
        assertEquals(url, intent.getStringExtra(Intent.EXTRA_TEXT));
        MoreGameWeb web = Robolectric.buildActivity(MoreGameWeb.class, intent).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    /** Points the player earned in Tapjoy's offer wall, and the coins the resume reports for them. */
    private List<Integer> resumeAfterEarning(int points) {
        // Two resumes after one award show in the list how many times coins were paid and how
        // many, so a second payout for the same points would appear as a second entry.
        TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(points);
        List<Integer> coins = new ArrayList<>();
        ad.onResume(coins::add);
        ad.onResume(coins::add);
        return coins;
    }

    @Test
    public void freeCoinsOpenTheConfiguredOfferWallAndPayEarnedCoinsOnceOnResume() throws Exception {
        // stats[2] picks the offer path: 2 starts the offer-wall activity for a result with
        // request code 255, 1 starts no activity and logs "showOffers" under the TapjoyConnect
        // tag.
        AdConfig.stats[2] = 2;
        ad.showFreeCoin();
        IntentForResult wall = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(255, wall.requestCode);
        assertEquals("com.sponsorpay.sdk.android.publisher.OfferWallActivity", wall.intent.getComponent().getClassName());
        AdConfig.stats[2] = 1;
        ad.showFreeCoin();
        assertEquals(null, shadowOf(host).getNextStartedActivityForResult());
        assertEquals("showOffers", ShadowLog.getLogsForTag("TapjoyConnect").get(0).msg);

        assertEquals(List.of(50), resumeAfterEarning(50));
        // a resume made while the coins are paid, before the points are spent, pays them only once
        TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(20);
        List<Integer> coins = new ArrayList<>();
        // The nested onResume runs inside the first payout's callback and must add nothing.
        ad.onResume(count -> {
            coins.add(count);
            ad.onResume(coins::add);
        });
        assertEquals(List.of(20), coins);
    }

    private View banner() throws Exception {
        // The private banner field of the ad object, then that object's container field, are made
        // accessible in turn and read.
        Field banner = TorvetecAndroidAd.class.getDeclaredField("banner"), container;
        banner.setAccessible(true);
        Object b = banner.get(ad);
        (container = b.getClass().getDeclaredField("container")).setAccessible(true);
        return (View) container.get(b);
    }

    @Test
    public void unityStaticCallsReachTheSameServices() throws Exception {
        // Closing first gives a known hidden state, so ShowBannerAd has to be what makes the
        // container shown.
        TorvetecAd4Unity.CloseBannerAd(true);
        assertFalse(banner().isShown());
        TorvetecAd4Unity.ShowBannerAd(IAd.POS_LEFT_TOP);
        assertTrue(banner().isShown());

        // Each static call has to open the same dialog as the ad object's own call, told apart by
        // the continue or quit button id.
        TorvetecAd4Unity.ShowTorvetecContinueAds();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.ad_continue_button) != null);
        TorvetecAd4Unity.ShowTorvetecExitAds();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.ad_quit_button) != null);
        TorvetecAd4Unity.ShowMoreGame();
        assertEquals(MoreGameWeb.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        AdConfig.stats[2] = 2;
        TorvetecAd4Unity.ShowFreeCoin();
        assertEquals(255, shadowOf(host).getNextStartedActivityForResult().requestCode);
        TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(30);
        // Two resumes, one message: the 30 earned points reach Unity once, as GetFreeGoldSuccess
        // on TorvetecListener.
        TorvetecAd4Unity.OnResume();
        TorvetecAd4Unity.OnResume();
        assertEquals(List.of("TorvetecListener GetFreeGoldSuccess 30"), UnityPlayer.messages);
    }

    @Test
    public void unityAdCallsDoNothingWhenTheConfigTurnsEveryAdOff() throws Exception {
        // the ad object of a game whose raw/conf turns every ad off
        TorvetecAndroidAd.instance = null;
        AdConfig.start = AdConfig.pause = AdConfig.exit = AdConfig.banner = false;
        TorvetecAndroidAd.Instance(host);
        TorvetecAd4Unity.StartAds();
        TorvetecAd4Unity.ShowAd("gamestart");
        TorvetecAd4Unity.ShowBannerAd(IAd.POS_LEFT_TOP);
        shadowOf(Looper.getMainLooper()).idle();
        // No assertions: the test passes when start, show, banner, the looper idle and stop all
        // return without throwing.
        TorvetecAd4Unity.StopAds();
    }
}
