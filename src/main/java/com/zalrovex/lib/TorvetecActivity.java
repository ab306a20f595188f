package com.zalrovex.lib;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bellenor.AdConfig;
import com.bellenor.ad.IAd;
import com.bellenor.ad.TorvetecAndroidAd;
import com.bellenor.free.IFreeResultListener;
import com.zalrovex.lib.payment.IPaymentResult;
import com.zalrovex.lib.payment.TorvetecPayment;
import com.zalrovex.lib.storage.FileStorage;
import com.zalrovex.lib.widget.BaseCommandHandler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The activity of an engine game: the subclass's onCreate calls startGame, which sets up the
 * services and runs the game in GameLauncher. The ad and payment services follow its lifecycle.
 */
public abstract class TorvetecActivity extends AndroidApplication implements FileStorage,
		IPaymentResult, IFreeResultListener {

	public static TorvetecActivity instance;

	/**
	 * @param config the game's config class, copied into GameConfig
	 * @param game the handler of form actions, made with its no-argument constructor
	 */
	protected void startGame(Class<?> config, Class<? extends BaseCommandHandler> game,
			GameCallbacks callbacks) {
		// Set first; LongToast and other static users read it.
		instance = this;
		// The subclass's onCreate calls startGame instead of super.onCreate. Passing null drops
		// any saved state.
		super.onCreate(null);
		// The config must be copied before GameLauncher exists, because create and resize read the
		// screen size and form name.
		GameConfig.load(config);
		GameLauncher.gameCallbacks = callbacks;
		try {
			// The handler needs an accessible no-argument constructor. Any failure ends the start
			// as a RuntimeException.
			GameState.currentGame = game.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		GameState.fileStreams = this;
		TorvetecAndroidAd.Instance(this);
		TorvetecPayment.setCallback(this);
		TorvetecPayment.onCreate(this);
		// This comes after all setup, because GameLauncher.create uses gameCallbacks, currentGame
		// and fileStreams.
		initialize(new GameLauncher(), new AndroidApplicationConfiguration());
		initGame();
	}

	/** Called once the game runs. */
	protected abstract void initGame();

	/** Places the banner at an IAd position; 9 (POS_NONE_NONE) takes it away. */
	public void showAdOfType(byte position) {
		if (AdConfig.banner) {
			// Nothing happens unless AdConfig.banner is set. POS_NONE_NONE hides the banner and
			// calls no onAdShown.
			TorvetecAndroidAd.instance.showAd(position != IAd.POS_NONE_NONE, IAd.MODE_BANNER, position);
			if (position != IAd.POS_NONE_NONE) {
				GameLauncher.gameCallbacks.onAdShown();
			}
		}
	}

	/** Opens the more-games page. */
	public void showMoreGameAd() {
		// Posted to the UI thread because this may be called from the render thread.
		runOnUiThread(new Runnable() {
			public void run() {
				TorvetecAndroidAd.instance.showMoreGame();
			}
		});
	}

	/** 9: the back key left the board, shows the quit dialog. */
	public void sendMessage(byte message) {
		if (message == 9) {
			TorvetecAndroidAd.instance.showTorvetecExitAds();
		}
	}

	public void requestLogFlush() {
	}

	@Override
	public FileOutputStream openOutput(String filename) {
		try {
			return openFileOutput(filename, MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			// A file that cannot be opened gives null instead of an exception, so callers must
			// check.
			return null;
		}
	}

	@Override
	public FileInputStream openInput(String filename) {
		try {
			return openFileInput(filename);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	@Override
	public void onStartComplete(boolean isSuccess) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		TorvetecAndroidAd.instance.start();
		TorvetecPayment.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TorvetecAndroidAd.instance.onResume(this);
		TorvetecPayment.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TorvetecAndroidAd.instance.onPause();
		TorvetecPayment.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		TorvetecAndroidAd.instance.stop();
		TorvetecPayment.onStop();
	}

	@Override
	protected void onDestroy() {
		// The ad and payment services end before super.onDestroy, the reverse of their start
		// order.
		TorvetecAndroidAd.instance.destroy();
		TorvetecPayment.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TorvetecPayment.onActivityResult(requestCode, resultCode, data);
	}
}
