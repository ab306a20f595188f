/*
 * Exercises the menu forms under Robolectric by tapping the widgets a player would tap. Saved data
 * is seeded through DataStore and the static game fields, and results are read back from widget
 * textures, statics and DataStore. Rows inside an ItemList are tapped at positions computed from
 * the list's y and the row index, because action() only searches for buttons by their click
 * action. Waits poll one frame at a time, and several tests also check that nothing was logged
 * under the Sound tag.
 */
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
import org.robolectric.shadows.ShadowLog;

/** The menus: achievements, collection and detail, shop, settings, abandon, help. */
public class MenusTest extends GameTestBase {

    /** Lets the game run until the condition holds (tweens run on real time). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 600 frames, then asserts the condition, so a timeout fails here rather than
        // at a later, less clear check.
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
        // The reflected frame is cast to short to unbox it, then widened to the int returned.
        return (short) field(w.texture, "frame");
    }

    private static void tapAt(float x, float y) throws InterruptedException {
        // Converts game coordinates to screen pixels, then runs 40 frames so the tap's effect
        // lands before the caller checks.
        Play.tap((int) (x / GameState.scaleX), (int) (y / GameState.scaleY));
        Play.frames(40);
    }

    /** Taps the child of row i where the list shows it (or the row itself, left of its button). */
    private static void tapRow(ItemList list, int i, Widget row, Widget child) throws InterruptedException {
        // Row i's centre is at list y + i * row height + half a row; with the list at y 200 and
        // 80-high rows, row 1 is at 320. A child adds its own offset within the row. The row
        // itself is tapped 50 units in from the list's x.
        if (child == row)
            tapAt(list.x + 50, list.getY() + i * row.height + row.height / 2);
        else
            tapAt(list.x + child.x + child.width / 2, list.getY() + i * row.height + child.y + child.height / 2);
    }

    private static ItemList listOf(Widget row) {
        // Only the top form's direct children are searched for the list that holds the row.
        for (Object w : SceneManager.top().children)
            if (w instanceof ItemList && ((ItemList) w).children.contains(row, true))
                return (ItemList) w;
        throw new AssertionError("row not in a list");
    }

