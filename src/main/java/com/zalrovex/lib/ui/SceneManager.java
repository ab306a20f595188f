/*
 * Keeps a stack of root screens and draws them from bottom to top, or only the loading screen
 * while a replacement runs. Pushing a form that is already open pops everything above it instead
 * of loading it again. Removal by id or name pops the topmost match and all screens above it, then
 * relays out and shows the new top. replaceScreen empties the stack and pushes a new form, either
 * at once or on a SceneThread.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.particle.ParticleManager;
import com.zalrovex.lib.widget.Widget;

public final class SceneManager {

	/**
	 * Starts with five slots and grows by two when full; slots at index count and above are null.
	 */
	private static RootWidget[] stack = new RootWidget[5];
	private static RootWidget loadingScreen;
	private static byte count;
	/**
	 * While true, draw shows only loadingScreen, which showLoader must have created first.
	 */
	static boolean loading = false;

	/**
	 * Loads the form on its own, or into a newly created scene when one is given.
	 */
	private static RootWidget createScreen(final String scene, final String form) {
		RootWidget screen;
		if (scene == null)
			screen = (RootWidget) Widget.load(form);
		else
			screen = (RootWidget) Widget.loadInto(Widget.create(null, scene), form);
		// Dimmed when the form falls more than 60 units short of the configured screen in either
		// direction, e.g. a 400-wide form on a 480-wide screen: 460 < 480.
		screen.setDimmed(screen.width + 60 < GameConfig.CONF_SCREEN_WIDTH
				|| screen.height + 60 < GameConfig.CONF_SCREEN_HEIGHT);
		return screen;
	}

	public static RootWidget pushScreen(final String scene, final String form, final Object... args) {
		ParticleManager.dispose();
		byte openIndex = -1;
		// Searches from the top, so the latest screen with this name wins.
		for (byte i = (byte) (count - 1); i >= 0; i--)
			if (stack[i].name.equals(form)) {
				openIndex = i;
				break;
			}
		final RootWidget pushed;
		if (openIndex != -1) {
			// a form that is already open is brought back to the top
			pushed = stack[openIndex];
			// Pops everything above it; popTo then relays it out and calls onShow.
			popTo(openIndex + 1);
		} else {
			pushed = createScreen(scene, form).notifyArgs(args);
			if (count > 0) {
				final RootWidget currentTop = stack[count - 1];
				// The covered top stays visible only when a popup goes over a non-popup; onHide
				// runs either way.
				if (!pushed.popup || currentTop.popup)
					currentTop.setVisible(false);
				currentTop.onHide();
			}
			if (stack.length == count) {
				RootWidget[] resized = new RootWidget[count + 2];
				System.arraycopy(stack, 0, resized, 0, count);
				stack = resized;
			}
			stack[count++] = pushed;
			pushed.layout();
		}
		if (args.length > 0)
			pushed.notifyArgs(args);
		return pushed;
	}

	public static void showLoader() {
		loadingScreen = createScreen("LoaderUI", "loading");
	}

	public static void removeById(final int formId) {
		ParticleManager.dispose();
		// Only the topmost screen with this id is matched; it and all above it are popped, and
		// nothing happens when no screen has the id.
		for (byte i = (byte) (count - 1); i >= 0; i--)
			if (stack[i].id == formId) {
				popTo(i);
				break;
			}
	}

	public static void draw(final SpriteBatch batch) {
		if (!loading) {
			// Holds the array lock so popTo cannot clear entries while they are drawn.
			synchronized (stack) {
				for (byte i = 0; i < count; i++)
					if (stack[i].isVisible()) {
						stack[i].drawAt(batch, stack[i].x,
								stack[i].y);
					}
			}
		} else {
			loadingScreen.drawAt(batch, loadingScreen.x,
					loadingScreen.y);
		}
	}

	public static void removeByName(final String formName) {
		ParticleManager.dispose();
		for (byte i = (byte) (count - 1); i >= 0; i--)
			if (stack[i].name.equals(formName)) {
				popTo(i);
				break;
			}
	}

	public static void showScreen(final String scene, final String form,
			final boolean doNow, final Object... formargs) {
		// doNow runs the replacement on the calling thread; otherwise a new SceneThread runs it.
		if (doNow)
			replaceScreen(scene, form, formargs);
		else
			new SceneThread(scene, form, formargs).start();
	}

	public static RootWidget top() {
		return count <= 0 ? null : stack[count - 1];
	}

	/**
	 * Pops and disposes every screen at index first and above, then relays out and reveals the
	 * new top.
	 */
	private static void popTo(final int first) {
		if (first < count) {
			synchronized (stack) {
				RootWidget disposed;
				while (count > first) {
					// Each screen is hidden and its slot cleared before it is disposed.
					disposed = stack[--count];
					disposed.setVisible(false);
					stack[count] = null;
					disposed.dispose();
				}
			}
			if (first - 1 >= 0) {
				stack[first - 1].layout();
				stack[first - 1].onShow();
			}
		}
	}

	public static void replaceScreen(final String scene, final String form,
			final Object... formargs) {
		// Set first so draw shows the loading screen while the stack empties and the new form
		// loads; removing by the bottom screen's id empties the stack unless a higher screen
		// shares that id, where the top-down search stops.
		loading = true;
		synchronized (stack) {
			if (count > 0)
				removeById(stack[0].id);
		}
		pushScreen(scene, form, formargs);
		loading = false;
	}

	public static void refresh() {
		// Refreshes only the top screen; does nothing on an empty stack.
		if (count - 1 >= 0)
			stack[count - 1].refresh();
	}
}
