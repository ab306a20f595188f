/*
 * Starts the engine and draws each frame. create fills GameState in a set order: the render
 * thread, camera, batch, shape renderer and scales, then tweens, language, saved data, sounds, the
 * default font and particles, before the game's onGameLoad, the first forms and onGameReady.
 * render advances tweens, rebuilds the shared font when flagged, passes the back key to the top
 * form, then draws forms and particles in one batch. pause and dispose both save the data store,
 * and dispose frees the GL objects before onGameExit.
 */
package com.zalrovex.lib;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zalrovex.lib.particle.ParticleManager;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.util.EffectScheduler;
import com.zalrovex.lib.util.Language;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.widget.TweenRegistry;

/**
 * The libGDX listener that starts the engine and draws the open forms in layout units
 * (CONF_SCREEN_WIDTH x CONF_SCREEN_HEIGHT, y up) stretched over the screen.
 */
public final class GameLauncher implements ApplicationListener {

	/**
	 * Must be set before create runs, since create and dispose call it with no null check;
	 * TorvetecActivity.startGame sets it.
	 */
	public static GameCallbacks gameCallbacks;
	/** The thread that renders; textures are made there. */
	public static Thread renderThread;

	private OrthographicCamera camera;
	private SpriteBatch batch;

	@Override
	public void create() {
		// Recorded first so that assets loaded later in create see they are on this thread and
		// build textures at once instead of posting them.
		renderThread = Thread.currentThread();
		camera = new OrthographicCamera();
		batch = new SpriteBatch();
		GameState.shapeRenderer = new ShapeRenderer();
		// Runs after the shape renderer exists, because resize prepares it.
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		GameState.tweenManager = TweenRegistry.getManager();
		EffectScheduler.init();
		Language.getLanguage();
		DataStore.load();
		SoundManager.load();
		// Put in the pool before onGameLoad, so "default" is there for the game's code.
		GameState.pool.put("default", new BitmapFont());
		ParticleManager.loadGroups();
		gameCallbacks.onGameLoad();
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		SceneManager.showLoader();
		SceneManager.showScreen(null, GameConfig.CONF_MAIN_FORM_NAME, false);
		gameCallbacks.onGameReady();
	}

	@Override
	public void resize(int width, int height) {
		// For example, a CONF_SCREEN_WIDTH of 480 on a 1080-pixel-wide screen gives 480 / 1080,
		// about 0.444 layout units per pixel; beginClip divides by it to get pixels.
		GameState.scaleX = (float) GameConfig.CONF_SCREEN_WIDTH / width;
		GameState.scaleY = (float) GameConfig.CONF_SCREEN_HEIGHT / height;
		camera.setToOrtho(false, GameConfig.CONF_SCREEN_WIDTH, GameConfig.CONF_SCREEN_HEIGHT);
		GameState.prepareShapeRenderer();
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		GameState.tweenManager.update(Gdx.graphics.getDeltaTime());
		// The flag is volatile and may be set on another thread; the new font is built here
		// because fonts make GL textures.
		if (GameState.regenerateFont) {
			GameState.regenerateFont = false;
			BitmapFont old = GameState.defaultFont;
			GameState.defaultFont = new BitmapFont();
			if (old != null) {
				old.dispose();
			}
		}
		// The back key runs the top form's onBack action, or closes it.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) && SceneManager.top() != null) {
			SceneManager.top().handleBack();
		}
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		SceneManager.draw(batch);
		ParticleManager.render(batch);
		batch.end();
	}

	@Override
	public void pause() {
		DataStore.save();
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		DataStore.save();
		batch.dispose();
		GameState.shapeRenderer.dispose();
		for (BitmapFont font : GameState.pool.values()) {
			font.dispose();
		}
		GameState.pool.clear();
		if (GameState.defaultFont != null) {
			GameState.defaultFont.dispose();
			GameState.defaultFont = null;
		}
		// Called last, after every font and renderer is freed.
		gameCallbacks.onGameExit();
	}
}
