package com.zalrovex.lib;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zalrovex.lib.storage.FileStorage;
import com.zalrovex.lib.util.Utils;
import com.zalrovex.lib.widget.BaseCommandHandler;

import java.util.HashMap;

/**
 * State shared by the whole engine; GameLauncher and TorvetecActivity fill it at start.
 */
public final class GameState {

	/** The game's handler of form actions. */
	public static BaseCommandHandler currentGame;
	public static TweenManager tweenManager;
	/** Draws in screen pixels. */
	public static ShapeRenderer shapeRenderer;
	/** Layout units per screen pixel. */
	public static float scaleX = 1, scaleY = 1;
	public static FileStorage fileStreams;
	/** Bits of optional behaviour: 128 vote toast, 256 more-games toast, 512 splash returns. */
	public static int flags;

	/** Named fonts; "default" always exists. */
	public static final FontPool pool = new FontPool();
	/** The shared font of {f:} texts, rebuilt on the render thread when regenerateFont is set. */
	public static BitmapFont defaultFont;
	public static String fontCharset = "";
	/**
	 * Volatile so that a set from another thread is seen by render.
	 */
	public static volatile boolean regenerateFont;

	public static final class FontPool extends HashMap<String, BitmapFont> {
		public boolean contains(String name) {
			return containsKey(name);
		}
	}

	public static boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	public static void pauseGame() {
		// This calls the listener's pause directly, which saves DataStore. The app itself is not
		// paused.
		Gdx.app.getApplicationListener().pause();
	}

	public static void enableBlend() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public static void prepareShapeRenderer() {
		enableBlend();
		// Screen pixels, origin bottom-left, matching the comment on shapeRenderer.
		shapeRenderer.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.updateMatrices();
	}

	/**
	 * Flushes the batch and clips what follows to the rectangle, given in layout units from the
	 * top-left.
	 */
	public static void beginClip(SpriteBatch batch, float x, float y, float width, float height) {
		// Flushing first keeps sprites queued before the clip from being cut. glScissor wants
		// pixels from the bottom-left, so x = 100 at scaleX 0.5 becomes 200.
		batch.flush();
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor(Math.round(x / scaleX), Math.round(Utils.screenY(y, height) / scaleY),
				Math.round(width / scaleX), Math.round(height / scaleY));
	}

	/** Flushes what was drawn since beginClip and ends the clip. */
	public static void endClip(SpriteBatch batch) {
		// Flushing before the disable draws the queued sprites while the scissor is still on.
		batch.flush();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}
}
