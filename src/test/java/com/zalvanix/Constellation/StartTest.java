package com.zalvanix.Constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.map.Entity;
import com.zalrovex.lib.map.Scene;
import com.zalrovex.lib.ui.PagedView;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.ui.SceneRootWidget;
import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.widget.AnimationComponent;
import com.zalrovex.lib.widget.Component;
import com.zalrovex.lib.widget.Widget;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Comparator;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, the main menu's switches, and the save data. */
public class StartTest extends GameTestBase {

    @Test
    public void startShowsTheLoaderThenTheMainMenu() throws Exception {
        assertEquals("main", SceneManager.top().name);
        assertEquals(13, SceneManager.top().id);
        assertTrue(find("btnmusic").actionHandler != null);
        Object loader = field(SceneManager.class, null, "loadingScreen");
        assertEquals("loading", ((Widget) loader).name);
    }

    @Test
    public void aLoaderWithABarAndNoLabelDraws() throws Exception {
        SceneManager.pushScreen("LoaderUI", "loadbar");
        Play.frames(5);
        assertEquals("loadbar", SceneManager.top().name);
    }

    @Test
    public void musicAndSoundSwitchesFlipAndAreSaved() throws Exception {
        boolean music = SoundManager.musicOn, sound = SoundManager.soundOn;
        Widget btnMusic = find("btnmusic");
        tap(btnMusic);
        assertEquals(!music, SoundManager.musicOn);
        assertEquals(!music, DataStore.getBoolean("music"));
        // After the tap music is !music, so frame 0 means the switch now shows music on and 1
        // shows it off.
        assertEquals(music ? 1 : 0, (short) field(btnMusic.texture, "frame"));
        Widget btnSound = find("btnsound");
        tap(btnSound);
        assertEquals(!sound, SoundManager.soundOn);
        assertEquals(!sound, DataStore.getBoolean("sound"));

        // a fourth finger taps like the first
        int x = (int) ((btnSound.getAbsX() + btnSound.width / 2) / GameState.scaleX);
        int y = (int) ((btnSound.getAbsY() + btnSound.height / 2) / GameState.scaleY);
        // A touch on pointer 3 with no frames between down and up; after 40 frames the switch must
        // be flipped back to its starting state.
        Gdx.input.getInputProcessor().touchDown(x, y, 3, 0);
        Gdx.input.getInputProcessor().touchUp(x, y, 3, 0);
        Play.frames(40);
        assertEquals(sound, SoundManager.soundOn);
    }

    @Test
    public void theMenuMusicIsNotStartedAgainWhenTheMenuShowsAgain() throws Exception {
        int[] plays = { 0 };
        ObjectMap<String, Music> musics = field(SoundManager.class, null, "musics");
        Music music = musics.get("m_main.mp3");
        // The proxy counts play calls. Boolean methods answer false and all others null, so a
        // method returning another primitive, such as a float, would throw on unboxing the null.
        musics.put("m_main.mp3", (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class[] { Music.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("play"))
                        plays[0]++;
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        SceneManager.showScreen(null, "main", true);
        Play.frames(10);
        // The real music goes back before the asserts, so a failing assert does not leave the
        // proxy in the map.
        musics.put("m_main.mp3", music);
        assertEquals("main", SceneManager.top().name);
        assertEquals(0, plays[0]);
    }

    @Test
    public void reversePlayEndsOnTheFirstFrameAndAnAnimationLoadedLaterKeepsRunning() throws Exception {
        Widget more = find("bao2");
        AnimationComponent anim = (AnimationComponent) more.texture;
        anim.setAction((short) 4); // two frames
        anim.setMode((byte) 4, (short) 1);
        anim.configure(Component.TFC_REVERSE, true);
        anim.setMode((byte) 2);
        Play.frames(30);
        assertEquals(0, (short) field(anim, "frame"));

        AnimationComponent loaded = Component.create("", 0);
        loaded.configure(Component.TFC_IMG_LOAD, "btn", 4, 1);
        more.setTexture(loaded);
        int changes = 0;
        short last = 0;
        for (int i = 0; i < 40; i++) {
            Play.frames(1);
            short frame = field(loaded, "frame");
            // Over 40 frames, more than two frame changes show the later loaded animation keeps
            // stepping rather than stopping.
            changes += frame != last ? 1 : 0;
            last = frame;
        }
        assertTrue(changes > 2);
    }

    @Test
    public void saveDataOutlivesARestartAndABrokenFileStartsEmpty() throws Exception {
        DataStore.putInt("coin", 4321);
        // The value must survive a full pause, stop and destroy followed by a new activity.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AlinehiveActivity.class).setup();
        Play.frames(10);
        assertEquals(4321, DataStore.getInt("coin"));

        // Mode 0 is MODE_PRIVATE, which replaces the save file's content with text that is not
        // save data.
        try (FileOutputStream out = controller.get().openFileOutput(GameConfig.CONF_DATA_FILE, 0)) {
            out.write("not a save".getBytes());
        }
        // Reloading the broken file must give empty data, not an exception.
        DataStore.load();
        assertFalse(DataStore.hasInt("coin"));
    }

    @Test
    public void entitiesOfOneLayerSortByYEvenWithinAPixel() throws Exception {
        Comparator<Object> order = field(Scene.class, null, "zComparator");
        Entity a = new Entity() {
            public void attach(Scene group) {
            }
        }, b = new Entity() {
            public void attach(Scene group) {
            }
        };
        // a.y stays 0, so the two are only 0.5 apart; an order that cut y to whole pixels would
        // call them equal.
        b.y = 0.5f;
        assertTrue(order.compare(a, b) < 0 && order.compare(b, a) > 0);
    }

    @Test
    public void aDragWithinAButtonOfAnOffsetPanelKeepsItPressed() throws Exception {
        SceneRootWidget scene = new SceneRootWidget(null);
        Widget panel = new Widget(scene), button = new Widget(panel);
        panel.x = panel.y = 100;
        panel.width = panel.height = 200;
        button.x = button.y = 10;
        button.width = button.height = 50;
        panel.setTouchable(true);
        button.setTouchable(true);
        scene.addChild(panel);
        panel.addChild(button);
        // The panel sits at 100 and the button at 10 inside it, so the button spans 110 to 160 and
        // 130 lies in it. Dividing by the scale turns these into screen pixels.
        int x = (int) (130 / GameState.scaleX), y = (int) (130 / GameState.scaleY);
        scene.touchDown(x, y, 0, 0);
        scene.touchDragged(x + 1, y + 1, 0);
        assertEquals(button, field(Widget.class, scene, "owner"));
    }

    @Test
    public void aTapAfterASmallSwipeLeavesThePageInPlace() throws Exception {
        PagedView pager = new PagedView(null);
        Field owner = Widget.class.getDeclaredField("owner");
        owner.setAccessible(true);
        // An owner is set by reflection, so the pager acts as if the touch began on a child.
        owner.set(pager, new Widget(null));
        pager.hitTest(5, 0);
        pager.triggerAction(5, 0);
        // A 5-unit move and release must leave no drag offset and start no snap.
        assertEquals(0, (short) field(pager, "dragDelta"));
        assertFalse(field(pager, "snapping"));
    }

    @Test
    public void aCopiedTextKeepsTheSharedFont() throws Exception {
        Widget name = new Widget(null), copy = new Widget(null);
        name.setTexture(Component.createText("{f:0:40:#FF747474::2}Ann"));
        copy.copyFrom(name);
        // The copy must still mark its font as shared.
        assertTrue(field(copy.texture, "sharedFont"));
    }
}
