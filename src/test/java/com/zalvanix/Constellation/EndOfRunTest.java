/*
 * Drives the game through the end of a run under Robolectric. A run is started from the main menu,
 * and its last move is spent by sliding a tile into the board's empty cell. The tests then act on
 * the "fuhuo" form, the "score" result form, the name dialog and the "hightscore" form. The
 * helpers share the static GameBoard, MainScene and SceneManager state with the game, so tests set
 * and read those fields directly. Waits run single frames against wall-clock deadlines.
 */
package com.zalvanix.Constellation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.data.GameBoard;
import com.zalvanix.Constellation.data.ScoreCounter;
import com.zalvanix.Constellation.hud.MainScene;
import com.zalvanix.Constellation.screen.ProcessView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** End of a run: revive offer, result, new record and its name, high scores. */
public class EndOfRunTest extends GameTestBase {

    @Before
    public void clearRecords() {
        GameBoard.highScores = new int[10];
        GameBoard.recordCount = 0;
        MainScene.userNames = new String[10];
    }

    /** Starts a new run from the main menu's Play and waits for the board. */
    private static void startRun() throws Exception {
        action(6);
        waitFor("gamefrom", 5000);
        // The form can be on top before its board has been dealt, so the board's readiness is
        // waited for on its own.
        until(GameBoard::isBoardReady, 5000);
    }

    /** Runs frames until done holds or ms of real time (tweens and timers run on real time) have passed. */
    private static void until(BooleanSupplier done, long ms) throws Exception {
        // The condition is checked before each frame, so one already true costs no frames. On
        // timeout the loop just stops, and the caller's assertion reports the failure.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end;)
            Play.frames(1);
    }

    private static void waitFor(String form, long ms) throws Exception {
        // Polls for the named form and then asserts it, so a timeout fails with the expected and
        // actual form names side by side.
        until(() -> form.equals(SceneManager.top().name), ms);
        assertEquals(form, SceneManager.top().name);
    }

    /** Slides a neighbour of the hole into it with the last move (again if a merge gave moves back). */
    private static void lastSlide() throws Exception {
        // At most 10 slides are tried. The loop ends as soon as "fuhuo" is on top, which is how
        // running out of moves shows here.
        for (int attempt = 0; attempt < 10 && !"fuhuo".equals(SceneManager.top().name); attempt++) {
            if ("level".equals(SceneManager.top().name)) { // a level-up shows first: the player closes it
                action(64);
                continue;
            }
            // Settling first keeps a pending chain scan from changing the board between finding
            // the hole and dragging into it. Setting moves to 1 then makes the next slide the last
            // one.
            settle();
            GameBoard.moves = 1;
            // Scans the 6x6 board in row-major order for the first cell of type 0. Index i maps to
            // row i / 6 and column i % 6, so index 14 is row 2, column 2. A board with no such
            // cell would run past the array.
            int hole = 0;
            while (GameBoard.board[hole / 6][hole % 6].type != 0)
                hole++;
            // The left neighbour slides in, or the right one when the hole is in column 0. For
            // example, a hole at column 0 takes the tile from column 1.
            int r = hole / 6, c = hole % 6, from = c > 0 ? c - 1 : c + 1;
            Play.drag(pixelX(from), pixelY(r), pixelX(c), pixelY(r));
            // Stops waiting once another form is on top, or once a merge has given moves back and
            // the board is ready; in that case the loop slides again.
            until(() -> !"gamefrom".equals(SceneManager.top().name) || GameBoard.moves > 0 && GameBoard.isBoardReady(), 5000);
        }
        // The message carries the state that decides whether the run ended, so a failed wait shows
        // why.
        assertEquals("moves " + GameBoard.moves + " ready " + GameBoard.isBoardReady() + " revive " + GameBoard.reviveCount
                + " over " + MainScene.gameOverFlag + " worm " + GameBoard.wormMode, "fuhuo", SceneManager.top().name);
        assertEquals(0, GameBoard.moves);
    }

    /** Waits until the board has stayed ready for 600 ms: the game loop scans a refilled board for chains later. */
    private static void settle() throws Exception {
        long readySince = System.currentTimeMillis();
        // readySince restarts whenever a frame finds the board not ready. The loop therefore needs
        // 600 ms of consecutive ready frames, and it gives up after 8 s.
        for (long end = readySince + 8000; System.currentTimeMillis() < end && System.currentTimeMillis() - readySince < 600;) {
            Play.frames(1);
            if (!GameBoard.isBoardReady())
                readySince = System.currentTimeMillis();
        }
    }

    private static int pixelX(int col) {
        // Maps a column's centre from game coordinates to screen pixels, which Play.drag and
        // Play.tap take. With boardX 10, cellWidth 100 and scaleX 2, column 1 lands at (10 + 150)
        // / 2 = 80.
        return (int) ((GameBoard.boardX + GameBoard.cellWidth * (col + 0.5f)) / GameState.scaleX);
    }

