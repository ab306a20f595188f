package com.zalvanix.Constellation;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.widget.Widget;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts AlinehiveActivity as its host does, and touches the open form the way a player does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<AlinehiveActivity> controller;

    @Before
    public void startGame() throws Exception {
        // setup() runs create, start and resume; 30 frames let the first form appear before any
        // test taps.
        controller = Robolectric.buildActivity(AlinehiveActivity.class).setup();
        Play.frames(30);
    }

    @After
    public void stopGame() {
        // Ends the activity after every test so the next one starts a fresh game.
        controller.pause().stop().destroy();
    }

    /** The widget of that name in the top form, or null. */
    protected static Widget find(String name) {
        return find(SceneManager.top(), w -> name.equals(w.name));
    }

    /**
     * Depth-first, checking the node before its children; the first match in child order wins.
     */
    private static Widget find(Widget w, java.util.function.Predicate<Widget> wanted) {
        if (wanted.test(w))
            return w;
        if (w.children != null)
            for (Object child : w.children) {
                Widget hit = find((Widget) child, wanted);
                if (hit != null)
                    return hit;
            }
        return null;
    }

    /** Taps the centre of the widget, in screen pixels, and lets the game run on. */
    protected static void tap(Widget w) throws InterruptedException {
        // The centre comes from absolute game coordinates and is divided by the scale to give
        // screen pixels.
        Play.tap((int) ((w.getAbsX() + w.width / 2) / GameState.scaleX),
                (int) ((w.getAbsY() + w.height / 2) / GameState.scaleY));
        // 40 frames let the tap's reaction, such as a form change, run before the caller checks.
        Play.frames(40);
    }

    /** Taps the widget of the top form that sends the action. */
    protected static void action(int id) throws InterruptedException {
        // onClick is comma-separated, and only its first field is the action id; the exact
        // comparison keeps 6 from matching 64.
        Widget button = find(SceneManager.top(), w -> w.onClick != null && w.onClick.split(",")[0].equals("" + id));
        if (button == null)
            throw new AssertionError("no button " + id + " on " + SceneManager.top().name);
        tap(button);
    }

    protected static <T> T field(Object owner, String name) throws Exception {
        return field(owner.getClass(), owner, name);
    }

    /** A field the code keeps private (a static one with owner null). */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on this exact class, not inherited ones; the
        // one-argument form uses the owner's runtime class.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
