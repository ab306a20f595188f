package com.zalvanix.Constellation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zalrovex.lib.TorvetecActivity;
import com.zalvanix.Constellation.hud.MessagePopups;

/**
 * Game entry activity; the result callbacks from TorvetecActivity are left empty on purpose here.
 */
public class AlinehiveActivity extends TorvetecActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
   	
       	// no title bar, portrait, fullscreen
       	requestWindowFeature(Window.FEATURE_NO_TITLE);
       	// Window features and flags are set before startGame so they apply before any content is
       	// built.
       	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
       			WindowManager.LayoutParams.FLAG_FULLSCREEN);

       	// start the game library
    	super.startGame(GameConfig.class, MessagePopups.class, new SoundPreloader());
    }

	@Override
	public void onFailure(int code, Object[] args) {
	}

	@Override
	public void onResult(int code) {
	}

	@Override
	public void onSuccess(int code, Object[] args) {
	}

	@Override
	public void onTimesOut(int code, Object[] args) {
	}

	@Override
	protected final void initGame() {
    	// Shows ad type 1 as soon as the game is initialised.
    	super.showAdOfType((byte) 1);
	}

	@Override
	public void onCancel(int code, Object[] args) {
		
	}
}
