/*
 * Drives the running game through numbered actions and Robolectric shadows to check what its
 * services show: the banner's visibility on each form, the continue and quit house-ad dialogs, the
 * more-games activity fed by a StubServer, the vote and more toasts gated by GameState.flags, and
 * the payment calls. The helpers run single frames with Play.frames until a form reaches the top
 * of SceneManager, at most 300 times, and then assert it, so each step waits for the game loop
 * instead of assuming its timing. Several tests open the score form straight through
 * SceneManager.pushScreen rather than playing a run to its end. Dialogs are fetched with
 * ShadowDialog.getLatestDialog, so each check reads whatever dialog the preceding action opened.
 */
package com.bellenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bellenor.ad.TorvetecAndroidAd;
import com.bellenor.more.MoreGameWeb;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.payment.IPaymentResult;
import com.zalrovex.lib.payment.TorvetecPayment;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.util.Language;
import com.zalrovex.lib.widget.BaseScreen;
import com.zalvanix.Constellation.GameTestBase;
import com.zalvanix.Constellation.Play;
import com.zalvanix.Constellation.R;
import com.zalvanix.Constellation.data.GameBoard;
import com.zalvanix.Constellation.hud.MainScene;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The services the game reaches: banner, continue and quit dialogs, more-games page, toasts, payment. */
public class GameServicesTest extends GameTestBase {

    /**
     * Gives the loop up to 300 frames to bring the named form to the top; the closing assert then
     * fails with both names if it never arrives, instead of the test hanging.
     */
    private static void waitFor(String form) throws Exception {
        for (int i = 0; i < 300 && !form.equals(SceneManager.top().name); i++)
            Play.frames(1);
        assertEquals(form, SceneManager.top().name);
    }

    /** Play on the main menu, then waits for a board that takes moves. */
    private static void startRun() throws Exception {
        action(6);
        // The form alone can reach the top before GameBoard.isBoardReady holds, so both are polled
        // together; the waitFor after it still fails loudly if 300 frames pass without the board
        // form.
        for (int i = 0; i < 300 && !("gamefrom".equals(SceneManager.top().name) && GameBoard.isBoardReady()); i++)
            Play.frames(1);
        waitFor("gamefrom");
    }

    private static View banner() throws Exception {
        // Two reflective reads through the inherited field helper reach the banner's container
        // view, whose isShown is what the banner tests compare.
        return field(field(TorvetecAndroidAd.instance, "banner"), "container");
    }

    /** The house-ad dialog the last action opened, with its countdown run out. */
    private static Dialog houseAd(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Before the countdown the button is GONE; idling the main looper for 4.1 s of virtual
        // time, just past four seconds, runs the dialog's delayed work, so the button turns
        // VISIBLE and the waiting view is hidden.
        assertEquals(View.GONE, dialog.findViewById(button).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(View.VISIBLE, dialog.findViewById(button).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_waiting).getVisibility());
        return dialog;
    }

