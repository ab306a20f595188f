package com.torvetec.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in results: the Play services callbacks tell Unity's "TorvetecListener" what happened. */
@RunWith(RobolectricTestRunner.class)
public class SignInHelperTest {

    @Test
    public void connectionCallbacksSendTheirResultsToUnity() throws Exception {
        UnityPlayer.messages.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignInHelper helper = SignInHelper.instance = new SignInHelper();
        SignInHelper.currentActivity = host;
        helper.gamesClient = new GamesClient();
        helper.requestedClients = helper.currentClient = SignInHelper.CLIENT_GAMES;

        helper.onConnected(null);
        helper.onConnectionFailed(new ConnectionResult(7, null));
        // a resolvable failure goes through DummyActivity; the player cancels, so sign-in gives up
        helper.onConnectionFailed(new ConnectionResult(4, PendingIntent.getActivity(host, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
        Intent resolve = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(DummyActivity.class.getName(), resolve.getComponent().getClassName());
        Robolectric.buildActivity(DummyActivity.class, resolve).setup().get()
                .onActivityResult(SignInHelper.REQUEST_RESOLVE_ERROR, Activity.RESULT_CANCELED, null);
        helper.onDisconnected();
        helper.onStateLoaded(AppStateClient.STATUS_OK, 2, "level=7".getBytes());
        helper.onStateLoaded(AppStateClient.STATUS_OK + 1, 3, null);

        assertEquals(Arrays.asList("TorvetecListener GoogleAuthResult success",
                "TorvetecListener GoogleAuthResult error",
                "TorvetecListener GoogleAuthResult error,4",
                "TorvetecListener GoogleAuthResult signedout",
                "TorvetecListener OnGoogleCloudLoadResultSuccess level=7",
                "TorvetecListener OnGoogleCloudLoadResultFail error,3,0"), UnityPlayer.messages);
    }
}
