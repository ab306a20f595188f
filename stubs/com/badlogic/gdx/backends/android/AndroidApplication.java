// Stand-in for libGDX's AndroidApplication (gdx-backend-android). The real one draws on a GL
// surface that needs EGL natives, which Robolectric lacks. This one runs the listener headless:
// graphics, audio and files come from the headless backend, GL is a proxy that answers success
// and draws nothing, and the listener renders every 16 ms from a Handler on the main Looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class AndroidApplication extends Activity implements Application {
	private ApplicationListener listener;
	private MockGraphics graphics;
	private MockAudio audio;
	private HeadlessFiles files;
	private AndroidInput input;
	private final Array<Runnable> runnables = new Array<Runnable>();
	private final Array<Runnable> executedRunnables = new Array<Runnable>();
	private final Array<LifecycleListener> lifecycleListeners = new Array<LifecycleListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ApplicationLogger logger;
	private int logLevel = LOG_INFO;
	private boolean paused, destroyed, firstResume = true;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (destroyed) {
				return;
			}
			if (!paused) {
				synchronized (runnables) {
					executedRunnables.clear();
					executedRunnables.addAll(runnables);
					runnables.clear();
				}
				for (Runnable runnable : executedRunnables) {
					runnable.run();
				}
				graphics.updateTime();
				graphics.incrementFrameId();
				// Render runs on the main Looper here, not on a GL thread as in libGDX, so it
				// advances only when the host advances the Looper.
				listener.render();
				input.frameDone();
			}
			handler.postDelayed(this, 16);
		}
	};

	/** Answers every GL call with success: ints 1, int buffers filled with 1, strings "". */
	private static final class SuccessGL implements InvocationHandler {
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(this, args);
			}
			if (args != null) {
				for (Object arg : args) {
					if (arg instanceof IntBuffer) {
						IntBuffer buffer = (IntBuffer) arg;
						for (int i = buffer.position(); i < buffer.limit(); i++) {
							buffer.put(i, 1);
						}
					}
				}
			}
			Class<?> type = method.getReturnType();
			if (type == int.class) {
				return 1;
			} else if (type == boolean.class) {
				return true;
			} else if (type == float.class) {
				return 0f;
			} else if (type == String.class) {
				return "";
			}
			return null;
		}
	}

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		GdxNativesLoader.load();
		this.listener = listener;
		final GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
				new Class<?>[] { GL20.class }, new SuccessGL());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		final int width = metrics.widthPixels, height = metrics.heightPixels;
		graphics = new MockGraphics() {
			// the device's clock: the main looper's, which the host advances frame by frame
			long last = SystemClock.uptimeMillis();
			float delta;

			@Override
			public void updateTime() {
				long now = SystemClock.uptimeMillis();
				delta = (now - last) / 1000f;
				last = now;
			}

			@Override
			public float getDeltaTime() {
				return delta;
			}

			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}

			@Override
			public int getBackBufferWidth() {
				return width;
			}

			@Override
			public int getBackBufferHeight() {
				return height;
			}

			@Override
			public GL20 getGL20() {
				return gl;
			}
		};
		audio = new MockAudio();
		files = new HeadlessFiles();
		input = new AndroidInput();
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.audio = audio;
		Gdx.files = files;
		Gdx.input = input;
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		listener.create();
		listener.resize(width, height);
		handler.postDelayed(frame, 16);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keycode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			input.onKey(keycode, true);
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			input.onKey(keycode, false);
		}
		return input.isCatchKey(keycode) || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		if (!paused && listener != null) {
			paused = true;
			for (LifecycleListener lifecycle : lifecycleListeners) {
				lifecycle.pause();
			}
			listener.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		} else if (paused && listener != null) {
			paused = false;
			for (LifecycleListener lifecycle : lifecycleListeners) {
				lifecycle.resume();
			}
			listener.resume();
		}
	}

	@Override
	protected void onDestroy() {
		if (!destroyed && listener != null) {
			destroyed = true;
			handler.removeCallbacks(frame);
			for (LifecycleListener lifecycle : lifecycleListeners) {
				lifecycle.dispose();
			}
			listener.dispose();
		}
		super.onDestroy();
	}

	@Override
	public ApplicationListener getApplicationListener() {
		return listener;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Files getFiles() {
		return files;
	}

	@Override
	public Net getNet() {
		// libGDX's AndroidApplication returns a working Net; this stub throws, as it does for
		// preferences and the clipboard.
		throw new UnsupportedOperationException("no Net in the stand-in backend");
	}

	@Override
	public void log(String tag, String message) {
		if (logLevel >= LOG_INFO) {
			// Writes straight to Log and ignores the logger set by setApplicationLogger, through
			// which libGDX sends its logging.
			Log.i(tag, message);
		}
	}

	@Override
	public void log(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_INFO) {
			Log.i(tag, message, exception);
		}
	}

	@Override
	public void error(String tag, String message) {
		if (logLevel >= LOG_ERROR) {
			Log.e(tag, message);
		}
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_ERROR) {
			Log.e(tag, message, exception);
		}
	}

	@Override
	public void debug(String tag, String message) {
		if (logLevel >= LOG_DEBUG) {
			Log.d(tag, message);
		}
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_DEBUG) {
			Log.d(tag, message, exception);
		}
	}

	@Override
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}

	@Override
	public void setApplicationLogger(ApplicationLogger applicationLogger) {
		this.logger = applicationLogger;
	}

	@Override
	public ApplicationLogger getApplicationLogger() {
		return logger;
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public int getVersion() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public long getJavaHeap() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	@Override
	public long getNativeHeap() {
		return Debug.getNativeHeapAllocatedSize();
	}

	@Override
	public Preferences getPreferences(String name) {
		throw new UnsupportedOperationException("no Preferences in the stand-in backend");
	}

	@Override
	public Clipboard getClipboard() {
		throw new UnsupportedOperationException("no Clipboard in the stand-in backend");
	}

	@Override
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	@Override
	public void exit() {
		handler.post(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void addLifecycleListener(LifecycleListener listener) {
		synchronized (lifecycleListeners) {
			lifecycleListeners.add(listener);
		}
	}

	@Override
	public void removeLifecycleListener(LifecycleListener listener) {
		synchronized (lifecycleListeners) {
			lifecycleListeners.removeValue(listener, true);
		}
	}
}
