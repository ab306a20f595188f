/*
 * Plays the gamefrom board through taps, drags and numbered actions, then checks the tiles,
 * counters and forms held in GameBoard's static fields. The game loop runs on its own timer in
 * real time, so each step is followed by waitFor, which runs frames until a condition holds or 20
 * seconds pass. play resets the statics an earlier test can leave set and opens a board; setBoard
 * then replaces every tile with a chosen layout, mostly built by fillers so that only the cells a
 * test names can match. stopLoop lets the board settle and cancels the timer after each test.
 */
package com.zalvanix.Constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.util.DataStore;
import com.zalvanix.Constellation.data.GameBoard;
import com.zalvanix.Constellation.data.ScoreCounter;
import com.zalvanix.Constellation.data.UpdateScreen;
import com.zalvanix.Constellation.hud.MainScene;
import com.zalvanix.Constellation.sprite.Tile;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

/** The gamefrom board: start, slides, merges, level up, items, worm, leave and resume, out of moves. */
public class BoardTest extends GameTestBase {

    /** Stops the game loop once the board is at rest, so no half-done cascade reaches the next test. */
    @After
    public void stopLoop() throws Exception {
        // Up to 2000 frames for a cascade to finish; the 300 ms sleep after cancel gives a timer
        // task already under way time to end.
        for (int i = 0; i < 2000 && !GameBoard.isBoardReady(); i++)
            Play.frames(1);
        if (GameBoard.timer != null)
            GameBoard.timer.cancel();
        Thread.sleep(300);
    }

    /** Taps Play on the main menu and waits for the board; statics of earlier tests are reset first. */
    private static void play() throws Exception {
        if (GameBoard.timer != null) // a game loop left by another test class
            GameBoard.timer.cancel();
        // A fresh six-entry array clears any upgrade counts left by an earlier test.
        UpdateScreen.levelCounts = new int[6];
        UpdateScreen.levelCounts[3] = 1; // the "fewer rots" upgrade: no rot drops in at level 1
        Arrays.fill(GameBoard.bonusOwned, 0);
        Arrays.fill(GameBoard.spawnFlags, 0);
        GameBoard.mixMode = 0;
        GameBoard.blastMode = 0;
        ScoreCounter.eventId = -1; // no revive countdown left running by an earlier test
        MainScene.gameOverFlag = false;
        action(6);
        // Three conditions: some form on top at all, the board form, and a ready board.
        waitFor(() -> SceneManager.top() != null && "gamefrom".equals(SceneManager.top().name) && GameBoard.isBoardReady());
    }

    /** Tiles that never drop in (so new tiles cannot join them), no two alike side by side, with the given cells. */
    private static int[][] fillers(int... cells) {
        // Cell (r, c) gets kinds[(r + 2c) % 5]: one column on adds 2 and one row adds 1, mod 5, so
        // neighbours always differ; for example (0,0) is 4, (0,1) is 6 and (1,0) is 5.
        int[] kinds = { 4, 5, 6, 10, 11 };
        int[][] types = new int[6][6];
        for (int r = 0; r < 6; r++)
            for (int c = 0; c < 6; c++)
                types[r][c] = kinds[(r + 2 * c) % 5];
        // The cells come as triples of row, column and type, so fillers(4, 3, 0) puts the hole at
        // row 4, column 3.
        for (int i = 0; i < cells.length; i += 3)
            types[cells[i]][cells[i + 1]] = cells[i + 2];
        return types;
    }

    /** Lays the types on the board while the game loop holds still. */
    private static void setBoard(int[][] types) throws Exception {
        // Setting dragFinished false and sleeping 300 ms lets a running timer tick see it before
        // any tile is replaced; it is set back true only after all 36 are laid.
        GameBoard.dragFinished = false;
        Thread.sleep(300);
        for (int r = 0; r < 6; r++)
            for (int c = 0; c < 6; c++)
                GameBoard.board[r][c] = new Tile(GameBoard.boardX + c * GameBoard.cellWidth,
                        GameBoard.boardY + r * GameBoard.cellHeight, types[r][c],
                        types[r][c] >= 13 && types[r][c] <= 18 && types[r][c] != 14 ? "rot" : null);
        GameBoard.dragFinished = true;
    }

