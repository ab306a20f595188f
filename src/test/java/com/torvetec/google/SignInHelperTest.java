/*
 * Checks the messages SignInHelper sends to Unity's TorvetecListener, read back in order from
 * UnityPlayer.messages, which each test clears first. The first test makes the host's calls (sign
 * in, sign out, state loads and conflicts) and then feeds onConnectionFailed a plain failure and a
 * resolvable one, whose resolution DummyActivity ends as cancelled; the second test makes starting
 * the resolution itself fail.
 */
package com.torvetec.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Sign-in results: the host's calls and the Play services callbacks tell Unity's "TorvetecListener" what happened. */
@RunWith(RobolectricTestRunner.class)
public class SignInHelperTest {

    @Test
    public void hostCallsSendTheirResultsToUnity() throws Exception {
        UnityPlayer.messages.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Signing in produces the first message, success; the helper object is then taken from the
        // static instance for the callbacks.
        SignInHelper.signIn(host, SignInHelper.CLIENT_GAMES | SignInHelper.CLIENT_APPSTATE);
        SignInHelper helper = SignInHelper.instance;
        SignInHelper.signOut();
        SignInHelper.loadState(2);
        // The conflict answers with the first data, "level=7", and the load after it reports the
        // same data again.
        helper.onStateConflict(2, "v1", "level=7".getBytes(), "level=3".getBytes());
        SignInHelper.loadState(2);
        // With null first data the success message carries an empty payload.
        helper.onStateConflict(3, "v1", null, "level=3".getBytes()); // no data kept on the device

        // the service's part: a failed connection, then a resolvable one that the player cancels in DummyActivity
        helper.onConnectionFailed(new ConnectionResult(7, null));
        helper.onConnectionFailed(new ConnectionResult(4, PendingIntent.getActivity(host, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
        // A resolvable failure starts DummyActivity for a result rather than the PendingIntent
        // itself.
        Intent resolve = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(DummyActivity.class.getName(), resolve.getComponent().getClassName());
        // Calling onActivityResult with REQUEST_RESOLVE_ERROR and RESULT_CANCELED ends the attempt
        // with "error,4", the failed result's code.
        Robolectric.buildActivity(DummyActivity.class, resolve).setup().get()
                .onActivityResult(SignInHelper.REQUEST_RESOLVE_ERROR, Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList("TorvetecListener GoogleAuthResult success",
                "TorvetecListener GoogleAuthResult signedout",
                "TorvetecListener GoogleAuthResult signedout",
                "TorvetecListener OnGoogleCloudLoadResultFail error,2,0",
                "TorvetecListener OnGoogleCloudLoadResultSuccess level=7",
                "TorvetecListener OnGoogleCloudLoadResultSuccess level=7",
                "TorvetecListener OnGoogleCloudLoadResultSuccess ",
                "TorvetecListener GoogleAuthResult error",
                "TorvetecListener GoogleAuthResult error,4"), UnityPlayer.messages);
    }

    @Test
    public void aResolutionThatCannotStartEndsSignInWithAnError() throws Exception {
        UnityPlayer.messages.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignInHelper.signIn(host, SignInHelper.CLIENT_GAMES);
        SignInHelper.instance.onConnectionFailed(new ConnectionResult(4, PendingIntent.getActivity(host, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
        Intent resolve = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<DummyActivity> dummy = Robolectric.buildActivity(DummyActivity.class, resolve).create();
        shadowOf(dummy.get()).setThrowIntentSenderException(true); // the resolution's PendingIntent was cancelled
        // Starting DummyActivity is where the resolution is launched; with the sender throwing,
        // the activity finishes itself and reports "error,4" with no activity result involved.
        dummy.start();

        assertTrue(dummy.get().isFinishing());
        assertEquals(Arrays.asList("TorvetecListener GoogleAuthResult success",
                "TorvetecListener GoogleAuthResult error,4"), UnityPlayer.messages);
    }
}