    private static int pixelY(int row) {
        // The same mapping for a row's centre, using the vertical offset and scale.
        return (int) ((GameBoard.boardY + GameBoard.cellHeight * (row + 0.5f)) / GameState.scaleY);
    }

    private static String text(String name) {
        // A missing widget (null from find) or a reflection failure both surface as exceptions
        // here. They are rethrown as AssertionError, so lambdas passed to until can call this
        // without a checked exception.
        try {
            return field(find(name).texture, "text");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int[] types() {
        // Snapshots the 36 cell types in row-major order, so a board can be compared with
        // assertArrayEquals.
        int[] t = new int[36];
        for (int i = 0; i < 36; i++)
            t[i] = GameBoard.board[i / 6][i % 6].type;
        return t;
    }

    /** The result's score starts low and counts up to the run's score (a late round bonus may still add to it). */
    private static void countsUp() throws Exception {
        // The label is first waited to leave "0" and then checked to be below the final score,
        // which shows it is counting rather than set at once.
        until(() -> !"0".equals(text("score_1")), 3000);
        assertTrue(Integer.parseInt(text("score_1")) < GameBoard.score);
        // Compares against GameBoard.score as read on each frame, so a bonus added during the
        // count is still matched.
        until(() -> ("" + GameBoard.score).equals(text("score_1")), 10000);
        assertEquals("" + GameBoard.score, text("score_1"));
    }

    /** Out of moves, then to the result with the given score through "No" on the revive form. */
    private static void runToResult(int score) throws Exception {
        startRun();
        lastSlide();
        // The score is set only once the revive form is up, so play during the run cannot change
        // it before the result form reads it.
        GameBoard.score = score;
        action(48);
        waitFor("score", 3000);
    }

    @Test
    public void outOfMovesOffersAReviveForGems() throws Exception {
        startRun();
        lastSlide();
        Widget bar = ProcessView.processWidget;
        // The bar is waited to appear and then to move left by more than a pixel. This shows a
        // countdown starting at x 150 or less that is still above 100.
        until(() -> bar.x > 0, 1000);
        float start = bar.x;
        until(() -> bar.x < start - 1, 1000);
        assertTrue(start <= 150 && bar.x < start - 1 && bar.x > 100);
        // Recorded before the revive, so the revive can be shown to keep the same tiles.
        int[] board = types();

        // 1999 gems is one short of the 2000 a revive costs, so the offer stays open and no gems
        // are taken.
        GameBoard.gems = 1999;
        action(47);
        assertEquals("fuhuo", SceneManager.top().name);
        assertEquals(1999, GameBoard.gems);
        assertEquals(0, GameBoard.moves);
        GameBoard.gems = 2005; // a score of 1260 paid 10 gems, which a revive takes back besides the 2000
        GameBoard.score = 1260;
        action(47);
        assertEquals("fuhuo", SceneManager.top().name);
        assertEquals(2005, GameBoard.gems);

        // With 5000 gems the revive goes through. It takes 2000 plus the 10 tied to a score of
        // 1260, leaving 2990, and resumes the run with 100 moves on the unchanged board.
        GameBoard.gems = 5000;
        GameBoard.score = 1260;
        action(47);
        assertEquals("gamefrom", SceneManager.top().name);
        assertEquals(5000 - 2000 - 10, GameBoard.gems);
        assertEquals(100, GameBoard.moves);
        assertEquals(-1, ScoreCounter.eventId);
        assertArrayEquals(board, types());
    }

    @Test
    public void declineOrTheCountdownEndsInTheResultOnce() throws Exception {
        // Declining puts the result form above the board, and leaving the result goes back to
        // main.
        runToResult(0);
        assertEquals("gamefrom score", Play.forms());
        action(74);
        waitFor("main", 3000);
        // the countdown (600 ticks of 15 ms) is over by now; it no longer pushes the result
        until(() -> false, 10000);
        assertEquals("main", Play.forms());

        // No action is taken this time: waiting up to 20 s lets the 9 s countdown run out. It must
        // push the result exactly once, leaving board plus result.
        startRun();
        lastSlide();
        waitFor("score", 20000);
        assertEquals("gamefrom score", Play.forms());
    }

    @Test
    public void resultCountsUpGrantsTheLevelRewardAndLeadsOn() throws Exception {
        // A saved best of 99999 keeps this run from first place, so its score is expected at index
        // 1 of the saved records.
        DataStore.putObject("scorerecord", new int[] {99999, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        DataStore.putInt("record", 1);
        startRun();
        lastSlide();
        // Level 5, no blast items and a score of 12600 set up the level reward checked below.
        GameBoard.level = 5;
        GameBoard.blastItems = 0;
        GameBoard.score = 12600;
        action(48);
        waitFor("score", 3000);
        countsUp();
        // score_10 is expected to show the score divided by 126, here 12600 / 126 = 100.
        assertEquals("" + GameBoard.score / 126, text("score_10"));
        assertEquals(1, GameBoard.blastItems);
        assertTrue(find("reward0").isVisible() && !find("reward1").isVisible());

        action(73);
        waitFor("gamefrom", 3000);
        // Viewing the board and tapping it brings the result back to rest at y 0. The reward must
        // not be granted again, which the unchanged blast count checks.
        Play.tap(pixelX(2), pixelY(2));
        waitFor("score", 3000);
        until(() -> SceneManager.top().y == 0, 3000);
        assertEquals(0, (int) SceneManager.top().y);
        assertEquals(1, GameBoard.blastItems);

        action(74);
        waitFor("main", 3000);
        assertEquals(GameBoard.score, ((int[]) DataStore.getObject("scorerecord"))[1]);

        // A second, low-scoring run: action 75 on the result must leave the shop form "buy" as all
        // that Play.forms() reports.
        runToResult(150);
        countsUp();
        action(75);
        waitFor("buy", 3000);
        assertEquals("buy", Play.forms());
    }

    private static AlertDialog nameDialog() {
        // Idling the main looper first lets a dialog posted by the game be shown before the latest
        // one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void submit(String name) {
        AlertDialog dialog = nameDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText(name);
        // The positive button submits the typed text. Idling again lets work it posts finish
        // before the test goes on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] savedNames() {
        return (String[]) DataStore.getObject("user_name");
    }

    @Test
    public void aNewRecordAsksForTheNameAndRecordsIt() throws Exception {
        // 5000 beats the cleared records, so the record marker shows and the name dialog opens.
        // Name and score reach slot 0 of the saved data once main is reached.
        runToResult(5000);
        assertTrue(find("score_1023").isVisible());
        submit("Ada");
        action(74);
        waitFor("main", 3000);
        assertEquals(GameBoard.score, ((int[]) DataStore.getObject("scorerecord"))[0]);
        assertEquals("Ada", savedNames()[0]);
    }

    @Test
    public void emptyOrCancelledNamesAreNonameAndATypedNameOutlivesViewingTheBoard() throws Exception {
        runToResult(5000);
        // An empty name is saved as "noname".
        submit("");
        action(74);
        waitFor("main", 3000);
        assertEquals("noname", savedNames()[0]);

        runToResult(6000);
        // 6000 takes first place again, and cancelling the dialog also saves "noname".
        nameDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        action(74);
        waitFor("main", 3000);
        assertEquals("noname", savedNames()[0]);

        runToResult(7000);
        submit("Bob");
        // Comparing the shown-dialog count before viewing the board and after returning checks
        // that the name dialog is not shown a second time for the same record.
        int shown = ShadowDialog.getShownDialogs().size();
        action(73);
        waitFor("gamefrom", 3000);
        Play.tap(pixelX(2), pixelY(2));
        waitFor("score", 3000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        action(74);
        waitFor("main", 3000);
        int[] records = (int[]) DataStore.getObject("scorerecord");
        // The runs of 5000, 6000 and 7000 are expected in descending order in slots 0 to 2.
        assertTrue(records[0] == GameBoard.score && records[1] > records[2] && records[2] > 0);
        assertEquals("Bob", savedNames()[0]);

        shown = ShadowDialog.getShownDialogs().size();
        // 100 is not a new best, so no marker shows and no further dialog opens.
        runToResult(100);
        assertFalse(find("score_1023").isVisible());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void highScoresShowTheNineBestSavedWithTheirNames() throws Exception {
        // Ten saved entries, of which only the first nine are expected on the form, with row i
        // showing entry i - 1.
        int[] scores = {900, 800, 700, 600, 500, 400, 300, 200, 100, 50};
        String[] names = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
        DataStore.putObject("scorerecord", scores);
        DataStore.putObject("user_name", names);
        action(71);
        waitFor("hightscore", 3000);
        for (int i = 1; i <= 9; i++) {
            assertEquals("" + scores[i - 1], text("label_score" + i));
            assertEquals(names[i - 1], text("name" + i));
        }
        action(63);
        assertEquals("main", Play.forms());

        startRun();
        action(55);
        // The settings panel slides in, and its entries are tapped only once it rests at y 84.
        until(() -> SceneManager.top().y == 84, 2000);
        action(83);
        waitFor("hightscore", 3000);
        assertEquals("900", text("label_score1"));
        assertEquals("I", text("name9"));
        action(63);
        // Closing from the settings route returns to the settings form, not to main.
        assertEquals("setfrom", SceneManager.top().name);
    }

    @Test
    public void aRecordAfterARestartKeepsTheSavedNames() throws Exception {
        // The saved names begin with Bob and hold nulls. A new best of 1000 must move Bob and his
        // 900 to the second row rather than lose them.
        DataStore.putObject("scorerecord", new int[] {900, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        DataStore.putObject("user_name", new String[] {"Bob", null, null, null, null, null, null, null, null, "null"});
        DataStore.putInt("record", 1);
        runToResult(1000);
        submit("Ada");
        action(74);
        waitFor("main", 3000);
        action(71);
        waitFor("hightscore", 3000);
        assertEquals("Ada", text("name1"));
        assertEquals("Bob", text("name2"));
        assertEquals("900", text("label_score2"));
    }
}