    private static int px(float col) {
        // Input coordinates of a cell's centre: board offset plus (col + 0.5) cells, divided by
        // the scale; fractional columns let a drag stop between cells.
        return (int) ((GameBoard.boardX + (col + 0.5F) * GameBoard.cellWidth) / GameState.scaleX);
    }

    private static int py(float row) {
        return (int) ((GameBoard.boardY + (row + 0.5F) * GameBoard.cellHeight) / GameState.scaleY);
    }

    private static void drag(float r, float c, float r2, float c2) throws Exception {
        // Five frames after the gesture give the game time to act on it.
        Play.drag(px(c), py(r), px(c2), py(r2));
        Play.frames(5);
    }

    private static void tapCell(int r, int c) throws Exception {
        Play.tap(px(c), py(r));
        Play.frames(5);
    }

    private static int type(int r, int c) {
        Tile tile = GameBoard.board[r][c];
        // -1 for an empty cell, so it never equals a real type, hole 0 included.
        return tile == null ? -1 : tile.type;
    }

    private static String text(String name) throws Exception {
        // The private text of the named widget's texture, read through the inherited find and
        // field helpers.
        return field(find(name).texture, "text");
    }

    /** Runs frames until the condition holds (the game loop runs on its own timer, in real time). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Wall-clock time, since the loop's timer runs in real time; the error lists the open
        // forms to show where the game stopped.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out; forms [" + Play.forms() + "]");
            Play.frames(1);
        }
    }

    /** Waits until the merge round is over: board ready and its popups faded (counters cleared). */
    private static void waitRoundOver() throws Exception {
        waitFor(() -> GameBoard.isBoardReady() && GameBoard.scoreGained == 0 && GameBoard.combo == 0);
    }

    @Test
    public void playOpensAFreshBoardWithOneHoleAndNoLineOfThree() throws Exception {
        play();
        // The board form has id 8.
        assertEquals(8, SceneManager.top().id);
        int holes = 0;
        // Checking three cells to the right when c < 4, and three down when r < 4, covers every
        // horizontal and vertical run of three on the 6 by 6 board.
        for (int r = 0; r < 6; r++)
            for (int c = 0; c < 6; c++) {
                holes += type(r, c) == 0 ? 1 : 0;
                if (c < 4)
                    assertFalse(type(r, c) == type(r, c + 1) && type(r, c) == type(r, c + 2));
                if (r < 4)
                    assertFalse(type(r, c) == type(r + 1, c) && type(r, c) == type(r + 2, c));
            }
        assertEquals(1, holes);
        // A new run starts with 100 moves, shown in the "step" label.
        assertEquals(100, GameBoard.moves);
        assertEquals("100", text("step"));
        assertEquals("0", text("label_score"));
    }

    @Test
    public void slideShiftsTheTileIntoTheHoleForOneMove() throws Exception {
        play();
        setBoard(fillers(4, 3, 0));
        int moves = GameBoard.moves;
        Tile tile = GameBoard.board[4][4];
        drag(4, 4, 4, 3);
        waitFor(GameBoard::isBoardReady);
        assertSame(tile, GameBoard.board[4][3]);
        // The tile's x moves with it, not only its slot in the array.
        assertEquals(GameBoard.boardX + 3 * GameBoard.cellWidth, tile.x, 0.01F);
        assertEquals(0, type(4, 4));
        assertEquals(moves - 1, GameBoard.moves);
        // a column slide: the two tiles above the hole move down together
        Tile top = GameBoard.board[2][4], middle = GameBoard.board[3][4];
        drag(2, 4, 3, 4);
        waitFor(GameBoard::isBoardReady);
        assertSame(top, GameBoard.board[3][4]);
        assertSame(middle, GameBoard.board[4][4]);
        assertEquals(0, type(2, 4));
        assertEquals(moves - 2, GameBoard.moves);
    }