    private static Dialog continueDialogAfter(Dialog previous) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Comparing against previous stops a still-open earlier dialog from passing the check, and
        // the continue-button lookup tells this dialog apart from the quit dialog.
        assertTrue(dialog != previous && dialog.isShowing() && dialog.findViewById(R.id.ad_continue_button) != null);
        return dialog;
    }

    @Test
    public void bannerShowsOnTheGameAndTheCollectionAndHidesOnTheMainMenu() throws Exception {
        // The banner starts hidden on the main menu, shows on the form that action 67 reaches,
        // hides again back on main, and shows on a board.
        assertFalse(banner().isShown());
        action(67);
        waitFor("actor");
        assertTrue(banner().isShown());
        action(17);
        waitFor("main");
        assertFalse(banner().isShown());
        startRun();
        assertTrue(banner().isShown());
    }

    @Test
    public void leavingAGameShowsTheContinueDialogWhoseButtonComesAfterFourSeconds() throws Exception {
        startRun();
        action(59);
        Dialog dialog = houseAd(R.id.ad_continue_button);
        waitFor("main");
        // Clicking continue closes the dialog; the object is kept so the later exits can each be
        // shown to open a different one.
        dialog.findViewById(R.id.ad_continue_button).performClick();
        assertFalse(dialog.isShowing());

        startRun();
        action(55);
        // After action 55, polls up to 300 frames until the settings panel's y is 84 before
        // sending action 80, so that action is not sent while the panel is anywhere else.
        for (int i = 0; i < 300 && MainScene.settingsPanel.y != 84; i++)
            Play.frames(1);
        action(80);
        waitFor("main");
        dialog = continueDialogAfter(dialog);
        dialog.dismiss();

        startRun();
        SceneManager.pushScreen(null, "score", true); // the result, opened as GameBoard.showScore does
        waitFor("score");
        // From the score form, action 74 must return to main and also bring up a continue dialog
        // newer than the one dismissed above.
        action(74);
        waitFor("main");
        continueDialogAfter(dialog);
    }

    /** Back on the board leaves the game (the form's onBack 59) and opens the quit dialog over it. */
    private Dialog quitDialog() throws Exception {
        startRun();
        // The back key goes to the activity as a down event and then an up event; the two frames
        // after it let the game handle the key before the dialog is looked for.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Play.frames(2);
        Dialog dialog = houseAd(R.id.ad_quit_button);
        waitFor("main");
        return dialog;
    }

    @Test
    public void backOnTheBoardOpensTheQuitDialogWhoseButtonsCloseRateAndQuit() throws Exception {
        Dialog dialog = quitDialog();
        dialog.findViewById(R.id.ad_close_button).performClick();
        assertFalse(dialog.isShowing());

        dialog = quitDialog();
        dialog.findViewById(R.id.ad_rate_button).performClick();
        // Rate starts an ACTION_VIEW intent, read from the host shadow's queue of started
        // activities, whose data is the game's store page.
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zalvanix.Constellation",
                store.getDataString());
        // quit ends the app with System.exit(0): a security manager turns the exit into an exception
        System.setSecurityManager(new SecurityManager() {
            // Every permission check is allowed, so installing this manager does not block the
            // rest of the test, including the reset to null in finally.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.ad_quit_button).performClick();
            // Reached only if the click returned without calling exit.
            fail("quit did not end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so later tests in the same JVM run without the manager.
            System.setSecurityManager(null);
        }
        // The exception stops the click handler at its exit call, so for this to pass the handler
        // has to close the dialog before it exits.
        assertFalse(dialog.isShowing());
    }

    /** The more-games activity the last action started, created as Android would. */
    private MoreGameWeb moreGames() {
        // Takes the next intent the host started, checks that it targets MoreGameWeb, and builds
        // that activity from the same intent, since Robolectric does not launch started activities
        // itself.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MoreGameWeb.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MoreGameWeb.class, intent).setup().get();
    }

    private static String page(MoreGameWeb web, String wanted) throws Exception {
        // The WebView is the first child of the content view; polling up to 300 frames allows for
        // a load that comes after setup returns, and the last URL is returned either way so the
        // caller's assertEquals shows what was loaded.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 300 && !wanted.equals(shadowOf(view).getLastLoadedUrl()); i++)
            Play.frames(1);
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void moreGamesFetchesANewerZipAndShowsItsIndexOrTheErrorPageWhenTheServerIsDown() throws Exception {
        // Mounted storage lets the package be written; AdConfig.infoUrl is pointed at the stub,
        // which is set up with a more-games answer through setMoreGames.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer server = StubServer.start(0);
        try {
            AdConfig.infoUrl = server.url("/more/info");
            server.setMoreGames(2, true);
            action(72);
            assertEquals(AdConfig.localPath, page(moreGames(), AdConfig.localPath));
            assertTrue(new File(AdConfig.localPath.substring("file:///".length())).isFile());
        } finally {
            // Stopping the server in finally also prepares the second half: with it down, the next
            // more-games page must fall back to AdConfig.errorUrl.
            server.stop();
        }
        startRun();
        SceneManager.pushScreen(null, "score", true); // the result, opened as GameBoard.showScore does
        waitFor("score");
        // Action 76 on the score form opens more games a second time, now with no server to
        // answer.
        action(76);
        assertEquals(AdConfig.errorUrl, page(moreGames(), AdConfig.errorUrl));
    }

    @Test
    public void moreGamesFetchesANewerZipOnceStorageIsWritableAgain() throws Exception {
        // Storage starts read-only; the first page's URL is not asserted, and the file check comes
        // only after storage is writable again and action 72 is repeated.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        StubServer server = StubServer.start(0);
        try {
            AdConfig.infoUrl = server.url("/more/info");
            server.setMoreGames(2, true);
            action(72);
            page(moreGames(), AdConfig.localPath);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            action(72);
            assertEquals(AdConfig.localPath, page(moreGames(), AdConfig.localPath));
            assertTrue(new File(AdConfig.localPath.substring("file:///".length())).isFile());
        } finally {
            server.stop();
        }
    }

    @Test
    public void voteAndMoreToastsShowOnlyWhenTheirFlagsAreSet() throws Exception {
        BaseScreen game = (BaseScreen) GameState.currentGame;
        // The flags are static, so each step sets them before calling: 0 shows no toast at all;
        // 128 lets the vote popup and action 11 through but not the more popup; 256 lets the more
        // popup through.
        GameState.flags = 0;
        game.showVotePopup();
        game.showMorePopup();
        game.onAction(SceneManager.top(), (byte) 11);
        assertEquals(0, ShadowToast.shownToastCount());
        GameState.flags = 128;
        game.showMorePopup();
        assertEquals(0, ShadowToast.shownToastCount());
        game.showVotePopup();
        assertEquals("https://play.google.com/store/apps/details?id=com.zalvanix.Constellation&hl=" + Language.code,
                ShadowToast.getTextOfLatestToast());
        game.onAction(SceneManager.top(), (byte) 11);
        // One toast from the vote popup and one from action 11.
        assertEquals(2, ShadowToast.shownToastCount());
        GameState.flags = 256;
        game.showMorePopup();
        assertEquals("http://127.0.0.1:8765/more/android/" + Language.code + "/index.html",
                ShadowToast.getTextOfLatestToast());
        // Restored to 0 so later tests start with no popups allowed.
        GameState.flags = 0;
    }

    @Test
    public void paymentIsUnsupportedAndItsDialogReportsNothingPaid() throws Exception {
        List<String> reports = new ArrayList<>();
        // A dynamic proxy records the name of each IPaymentResult method called on it; the list
        // has to stay empty through both dialogs, so neither button reports a payment result.
        TorvetecPayment.setCallback((IPaymentResult) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IPaymentResult.class }, (proxy, method, args) -> {
                    reports.add(method.getName());
                    return null;
                }));
        assertFalse(TorvetecPayment.isBillingSupported());
        assertFalse(TorvetecPayment.isBillingPurchased((byte) 0));
        TorvetecPayment.doBilling(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two frames let the dismissal take effect before isShowing is read.
        Play.frames(2);
        assertFalse(dialog.isShowing());
        TorvetecPayment.doBilling(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Play.frames(2);
        assertFalse(TorvetecPayment.isBillingPurchased((byte) 0));
        assertEquals(List.of(), reports);
    }
}
