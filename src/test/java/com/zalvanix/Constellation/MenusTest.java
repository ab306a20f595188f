package com.zalvanix.Constellation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.ui.ItemList;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.data.AchievementScreen;
import com.zalvanix.Constellation.data.GameBoard;
import com.zalvanix.Constellation.data.StarRow;
import com.zalvanix.Constellation.data.UpdateScreen;
import com.zalvanix.Constellation.hud.MainScene;
import com.zalvanix.Constellation.screen.AchievementItem;
import com.zalvanix.Constellation.screen.UpgradeItem;
import com.zalvanix.Constellation.screen.UpgradeScreen;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/** The menus: achievements, collection and detail, shop, settings, abandon, help. */
public class MenusTest extends GameTestBase {

    /** Lets the game run until the condition holds (tweens run on real time). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++)
            Play.frames(1);
        assertTrue(done.getAsBoolean());
    }

    private static String top() {
        return SceneManager.top().name;
    }

    private static String text(Widget w) throws Exception {
        return field(w.texture, "text");
    }

    private static int frame(Widget w) throws Exception {
        return (short) field(w.texture, "frame");
    }

    private static void tapAt(float x, float y) throws InterruptedException {
        Play.tap((int) (x / GameState.scaleX), (int) (y / GameState.scaleY));
        Play.frames(40);
    }

    /** Taps the row child at index i of the list that holds the rows. */
    private static void tapRow(ItemList list, int i, Widget row, Widget child) throws InterruptedException {
        tapAt(list.x + child.x + child.width / 2, list.getY() + i * row.height + child.y + child.height / 2);
    }

    private static ItemList listOf(Widget row) {
        for (Object w : SceneManager.top().children)
            if (w instanceof ItemList && ((ItemList) w).children.contains(row, true))
                return (ItemList) w;
        throw new AssertionError("row not in a list");
    }

    private static void openGame() throws Exception {
        action(6);
        waitFor(() -> "gamefrom".equals(top()) && GameBoard.isBoardReady());
    }

    @Test
    public void achievementsShowProgressAndPriceAndAReachedRowIsClaimedOnce() throws Exception {
        int[][] progress = new int[35][5];
        progress[0] = new int[] { 1, 3, 0, 0, 0 };
        DataStore.putObject("ach_num", progress);
        GameBoard.gems = 100;
        action(70);
        assertEquals("achieve", top());
        assertEquals(175, AchievementScreen.labels.size());
        AchievementItem first = AchievementScreen.labels.elementAt(0), second = AchievementScreen.labels.elementAt(1);
        assertEquals("1", text(first.numLabel));
        assertEquals("1000", text(first.priceLabel));
        assertEquals("3", text(second.numLabel));
        assertEquals("2000", text(second.priceLabel));
        assertEquals("6000", text(AchievementScreen.labels.elementAt(4).priceLabel));
        assertEquals(0, frame(first.getButton));
        assertEquals(1, frame(second.getButton));

        ItemList list = listOf(first);
        tapRow(list, 1, second, second.getButton);
        Play.frames(20);
        assertEquals(100, GameBoard.gems);
        tapRow(list, 0, first, first.getButton);
        waitFor(() -> AchievementScreen.rewardTable[0][0] == 2);
        assertEquals(1100, GameBoard.gems);
        assertEquals(1100, DataStore.getInt("coin"));
        assertEquals(2, ((int[][]) DataStore.getObject("ach_able"))[0][0]);
        assertFalse(first.getButton.isVisible());
        tapRow(list, 0, first, first.getButton);
        Play.frames(20);
        assertEquals(1100, GameBoard.gems);

        action(15);
        assertEquals("main", top());
        action(70);
        action(16);
        assertEquals("main", top());
    }
}