    @Test
    public void aShortDragSnapsBackAndADragOffTheHolesLinesMovesNothing() throws Exception {
        play();
        setBoard(fillers(4, 3, 0));
        int moves = GameBoard.moves;
        Tile tile = GameBoard.board[4][4];
        // Column 3.9 moves the pointer only a tenth of a cell, so the tile returns to column 4 and
        // no move is spent.
        drag(4, 4, 4, 3.9F);
        waitFor(GameBoard::isBoardReady);
        assertSame(tile, GameBoard.board[4][4]);
        assertEquals(GameBoard.boardX + 4 * GameBoard.cellWidth, tile.x, 0.01F);
        assertEquals(0, type(4, 3));
        assertEquals(moves, GameBoard.moves);

        Tile corner = GameBoard.board[0][0], next = GameBoard.board[0][1];
        // Row 0 has no hole, so this drag must change nothing.
        drag(0, 0, 0, 1);
        waitFor(GameBoard::isBoardReady);
        assertSame(corner, GameBoard.board[0][0]);
        assertSame(next, GameBoard.board[0][1]);
        assertEquals(0, type(4, 3));
        assertEquals(moves, GameBoard.moves);
    }

    @Test
    public void threeAlikeMergeIntoTheNextItemAndPayByTheTable() throws Exception {
        play();
        // Type 1 at (4,1), (4,2) and (4,4) with the hole at (4,3): sliding (4,4) left makes three
        // in a row that merge into type 2 at (4,1).
        setBoard(fillers(4, 1, 1, 4, 2, 1, 4, 3, 0, 4, 4, 1));
        int score = GameBoard.score, moves = GameBoard.moves, gems = GameBoard.gems, exp = GameBoard.experience;
        drag(4, 4, 4, 3);
        waitFor(() -> type(4, 1) == 2);
        waitRoundOver();
        assertEquals(2, type(4, 1));
        // egg tier 1 {score 10, moves 0, gems 10, exp 2}, then the round bonus 2^0 + 2^0 (no combo)
        assertEquals(score + 10 + 2, GameBoard.score);
        assertEquals(moves - 1, GameBoard.moves);
        assertEquals(gems + 10, GameBoard.gems);
        assertEquals(exp + 2, GameBoard.experience);
        assertEquals(0, type(4, 4));
    }

    @Test
    public void aCascadeShowsTheComboAndPaysItsBonus() throws Exception {
        play();
        // the first two tiles to drop in are type 3 (the special-tile spawns), and they meet the 3 at (0,3)
        setBoard(fillers(0, 0, 1, 0, 1, 1, 0, 2, 0, 1, 2, 1, 0, 3, 3));
        GameBoard.spawnFlags[7] = 1;
        GameBoard.spawnFlags[6] = 1;
        int score = GameBoard.score, gems = GameBoard.gems, exp = GameBoard.experience;
        int[] combo = { 0 };
        // Dragging (1,2) up into the hole at (0,2) lines up three type 1 in row 0, which merge to
        // 2 at (0,0); the two drops beside the 3 at (0,3) then make the second merge, to 4 at
        // (0,1).
        drag(1, 2, 0, 2);
        waitFor(() -> {
            // The combo is sampled only while its label and number exist, because it goes back to
            // 0 once the round ends.
            if (GameBoard.comboLabel != null && GameBoard.comboNumber != null)
                combo[0] = Math.max(combo[0], GameBoard.combo);
            return type(0, 1) == 4 && GameBoard.isBoardReady() && GameBoard.scoreGained == 0 && GameBoard.combo == 0;
        });
        assertEquals(2, type(0, 0));
        assertEquals(4, type(0, 1));
        assertEquals(1, combo[0]);
        // eggs 1 {10, 0, 10, 2} and 3 {200, 0, 20, 6}, then the round bonus 2^0 + 2^combo
        assertEquals(score + 10 + 200 + 1 + 2, GameBoard.score);
        assertEquals(gems + 30, GameBoard.gems);
        assertEquals(exp + 8, GameBoard.experience);
    }

