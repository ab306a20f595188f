/*
 * Connects the Play services games, plus and app state clients one at a time and reports the
 * outcome to the host through UnityMessenger. signIn creates the clients named by the requested
 * bits and connects the lowest one. Each onConnected adds its bit to connectedClients and, until
 * all requested bits are set, connects the next missing client in games, plus, app state order. A
 * failed connection with a resolution opens DummyActivity, whose result reaches
 * handleActivityResult, which retries the current client or gives up. signOut and loadState go
 * through the static instance, so signIn must have run first.
 */
package com.torvetec.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.OnSignOutCompleteListener;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.plus.PlusClient;
import com.torvetec.unity.UnityMessenger;

public final class SignInHelper 
	implements OnStateLoadedListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, OnSignOutCompleteListener {

	public static String listenerTag = "TorvetecListener";
	
	/**
	 * Bit flags for signIn's clients argument; as powers of two they combine with OR, so 5 asks
	 * for games and app state.
	 */
	static final int CLIENT_GAMES = 1;
	static final int CLIENT_PLUS = 2;
	static final int CLIENT_APPSTATE = 4;
	/**
	 * Request code that DummyActivity starts the resolution with; handleActivityResult ignores any
	 * other code.
	 */
	static final int REQUEST_RESOLVE_ERROR = 9001;
	
	GamesClient gamesClient;
    PlusClient plusClient;
    AppStateClient appStateClient;
    /**
     * requestedClients holds the bits passed to signIn, connectedClients the bits that have
     * reached onConnected, and currentClient the bit being connected now.
     */
    int requestedClients;
    int connectedClients;
    int currentClient;
    
    /**
     * Off by default; it gates only log, not the Log.e calls.
     */
    public boolean debugLogging;
	private static String logTag = "NovaGooglePlay";
    
    /**
     * signedIn, gaveUp and connected are set by giveUp, onConnected and onDisconnected; connecting
     * is only ever cleared, in onConnected.
     */
    boolean signedIn;
    boolean connecting;
    boolean gaveUp;
    boolean resolvingResult;
    boolean connected;
    
    /**
     * Invitation id taken from the games client's connection hint; onDisconnected clears it.
     */
    String invitationId;
    
    /**
     * currentActivity runs the connectors on its UI thread and starts DummyActivity; signIn sets
     * it and hostActivity to the same activity.
     */
    public static Activity currentActivity = null;
    public static Activity hostActivity = null;
    /**
     * Helper made by the latest signIn; DummyActivity and the static methods reach it through this
     * field.
     */
    public static SignInHelper instance = null;
    /**
     * Last failed result, read by DummyActivity to start the resolution and by giveUp for its
     * error code; onDisconnected clears it.
     */
    public static ConnectionResult connectionResult = null;
    
    /**
     * Latest data loaded by onStateLoaded for app state keys 0 to 3, one field per key.
     */
    public byte[] stateData0, stateData1, stateData2, stateData3;
    
    /**
     * Called by the host: creates the requested clients (CLIENT_* bits) and connects the first;
     * the bits' order is the order games, plus, app state that onConnected follows.
     */
    public static void signIn(Activity activity, int clients) {
        SignInHelper helper = instance = new SignInHelper();
        currentActivity = hostActivity = activity;
        if ((clients & CLIENT_GAMES) != 0) helper.gamesClient = new GamesClient(helper, helper);
        if ((clients & CLIENT_PLUS) != 0) helper.plusClient = new PlusClient(helper, helper);
        if ((clients & CLIENT_APPSTATE) != 0) helper.appStateClient = new AppStateClient(helper, helper);
        helper.requestedClients = clients;
        // For example, clients 6 (plus and app state) starts with 2, plus.
        helper.currentClient = Integer.lowestOneBit(clients);
        helper.connectCurrentClient();
    }

    /** Called by the host; the result comes back through onSignOutComplete. */
    public static void signOut() {
        instance.gamesClient.signOut(instance);
    }

    /** Called by the host; the result comes back through onStateLoaded. */
    public static void loadState(int stateKey) {
        instance.appStateClient.loadState(instance, stateKey);
    }

    /**
     * Posts the connector for currentClient to the activity's UI thread so that connect runs
     * there. A value that is none of the three bits, such as 0 from signIn(activity, 0), connects
     * nothing.
     */
    private void connectCurrentClient() {
        switch (currentClient) {
            case CLIENT_GAMES:
                currentActivity.runOnUiThread(new GamesConnector(this));
                break;
            case CLIENT_PLUS:
                currentActivity.runOnUiThread(new PlusConnector(this));
                break;
            case CLIENT_APPSTATE:
                currentActivity.runOnUiThread(new AppStateConnector(this));
                break;
        }
    }
    
    private void log(String message) {
    	if (this.debugLogging) {
    		Log.d(logTag, message);
    	}
    }

    /**
     * Marks sign-in as failed and sends GoogleAuthResult. The message is error,N with the last
     * failed result's code N, or plain error when there is no result.
     */
    private void giveUp() {
        gaveUp = true;
        signedIn = false;
        log("giveUp: giving up on connection. " + (connectionResult == null
                ? "(no connection result)"
                : ("Status code: " + connectionResult.getErrorCode())));
        if (connectionResult != null) {
            UnityMessenger.send("GoogleAuthResult", "error," + 
            	Integer.toString(connectionResult.getErrorCode()));
        } else {
            Log.e("GameHelper", "giveUp() called with no mConnectionResult");
            UnityMessenger.send("GoogleAuthResult", "error");
        }
    }

    /**
     * Called by DummyActivity with each activity result; other request codes are ignored.
     * RESULT_OK retries the same currentClient, which is still missing from connectedClients, and
     * any other response gives up.
     */
    public final void handleActivityResult(int request, int response) {

        if (request == REQUEST_RESOLVE_ERROR) {
            resolvingResult = false;
            log("onActivityResult, req " + request + " response " + response);
            if (response == Activity.RESULT_OK) {
                log("responseCode == RESULT_OK. So connecting.");
                connectCurrentClient();
            } else {
                log("responseCode != RESULT_OK, so not reconnecting.");
                giveUp();
            }
        }
    }


    /**
     * Runs once per client that connects; only the games client's hint is checked for an
     * invitation.
     */
    @Override
    public final void onConnected(Bundle connectionHint) {
        log("onConnected: connected! client=" + currentClient);
        connectedClients |= currentClient;

        if (currentClient == CLIENT_GAMES && connectionHint != null) {
            log("onConnected: connection hint provided. Checking for invite.");
            Invitation inv = connectionHint.getParcelable("invitation");
            if (inv != null && inv.getInvitationId() != null) {
                // retrieve and cache the invitation ID
                log("onConnected: connection hint has a room invite!");
                invitationId = inv.getInvitationId();
                log("Invitation ID: " + invitationId);
            }
        }

        // Success needs every requested bit in connectedClients. For example, requested 5 with
        // games connected gives 1 & 5 = 1, not 5, so the chain goes on to app state.
        if ((connectedClients & requestedClients) == requestedClients) {
            // all done, sign in successful
            log("All clients now connected. Sign-in successful.");
            log("All requested clients connected. Sign-in succeeded!");
            connected = true;
            gaveUp = false;
            signedIn = true;
            connecting = false;
            UnityMessenger.send("GoogleAuthResult", "success");
        } else {
            // need to connect the next client in the sequence
            int nextClient = 0;
            
            // The checks run in a fixed order, so the next client is the first missing one among
            // games, plus and app state.
            if (gamesClient != null && (requestedClients & CLIENT_GAMES) != 0 &&
                    (connectedClients & CLIENT_GAMES) == 0) {
                // next in line is games
                log("Connecting GamesClient.");
                nextClient = CLIENT_GAMES;
            } else if (plusClient != null && (requestedClients & CLIENT_PLUS) != 0 &&
                    (connectedClients & CLIENT_PLUS) == 0) {
                // next in line is plus
                log("Connecting PlusClient.");
                nextClient = CLIENT_PLUS;
            } else if (appStateClient != null && (requestedClients & CLIENT_APPSTATE) != 0 &&
                    (connectedClients & CLIENT_APPSTATE) == 0) {
                // next in line is app state client
                log("Connecting AppStateClient.");
                nextClient = CLIENT_APPSTATE;
            } else {
                // uh-oh, we don't know what to connect next. This shouldn't happen.
                throw new AssertionError(
                    "Not all clients connected, yet no one is next. R=" + requestedClients + ", C=" +
                        connectedClients);
            }

            // Each connect ends here again or in onConnectionFailed, so only one client connects
            // at a time.
            currentClient = nextClient;
            connectCurrentClient();
        }
    }

    /**
     * Stores the result for DummyActivity and giveUp. With a resolution, it sets resolvingResult
     * and starts the blank DummyActivity, whose onStart launches the resolution; without one, the
     * host gets a plain error message.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        connectionResult = result;
        log("onConnectionFailed: result " + result.getErrorCode());

        if (result.hasResolution()) {
            // This error can be solved
        	log("resolveConnectionResult: trying to resolve result: " + connectionResult);
            if (connectionResult.hasResolution()) {
                // we can resolve it, so do so
                log("result has resolution. Starting it.");
                try {
                    // mark the resolution as in progress
                    resolvingResult = true;

                    log("Resolving intent with activity " + currentActivity);

                    // We make an intent to a blank activity so that we can receive the
                    // callback of activity result (will be on the UI thread)
                    Intent intent = new Intent(currentActivity, DummyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // This request code is not the one handleActivityResult checks; the resolution
                    // that DummyActivity starts carries REQUEST_RESOLVE_ERROR.
                    currentActivity.startActivityForResult(intent, 9002);
                } catch (Exception e) {
                    // could not start the resolution, try to connect again
                    log("SendIntentException.");
                    connectCurrentClient();
                }
            } else {
                // not resolvable... so give up.
                log("resolveConnectionResult: result has no resolution. Giving up.");
                giveUp();
            }        	
        } else {
        	
            UnityMessenger.send("GoogleAuthResult", "error");
        	
        }

    }

    /**
     * Resets the sign-in state and connectedClients, so a new sign-in counts from no bits, then
     * tells the host it is signed out.
     */
    @Override
    public final void onDisconnected() {
        log("onDisconnected.");
        connectionResult = null;
        signedIn = false;
        connected = false;
        gaveUp = false;
        invitationId = null;
        connectedClients = 0;
        UnityMessenger.send("GoogleAuthResult", "signedout");
    }

    @Override
    public final void onSignOutComplete() {
        // signed out successfully, now disconnect the client so that we can
        // finalize the sign out process
        if (gamesClient.isConnected()) {
            gamesClient.disconnect();
        }
        UnityMessenger.send("GoogleAuthResult", "signedout");
    }

    /**
     * resolveState gets the conflict's resolvedVersion and this helper as listener, so the
     * resolved data comes back through onStateLoaded.
     */
    @Override
    public final void onStateConflict(int stateKey, String resolvedVersion, byte[] clientData,
                               byte[] serverData) {
        
        // resolve conflict by keeping the client data
        Log.e(logTag, "Conflict arose in data for key " + stateKey);
        
        appStateClient.resolveState(this, stateKey, resolvedVersion, clientData);
    }

    /**
     * A failed load sends error,key,0, for example error,2,0 for key 2. A success sends the bytes
     * decoded with the platform default charset.
     */
    @Override
    public final void onStateLoaded(int statusCode, int stateKey, byte[] localData) {
        
        if (statusCode == AppStateClient.STATUS_OK) {
            // Only keys 0 to 3 are stored; any other key with data leaves result null below.
            switch (stateKey) {
                case 0:
                    stateData0 = localData;
                    break;
                case 1:
                    stateData1 = localData;
                    break;
                case 2:
                    stateData2 = localData;
                    break;
                case 3:
                    stateData3 = localData;
                    break;
            }
            String result = null;
            // No data is sent as empty text.
            if (localData == null) result = "";
            else switch(stateKey) {
            case 0: result = new String(stateData0); break;
            case 1: result = new String(stateData1); break;
            case 2: result = new String(stateData2); break;
            case 3: result = new String(stateData3); break;
            }
            UnityMessenger.send("OnGoogleCloudLoadResultSuccess", result);
        } else {
        	Log.e(logTag, "Error in loading key data " + stateKey + " " + statusCode);
        	UnityMessenger.send("OnGoogleCloudLoadResultFail", "error," + stateKey + ",0");
        }
        
    }
}
