package com.zalrovex.lib;

/**
 * The game's hooks into the launcher.
 */
public interface GameCallbacks {

	/** Called on the render thread before the first form, to load sounds and the like. */
	public void onGameLoad();

	/**
	 * TorvetecActivity.showAdOfType calls this each time it places a banner, never for
	 * POS_NONE_NONE.
	 */
	public void onAdShown();

	/**
	 * GameLauncher.dispose calls this last, after saving and freeing the fonts.
	 */
	public void onGameExit();

	/** Called once the first form is on its way. */
	public void onGameReady();

	/** Action 8 of a form. */
	public default void refresh() {
	}
}