    @Test
    public void enoughExperienceRaisesTheLevelAndShowsItsRewards() throws Exception {
        play();
        setBoard(fillers(4, 1, 1, 4, 2, 1, 4, 3, 0, 4, 4, 1));
        GameBoard.experience = 59; // 60 make level 2; the merge gives 2
        // The arc is set to match 59 points at progressStep each.
        GameBoard.arcProgressWidth = 59 * GameBoard.progressStep;
        int moves = GameBoard.moves, gems = GameBoard.gems;
        drag(4, 4, 4, 3);
        waitFor(() -> "level".equals(SceneManager.top().name));
        assertEquals(2, GameBoard.level);
        assertEquals("2", text("label_passlevel"));
        assertEquals("5", text("label_passore"));
        assertEquals("10", text("label_coin"));
        // Level 2 pays 5 moves and 10 gems, on top of the move spent and the merge's own 10 gems.
        assertEquals(moves - 1 + 5, GameBoard.moves);
        assertEquals(gems + 10 + 10, GameBoard.gems);
        // the point past level 1 starts the arc of level 2 (threshold 90, 250 units)
        assertEquals(250F / 90, GameBoard.arcProgressWidth, 0.01F);
        // Action 64 closes the level form back to the board.
        action(64);
        assertEquals("gamefrom", SceneManager.top().name);
    }

    @Test
    public void magicMergesATappedPairForOneItem() throws Exception {
        play();
        // Two type 8 side by side at (2,1) and (2,2); with the mix item armed, (2,1) is
        // highlighted and tapping (2,2) merges the pair into 9.
        setBoard(fillers(2, 1, 8, 2, 2, 8, 4, 3, 0));
        GameBoard.mixItems = 1;
        int moves = GameBoard.moves;
        action(51);
        assertEquals(1, GameBoard.mixMode);
        assertNotNull(GameBoard.highlights[2][1]);
        tapCell(2, 2);
        waitFor(GameBoard::isBoardReady);
        assertEquals(9, type(2, 2));
        assertEquals(0, GameBoard.mixItems);
        // The spent item is also stored, under "magic".
        assertEquals(0, DataStore.getInt("magic"));
        assertEquals(0, GameBoard.mixMode);
        // a two-tile merge pays as "other sizes": tree tier 1 moves 0 + 2
        assertEquals(moves + 2, GameBoard.moves);
    }

    @Test
    public void blastRemovesATileAndATapBesideTheTilesDisarmsIt() throws Exception {
        play();
        setBoard(fillers(4, 3, 0));
        GameBoard.blastItems = 2;
        Tile above = GameBoard.board[0][1], hit = GameBoard.board[1][1];
        action(56);
        assertEquals(1, GameBoard.blastMode);
        tapCell(1, 1);
        waitFor(GameBoard::isBoardReady);
        // Blasting (1,1) drops the tile above into its place, and (0,1) no longer holds the
        // blasted tile.
        assertSame(above, GameBoard.board[1][1]);
        assertNotSame(hit, GameBoard.board[0][1]);
        assertEquals(1, GameBoard.blastItems);
        assertEquals(1, DataStore.getInt("blast"));
        assertEquals(0, GameBoard.blastMode);

        action(56);
        assertEquals(1, GameBoard.blastMode);
        Play.tap(px(2.5F), (int) (150 / GameState.scaleY)); // above the board, below the top buttons
        Play.frames(5);
        // The tap outside the board disarms the blast without spending an item, and action 56 can
        // arm it again.
        assertEquals(0, GameBoard.blastMode);
        assertEquals(1, GameBoard.blastItems);
        action(56);
        assertEquals(1, GameBoard.blastMode);
    }

