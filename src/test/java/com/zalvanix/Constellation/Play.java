package com.zalvanix.Constellation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.bellenor.StubServer;
import com.zalrovex.lib.ui.RootWidget;
import com.zalrovex.lib.ui.SceneManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command's launcher: does the host's part and no more. Starts AlinehiveActivity, advances frames,
 * feeds the touches of -Dtouches ("x,y" tap, "x,y>x2,y2" drag, "back") and prints the open forms after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    /**
     * Advances the game by the given number of 16 ms frames, each taking 16 ms of real time too, as on a device,
     * so the game's own threads (form loading, the game loop) keep pace with the frames.
     */
    public static void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            long start = System.nanoTime();
            // idleFor moves the main Looper's clock 16 ms and runs what falls due, including the
            // stub's frame Runnable, which reposts itself every 16 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Sleeps only the rest of the 16 ms; if idling took 5 ms it sleeps 11. The max(0, ...)
            // keeps a slow frame from passing sleep a negative value, which throws.
            Thread.sleep(Math.max(0, 16 - (System.nanoTime() - start) / 1000000));
        }
    }

    public static void tap(int x, int y) throws InterruptedException {
        // A tap is a zero-length drag: down, two frames, four moves on the same point, then up.
        drag(x, y, x, y);
    }

    public static void drag(int x, int y, int x2, int y2) throws InterruptedException {
        InputProcessor in = Gdx.input.getInputProcessor();
        in.touchDown(x, y, 0, Input.Buttons.LEFT);
        frames(2);
        for (int i = 1; i <= 4; i++) {
            // The move is cut into four equal steps, multiplying before dividing; from x 0 to 100
            // the steps are 25, 50, 75, 100.
            in.touchDragged(x + (x2 - x) * i / 4, y + (y2 - y) * i / 4, 0);
            frames(1);
        }
        // No frames follow the release, so the caller must advance frames before reading the
        // result.
        in.touchUp(x2, y2, 0, Input.Buttons.LEFT);
    }

    /** Names of the open forms, bottom first. */
    public static String forms() throws Exception {
        // These private static fields are read by name, so renaming them in SceneManager fails
        // here with NoSuchFieldException.
        Field stack = SceneManager.class.getDeclaredField("stack"), count = SceneManager.class.getDeclaredField("count");
        stack.setAccessible(true);
        count.setAccessible(true);
        Field loading = SceneManager.class.getDeclaredField("loading");
        loading.setAccessible(true);
        StringBuilder names = new StringBuilder((Boolean) loading.get(null) ? "(loading) " : "");
        // Only the first count entries of the stack are open forms; count is a Byte, so it is
        // unboxed as such.
        for (int i = 0; i < (Byte) count.get(null); i++)
            names.append(i > 0 ? " " : "").append(((RootWidget[]) stack.get(null))[i].name);
        return names.toString();
    }

    @Test
    public void play() throws Exception {
        // the device has its storage mounted, and the game's server (raw/conf) is the stand-in on this machine
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        Activity activity = Robolectric.buildActivity(AlinehiveActivity.class).setup().get();
        System.out.println("screen " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight());
        Field loader = SceneManager.class.getDeclaredField("loadingScreen");
        loader.setAccessible(true);
        System.out.println("start: loader [" + ((RootWidget) loader.get(null)).name + "], forms [" + forms() + "]");
        // About 3.2 s of frames to let the loader finish before the first listing.
        frames(200);
        System.out.println("ready: forms [" + forms() + "]");
        for (String step : System.getProperty("touches", "").split(";")) {
            step = step.trim();
            if (step.isEmpty())
                continue;
            if (step.equals("back")) {
                // A device sends both the down and the up event; the game may act on either.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                String[] ends = step.split(">");
                // Without ">" both ends are the same point, so the step is a tap. Middle points
                // are ignored, and a malformed step throws and fails the run.
                String[] a = ends[0].split(","), b = ends[ends.length - 1].split(",");
                drag(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(b[0]), Integer.parseInt(b[1]));
            }
            frames(120);
            System.out.println(step + ": forms [" + forms() + "]");
        }
        // Reached only when every step succeeded; a throw leaves the server running.
        server.stop();
    }
}
