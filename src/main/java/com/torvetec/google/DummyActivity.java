/*
 * Blank activity that hosts a Play services connection resolution. On start it launches the
 * resolution stored in SignInHelper.connectionResult. The result of that resolution is passed to
 * the live SignInHelper, and then the activity closes itself.
 */
package com.torvetec.google;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class DummyActivity extends Activity {

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        // The result is forwarded only when a helper exists; finish runs either way, so the blank
        // screen closes after each result.
        super.onActivityResult(request, response, data);
        if (SignInHelper.instance != null) {
            SignInHelper.instance.handleActivityResult(request, response);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (SignInHelper.connectionResult != null) {
                // The resolution's result comes back here with REQUEST_RESOLVE_ERROR, the only
                // request code handleActivityResult acts on.
                SignInHelper.connectionResult.startResolutionForResult(this, SignInHelper.REQUEST_RESOLVE_ERROR);
            }
        } catch (IntentSender.SendIntentException e) {
            // Log the error, and end sign-in as when the player cancels the resolution
            Log.e("NERDGPG", "Error in starting connection resolution " + e.getMessage());
            onActivityResult(SignInHelper.REQUEST_RESOLVE_ERROR, RESULT_CANCELED, null);
        }
    }
}