    /** Whether a help page is sliding (input blocked). */
    private static boolean sliding() {
        try {
            // Reads MainScene's private transitioning flag from the current game object, which
            // acts as the static owner's instance here.
            return field(MainScene.class, GameState.currentGame, "transitioning");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void openGame() throws Exception {
        action(6);
        waitFor(() -> "gamefrom".equals(top()) && GameBoard.isBoardReady());
    }

    @Test
    public void achievementsShowProgressAndPriceAndAReachedRowIsClaimedOnce() throws Exception {
        // 35 rows of 5 give the 175 items asserted below. Row 0 reaches 1 and 3 in its first two
        // entries, and the last row's first entry is 40000.
        int[][] progress = new int[35][5];
        progress[0] = new int[] { 1, 3, 0, 0, 0 };
        progress[34][0] = 40000;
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
        // The taps below bear out the frames: tapping the frame-1 button pays nothing, while the
        // frame-0 one pays 1000.
        assertEquals(0, frame(first.getButton));
        assertEquals(1, frame(second.getButton));
        assertEquals(1, frame(AchievementScreen.labels.elementAt(170).getButton));

        ItemList list = listOf(first);
        tapRow(list, 1, second, second.getButton);
        Play.frames(20);
        assertEquals(100, GameBoard.gems);
        tapRow(list, 0, first, first.getButton);
        // The claim is confirmed by rewardTable reaching 2. After that, 1100 gems are held and
        // saved as coin, and the button hides.
        waitFor(() -> AchievementScreen.rewardTable[0][0] == 2);
        assertEquals(1100, GameBoard.gems);
        assertEquals(1100, DataStore.getInt("coin"));
        assertEquals(2, ((int[][]) DataStore.getObject("ach_able"))[0][0]);
        assertFalse(first.getButton.isVisible());
        // A second tap on the claimed row pays nothing.
        tapRow(list, 0, first, first.getButton);
        Play.frames(20);
        assertEquals(1100, GameBoard.gems);

        // Both close actions return to main, and no sound is logged along the way.
        action(15);
        assertEquals("main", top());
        action(70);
        action(16);
        assertEquals("main", top());
        assertTrue(ShadowLog.getLogsForTag("Sound").isEmpty());
    }

    @Test
    public void collectionMarksCollectedAndCountsAndOpensTheDetail() throws Exception {
        // Actor 1 has 3 copies and actor 2 has 9, both owned; actor 3 is neither.
        int[] counts = new int[13], owned = new int[13];
        counts[1] = 3;
        counts[2] = 9;
        owned[1] = owned[2] = 1;
        DataStore.putObject("tujian", counts);
        DataStore.putObject("tujiannum", owned);
        action(67);
        waitFor(() -> "actor".equals(top()));
        assertEquals(0, frame(find("actor_1")));
        assertEquals(0, frame(find("actor_2")));
        assertEquals(1, frame(find("actor_3")));
        assertEquals("3", text(find("label1")));
        assertFalse(find("num1").isVisible());
        assertFalse(find("label2").isVisible());
        assertTrue(find("num2").isVisible());

        action(21);
        assertEquals("actor_des", top());
        assertEquals(8, MainScene.currentActor);
        assertEquals(7, frame(find("startlabel")));
        assertEquals(1, StarRow.stars.size());
        action(31);
        assertEquals("actor", top());
        action(17);
        waitFor(() -> "main".equals(top()));
    }

    @Test
    public void detailBuysACopyAtItsPriceAndNothingWithTooFewGems() throws Exception {
        // Clears the collection statics so actor 1 starts with no copies and no bonus.
        GameBoard.collectionCounts = new int[13];
        GameBoard.bonusOwned = new int[13];
        GameBoard.collectedTotal = 0;
        action(67);
        waitFor(() -> "actor".equals(top()));
        action(18);
        assertEquals(1, StarRow.stars.size());
        // 4999 gems is one short of the first copy's 5000, so nothing is bought and no jifei count
        // is saved.
        GameBoard.gems = 4999;
        action(32);
        assertEquals(4999, GameBoard.gems);
        assertEquals(0, GameBoard.collectionCounts[1] + GameBoard.bonusOwned[1]);
        assertFalse(DataStore.hasInt("jifei"));

        // The sum of the next four prices, 5000, 10000, 20000 and 20000, so the fourth purchase
        // leaves exactly 0.
        GameBoard.gems = 5000 + 10000 + 20000 + 20000;
        action(32);
        assertEquals(50000, GameBoard.gems);
        // The first purchase marks the bonus owned, and the star row grows from 1 to 22.
        assertEquals(1, GameBoard.bonusOwned[1]);
        assertEquals(22, StarRow.stars.size());
        action(32);
        assertEquals(40000, GameBoard.gems);
        action(32);
        assertEquals(20000, GameBoard.gems);
        // Set before the last purchase, which then raises it to 5 and shows frame 2 on its button.
        DataStore.putInt("jifei", 4);
        action(32);
        assertEquals(0, GameBoard.gems);
        assertEquals(2, frame(find("btnjifei")));
        // After four purchases, 4 copies are counted both per actor and in total, saved under
        // tujian, with coin saved as 0.
        assertEquals(4, GameBoard.collectionCounts[1]);
        assertEquals(4, GameBoard.collectedTotal);
        assertEquals(5, DataStore.getInt("jifei"));
        assertEquals(4, ((int[]) DataStore.getObject("tujian"))[1]);
        assertEquals(0, DataStore.getInt("coin"));
        action(33);
        assertEquals("actor", top());
        assertEquals("4", text(find("label1")));
    }

    @Test
    public void shopUpgradePaysByStepAndALockedRowOpensTheHint() throws Exception {
        // Row 0 starts at 2, and the 1000 gems and 50 moves set up the step checked below.
        DataStore.putObject("num", new int[] { 2, 0, 0, 0, 0, 0 });
        DataStore.putInt("tujians", 1);
        GameBoard.gems = 1000;
        GameBoard.moves = 50;
        action(65);
        waitFor(() -> UpdateScreen.tapEnabled);
        assertEquals(6, UpdateScreen.updateLabels.size());
        UpgradeItem row0 = UpdateScreen.updateLabels.elementAt(0), row1 = UpdateScreen.updateLabels.elementAt(1);
        assertEquals(2, frame(row0));
        assertEquals(1, frame(row0.upgradeButton));
        ItemList list = listOf(row0);

        // Taking row 0 from 2 to 3 costs 800 (1000 to 200) and adds 10 moves. Both are saved, and
        // the button hides.
        tapRow(list, 0, row0, row0.upgradeButton);
        waitFor(() -> UpdateScreen.levelCounts[0] == 3);
        assertEquals(200, GameBoard.gems);
        assertEquals(60, GameBoard.moves);
        assertEquals("200", text(MainScene.shopGemsLabel));
        assertEquals(3, ((int[]) DataStore.getObject("num"))[0]);
        assertEquals(200, DataStore.getInt("coin"));
        assertFalse(row0.upgradeButton.isVisible());
        // Row 1's upgrade then takes the last 200 gems, again with no sound logged.
        tapRow(list, 1, row1, row1.upgradeButton);
        waitFor(() -> UpdateScreen.levelCounts[1] == 2);
        assertEquals(0, GameBoard.gems);
        assertTrue(ShadowLog.getLogsForTag("Sound").isEmpty());

        // Tapping row 0 away from its button opens the constellation hint. Its actions lead
        // through actor and buy back to the game.
        tapRow(list, 0, row0, row0);
        assertEquals("constellation", top());
        action(44);
        assertEquals("actor", top());
        action(17);
        assertEquals("buy", top());
        action(39);
        waitFor(() -> "gamefrom".equals(top()));
    }

    @Test
    public void shopItemsBuyOneUpToNinetyNineAndLockedItemsOpenTheHint() throws Exception {
        // tujians 0 leaves row 2 locked, and blast at 98 sits one below the 99 limit.
        DataStore.putInt("tujians", 0);
        DataStore.putInt("blast", 98);
        GameBoard.gems = 700;
        action(65);
        waitFor(() -> UpdateScreen.tapEnabled);
        action(35);
        waitFor(() -> UpdateScreen.tapEnabled);
        assertEquals(6, UpdateScreen.updateLabelsAlt.size());
        UpgradeScreen blast = UpdateScreen.updateLabelsAlt.elementAt(0), rot = UpdateScreen.updateLabelsAlt.elementAt(2);
        assertEquals("98", text(blast.numberWidget));
        assertEquals(1, frame(blast.upgradeButton));
        assertEquals(1, frame(rot));
        assertFalse(rot.upgradeButton.isVisible());
        ItemList list = listOf(blast);

        // One blast costs 300 here (700 to 400), reaching the limit of 99.
        tapRow(list, 0, blast, blast.upgradeButton);
        waitFor(() -> GameBoard.blastItems == 99);
        assertEquals(400, GameBoard.gems);
        assertEquals("99", text(blast.numberWidget));
        assertEquals(99, DataStore.getInt("blast"));
        assertEquals(1, frame(UpdateScreen.updateLabelsAlt.elementAt(1).upgradeButton));
        assertEquals(0, frame(UpdateScreen.updateLabelsAlt.elementAt(2).upgradeButton));
        // At 99 a further tap buys nothing and takes no gems.
        tapRow(list, 0, blast, blast.upgradeButton);
        Play.frames(20);
        assertEquals(99, GameBoard.blastItems);
        assertEquals(400, GameBoard.gems);

        // The locked row opens the hint, and closing leads back through buy to main.
        tapRow(list, 2, rot, rot);
        assertEquals("constellation", top());
        action(43);
        assertEquals("buy", top());
        action(38);
        assertEquals("main", top());
    }

    @Test
    public void shopFromTheGameHidesStartAndClosesBackToTheGame() throws Exception {
        openGame();
        // Opening the shop from the game hides goStart, and its close action returns to the game.
        action(54);
        assertEquals("buy", top());
        assertFalse(MainScene.goStart.isVisible());
        waitFor(() -> UpdateScreen.tapEnabled);
        action(42);
        assertEquals("gamefrom", top());
    }

    @Test
    public void settingsSwitchesOpensTheMenusAndSavesTheRun() throws Exception {
        openGame();
        action(55);
        // Taps wait until the panel rests at y 84.
        waitFor(() -> MainScene.settingsPanel.y == 84);
        boolean music = SoundManager.musicOn, sound = SoundManager.soundOn;
        action(77);
        action(82);
        assertEquals(!music, SoundManager.musicOn);
        assertEquals(!sound, SoundManager.soundOn);
        // The music label is expected at frame 1 when music was on before the toggle, and 0
        // otherwise.
        assertEquals(music ? 1 : 0, frame(find("label_music")));
        // Each entry holds the action that opens a form from settings, that form's name, and the
        // action that closes it. Each close must land back on setfrom.
        String[][] opens = { { "78", "achieve", "15" }, { "79", "help", "61" }, { "83", "hightscore", "63" },
                { "84", "actor", "17" }, { "85", "exitgame", "46" } };
        for (String[] open : opens) {
            action(Integer.parseInt(open[0]));
            assertEquals(open[1], top());
            action(Integer.parseInt(open[2]));
            assertEquals("setfrom", top());
        }
        action(81);
        waitFor(() -> "gamefrom".equals(top()));

        action(55);
        waitFor(() -> MainScene.settingsPanel.y == 84);
        // Saving and leaving stores the score set here, judge as false, and a box object.
        GameBoard.score = 1234;
        action(80);
        waitFor(() -> "main".equals(top()));
        assertEquals(1234, DataStore.getInt("score"));
        assertFalse(DataStore.getBoolean("judge"));
        assertTrue(DataStore.hasObject("box"));
    }

    @Test
    public void abandonEndsTheRunWithoutARecordAndStartsANewBoard() throws Exception {
        openGame();
        // Keeps the board form, score table and record count, so the new run can be told apart and
        // shown to add no record.
        Object board = SceneManager.top();
        GameBoard.score = 777;
        int[] scores = GameBoard.highScores.clone();
        int records = GameBoard.recordCount;
        action(55);
        waitFor(() -> MainScene.settingsPanel.y == 84);
        action(85);
        action(45);
        // The new run is recognised by a different top form object, since the name stays
        // "gamefrom".
        waitFor(() -> "gamefrom".equals(top()) && SceneManager.top() != board && GameBoard.isBoardReady());
        assertEquals(0, GameBoard.score);
        assertArrayEquals(scores, GameBoard.highScores);
        assertEquals(records, DataStore.getInt("record"));
    }

    @Test
    public void helpTurnsFourPagesWithTheArrowsHiddenAtTheEnds() throws Exception {
        // Pages start at 1 with the up arrow hidden. Each turn waits for the slide to end, as
        // input is blocked while sliding.
        action(66);
        assertEquals("help", top());
        assertFalse(MainScene.helpUp.isVisible());
        for (int page = 2; page <= 4; page++) {
            action(62);
            waitFor(() -> !sliding());
            assertEquals(page, MainScene.helpStep);
        }
        assertFalse(MainScene.helpNext.isVisible());
        assertTrue(MainScene.helpUp.isVisible());
        // On the last page its label has slid fully to x 0.
        assertEquals(0f, MainScene.labelHelp4.x, 0f);
        for (int page = 3; page >= 1; page--) {
            action(60);
            waitFor(() -> !sliding());
            assertEquals(page, MainScene.helpStep);
        }
        assertFalse(MainScene.helpUp.isVisible());
        assertTrue(MainScene.helpNext.isVisible());
        // After turning back to page 1, the close action returns to main.
        action(61);
        assertEquals("main", top());
    }
}