    @Test
    public void oreGrowRotAndShuffleEachChangeTheirTilesForOneItem() throws Exception {
        play();
        // Eggs 1 at (0,0) and (3,3), trees 8 at (1,4) and (5,0), rots 16 and 13 at (2,1) and
        // (0,5); collectedTotal 5 lets the items be used.
        setBoard(fillers(0, 0, 1, 3, 3, 1, 1, 4, 8, 5, 0, 8, 2, 1, 16, 0, 5, 13, 4, 3, 0));
        GameBoard.collectedTotal = 5;
        GameBoard.oreItems = GameBoard.growItems = GameBoard.rotItems = GameBoard.shuffleItems = 1;
        // Ore turns each type 1 into crystal 12, grow turns each tree 8 into 9, rot clears every
        // rot type but 14, and shuffle moves the tiles.
        action(50);
        waitFor(GameBoard::isBoardReady);
        assertEquals(12, type(0, 0));
        assertEquals(12, type(3, 3));
        action(53);
        waitFor(GameBoard::isBoardReady);
        assertEquals(9, type(1, 4));
        assertEquals(9, type(5, 0));
        action(52);
        waitFor(() -> GameBoard.isBoardReady() && GameBoard.boardReady);
        for (int r = 0; r < 6; r++)
            for (int c = 0; c < 6; c++)
                assertTrue(type(r, c) < 13 || type(r, c) > 18 || type(r, c) == 14);
        // Cloning each row keeps the old references even after the shuffle writes new tiles into
        // the board.
        Tile[][] before = new Tile[6][];
        for (int r = 0; r < 6; r++)
            before[r] = GameBoard.board[r].clone();
        action(49);
        int stayed = 0;
        for (int r = 0; r < 6; r++)
            for (int c = 0; c < 6; c++)
                stayed += GameBoard.board[r][c] == before[r][c] ? 1 : 0;
        // Fewer than 18 of the 36 cells may keep their tile; some can stay in place by chance.
        assertTrue(stayed < 18);
        assertEquals(0, GameBoard.oreItems + GameBoard.growItems + GameBoard.rotItems + GameBoard.shuffleItems);
        // The four stored counts have to sum to 0 as well.
        assertEquals(0, DataStore.getInt("ore") + DataStore.getInt("grow") + DataStore.getInt("rot") + DataStore.getInt("mix"));
    }

    @Test
    public void anItemWithNoTargetHoldsItsMessageForASecondWhileFramesGoOn() throws Exception {
        play();
        setBoard(fillers(4, 3, 0)); // no egg of type 1: ore has nothing to change
        GameBoard.collectedTotal = 5;
        GameBoard.oreItems = 1;
        action(50); // the message slides in for 0.8 s, of which the tap's frames ran 0.64 s
        assertTrue(MainScene.noTargetLabel.isVisible());
        long slowest = 0;
        // Times 40 frames: none may take half a second, so holding the message must not block the
        // loop.
        for (int i = 0; i < 40; i++) {
            long start = System.nanoTime();
            Play.frames(1);
            slowest = Math.max(slowest, System.nanoTime() - start);
        }
        assertTrue("slowest frame " + slowest / 1000000 + " ms", slowest < 500000000L);
        // The message stays at x 50 while held.
        assertEquals(50, MainScene.noTargetLabel.x, 0.01F);
        waitFor(() -> !MainScene.noTargetLabel.isVisible());
        assertTrue(GameBoard.boardReady);
        // With nothing to change, the item is not spent.
        assertEquals(1, GameBoard.oreItems);
    }

    @Test
    public void aLockedItemShowsTheHintAndAnItemWithNoneLeftOpensTheShop() throws Exception {
        play();
        GameBoard.collectedTotal = 0;
        GameBoard.shuffleItems = 3;
        // With collectedTotal 0 the shuffle opens the "constellation" hint form and keeps all 3
        // items; action 43 returns to the board.
        action(49);
        assertEquals("constellation", SceneManager.top().name);
        assertEquals(3, GameBoard.shuffleItems);
        action(43);
        assertEquals("gamefrom", SceneManager.top().name);
        GameBoard.blastItems = 0;
        // With no blast items left, arming opens the "buy" form and blast mode stays off.
        action(56);
        assertEquals("buy", SceneManager.top().name);
        assertEquals(0, GameBoard.blastMode);
    }

