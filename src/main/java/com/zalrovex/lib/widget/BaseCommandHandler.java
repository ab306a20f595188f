/*
 * Maps a widget's action code to scene, game-state or lifecycle operations. onAction first stores
 * the widget and its root in static fields shared by every handler, so subclass code running in
 * the same call can read them. Codes 0 to 11 are handled here; any other code is passed to
 * handleCode, whose result is returned.
 */
package com.zalrovex.lib.widget;

import com.zalrovex.lib.GameLauncher;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.ui.SceneManager;

/**
 * 
 * Handles the action codes shared by widgets; codes not handled here go to {@link #handleCode(byte)}
 *
 */
public abstract class BaseCommandHandler implements ActionHandler {
	/**
	 * These are static, so each onAction call on any handler overwrites them.
	 */
	protected static Widget target;
	protected static Widget parent;

	@Override
	public final boolean onAction(Widget w, byte action, String... parm) {
		target = w;
		parent = w.root;
		// onAction returns true for codes 0..11 and handleCode's result otherwise.
		boolean actionCatched = true;
		switch (action) {
		case 7:
			SceneManager.removeById(parent.id);
			break;
		case 5:
			System.exit(0);
			break;
		case 3:
			// Codes 3 and 1 need parm[0], and code 2 needs parm[0] and parm[1].
			SceneManager.removeByName(parm[0]);
			break;
		case 1:
			SceneManager.pushScreen(null, parm[0]);
			break;
		case 6:
			// a blank first argument is passed on as null
			SceneManager.showScreen(parm[0].replace(" ", "").length() != 0 ? parm[0] : null, parm[1], parm.length > 2 && (Integer.parseInt(parm[2]) != 0), new Object[0]);
			break;
		case 8:
			GameLauncher.gameCallbacks.refresh();
			break;
		case 4:
			GameState.pauseGame();
			break;
		case 11:
			onStart();
			break;
		case 10:
			onStop();
			break;
		case 0:
			System.out.println("code null is executed, good");
			break;
		case 2:
			SceneManager.pushScreen(parm[0], parm[1]);
			break;
		case 9:
			// Code 9 does nothing but still counts as handled.
			break;
		default:
			actionCatched = false;
			break;
		}
		return !actionCatched ? handleCode(action) : actionCatched;
	}

	/**
	 * Default no-op hooks that code 10 (onStop) and code 11 (onStart) invoke.
	 */
	public void onStop() {
	}

	public void onStart() {
	}

	protected abstract boolean handleCode(byte code);

	/**
	 * attach this handler to the widget
	 */
	public abstract void attachTo(Widget w);
	
	public abstract Widget createWidget(Widget owner, String id);
}
