package com.zalvanix.Constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.widget.Widget;

import java.io.FileOutputStream;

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
    public void musicAndSoundSwitchesFlipAndAreSaved() throws Exception {
        boolean music = SoundManager.musicOn, sound = SoundManager.soundOn;
        Widget btnMusic = find("btnmusic");
        tap(btnMusic);
        assertEquals(!music, SoundManager.musicOn);
        assertEquals(!music, DataStore.getBoolean("music"));
        assertEquals(music ? 1 : 0, (short) field(btnMusic.texture, "frame"));
        tap(find("btnsound"));
        assertEquals(!sound, SoundManager.soundOn);
        assertEquals(!sound, DataStore.getBoolean("sound"));
    }

    @Test
    public void saveDataOutlivesARestartAndABrokenFileStartsEmpty() throws Exception {
        DataStore.putInt("coin", 4321);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AlinehiveActivity.class).setup();
        Play.frames(10);
        assertEquals(4321, DataStore.getInt("coin"));

        try (FileOutputStream out = controller.get().openFileOutput(GameConfig.CONF_DATA_FILE, 0)) {
            out.write("not a save".getBytes());
        }
        DataStore.load();
        assertFalse(DataStore.hasInt("coin"));
    }
}