    @Test
    public void theWormStartsFreeAtFullEnergyAndSwapsTwoTappedTilesThreeTimes() throws Exception {
        play();
        setBoard(fillers(4, 3, 0));
        // At energy 64 the worm starts without costing gems.
        GameBoard.wormEnergy = 64;
        int gems = GameBoard.gems, moves = GameBoard.moves;
        action(58);
        assertTrue(GameBoard.wormMode);
        assertEquals(3, GameBoard.wormMoves);
        assertEquals(gems, GameBoard.gems);
        int a = type(0, 0), b = type(2, 2);
        // Each pair of taps swaps (0,0) and (2,2) and spends one of the 3 worm moves, so odd swaps
        // leave the two types exchanged and even ones put them back.
        for (int swap = 1; swap <= 3; swap++) {
            tapCell(0, 0);
            tapCell(2, 2);
            int left = 3 - swap;
            waitFor(() -> GameBoard.wormMoves == left && GameBoard.isBoardReady());
            assertEquals(swap % 2 == 1 ? b : a, type(0, 0));
            assertEquals(swap % 2 == 1 ? a : b, type(2, 2));
        }
        waitFor(() -> !GameBoard.wormMode);
        // The energy is used up and no board move was spent.
        assertEquals(0, GameBoard.wormEnergy);
        assertEquals(moves, GameBoard.moves);
        tapCell(0, 0); // an ordinary tap again
        action(59);
        waitFor(() -> "main".equals(SceneManager.top().name));
    }

    @Test
    public void belowFullEnergyTheWormCostsGemsAndMoves() throws Exception {
        play();
        GameBoard.wormEnergy = 10;
        GameBoard.gems = 1500;
        GameBoard.moves = 30;
        // Below full energy, action 58 opens the "useing" form; action 88 accepts it, charging
        // 1000 gems and 20 moves, from 1500 to 500 and from 30 to 10.
        action(58);
        assertEquals("useing", SceneManager.top().name);
        assertFalse(GameBoard.wormMode);
        action(88);
        assertEquals("gamefrom", SceneManager.top().name);
        assertTrue(GameBoard.wormMode);
        assertEquals(500, GameBoard.gems);
        assertEquals(10, GameBoard.moves);
    }

    @Test
    public void leavingKeepsTheRunAndPlayContinuesIt() throws Exception {
        play();
        setBoard(fillers(4, 3, 0));
        drag(4, 4, 4, 3);
        waitFor(GameBoard::isBoardReady);
        // The score is set after the slide, so the saved run has to bring 1234 back.
        GameBoard.score = 1234;
        int moves = GameBoard.moves;
        int[][] types = new int[6][6];
        for (int r = 0; r < 6; r++)
            for (int c = 0; c < 6; c++)
                types[r][c] = type(r, c);
        action(59);
        waitFor(() -> "main".equals(SceneManager.top().name));
        assertFalse(DataStore.getBoolean("judge"));
        // the run is read back from the save, not from what is left in memory
        GameBoard.score = 0;
        GameBoard.moves = 0;
        // fillers() with no cells overwrites the board in memory, so matching types afterwards can
        // only come from the save.
        setBoard(fillers());
        action(6);
        waitFor(() -> "gamefrom".equals(SceneManager.top().name) && GameBoard.isBoardReady());
        for (int r = 0; r < 6; r++)
            for (int c = 0; c < 6; c++)
                assertEquals(types[r][c], type(r, c));
        assertEquals(1234, GameBoard.score);
        assertEquals(moves, GameBoard.moves);
        // Non-zero, so the match is not just the 0 written above.
        assertNotEquals(0, GameBoard.moves);
    }

    @Test
    public void theLastMoveOpensTheReviveForm() throws Exception {
        play();
        setBoard(fillers(4, 3, 0));
        // With one move left, the slide spends the last one and the "fuhuo" form opens with moves
        // at 0.
        GameBoard.moves = 1;
        drag(4, 4, 4, 3);
        waitFor(() -> "fuhuo".equals(SceneManager.top().name));
        assertEquals(0, GameBoard.moves);
    }
}
