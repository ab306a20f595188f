/*
 * Runs a 6×6 sliding-and-merging tile board. A drag lifts the tiles between the touched tile and
 * the one empty cell (a type 0 tile) in its row or column, and releasing past a fifth of a cell
 * slides them, spends a move and turns every directional rot. scanBoard gathers groups of three or
 * more equal neighbours, combineChain removes them, upgrades the seed tile and pays out
 * rewardTable, and fillBoard drops and spawns tiles into the null cells left behind. Most state is
 * static and shared with MainScene, UpdateScreen, GameRules and the timer tasks, and isBoardReady
 * reads the step flags to hold input off mid-step.
 */
package com.zalvanix.Constellation.data;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.TorvetecActivity;
import com.zalrovex.lib.tween.MoveTween;
import com.zalrovex.lib.ui.RootWidget;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.util.EffectCallback;
import com.zalrovex.lib.util.EffectScheduler;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.widget.AnimationComponent;
import com.zalrovex.lib.widget.TextTexture;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.hud.MainScene;
import com.zalvanix.Constellation.screen.ArcProgressView;
import com.zalvanix.Constellation.sprite.ComboLabel;
import com.zalvanix.Constellation.sprite.Effect;
import com.zalvanix.Constellation.sprite.NumberLabel;
import com.zalvanix.Constellation.sprite.Tile;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

public final class GameBoard extends RootWidget implements EffectCallback, Runnable {
	/**
	 * Arc pixels per experience point, equal to 250 divided by the current level's threshold; at
	 * level 1 the threshold is 10·1² + 50 = 60, which gives about 4.17.
	 */
	public static float progressStep;
	/**
	 * Order in which collection bonuses are handed out, one per merge of the type 7 tile, read at
	 * position collectedTotal; its entries run from 1 to 12 and index bonusOwned and
	 * collectionCounts.
	 */
	public static int[] collectionOrder;
	/**
	 * Rewards by [group][tier] as {score, moves, gems, experience}. Group 0 serves types 1–7,
	 * group 1 types 8–11, group 2 the rot types and group 3 type 12, matching the grantMergeReward
	 * calls in combineChain. resetLevel rebuilds it, and upgrade levels raise some gem entries
	 * there.
	 */
	public static int[][][] rewardTable;
	public static int touchX;
	public static int touchY;
	/**
	 * Remaining slides. Each completed slide takes one, and rewards and combo upgrades add some
	 * back. Reaching 0 outside worm mode makes updateHud push the revive screen once.
	 */
	public static int moves;
	/**
	 * Seed cell of the current scan. collectMatches and collectRotMatches merge only when the
	 * recursion is back at this cell, so a group is merged once, from its outermost call.
	 */
	public static int chainRow;
	public static int chainCol;
	/**
	 * The two cells tapped in worm mode, read by swapWormTiles.
	 */
	static int swapRow1;
	static int swapRow2;
	static int swapCol1;
	static int swapCol2;
	static Effect lastEffect;
	/**
	 * The latest popup pair built by showRoundPopups; each is also added to comboLabels or
	 * numberLabels so drawAt can draw and retire it.
	 */
	public static ComboLabel popupLabel;
	/**
	 * Combo popup, drawn on its own at the end of drawAt rather than through comboLabels.
	 */
	public static ComboLabel comboLabel;
	public static NumberLabel comboNumber;
	public static NumberLabel popupNumber;
	/**
	 * Set by the constructor so the static startThread can start the thread of the latest board.
	 */
	public static Thread threadState;
	/**
	 * Pending special spawns, consumed by nextSpecialType from the highest index down. A value of
	 * 0 means none and 1 means pending; for indexes 0, 2, 3 and 4 the value 2 stands for one more
	 * spawn still owed. applyUpgradeSpawns sets them.
	 */
	public static int[] spawnFlags = new int[10];
	/**
	 * Filled width of the level arc; reaching 250 in grantMergeReward levels up.
	 */
	public static float arcProgressWidth = 0.0F;
	/**
	 * Collection bonuses; a nonzero entry switches on its effect. For example, entry 1 adds 5
	 * starting moves and entry 7 adds 5% to the final score.
	 */
	public static int[] bonusOwned = new int[13];
	/**
	 * Times each bonus has been collected, stored under "tujian". collectedTotal counts all
	 * bonuses collected so far and indexes collectionOrder.
	 */
	public static int[] collectionCounts = new int[13];
	public static int collectedTotal = 0;
	/**
	 * Achievement progress and shown flags by [achievement id][tier]. checkAchievement sets a flag
	 * the first time progress meets AchievementScreen.scoreTable, so each tier pops up once.
	 */
	public static int[][] achievementProgress = new int[35][5];
	public static int[][] achievementFlags = new int[35][5];
	/**
	 * True while the achievement tip is on screen; it makes drawAt schedule the timer that hides
	 * it.
	 */
	static boolean achievementTipPending = false;
	static boolean achievementTipShown = false;
	/**
	 * Swaps left in worm mode; updateHud ends worm mode when this reaches 0.
	 */
	public static int wormMoves = 0;
	/**
	 * Set by a level-up in grantMergeReward and cleared by handleLevelUp, which grants the level
	 * rewards once the board is ready.
	 */
	private static boolean levelUpPending = false;
	/**
	 * Per-cell overlay effects for armed items and worm selections; item code clears the whole
	 * grid when it disarms.
	 */
	public static Effect[][] highlights = new Effect[6][6];
	/**
	 * Board geometry in board units. Cell (row, col) has its top-left corner at (boardX +
	 * col·cellWidth, boardY + row·cellHeight), and touch coordinates are compared against these
	 * divided by GameState.scaleX and GameState.scaleY.
	 */
	public static float boardX = 24.0F;
	public static float boardY = 225.0F;
	public static float cellWidth = 73.5F;
	public static float cellHeight = 73.5F;
	/**
	 * 1 while the magic item is armed and the next tap picks a pair; blastMode works the same way
	 * for the blast item.
	 */
	public static int mixMode = 0;
	public static int blastMode = 0;
	/**
	 * Experience earned this game. The level arc shows the experience beyond experienceTotal,
	 * which is the sum of the thresholds passed so far.
	 */
	public static int experience = 0;
	public static int lastExperience = 0;
	/**
	 * Slides since the last scan that merged nothing. scanBoard resets it, showRoundPopups adds
	 * 2^swipeCount to the round's score, and fillBoard steers spawns away from neighbour matches
	 * once it beats a small roll.
	 */
	static int swipeCount = 0;
	/**
	 * Set by combineChain so scanBoard can tell whether a full pass merged anything.
	 */
	static boolean combinedThisPass = false;
	public static int score = 0;
	public static int gems = 0;
	public static int mixItems = 0;
	public static int rotItems = 0;
	public static int blastItems = 0;
	public static int growItems = 0;
	public static int oreItems = 0;
	public static int shuffleItems = 0;
	public static int wormEnergy = 0;
	/**
	 * Merges in the current cascade. combineChain adds one per merge, fillBoard zeroes it at the
	 * first refill of a round, and showRoundPopups pays 2^combo.
	 */
	public static int lastCombo = 0;
	public static int combo = 0;
	public static int roundBonus = 0;
	/**
	 * Per-round totals shown as popups; showRoundPopups zeroes them once the popups have faded.
	 */
	public static int movesGained = 0;
	public static int gemsGained = 0;
	public static int scoreGained = 0;
	public static int lastRow = 0;
	public static int lastCol = 0;
	/**
	 * Cell where the current drag started; emptyRow and emptyCol hold the empty cell it slides
	 * toward.
	 */
	public static int dragFromRow = 0;
	public static int dragFromCol = 0;
	public static int emptyRow = 0;
	public static int emptyCol = 0;
	public static int level = 1;
	/**
	 * 1 for a row slide, 2 for a column slide, and 0 when no tiles are lifted.
	 */
	public static int dragAxis = 0;
	/**
	 * Sum of the level thresholds up to and including the current level.
	 */
	public static float experienceTotal = 0.0F;
	public static int rotSpawned = 0;
	/**
	 * Scale of the fall tweens. A drop of n cells moves y by n·7·fallStep, and 7 × 10.5 = 73.5
	 * equals cellHeight, so tiles land on grid rows.
	 */
	static float fallStep = 10.5F;
	/**
	 * Cleared while an item is being used or the blast item is armed; onItemButton starts shuffle,
	 * ore, rot, grow and blast only while it is true.
	 */
	public static boolean boardReady = true;
	private static int scoreLabelType = 12;
	private static int gemsLabelType = 13;
	private static int movesLabelType = 14;
	/**
	 * Tile types the rules single out. Types 7, 11, 12 and 14 vanish when merged instead of
	 * upgrading. Types 13 and 15–18 are the corner, down, up, left and right rots, and 14 is a
	 * merged rot. Types 21–24 are arrows and 27 is the back tile.
	 */
	private static int crystalType = 12;
	private static int treeMaxType = 11;
	private static int eggMaxType = 7;
	static int rotTypeCorner = 13;
	static int rotTypeDown = 16;
	static int rotTypeUp = 15;
	static int rotTypeLeft = 17;
	static int rotTypeRight = 18;
	private static int rotSleepType = 14;
	static int arrowLeft = 24;
	static int arrowUp = 23;
	static int arrowDown = 21;
	static int arrowRight = 22;
	private static int backTileType = 27;
	private static int blastHighlightType = 0;
	private static int magicHighlightType = 2;
	/**
	 * Saved layout, restored by loadBoard from the "box" and "boxname" entries.
	 */
	public static int[][] boxTypes = new int[6][6];
	public static String[][] boxNames = new String[6][6];
	/**
	 * 0 until the first refill after a round's popups; fillBoard resets combo only on that first
	 * refill.
	 */
	static int fallRound = 0;
	public static boolean wormMode = false;
	public static boolean mixActive = false;
	public static boolean blastActive = false;
	public static boolean shuffleActive = false;
	public static boolean rotActive = false;
	public static boolean growActive = false;
	public static boolean oreActive = false;
	/**
	 * tileIdle is false while a shuffle rearranges tiles, and positionsSettled is false after a
	 * shuffle until scanBoard snaps every tile to the grid.
	 */
	public static boolean tileIdle = true;
	public static boolean positionsSettled = true;
	/**
	 * dragFinished is false from the moment tiles are lifted until touchUp. canSwipe is false
	 * while a drag holds tiles.
	 */
	public static boolean dragFinished = true;
	public static boolean canSwipe = true;
	/**
	 * Worm taps made so far: 0, 1 or 2.
	 */
	private static int wormSelection = 0;
	/**
	 * Set when cells are cleared so that a refill is due; fillBoard clears it when it finishes.
	 */
	static boolean needsFall = false;
	/**
	 * Step flags read by isBoardReady. combineChain and fillBoard clear their own flag at the
	 * start of their work and set it again at the end.
	 */
	public static boolean fallDone = true;
	public static boolean combineDone = true;
	static boolean scanning = false;
	static boolean effectsDone = true;
	public static int reviveCount = 0;
	/**
	 * backTiles are drawn under each non-empty cell. Each rot's arrow is stored at the rot's own
	 * index even though the sprite sits on the cell the rot faces.
	 */
	static Tile[][] backTiles = new Tile[6][6];
	static Tile[][] arrows = new Tile[6][6];
	/**
	 * Tiles lifted by a drag, stored at their column index for a row slide or their row index for
	 * a column slide, so only entries 0–5 are used.
	 */
	public static Tile[] draggedTiles = new Tile[24];
	/**
	 * A null cell is cleared and waiting for fillBoard; the empty slide cell is a type 0 Tile, not
	 * null.
	 */
	public static Tile[][] board = new Tile[6][6];
	public static Effect[][] effectGrid = new Effect[10][10];
	/**
	 * Scratch list for a shuffle; all 36 tiles are drawn back out of it, so it ends empty.
	 */
	public static ArrayList shufflePool = new ArrayList<>();
	static Vector effects = new Vector<>();
	/**
	 * Popup labels; drawAt removes those whose alpha has faded to 0.01 or below.
	 */
	private static Vector comboLabels = new Vector<>();
	private static Vector numberLabels = new Vector<>();
	/**
	 * Grown tiles gathered on each idle tick.
	 */
	private static Vector idleCandidates = new Vector<>();
	/**
	 * Nine ranked scores at indexes 0–8 in descending order, with names kept in
	 * MainScene.userNames at the same indexes.
	 */
	public static int[] highScores = new int[10];
	/**
	 * The chain being collected. Index 0 is the seed, and -1 in both arrays marks the end; 64
	 * slots cover a full 36-cell board.
	 */
	static int[] chainRows = new int[64];
	static int[] chainCols = new int[64];
	static int chainLength = 0;
	public static int recordCount = 0;
	/**
	 * False while a game is in progress and true once endGame has recorded it.
	 */
	public static boolean resultSaved = true;
	/**
	 * Created in run and cancelled in endGame, so endGame needs run to have executed first.
	 */
	public static Timer timer = null;
	/**
	 * Scheduler ids, -1 while nothing is scheduled; onTick compares each tick id with them.
	 * tipTimerId becomes -2 after the tip is hidden, which stops drawAt from scheduling it again.
	 */
	int tipTimerId = -1;
	int idleTimerId = -1;
	int spareTimerId = -1;
	private int comboLabelType = 17;
	/**
	 * False while tiles are lifted into draggedTiles; touchUp sets it back to true.
	 */
	boolean dragIdle = true;
	/**
	 * Executes this object's run on its own thread once startThread is called.
	 */
	public Thread thread = new Thread(this);
	/**
	 * Lets showRoundPopups build one set of popups per round.
	 */
	boolean popupReady = true;

	public GameBoard(Widget parent) {
		super(parent);
		// A missing "judge" key or a stored true starts a new game. The assignment inside the test
		// also copies any stored value into resultSaved, so a stored false skips resetLevel and
		// resumes the saved game.
		if (!DataStore.hasBoolean("judge") || (resultSaved = DataStore.getBoolean("judge"))) {
			resetLevel();
		}
		// Whichever path was taken, the step flags start idle so that isBoardReady can pass.
		dragFinished = true;
		combineDone = true;
		fallDone = true;
		scanning = false;
		tileIdle = true;
		collectionOrder = new int[] { 5, 10, 2, 4, 7, 5, 4, 3, 8, 2, 11, 6, 11, 4, 12, 2, 7, 3, 4, 8, 5, 7, 10, 1, 12, 12, 10, 5,
				3, 12, 1, 11, 12, 11, 2, 12, 4, 1, 3, 11, 2, 7, 6, 3, 12, 6, 1, 11, 11, 9, 5, 7, 2, 10, 4, 1, 9, 8, 3, 8, 11,
				6, 10, 1, 3, 4, 2, 8, 5, 9, 7, 9, 10, 9, 5, 7, 2, 8, 12, 4, 6, 3, 9, 6, 6, 1, 8, 3, 6, 10, 7, 2, 9, 1, 12, 5,
				6, 1, 8, 4, 11, 9, 10, 8, 7, 5, 9, 10 };
		// Rebuilds tiles from the saved layout if there is one and generates a new board
		// otherwise.
		loadBoard();
		// A saved "process" value restores the arc step. Otherwise level 1's threshold is
		// computed, which also adds 60 (57 with bonusOwned[5]) to experienceTotal.
		if (DataStore.hasFloat("process")) {
			progressStep = DataStore.getFloat("process");
		} else {
			computeLevelThreshold(1);
		}
		// Idle-animation timer; onTick recognises it by this id.
		idleTimerId = EffectScheduler.schedule(this, 3000, (byte) 2);
		threadState = thread;
	}

	static void clearLastEffect() {
		lastEffect = null;
	}

	// Lets tiles fall into empty cells and refills the columns from the top.
	static void fillBoard() {
		// Marks the refill as running so isBoardReady stays false until every column is done.
		fallDone = false;
		int shifted = 0;
		// combo counts merges since the first refill after the popups, and only that first refill
		// zeroes it.
		if (fallRound == 0) {
			combo = 0;
			fallRound = 1;
		}
		// Each column is handled on its own. The scan finds the first null cell from the top and
		// then the lowest one, and the break after that work moves on to the next column.
		for (int col = 0; col < 6; col++) {
			for (int row = 0; row < 6; row++) {
				if (board[row][col] == null) {
					// bottom stops at the lowest null cell of the column.
					for (int bottom = 5; bottom >= 0; bottom--) {
						if (board[bottom][col] == null) {
							// Looks for a tile between the top gap and the lowest gap. Finding one
							// means the empty cells are split by tiles, and the general compaction
							// below is used.
							for (int probe = bottom; probe >= row; probe--) {
								if (board[probe][col] != null) {
									int source = 0;
									int emptyCount = 0;
									// emptyCount is the number of null cells in the column, which
									// is also the number of new tiles to spawn.
									for (int r = 5; r >= 0; r--) {
										if (board[r][col] == null) {
											emptyCount++;
										}
									}
									int placed = emptyCount;
									int target = bottom;
									// Compacts the column from the lowest gap upward. The nearest
									// tile above a gap moves into it with a tween of (target −
									// from) cells, and the loop ends when no tile is found above
									// or placed reaches 6.
									l4: while (6 - placed > 0) {
										int from = target - 1;
										while (true) {
											if (from < 0) {
												from = source;
											} else if (board[from][col] == null) {
												from--;
												continue;
											}
											if (board[from][col] != null) {
												board[target][col] = board[from][col];
												aurelienribon.tweenengine.Tween.to(board[target][col], 0, 1.1F)
														.ease(aurelienribon.tweenengine.equations.Back.OUT)
														.target(board[target][col].x,
																board[target][col].y + (target - from) * 7 * fallStep)
														.start(GameState.tweenManager);
												board[from][col] = null;
												int next = target - 1;
												while (true) {
													if (next < 0) {
														next = target;
														break;
													}
													if (board[next][col] == null) {
														break;
													}
													next++;
												}
												placed++;
												target = next;
												source = from;
												continue l4;
											}
											break;
										}
										break;
									}
									// New tiles start one cell above the board and fall emptyCount
									// cells, one cell less for each row up. With two gaps, row 1's
									// tile falls 2 cells and row 0's tile falls 1.
									for (int spawnRow = emptyCount - 1; spawnRow >= 0; spawnRow--) {
										// randomInRange(100, 1) yields 1–99, and matchesStep
										// accepts odd rolls up to level·5. That gives 3 rot values
										// of 99 at level 1 (1, 3, 5) and 5 at level 2.
										int roll = randomInRange(100, 1);
										// When a rot spawns it replaces the ordinary tile for this
										// cell. It is also gated by GameRules.canSpawnRot.
										if (matchesStep(level * 5, 1, roll) && GameRules.canSpawnRot()) {
											board[spawnRow][col] = new Tile(boardX + col * cellWidth, boardY - cellHeight,
													rotTypeDown, "rot");
											rotSpawned++;
										} else {
											// A pending special from nextSpecialType (type 3)
											// comes first. Otherwise, once swipeCount beats a roll
											// of 1 or 2, pickNonMatchingType moves the base type
											// away from a neighbour match.
											int baseType = randomBaseType();
											int specialType = nextSpecialType();
											if (specialType == -1 && swipeCount > randomInRange(3, 1)) {
												specialType = pickNonMatchingType(baseType, spawnRow, col);
											}
											if (specialType == -1) {
												board[spawnRow][col] = new Tile(boardX + col * cellWidth,
														boardY - cellHeight, baseType, null);
											} else {
												board[spawnRow][col] = new Tile(boardX + col * cellWidth,
														boardY - cellHeight, specialType, null);
											}
											if (board[spawnRow][col].texture != null) {
												((AnimationComponent) board[spawnRow][col].texture).setMode((byte) 4,
														new short[] { 0 });
											}
										}
										aurelienribon.tweenengine.Tween.to(board[spawnRow][col], 0, 1.1F)
												.ease(aurelienribon.tweenengine.equations.Back.OUT)
												.target(board[spawnRow][col].x, board[spawnRow][col].y + emptyCount * 7 * fallStep)
												.start(GameState.tweenManager);
										emptyCount--;
									}
									shifted = 1;
									break;
								}
							}
							// The gap runs without a break from row down to bottom, so the tiles
							// above simply shift down by the gap size.
							if (shifted == 0) {
								// One-cell gap: each tile above drops one cell, from the gap
								// upward, and row 0 is refilled below.
								if (bottom - row == 0) {
									for (; row > 0; row--) {
										board[row][col] = board[row - 1][col];
										aurelienribon.tweenengine.Tween.to(board[row][col], 0, 1.1F)
												.ease(aurelienribon.tweenengine.equations.Back.OUT)
												.target(board[row][col].x, board[row][col].y + 7.0F * fallStep)
												.start(GameState.tweenManager);
										board[row - 1][col] = null;
									}
								} else {
									// Example: a gap in rows 2–3 gives gap 2. The tiles in rows 1
									// and 0 move to rows 3 and 2, then one new tile falls 2 cells
									// into row 1, and the top spawn below fills row 0.
									int gap = bottom - row + 1;
									for (; row > 0; row--) {
										board[bottom][col] = board[row - 1][col];
										aurelienribon.tweenengine.Tween.to(board[bottom][col], 0, 1.1F)
												.ease(aurelienribon.tweenengine.equations.Back.OUT)
												.target(board[bottom][col].x, board[bottom][col].y + gap * 7 * fallStep)
												.start(GameState.tweenManager);
										board[row - 1][col] = null;
										bottom--;
									}
									// gap − 1 new tiles are made here and the one for row 0 after
									// this branch. Each falls gap cells, and gap shrinks together
									// with bottom, so each lands on its own row.
									int remaining = gap - 1;
									while (remaining > 0) {
										int roll = randomInRange(100, 1);
										if (matchesStep(level * 5, 1, roll) && GameRules.canSpawnRot()) {
											board[bottom][col] = new Tile(boardX + col * cellWidth, boardY - cellHeight,
													rotTypeDown, "rot");
											rotSpawned++;
										} else {
											int baseType = randomBaseType();
											int specialType = nextSpecialType();
											if (specialType == -1 && swipeCount > randomInRange(3, 1)) {
												specialType = pickNonMatchingType(baseType, bottom, col);
											}
											if (specialType == -1) {
												board[bottom][col] = new Tile(boardX + col * cellWidth,
														boardY - cellHeight, baseType, null);
											} else {
												board[bottom][col] = new Tile(boardX + col * cellWidth,
														boardY - cellHeight, specialType, null);
											}
											if (board[bottom][col].texture != null) {
												((AnimationComponent) board[bottom][col].texture).setMode((byte) 4,
														new short[] { 0 });
											}
										}
										aurelienribon.tweenengine.Tween.to(board[bottom][col], 0, 1.1F)
												.ease(aurelienribon.tweenengine.equations.Back.OUT)
												.target(board[bottom][col].x, board[bottom][col].y + gap * 7 * fallStep)
												.start(GameState.tweenManager);
										remaining--;
										gap--;
										bottom--;
									}
								}
								// Row 0 is refilled in both of these cases, and its tile falls one
								// cell. The neighbour-avoiding roll here is 1–4 instead of 1–2.
								int baseType = randomBaseType();
								int specialType = nextSpecialType();
								if (specialType == -1 && swipeCount > randomInRange(5, 1)) {
									specialType = pickNonMatchingType(baseType, 0, col);
								}
								Tile top = specialType == -1
										? new Tile(boardX + col * cellWidth, boardY - cellHeight, baseType, null)
										: new Tile(boardX + col * cellWidth, boardY - cellHeight, specialType, null);
								board[0][col] = top;
								if (board[0][col].texture != null) {
									((AnimationComponent) board[0][col].texture).setMode((byte) 4, new short[] { 0 });
								}
								aurelienribon.tweenengine.Tween.to(board[0][col], 0, 1.1F).ease(aurelienribon.tweenengine.equations.Back.OUT)
										.target(board[0][col].x, board[0][col].y + 7.0F * fallStep).start(GameState.tweenManager);
							}
							shifted = 0;
							break;
						}
					}
					break;
				}
				// Reached only while the scan is still above the column's first null cell; it
				// snaps every tile of the column to its grid y.
				for (int r = 0; r < 6; r++) {
					if (board[r][col] != null && board[r][col].y != boardY + r * cellHeight) {
						board[r][col].y = boardY + r * cellHeight;
					}
				}
			}
			// The 120 ms pause per column staggers the columns, so the calling thread is blocked
			// for at least 6 × 120 + 10 ms.
			try {
				Thread.sleep(120L);
			} catch (Exception ignored) {
			}
		}
		try {
			Thread.sleep(10L);
		} catch (Exception ignored) {
		}
		// Cleared last so nothing sees the board as ready before every column is filled.
		needsFall = false;
		fallDone = true;
	}

	// Rot tiles that reach a corner become static corner rots.
	static void settleCornerRots() {
		// Only directional rots (15–18) are checked. A rot in one of the four corners is replaced,
		// in place, by a new type 13 tile named "rots".
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (board[row][col] != null) {
					switch (board[row][col].type) {
					case 15:
					case 16:
					case 17:
					case 18:
						if (row == 0 && col == 0 || row == 5 && col == 5 || row == 5 && col == 0 || row == 0 && col == 5) {
							board[row][col] = new Tile(boardX + col * cellWidth, boardY + cellHeight * row, rotTypeCorner,
									"rots");
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Inverse of settleCornerRots: a corner rot found outside the four corners becomes a down rot
	 * again, keeping its current x and y.
	 */
	static void restoreRotTiles() {
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if ((row != 0 || col != 0) && (row != 5 || col != 5) && (row != 5 || col != 0) && (row != 0 || col != 5)
						&& board[row][col] != null && board[row][col].type == rotTypeCorner) {
					board[row][col] = new Tile(board[row][col].x, board[row][col].y, rotTypeDown, "rot");
				}
			}
		}
	}

	// Places an arrow next to each rot tile pointing to the cell it will move into.
	static void updateArrows() {
		// Arrows are rebuilt from scratch. Each directional rot gets an arrow on the neighbour it
		// faces unless that neighbour is named "rot" or is the empty cell (type 0), and a rot
		// facing the board edge gets none. touchDragged and pulseTile look the arrow up at the
		// rot's own index.
		clearArrows();
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (board[row][col] != null) {
					if (board[row][col].type == rotTypeDown) {
						if (row < 5 && arrows[row][col] == null && !"rot".equals(board[row + 1][col].name)
								&& board[row + 1][col].type != 0) {
							arrows[row][col] = new Tile(boardX + col * cellWidth, boardY + cellHeight * (row + 1),
									arrowDown, null);
						}
					} else if (board[row][col].type == rotTypeUp) {
						if (row > 0 && arrows[row][col] == null && !"rot".equals(board[row - 1][col].name)
								&& board[row - 1][col].type != 0) {
							arrows[row][col] = new Tile(boardX + col * cellWidth, boardY + cellHeight * (row - 1),
									arrowUp, null);
						}
					} else if (board[row][col].type == rotTypeLeft) {
						if (col > 0 && arrows[row][col] == null && !"rot".equals(board[row][col - 1].name)
								&& board[row][col - 1].type != 0) {
							arrows[row][col] = new Tile(boardX + (col - 1) * cellWidth, boardY + cellHeight * row,
									arrowLeft, null);
						}
					} else if (board[row][col].type == rotTypeRight && col < 5 && arrows[row][col] == null
							&& !"rot".equals(board[row][col + 1].name) && board[row][col + 1].type != 0) {
						arrows[row][col] = new Tile(boardX + (col + 1) * cellWidth, boardY + cellHeight * row, arrowRight,
								null);
					}
				}
			}
		}
	}

	/**
	 * The worm mode ends when its moves run out. If UpdateScreen.levelCounts[1] is zero the energy
	 * is dropped to 0; otherwise GameRules.resetWormEnergy sets it by that upgrade.
	 */
	static void updateHud() {
		// The worm-move label and the end of worm mode are handled only while isBoardReady holds.
		if (isBoardReady() && MainScene.labelEn != null) {
			if (MainScene.labelEn.texture != null) {
				((TextTexture) MainScene.labelEn.texture).setText(String.valueOf(wormMoves));
			}
			if (wormMode && wormMoves <= 0) {
				if (UpdateScreen.levelCounts[1] == 0) {
					wormEnergy = 0;
				} else {
					GameRules.resetWormEnergy();
				}
				wormMode = false;
				// Ending worm mode brings back the back tiles that startWorm removed and drops the
				// saved worm-move count.
				updateWormIcon();
				updateBackTiles();
				MainScene.labelEn.setVisible(false);
				MainScene.enLabel.setVisible(false);
				MainScene.gameEnergy.setVisible(false);
				if (DataStore.hasInt("worm")) {
					DataStore.removeInt("worm");
				}
			}
		}
		if (MainScene.labelCoin != null && MainScene.labelCoin.texture != null) {
			((TextTexture) MainScene.labelCoin.texture).setText(String.valueOf(gems));
		}
		if (MainScene.stepLabel != null && MainScene.stepLabel.texture != null) {
			((TextTexture) MainScene.stepLabel.texture).setText(String.valueOf(moves));
		}
		// At exactly 10 moves the warning keeps its current visibility. It is hidden only while no
		// tip timer is pending (MainScene.tipTimerId -1).
		if (moves < 10 && MainScene.lightTips != null) {
			MainScene.lightTips.setVisible(true);
		} else if (moves > 10 && MainScene.lightTips != null && MainScene.tipTimerId == -1) {
			MainScene.lightTips.setVisible(false);
		}
		if (MainScene.labelScore != null && MainScene.labelScore.texture != null) {
			((TextTexture) MainScene.labelScore.texture).setText(String.valueOf(score));
		}
		if (MainScene.labelMagic != null && MainScene.labelMagic.texture != null) {
			((TextTexture) MainScene.labelMagic.texture).setText(String.valueOf(mixItems));
		}
		if (MainScene.labelBlast != null && MainScene.labelBlast.texture != null) {
			((TextTexture) MainScene.labelBlast.texture).setText(String.valueOf(blastItems));
		}
		if (MainScene.labelGrow != null && MainScene.labelGrow.texture != null) {
			((TextTexture) MainScene.labelGrow.texture).setText(String.valueOf(growItems));
		}
		if (MainScene.labelOre != null && MainScene.labelOre.texture != null) {
			((TextTexture) MainScene.labelOre.texture).setText(String.valueOf(oreItems));
		}
		if (MainScene.labelRot != null && MainScene.labelRot.texture != null) {
			((TextTexture) MainScene.labelRot.texture).setText(String.valueOf(rotItems));
		}
		if (MainScene.labelMix != null && MainScene.labelMix.texture != null) {
			((TextTexture) MainScene.labelMix.texture).setText(String.valueOf(shuffleItems));
		}
		if (MainScene.labelLevel != null && MainScene.labelLevel.texture != null) {
			((TextTexture) MainScene.labelLevel.texture).setText(String.valueOf(level));
		}
		// Out of moves outside worm mode: moves is clamped at 0. The first time (reviveCount 0)
		// the revive screen is pushed, and setting reviveCount to -1 keeps it from being pushed
		// again.
		if (isBoardReady() && !wormMode && moves <= 0) {
			moves = 0;
			if (MainScene.lightTips != null) {
				MainScene.lightTips.setVisible(false);
			}
			if (!MainScene.gameOverFlag) {
				if (MainScene.stepLabel != null && MainScene.stepLabel.texture != null) {
					((TextTexture) MainScene.stepLabel.texture).setText(String.valueOf(moves));
				}
				if (reviveCount == 0) {
					reviveCount = -1;
					if (bonusOwned[7] > 0) {
						// Bonus 7 adds 5% before gems are worked out, so the gem payout uses the
						// raised score; 1000 becomes 1050.
						score = (int) (score + score * 5.0F / 100.0F);
					}
					if (bonusOwned[11] > 0) {
						// score / 126 is integer division, and a tenth of it is added here. A
						// score of 2520 gives 20, so bonus 11 adds 2 gems and the line after the
						// push adds the 20.
						gems = (int) (gems + score / 126 * 1.0F / 10.0F);
					}
					SceneManager.pushScreen("Revive", "fuhuo", new Object[] { Boolean.valueOf(true) });
					gems += score / 126;
				}
			}
			// Shows the same score / 126 gem payout.
			if (MainScene.gemsEarnedLabel != null && MainScene.gemsEarnedLabel.texture != null) {
				((TextTexture) MainScene.gemsEarnedLabel.texture).setText(String.valueOf(score / 126));
			}
		}
	}

	private void resetLevel() {
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				arrows[row][col] = null;
				boxTypes[row][col] = 0;
				board[row][col] = null;
			}
			// Only entries 0–5 of draggedTiles are cleared, the ones a drag uses.
			draggedTiles[row] = null;
		}
		// Base reward table for the new game, before upgrades.
		rewardTable = new int[][][] {
				{ { 10, 0, 10, 2 }, { 50, 0, 15, 4 }, { 200, 0, 20, 6 }, { 700, 0, 25, 8 }, { 2500, 1, 30, 10 },
						{ 10000, 2, 35, 12 }, { 50000, 3, 50, 16 } },
				{ { 10, 0, 10, 2 }, { 50, 0, 15, 4 }, { 200, 1, 20, 6 }, { 700, 2, 30, 10 } },
				{ { 200, 1, 10, 6 }, { 700, 3, 20, 12 } },
				{ { 500, 3, 20, 10 } } };
		// Each threshold of levelCounts[4] above 0, 2 and so on up to 18 adds one gem to one
		// entry. At 5, the entries [3][0], [2][1] and [2][0] each gain one.
		if (UpdateScreen.levelCounts[4] > 0) {
			rewardTable[3][0][2]++;
		}
		if (UpdateScreen.levelCounts[4] > 2) {
			rewardTable[2][1][2]++;
		}
		if (UpdateScreen.levelCounts[4] > 4) {
			rewardTable[2][0][2]++;
		}
		if (UpdateScreen.levelCounts[4] > 6) {
			rewardTable[0][6][2]++;
		}
		if (UpdateScreen.levelCounts[4] > 8) {
			rewardTable[0][5][2]++;
		}
		if (UpdateScreen.levelCounts[4] > 10) {
			rewardTable[0][4][2]++;
		}
		if (UpdateScreen.levelCounts[4] > 12) {
			rewardTable[1][3][2]++;
		}
		if (UpdateScreen.levelCounts[4] > 14) {
			rewardTable[0][3][2]++;
		}
		if (UpdateScreen.levelCounts[4] > 16) {
			rewardTable[1][2][2]++;
		}
		if (UpdateScreen.levelCounts[4] > 18) {
			rewardTable[0][2][2]++;
		}
		swipeCount = 0;
		experience = 0;
		level = 1;
		experienceTotal = 0.0F;
		resetChain();
		arcProgressWidth = 0.0F;
		wormMoves = 0;
		score = 0;
		// Starting moves are 100 plus 10 for each started pair of levelCounts[0]: 3 and 4 both
		// give 120, and 0 gives 100. bonusOwned[1] adds 5.
		if (UpdateScreen.levelCounts[0] % 2 == 0) {
			moves = UpdateScreen.levelCounts[0] / 2 * 10 + 100;
			if (bonusOwned[1] > 0) {
				moves += 5;
			}
		} else {
			moves = (UpdateScreen.levelCounts[0] / 2 + 1) * 10 + 100;
			if (bonusOwned[1] > 0) {
				moves += 5;
			}
		}
		GameRules.resetWormEnergy();
		// Saved achievement progress carries over between games; only a run with nothing saved
		// starts from zero.
		if (DataStore.hasObject("ach_num")) {
			achievementProgress = (int[][]) DataStore.getObject("ach_num");
		} else {
			for (int id = 0; id < 35; id++) {
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[id][tier] = 0;
				}
			}
		}
		MainScene.clearLegacyKeys();
		// The table is stored under "experience" together with the achievements before saving.
		DataStore.putObject("experience", rewardTable);
		DataStore.putObject("ach_num", achievementProgress);
		DataStore.save();
		combo = 0;
		movesGained = 0;
		gemsGained = 0;
		scoreGained = 0;
		roundBonus = 0;
		chainRow = 0;
		chainCol = 0;
		reviveCount = 0;
		lastRow = 0;
		lastCol = 0;
		dragFromRow = 0;
		dragFromCol = 0;
		emptyRow = 0;
		emptyCol = 0;
		touchX = 0;
		touchY = 0;
		dragAxis = 0;
		boardReady = true;
		fallStep = 10.5F;
		// Marks a game as running until endGame sets it back to true.
		resultSaved = false;
		wormMode = false;
		mixActive = false;
		blastActive = false;
		shuffleActive = false;
		rotActive = false;
		growActive = false;
		oreActive = false;
		canSwipe = true;
		wormSelection = 0;
		needsFall = false;
		lastEffect = null;
		dragIdle = true;
		effectsDone = true;
	}

	/**
	 * Picks one of the five starting types 1, 2, 8, 9 and 12; randomInRange(5, 0) yields an index
	 * from 0 to 4.
	 */
	static int randomBaseType() {
		int index = randomInRange(5, 0);
		return (new int[] { 1, 2, 8, 9, 12 })[index];
	}

	private static void loadBoard() {
		// A saved layout wins. Each saved cell becomes a Tile at its grid position with a back
		// tile under every non-empty one, and this path leaves moves as it is.
		if (DataStore.hasObject("boxname")) {
			boxNames = (String[][]) DataStore.getObject("boxname");
		}
		if (DataStore.hasObject("box")) {
			boxTypes = (int[][]) DataStore.getObject("box");
			for (int row = 0; row < 6; row++) {
				for (int col = 0; col < 6; col++) {
					board[row][col] = new Tile(boardX + col * cellWidth, boardY + row * cellHeight, boxTypes[row][col],
							boxNames[row][col]);
					if (board[row][col].type != 0) {
						backTiles[row][col] = new Tile(boardX + col * cellWidth, boardY + row * cellHeight, backTileType,
								null);
					}
					((AnimationComponent) board[row][col].texture).setMode((byte) 4, new short[] { 0 });
				}
			}
			return;
		}
		// Fresh board: cell (4, 3) becomes the empty slide cell and gets no back tile.
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (row != 4 || col != 3) {
					backTiles[row][col] = new Tile(boardX + col * cellWidth, boardY + row * cellHeight, backTileType, null);
					int type = randomBaseType();
					// Removes the types of the upper and left neighbours, the only ones already
					// placed, so no generated tile equals the tile above it or to its left. With 2
					// above and 8 to the left, the candidates are 1, 9 and 12; two equal
					// neighbours remove just one candidate.
					Vector neighbours = new Vector<>();
					Vector candidates = new Vector<>();
					candidates.add(Integer.valueOf(1));
					candidates.add(Integer.valueOf(2));
					candidates.add(Integer.valueOf(8));
					candidates.add(Integer.valueOf(9));
					candidates.add(Integer.valueOf(12));
					if (row > 0 && board[row - 1][col] != null) {
						neighbours.add(Integer.valueOf(board[row - 1][col].type));
					}
					if (col > 0 && board[row][col - 1] != null) {
						neighbours.add(Integer.valueOf(board[row][col - 1].type));
					}
					for (int n = 0; n < neighbours.size(); n++) {
						for (int k = 0; k < candidates.size(); k++) {
							// Boxed Integers are compared with ==. Both sides come from
							// Integer.valueOf, whose cache of small values makes equal types the
							// same object.
							if (neighbours.elementAt(n) == candidates.elementAt(k)) {
								candidates.remove(k);
								break;
							}
						}
					}
					// With no placed neighbour, as at (0, 0), the plain random type is kept.
					int chosen = neighbours.size() > 0
							? ((Integer) candidates.elementAt(randomInRange(candidates.size(), 0))).intValue()
							: type;
					board[row][col] = new Tile(boardX + col * cellWidth, boardY + row * cellHeight, chosen, null);
				} else {
					board[row][col] = new Tile(boardX + col * cellWidth, boardY + row * cellHeight, 0, null);
					backTiles[row][col] = null;
				}
				// Runs for each cell, so upgrade seeds at (3, 1) and (2, 3) overwrite the
				// generated tile.
				applyUpgradeSpawns(row, col);
				if (board[row][col] != null && board[row][col].texture != null) {
					((AnimationComponent) board[row][col].texture).setMode((byte) 4, new short[] { 0 });
				}
			}
		}
		// Same starting-move formula as resetLevel.
		if (UpdateScreen.levelCounts[0] % 2 == 0) {
			moves = UpdateScreen.levelCounts[0] / 2 * 10 + 100;
			if (bonusOwned[1] > 0) {
				moves += 5;
			}
		} else {
			moves = (UpdateScreen.levelCounts[0] / 2 + 1) * 10 + 100;
			if (bonusOwned[1] > 0) {
				moves += 5;
			}
		}
	}

	// Consumes one pending special spawn; returns its tile type or -1 if none is pending.
	static int nextSpecialType() {
		// Each call consumes only the first pending flag, and every consumed flag yields type 3.
		// Indexes 8 and 9 are never read.
		int type = 3;
		if (spawnFlags[7] == 1) {
			spawnFlags[7] = 0;
		} else if (spawnFlags[6] == 1) {
			spawnFlags[6] = 0;
		} else if (spawnFlags[5] == 1) {
			spawnFlags[5] = 0;
		} else if (spawnFlags[4] == 1) {
			spawnFlags[4] = 2;
		} else if (spawnFlags[4] == 2) {
			spawnFlags[4] = 0;
		} else if (spawnFlags[3] == 1) {
			spawnFlags[3] = 2;
		} else if (spawnFlags[3] == 2) {
			spawnFlags[3] = 0;
		} else if (spawnFlags[2] == 1) {
			spawnFlags[2] = 2;
		} else if (spawnFlags[2] == 2) {
			spawnFlags[2] = 0;
		} else if (spawnFlags[1] == 1) {
			spawnFlags[1] = 0;
		} else if (spawnFlags[0] == 1) {
			spawnFlags[0] = 2;
		} else if (spawnFlags[0] == 2) {
			spawnFlags[0] = 0;
		} else {
			type = -1;
		}
		return type;
	}

	/**
	 * Called after each completed slide: down turns to left, left to up, up to right and right to
	 * down, a quarter turn per move. Corner and merged rots are left alone, and each turned rot is
	 * a new Tile at its grid position.
	 */
	private static void rotateRotTiles() {
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (board[row][col] != null) {
					if (board[row][col].type == rotTypeDown) {
						board[row][col] = new Tile(boardX + col * cellWidth, boardY + cellHeight * row, rotTypeLeft, "rot");
					} else if (board[row][col].type == rotTypeUp) {
						board[row][col] = new Tile(boardX + col * cellWidth, boardY + cellHeight * row, rotTypeRight, "rot");
					} else if (board[row][col].type == rotTypeLeft) {
						board[row][col] = new Tile(boardX + col * cellWidth, boardY + cellHeight * row, rotTypeUp, "rot");
					} else if (board[row][col].type == rotTypeRight) {
						board[row][col] = new Tile(boardX + col * cellWidth, boardY + cellHeight * row, rotTypeDown, "rot");
					}
				}
			}
		}
	}

	static void clearArrows() {
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (arrows[row][col] != null) {
					arrows[row][col] = null;
				}
			}
		}
	}

	/**
	 * Opens the "score" screen, parks resultScene off-screen at y 2000 and slides viewBoardHint;
	 * BoardShowCallback runs when that slide ends.
	 */
	private void showScore() {
		SceneManager.pushScreen(null, "score", new Object[] { Boolean.valueOf(true) });
		MainScene.resultScene.setPosition(0.0F, 2000.0F);
		MoveTween.create(MainScene.viewBoardHint, 35.0F, -100.0F, 0.2F).setCallback(new BoardShowCallback(this));
	}

	/**
	 * Back tiles follow the empty cell: a non-empty cell gets one, the type 0 cell loses its own,
	 * and null cells are left as they are.
	 */
	static void updateBackTiles() {
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (board[row][col] != null) {
					if (board[row][col].type != 0) {
						if (backTiles[row][col] == null) {
							backTiles[row][col] = new Tile(boardX + col * cellWidth, boardY + row * cellHeight,
									backTileType, null);
						}
					} else if (backTiles[row][col] != null) {
						backTiles[row][col] = null;
					}
				}
			}
		}
	}

	// Highlights every neighbouring pair the magic item can merge.
	private static void highlightMagicPairs() {
		// Each cell is paired with its left and lower neighbours, which covers every adjacent pair
		// once. Any two rot tiles count as a pair whatever their directions.
		int found = 0;
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (board[row][col] != null) {
					if (col > 0 && (board[row][col - 1] != null && board[row][col].type == board[row][col - 1].type
							|| isRotTile(row, col) && isRotTile(row, col - 1))) {
						highlights[row][col] = new Effect(boardX + col * cellWidth, boardY + row * cellHeight,
								magicHighlightType);
						highlights[row][col - 1] = new Effect(boardX + (col - 1) * cellWidth, boardY + row * cellHeight,
								magicHighlightType);
						found = 1;
					}
					if (row < 5 && (board[row + 1][col] != null && board[row][col].type == board[row + 1][col].type
							|| isRotTile(row, col) && isRotTile(row + 1, col))) {
						highlights[row][col] = new Effect(boardX + col * cellWidth, boardY + row * cellHeight,
								magicHighlightType);
						highlights[row + 1][col] = new Effect(boardX + col * cellWidth, boardY + (row + 1) * cellHeight,
								magicHighlightType);
						found = 1;
					}
				}
			}
		}
		// With no pair to merge, the item disarms without being spent and the no-target message
		// slides in.
		if (found == 0) {
			boardReady = false;
			showNoTargetMessage();
			((AnimationComponent) MainScene.magicButton.texture).setMode((byte) 4, new short[] { 0 });
			mixMode = 0;
		}
	}

	/**
	 * Every non-empty tile can be blasted; the empty cell is skipped.
	 */
	private static void highlightBlastTargets() {
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (board[row][col] != null && board[row][col].type != 0) {
					highlights[row][col] = new Effect(boardX + col * cellWidth, boardY + row * cellHeight,
							blastHighlightType);
				}
			}
		}
	}

	/**
	 * One use turns every type 8 tile into type 9. The item is spent only if at least one tile
	 * changed; otherwise the no-target message shows. The effect is spawned before the tile is
	 * replaced because spawnEffect needs a tile in the cell.
	 */
	private static void useGrow() {
		if (growItems > 0) {
			int grown = 0;
			for (int row = 0; row < 6; row++) {
				for (int col = 0; col < 6; col++) {
					if (board[row][col].type == 8) {
						spawnEffect(row, col, 6, 0);
						board[row][col] = new Tile(board[row][col].x, board[row][col].y, 9, null);
						grown = 1;
					}
				}
			}
			if (grown != 0) {
				if (SoundManager.soundOn) {
					SoundManager.playSound("s_item_6.mp3");
				}
				growItems--;
				// Achievement 3 counts every item use, and achievement 19 counts this item alone.
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[3][tier]++;
					checkAchievement(3, tier);
					achievementProgress[19][tier]++;
					checkAchievement(19, tier);
				}
				boardReady = true;
			} else {
				showNoTargetMessage();
			}
		}
		growActive = false;
	}

	/**
	 * Same pattern as useGrow, turning every type 1 tile into type 12; achievement 18 is this
	 * item's own.
	 */
	private static void useOre() {
		if (oreItems > 0) {
			int changed = 0;
			for (int row = 0; row < 6; row++) {
				for (int col = 0; col < 6; col++) {
					if (board[row][col] != null && board[row][col].type == 1) {
						spawnEffect(row, col, 5, 0);
						board[row][col] = new Tile(board[row][col].x, board[row][col].y, 12, null);
						changed = 1;
					}
				}
			}
			if (changed != 0) {
				if (SoundManager.soundOn) {
					SoundManager.playSound("s_item_6.mp3");
				}
				oreItems--;
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[3][tier]++;
					checkAchievement(3, tier);
					achievementProgress[18][tier]++;
					checkAchievement(18, tier);
				}
				boardReady = true;
			} else {
				showNoTargetMessage();
			}
		}
		oreActive = false;
	}

	/**
	 * Buttons unlock as collectedTotal passes 1, 2, 3 and 4. The checks repeat on every call and
	 * just reapply the same state.
	 */
	private static void unlockItemButtons() {
		if (collectedTotal > 1 && MainScene.rotButton.texture != null) {
			MainScene.labelRot.setVisible(true);
			((AnimationComponent) MainScene.rotButton.texture).setMode((byte) 4, new short[] { 0 });
		}
		if (collectedTotal > 2 && MainScene.oreButton.texture != null) {
			MainScene.labelOre.setVisible(true);
			((AnimationComponent) MainScene.oreButton.texture).setMode((byte) 4, new short[] { 0 });
		}
		if (collectedTotal > 3 && MainScene.growButton.texture != null) {
			MainScene.labelGrow.setVisible(true);
			((AnimationComponent) MainScene.growButton.texture).setMode((byte) 4, new short[] { 0 });
		}
		if (collectedTotal > 4 && MainScene.mixButton.texture != null) {
			MainScene.labelMix.setVisible(true);
			((AnimationComponent) MainScene.mixButton.texture).setMode((byte) 4, new short[] { 0 });
		}
	}

	/**
	 * Starts the label off-screen at x 2000 and slides it to x 50 in 0.8 s; DelayedSlideIn is the
	 * tween's callback.
	 */
	private static void showNoTargetMessage() {
		MainScene.noTargetLabel.setPosition(2000.0F, 400.0F);
		MainScene.noTargetLabel.setVisible(true);
		MoveTween.create(MainScene.noTargetLabel, 50.0F, 400.0F, 0.8F).setCallback(new DelayedSlideIn());
	}

	/**
	 * Clears every directional and corner rot but not merged rots (type 14). needsFall marks the
	 * resulting null cells for a refill.
	 */
	private static void useRot() {
		int cleared = 0;
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (board[row][col] != null && (board[row][col].type == rotTypeDown || board[row][col].type == rotTypeUp
						|| board[row][col].type == rotTypeLeft || board[row][col].type == rotTypeRight
						|| board[row][col].type == rotTypeCorner)) {
					spawnEffect(row, col, 4, 0);
					board[row][col] = null;
					needsFall = true;
					cleared = 1;
				}
			}
		}
		// The item is spent only when at least one rot was cleared.
		if (cleared != 0) {
			rotItems--;
			if (SoundManager.soundOn) {
				SoundManager.playSound("s_item_1.mp3");
			}
			for (int tier = 0; tier < 5; tier++) {
				achievementProgress[3][tier]++;
				checkAchievement(3, tier);
				achievementProgress[17][tier]++;
				checkAchievement(17, tier);
			}
			boardReady = true;
		} else {
			showNoTargetMessage();
		}
		rotActive = false;
	}

	// Looks for chains starting at every cell and merges them.
	static void scanBoard(GameBoard gameBoard) {
		scanning = true;
		// After a shuffle the tiles may still be moving. The scan waits 200 ms, snaps every tile
		// to its grid position and waits another 300 ms before it starts.
		if (!positionsSettled) {
			try {
				Thread.sleep(200L);
				for (int row = 0; row < 6; row++) {
					for (int col = 0; col < 6; col++) {
						board[row][col].x = boardX + cellWidth * col;
						board[row][col].y = boardY + cellHeight * row;
					}
				}
				Thread.sleep(300L);
			} catch (Exception ignored) {
			}
			positionsSettled = true;
		}
		// Every cell is a seed in row-major order. A rot seed collects neighbouring rots of any
		// direction, and other seeds collect tiles of their own type; rotFound is reset after use,
		// so it covers one seed only.
		int rotFound = 0;
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (board[row][col] != null && isRotTile(row, col)) {
					rotFound = 1;
				}
				chainRow = row;
				chainCol = col;
				chainLength = 0;
				// Each seed starts from an empty chain that holds only the seed itself.
				resetChain();
				chainRows[chainLength] = row;
				chainCols[chainLength++] = col;
				if (rotFound == 1) {
					// from = 4 excludes no direction at the seed.
					gameBoard.collectRotMatches(row, col, 4);
					rotFound = 0;
				} else {
					collectMatches(row, col, 4);
				}
			}
		}
		scanning = false;
		// A full pass that merged nothing ends the streak of slides.
		if (combinedThisPass) {
			combinedThisPass = false;
		} else {
			swipeCount = 0;
		}
	}

	// Merges the tiles listed in rows/cols (index 0 is the target cell) and grants the rewards.
	private static void combineChain(int[] rows, int[] cols, int special, int mode) {
		// special is 0 for a normal upgrade, or the target's own type when a tile that vanishes is
		// merged. mode 0 comes from a scan and mode 1 from the magic item, and it picks the
		// effect.
		combinedThisPass = true;
		combineDone = false;
		int merged = 0;
		combo++;
		// The loop stops at the first entry with -1 in both arrays. The two-entry arrays from the
		// magic item have no marker and end at their length.
		for (int k = 1; k < rows.length && (rows[k] != -1 || cols[k] != -1); k++) {
			for (int c = 0; c < 6; c++) {
				for (int r = 0; r < 6; r++) {
					if (r == rows[k] && c == cols[k] && board[r][c] != null) {
						int targetRow = rows[0];
						int targetCol = cols[0];
						// Pixel offset from the target cell: positive dx means the tile lies to
						// the right of it, positive dy that it lies below.
						int dx = (int) (board[r][c].x - (boardX + cellWidth * targetCol));
						int dy = (int) (board[r][c].y - (boardY + cellHeight * targetRow));
						if (special != 0) {
							board[targetRow][targetCol].setOffsetAndScale(cellWidth / 2.0F, cellHeight / 2.0F, 0.5F, 0.5F);
						}
						// Slides the tile toward the target in 7 steps of one seventh of its
						// offset, using integer division (73 moves 10 per step). The tile shrinks
						// from scale 0.7 to 0.1, sleeping 7 ms per horizontal and 15 ms per
						// vertical step.
						l1: {
							if (dx > 0) {
								for (int step = 7; step > 0; step--) {
									board[r][c].x = board[r][c].x - dx / 7;
									board[r][c].setOffsetAndScale(cellWidth / 2.0F, cellHeight / 2.0F, (float) (step / 10.0),
											(float) (step / 10.0));
									if (dy > 0) {
										board[r][c].y = board[r][c].y - dy / 7;
										board[r][c].setOffsetAndScale(cellWidth / 2.0F, cellHeight / 2.0F,
												(float) (step / 10.0), (float) (step / 10.0));
									}
									try {
										Thread.sleep(7L);
									} catch (Exception ignored) {
									}
								}
								if (dy > 0) {
									break l1;
								}
							}
							if (dy > 0) {
								for (int step = 7; step > 0; step--) {
									board[r][c].y = board[r][c].y - dy / 7;
									board[r][c].setOffsetAndScale(cellWidth / 2.0F, cellHeight / 2.0F, (float) (step / 10.0),
											(float) (step / 10.0));
									if (dx < 0) {
										board[r][c].x = board[r][c].x - dx / 7;
										board[r][c].setOffsetAndScale(cellWidth / 2.0F, cellHeight / 2.0F,
												(float) (step / 10.0), (float) (step / 10.0));
									}
									try {
										Thread.sleep(15L);
									} catch (Exception ignored) {
									}
								}
							}
						}
						// Removed tiles leave null cells, and merged counts them.
						board[r][c] = null;
						merged++;
					}
				}
			}
		}
		if (mode == 0) {
			// The sound and effect follow the target's type: up to 7, 8–11, 12, or anything else.
			if (board[rows[0]][cols[0]].type <= 7) {
				if (SoundManager.soundOn) {
					SoundManager.playSound("s_combine_egg.mp3");
				}
				spawnEffect(rows[0], cols[0], 9, 0);
			} else if (board[rows[0]][cols[0]].type <= 11 && board[rows[0]][cols[0]].type >= 8) {
				if (SoundManager.soundOn) {
					SoundManager.playSound("s_combine_tree.mp3");
				}
				spawnEffect(rows[0], cols[0], 10, 0);
			} else if (board[rows[0]][cols[0]].type == 12) {
				if (SoundManager.soundOn) {
					SoundManager.playSound("s_combine_crystal.mp3");
				}
				spawnEffect(rows[0], cols[0], 11, 0);
			} else {
				if (SoundManager.soundOn) {
					SoundManager.playSound("s_combine_outlier.mp3");
				}
				spawnEffect(rows[0], cols[0], 12, 0);
			}
		} else if (mode == 1) {
			spawnEffect(rows[0], cols[0], 3, 0);
		}
		if (special == 0) {
			int targetRow = rows[0];
			int targetCol = cols[0];
			// The target counts too, so merged is the chain size and a three-tile chain passes 3.
			// A magic pair passes 2, which grantMergeReward pays at its top rate.
			merged++;
			Tile target = board[rows[0]][cols[0]];
			float x = target.x;
			float y = target.y;
			// The target becomes the next type of its line (1 to 2 up to 6 to 7, and 8 to 9 up to
			// 10 to 11), and every rot becomes a merged rot (type 14, named "rotsleep"). Each kind
			// of merge feeds its own achievement.
			switch (target.type) {
			case 1:
				grantMergeReward(0, merged, 0);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[4][tier]++;
					checkAchievement(4, tier);
				}
				board[targetRow][targetCol] = new Tile(x, y, 2, null);
				break;
			case 2:
				grantMergeReward(0, merged, 1);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[5][tier]++;
					checkAchievement(5, tier);
				}
				board[targetRow][targetCol] = new Tile(x, y, 3, null);
				pulseTile(targetRow, targetCol, 0);
				break;
			case 3:
				grantMergeReward(0, merged, 2);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[6][tier]++;
					checkAchievement(6, tier);
				}
				board[targetRow][targetCol] = new Tile(x, y, 4, null);
				pulseTile(targetRow, targetCol, 0);
				break;
			case 4:
				grantMergeReward(0, merged, 3);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[7][tier]++;
					checkAchievement(7, tier);
				}
				board[targetRow][targetCol] = new Tile(x, y, 5, null);
				pulseTile(targetRow, targetCol, 0);
				break;
			case 5:
				grantMergeReward(0, merged, 4);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[8][tier]++;
					checkAchievement(8, tier);
				}
				board[targetRow][targetCol] = new Tile(x, y, 6, null);
				pulseTile(targetRow, targetCol, 0);
				break;
			case 6:
				grantMergeReward(0, merged, 5);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[9][tier]++;
					checkAchievement(9, tier);
				}
				board[targetRow][targetCol] = new Tile(x, y, 7, null);
				break;
			case 8:
				grantMergeReward(1, merged, 0);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[10][tier]++;
					checkAchievement(10, tier);
				}
				board[targetRow][targetCol] = new Tile(x, y, 9, null);
				pulseTile(targetRow, targetCol, 0);
				break;
			case 9:
				grantMergeReward(1, merged, 1);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[11][tier]++;
					checkAchievement(11, tier);
				}
				board[targetRow][targetCol] = new Tile(x, y, 10, null);
				pulseTile(targetRow, targetCol, 0);
				break;
			case 10:
				grantMergeReward(1, merged, 2);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[12][tier]++;
					checkAchievement(12, tier);
				}
				board[targetRow][targetCol] = new Tile(x, y, 11, null);
				pulseTile(targetRow, targetCol, 0);
				break;
			case 13:
			case 15:
			case 16:
			case 17:
			case 18:
				if (bonusOwned[6] > 0) {
					score += 1000;
				}
				grantMergeReward(2, merged, 0);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[14][tier]++;
					checkAchievement(14, tier);
				}
				board[targetRow][targetCol] = new Tile(x, y, rotSleepType, "rotsleep");
				break;
			default:
				break;
			}
			// Bonus 9 adds one gem per merge.
			if (bonusOwned[9] > 0) {
				gems++;
			}
			DataStore.putObject("ach_num", achievementProgress);
			DataStore.save();
		} else {
			// These merges remove the target too and pay out by type: 7 draws a collection bonus,
			// 11 gives a magic item, 12 pays the crystal rewards and 14 gives a blast item.
			board[rows[0]][cols[0]] = null;
			merged++;
			switch (special) {
			case 7:
				grantMergeReward(0, merged, 6);
				// A saved collection-count array is reloaded first, so the increment lands on the
				// stored counts.
				if (DataStore.hasObject("tujian")) {
					collectionCounts = (int[]) DataStore.getObject("tujian");
					// The next bonus comes from collectionOrder at collectedTotal, which then
					// advances. Bonus 4 also adds 10000 score, and every bonus feeds achievement
					// bonus + 21.
					int bonus = collectionOrder[collectedTotal];
					bonusOwned[bonus] = 1;
					if (bonus == 4) {
						score += 10000;
					}
					collectionCounts[bonus] = collectionCounts[bonus] + 1;
					collectedTotal++;
					MainScene.currentActor = bonus;
					unlockItemButtons();
					for (int tier = 0; tier < 5; tier++) {
						achievementProgress[bonus + 21][tier]++;
						checkAchievement(bonus + 21, tier);
					}
					advanceUnlockLevels();
				} else {
					int bonus = collectionOrder[collectedTotal];
					bonusOwned[bonus] = 1;
					if (bonus == 4) {
						score += 10000;
					}
					collectionCounts[bonus] = collectionCounts[bonus] + 1;
					collectedTotal++;
					MainScene.currentActor = bonus;
					unlockItemButtons();
					for (int tier = 0; tier < 5; tier++) {
						achievementProgress[bonus + 21][tier]++;
						checkAchievement(bonus + 21, tier);
					}
					advanceUnlockLevels();
				}
				DataStore.putObject("tujian", collectionCounts);
				DataStore.putObject("tujiannum", bonusOwned);
				DataStore.putInt("tujians", collectedTotal);
				DataStore.save();
				break;
			case 11:
				grantMergeReward(1, merged, 3);
				// Bonus 10 doubles the magic-item reward.
				if (bonusOwned[10] > 0) {
					mixItems++;
				}
				mixItems++;
				break;
			case 12:
				grantMergeReward(3, merged, 0);
				for (int tier = 0; tier < 5; tier++) {
					achievementProgress[13][tier]++;
					checkAchievement(13, tier);
				}
				break;
			case 14:
				if (bonusOwned[6] > 0) {
					score += 1000;
				}
				grantMergeReward(2, merged, 1);
				blastItems++;
				break;
			default:
				break;
			}
			if (bonusOwned[9] > 0) {
				gems++;
			}
			DataStore.putObject("ach_num", achievementProgress);
			DataStore.save();
		}
		// After the short pause the merge is marked done and a refill is requested for the nulls
		// left here.
		try {
			Thread.sleep(5L);
			needsFall = true;
			combineDone = true;
		} catch (Exception ignored) {
		}
	}

	/**
	 * Edges count as inside.
	 */
	private static boolean hitTest(float x, float y, float left, float top, float width, float height) {
		return !(x < left) && !(x > left + width) && !(y < top) && !(y > top + height);
	}

	/**
	 * Used once the table is full. Finds the first rank the score ties or beats, shifts the ranks
	 * below it down one so rank 8 drops off, and writes the score with the current player's name
	 * from userNames[9]. A score below all nine is not recorded.
	 */
	private static void insertHighScore() {
		int last = 8;
		for (int rank = 0; rank <= 8; rank++) {
			if (score >= highScores[rank]) {
				for (; last > rank; last--) {
					highScores[last] = highScores[last - 1];
					MainScene.userNames[last] = MainScene.userNames[last - 1];
				}
				highScores[rank] = score;
				MainScene.userNames[rank] = MainScene.userNames[9];
				return;
			}
		}
	}

	/**
	 * Sorts ranks 0–8 into descending order by pairwise swaps, moving names along with scores;
	 * equal scores are swapped as well.
	 */
	private static void sortHighScores() {
		for (int i = 0; i < 8; i++) {
			for (int j = i + 1; j < 9; j++) {
				if (highScores[i] <= highScores[j]) {
					int swap = highScores[i];
					highScores[i] = highScores[j];
					highScores[j] = swap;
					String name = MainScene.userNames[i];
					MainScene.userNames[i] = MainScene.userNames[j];
					MainScene.userNames[j] = name;
				}
			}
		}
	}

	static void spawnSwapEffect(int row, int col) {
		spawnEffect(row, col, 8, 2);
	}

	// True if value is one of start, start + 2, ... up to limit.
	private static boolean matchesStep(int limit, int start, int value) {
		// Example: matchesStep(10, 1, 7) is true and matchesStep(10, 1, 8) is false.
		for (; start <= limit; start += 2) {
			if (value == start) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns an int in [smaller, larger) whichever order the bounds come in, and equal bounds
	 * return that value. The shift by 0 changes nothing.
	 */
	private static int randomInRange(int from, int to) {
		if (from >= to) {
			int swap = to;
			to = from;
			from = swap;
		}
		return (int) (from + Math.random() * (to - from)) << 0;
	}

	// Returns a base type that differs from type if type would match a neighbour, else -1.
	static int pickNonMatchingType(int type, int row, int col) {
		// Checks only the right, lower and upper neighbours. For example, type 8 with an 8 below
		// returns 1, 2, 9 or 12, and with no match it returns -1 so the caller keeps its own type.
		Vector candidates = new Vector<>();
		Vector matches = new Vector<>();
		candidates.add(Integer.valueOf(1));
		candidates.add(Integer.valueOf(2));
		candidates.add(Integer.valueOf(8));
		candidates.add(Integer.valueOf(9));
		candidates.add(Integer.valueOf(12));
		if (col < 5 && board[row][col + 1] != null && type == board[row][col + 1].type) {
			matches.add(Integer.valueOf(type));
		}
		if (row < 5 && board[row + 1][col] != null && type == board[row + 1][col].type) {
			matches.add(Integer.valueOf(type));
		}
		if (row > 0 && board[row - 1][col] != null && type == board[row - 1][col].type) {
			matches.add(Integer.valueOf(type));
		}
		// matches may hold the same type up to three times; the first pass removes it and later
		// passes find nothing to remove.
		for (int m = 0; m < matches.size(); m++) {
			for (int k = 0; k < candidates.size(); k++) {
				if (matches.elementAt(m) == candidates.elementAt(k)) {
					candidates.remove(k);
				}
			}
		}
		return matches.size() > 0 ? ((Integer) candidates.elementAt(randomInRange(candidates.size(), 0))).intValue() : -1;
	}

	/**
	 * Does nothing for a null cell. Otherwise it clears effectsDone, keeps the effect in effects
	 * for drawing and binds StateTask with the given state to it.
	 */
	static void spawnEffect(int row, int col, int effectType, int state) {
		if (board[row][col] != null) {
			effectsDone = false;
			lastEffect = new Effect(boardX + col * cellWidth, boardY + row * cellHeight, effectType);
			((AnimationComponent) lastEffect.texture).setAction((short) effectType);
			((AnimationComponent) lastEffect.texture).setMode((byte) 2, new short[] { 1 });
			effects.add(lastEffect);
			lastEffect.bind(2, new StateTask(state));
		}
	}

	/**
	 * Ids 49–58 are the item buttons: 49 shuffle, 50 ore, 51 magic, 52 rot, 53 grow, 56 blast and
	 * 58 worm. All are ignored in worm mode, and a count of 0 opens the buy prompt instead. Item
	 * counts and achievements are saved after every press.
	 */
	public static void onItemButton(int id) {
		if (!wormMode) {
			switch (id) {
			case 49:
				if (isBoardReady()) {
					if (shuffleItems > 0) {
						// A shuffle needs boardReady and no armed magic item.
						if (boardReady && mixMode == 0) {
							boardReady = false;
							shuffleActive = true;
							for (int tier = 0; tier < 5; tier++) {
								achievementProgress[3][tier]++;
								checkAchievement(3, tier);
								achievementProgress[20][tier]++;
								checkAchievement(20, tier);
							}
							tileIdle = false;
							positionsSettled = false;
							ArrayList shuffled = new ArrayList<>();
							Random random = new Random();
							if (shuffleItems > 0) {
								clearArrows();
								if (SoundManager.soundOn) {
									SoundManager.playSound("s_item_5.mp3");
								}
								for (int row = 0; row < 6; row++) {
									for (int col = 0; col < 6; col++) {
										// All tiles first tween to the board centre, 2.5 cells in.
										// Then 36 draws without replacement deal them to new
										// cells, each tweening to its grid position; the empty
										// cell is shuffled as well.
										MoveTween.create(board[row][col], boardX + cellWidth * 2.0F + cellWidth / 2.0F,
												boardY + cellHeight * 2.0F + cellHeight / 2.0F, 0.5F);
									}
								}
								for (int row = 0; row < 6; row++) {
									for (int col = 0; col < 6; col++) {
										shufflePool.add(board[row][col]);
									}
								}
								for (int n = 0; n < 36; n++) {
									int pick = random.nextInt(shufflePool.size());
									shuffled.add((Tile) shufflePool.get(pick));
									shufflePool.remove(pick);
								}
								for (int row = 0; row < 6; row++) {
									for (int col = 0; col < 6; col++) {
										board[row][col] = (Tile) shuffled.get(row * 6 + col);
										MoveTween.create(board[row][col], boardX + cellWidth * col, boardY + cellHeight * row,
												0.5F);
									}
								}
								tileIdle = true;
							}
							shuffleItems--;
							shuffleActive = false;
							updateBackTiles();
							boardReady = true;
						}
						break;
					}
					if (shuffleItems == 0) {
						MainScene.buyFlag = true;
						MainScene.onBuyConfirm();
					}
				}
				break;
			case 50:
				if (isBoardReady()) {
					if (oreItems > 0) {
						if (boardReady && mixMode == 0) {
							boardReady = false;
							oreActive = true;
							useOre();
						}
						break;
					}
					if (oreItems == 0) {
						MainScene.buyFlag = true;
						MainScene.onBuyConfirm();
					}
				}
				break;
			case 51:
				if (isBoardReady()) {
					if (mixItems > 0) {
						if (boardReady) {
							// Magic is a toggle: the first press arms it and highlights pairs, and
							// the next disarms it and clears the highlights. Arming leaves
							// boardReady as it is.
							if (mixMode == 0) {
								((AnimationComponent) MainScene.magicButton.texture).setMode((byte) 4, new short[] { 1 });
								mixMode = 1;
								highlightMagicPairs();
								break;
							}
							((AnimationComponent) MainScene.magicButton.texture).setMode((byte) 4, new short[] { 0 });
							for (int row = 0; row < 6; row++) {
								for (int col = 0; col < 6; col++) {
									highlights[row][col] = null;
								}
							}
							mixMode = 0;
							boardReady = true;
						}
						break;
					}
					if (mixItems == 0) {
						MainScene.buyFlag = true;
						MainScene.onBuyConfirm();
					}
				}
				break;
			case 52:
				if (isBoardReady()) {
					if (rotItems > 0) {
						if (boardReady && mixMode == 0) {
							boardReady = false;
							rotActive = true;
							useRot();
						}
						break;
					}
					if (rotItems == 0) {
						MainScene.buyFlag = true;
						MainScene.onBuyConfirm();
					}
				}
				break;
			case 53:
				if (isBoardReady()) {
					if (growItems > 0) {
						if (boardReady && mixMode == 0) {
							boardReady = false;
							growActive = true;
							useGrow();
						}
						break;
					}
					if (growItems == 0) {
						MainScene.buyFlag = true;
						MainScene.onBuyConfirm();
					}
				}
				break;
			case 56:
				if (isBoardReady()) {
					if (blastItems > 0) {
						// Blast toggles the same way, but arming clears boardReady, so other items
						// wait until a tile is blasted or the item is disarmed.
						if (blastMode == 0) {
							if (boardReady && mixMode == 0) {
								boardReady = false;
								((AnimationComponent) MainScene.blastButton.texture).setMode((byte) 4, new short[] { 1 });
								highlightBlastTargets();
								blastMode = 1;
							}
							break;
						}
						((AnimationComponent) MainScene.blastButton.texture).setMode((byte) 4, new short[] { 0 });
						for (int row = 0; row < 6; row++) {
							for (int col = 0; col < 6; col++) {
								highlights[row][col] = null;
							}
						}
						blastMode = 0;
						boardReady = true;
						break;
					}
					if (blastItems == 0) {
						MainScene.buyFlag = true;
						MainScene.onBuyConfirm();
					}
				}
				break;
			case 58:
				if (isBoardReady()) {
					// Removing the saved count makes startWorm begin with 3 moves.
					if (DataStore.hasInt("worm")) {
						DataStore.removeInt("worm");
					}
					startWorm();
				}
				break;
			default:
				break;
			}
		}
		DataStore.putInt("mix", shuffleItems);
		DataStore.putInt("grow", growItems);
		DataStore.putInt("ore", oreItems);
		DataStore.putInt("rot", rotItems);
		DataStore.putObject("ach_num", achievementProgress);
		DataStore.save();
	}

	// Upgrades schedule special spawns for the current level and may seed special tiles.
	private static void applyUpgradeSpawns(int row, int col) {
		// Each threshold of levelCounts[5] above 0, 2 and so on up to 14 arms one spawn flag, and
		// only at the matching level; with levelCounts[5] at 7 and level 4, flags 5 and 4 are
		// armed. Thresholds 16 and 18 seed type 3 at (3, 1) and type 4 at (2, 3), which happens
		// only when called for those cells, as loadBoard does.
		if (UpdateScreen.levelCounts[5] > 0 && level == 5) {
			spawnFlags[7] = 1;
		}
		if (UpdateScreen.levelCounts[5] > 2 && level == 5) {
			spawnFlags[6] = 1;
		}
		if (UpdateScreen.levelCounts[5] > 4 && level == 4) {
			spawnFlags[5] = 1;
		}
		if (UpdateScreen.levelCounts[5] > 6 && level == 4) {
			spawnFlags[4] = 1;
		}
		if (UpdateScreen.levelCounts[5] > 8 && level == 3) {
			spawnFlags[3] = 1;
		}
		if (UpdateScreen.levelCounts[5] > 10 && level == 3) {
			spawnFlags[2] = 1;
		}
		if (UpdateScreen.levelCounts[5] > 12 && level == 2) {
			spawnFlags[1] = 1;
		}
		if (UpdateScreen.levelCounts[5] > 14 && level == 2) {
			spawnFlags[0] = 1;
		}
		if (UpdateScreen.levelCounts[5] > 16 && row == 3 && col == 1) {
			board[row][col] = null;
			board[row][col] = new Tile(boardX + col * cellWidth, boardY + row * cellHeight, 3, null);
		}
		if (UpdateScreen.levelCounts[5] > 18 && row == 2 && col == 3) {
			board[row][col] = null;
			board[row][col] = new Tile(boardX + col * cellWidth, boardY + row * cellHeight, 4, null);
		}
	}

	/**
	 * A chain of 3 pays the table entry. A chain of 4 pays 1.5 times the score and experience, one
	 * extra move and 10 extra gems. Any other size (2, or 5 and up) pays double with 2 extra moves
	 * and 20 extra gems; entry {50, 0, 15, 4} with a chain of 4 gives +75 score, +1 move, +25 gems
	 * and +6 experience.
	 */
	private static void grantMergeReward(int group, int chainSize, int tier) {
		int k = 0;
		if (chainSize == 3) {
			score += rewardTable[group][tier][0];
			scoreGained += rewardTable[group][tier][0];
			moves += rewardTable[group][tier][1];
			movesGained += rewardTable[group][tier][1];
			gems += rewardTable[group][tier][2];
			gemsGained += rewardTable[group][tier][2];
			experience += rewardTable[group][tier][3];
			lastExperience = rewardTable[group][tier][3];
		} else if (chainSize == 4) {
			score = (int) (score + rewardTable[group][tier][0] * 1.5);
			scoreGained = (int) (scoreGained + rewardTable[group][tier][0] * 1.5);
			moves += rewardTable[group][tier][1] + 1;
			movesGained += rewardTable[group][tier][1] + 1;
			gems += rewardTable[group][tier][2] + 10;
			gemsGained += rewardTable[group][tier][2] + 10;
			experience = (int) (experience + rewardTable[group][tier][3] * 1.5);
			lastExperience = (int) (rewardTable[group][tier][3] * 1.5);
		} else {
			score += rewardTable[group][tier][0] * 2;
			scoreGained += rewardTable[group][tier][0] * 2;
			moves += rewardTable[group][tier][1] + 2;
			movesGained += rewardTable[group][tier][1] + 2;
			gems += rewardTable[group][tier][2] + 20;
			gemsGained += rewardTable[group][tier][2] + 20;
			experience += rewardTable[group][tier][3] * 2;
			lastExperience = rewardTable[group][tier][3] * 2;
		}
		// The arc grows by progressStep for each experience point this merge earned.
		addProgress(lastExperience);
		System.out.println("total=" + experienceTotal);
		System.out.println("process=" + progressStep);
		System.out.println("arcProgressWidth=" + arcProgressWidth);
		System.out.println("experiences=" + experience);
		// On a level-up the arc restarts at the experience beyond the thresholds passed so far,
		// rescaled by the next level's step. At level 1 (threshold 60), experience 64 gives level
		// 2, 64 − 60 = 4, threshold 10·4 + 50 = 90, step 250/90 and an arc of about 11.1. Only one
		// level is gained per call.
		if (arcProgressWidth >= 250.0F) {
			level++;
			arcProgressWidth = experience - experienceTotal;
			computeLevelThreshold(level);
			arcProgressWidth *= progressStep;
			addProgress(0);
			levelUpPending = true;
		}
		// Achievement 34 tracks the score itself.
		for (; k < 5; k++) {
			achievementProgress[34][k] = score;
			checkAchievement(34, k);
		}
	}

	/**
	 * Needs timer from run. gameOver = 1 skips recording. While fewer than 9 scores are recorded,
	 * the score is appended and the table re-sorted; after that insertHighScore places it.
	 * userNames[9] holds the current player's name and is then set to the string "null".
	 */
	public static void endGame(int gameOver) {
		for (int tier = 0; tier < 5; tier++) {
			achievementProgress[0][tier]++;
			checkAchievement(0, tier);
		}
		timer.cancel();
		if (gameOver != 1) {
			if (DataStore.hasObject("record")) {
				// recordCount is read from the "record" entry when it exists; otherwise the
				// in-memory count is used.
				if ((recordCount = DataStore.getInt("record")) < 9) {
					highScores[recordCount] = score;
					MainScene.userNames[recordCount] = MainScene.userNames[9];
					sortHighScores();
					recordCount++;
				} else {
					insertHighScore();
				}
			} else if (recordCount < 9) {
				highScores[recordCount] = score;
				MainScene.userNames[recordCount] = MainScene.userNames[9];
				sortHighScores();
				recordCount++;
			} else {
				insertHighScore();
			}
		}
		MainScene.userNames[9] = "null";
		MainScene.saveProgress();
		resultSaved = true;
		MainScene.saveProgress();
	}

	/**
	 * target 0 animates the board tile; any other value animates the arrow stored at that index,
	 * which is the rot's own cell.
	 */
	private static void pulseTile(int row, int col, int target) {
		if (target == 0) {
			((AnimationComponent) board[row][col].texture).setMode((byte) 2, new short[] { 1 });
		} else {
			((AnimationComponent) arrows[row][col].texture).setMode((byte) 2, new short[] { 1 });
		}
	}

	/**
	 * Scans all 64 slots; the -1 fillers never equal a real cell.
	 */
	private static boolean isInChain(int row, int col) {
		boolean found = false;
		for (int i = 0; i < chainRows.length; i++) {
			if (chainRows[i] == row && chainCols[i] == col) {
				found = true;
				break;
			}
		}
		return found;
	}

	// Collects equal neighbours recursively; from is the direction we came from.
	static int collectMatches(int row, int col, int from) {
		// Depth-first flood fill over neighbours of the same type, in the order down, right, left,
		// up. from records the step that led here (2 after moving down, 1 after up, 0 after right,
		// 3 after left) so the way back is skipped, and isInChain stops revisits. With 2s at
		// (0,0), (0,1) and (0,2) seeded at (0,0), it collects rightward twice and then turns (0,0)
		// into type 3.
		if (board[row][col] != null) {
			if (from != 1 && row < 5 && board[row + 1][col] != null && board[row][col].type == board[row + 1][col].type
					&& !isInChain(row + 1, col)) {
				chainRows[chainLength] = row + 1;
				chainCols[chainLength] = col;
				chainLength++;
				collectMatches(row + 1, col, 2);
			}
			if (from != 3 && col < 5 && board[row][col + 1] != null && board[row][col].type == board[row][col + 1].type
					&& !isInChain(row, col + 1)) {
				chainRows[chainLength] = row;
				chainCols[chainLength] = col + 1;
				chainLength++;
				collectMatches(row, col + 1, 0);
			}
			if (from != 0 && col > 0 && col - 1 < 6 && board[row][col - 1] != null
					&& board[row][col].type == board[row][col - 1].type && !isInChain(row, col - 1)) {
				chainRows[chainLength] = row;
				chainCols[chainLength] = col - 1;
				chainLength++;
				collectMatches(row, col - 1, 3);
			}
			if (from != 2 && row > 0 && row - 1 < 6 && board[row - 1][col] != null
					&& board[row][col].type == board[row - 1][col].type && !isInChain(row - 1, col)) {
				chainRows[chainLength] = row - 1;
				chainCols[chainLength] = col;
				chainLength++;
				collectMatches(row - 1, col, 1);
			}
			// Only the seed's call merges, after the whole group has been collected, and chains of
			// 1 or 2 are discarded. Types 11, 12, 7 and 14 pass themselves as special so they
			// vanish.
			if (chainRow == row && col == chainCol) {
				if (chainLength > 2) {
					if (board[row][col].type != treeMaxType && board[row][col].type != crystalType
							&& board[row][col].type != eggMaxType && board[row][col].type != rotSleepType) {
						combineChain(chainRows, chainCols, 0, 0);
					} else {
						combineChain(chainRows, chainCols, board[row][col].type, 0);
					}
				} else {
					resetChain();
				}
			}
		}
		return 0;
	}

	/**
	 * The threshold is 10·n² + 50 (140 at level 3), reduced by 5% with bonus 5 (133). It is added
	 * to experienceTotal, and the arc step is set so the threshold fills 250 pixels.
	 */
	private static void computeLevelThreshold(int levelNumber) {
		float threshold = (float) (10.0 * Math.pow(levelNumber, 2.0) + 50.0);
		if (bonusOwned[5] == 1) {
			threshold -= 5.0F * threshold / 100.0F;
		}
		experienceTotal += threshold;
		progressStep = 250.0F / threshold;
	}

	/**
	 * True for the five rot types; merged rots (14) do not count. Needs a tile in the cell.
	 */
	private static boolean isRotTile(int row, int col) {
		return board[row][col].type == rotTypeCorner || board[row][col].type == rotTypeDown
				|| board[row][col].type == rotTypeLeft || board[row][col].type == rotTypeRight
				|| board[row][col].type == rotTypeUp;
	}

	/**
	 * Widens the arc by amount steps and repositions the label; an amount of 0 only repositions
	 * it.
	 */
	private static void addProgress(int amount) {
		ArcProgressView.positionLabel(arcProgressWidth += progressStep * amount);
	}

	/**
	 * Puts the flags under "achflag" but leaves the DataStore.save call to its callers.
	 */
	private static void checkAchievement(int id, int tier) {
		if (achievementProgress[id][tier] >= AchievementScreen.scoreTable[id][tier] && achievementFlags[id][tier] == 0) {
			showAchievement(id, tier);
			achievementFlags[id][tier] = 1;
			DataStore.putObject("achflag", achievementFlags);
		}
	}

	/**
	 * Same flood fill as collectMatches, except that any rot joins whatever its direction. A group
	 * of three or more always merges as normal (special 0), so the seed becomes a merged rot, and
	 * the chain is reset at once.
	 */
	final void collectRotMatches(int row, int col, int from) {
		if (board[row][col] != null) {
			if (from != 1 && row < 5 && board[row + 1][col] != null && isRotTile(row + 1, col) && !isInChain(row + 1, col)) {
				chainRows[chainLength] = row + 1;
				chainCols[chainLength] = col;
				chainLength++;
				collectRotMatches(row + 1, col, 2);
			}
			if (from != 3 && col < 5 && board[row][col + 1] != null && isRotTile(row, col + 1) && !isInChain(row, col + 1)) {
				chainRows[chainLength] = row;
				chainCols[chainLength] = col + 1;
				chainLength++;
				collectRotMatches(row, col + 1, 0);
			}
			if (from != 0 && col > 0 && col - 1 < 6 && board[row][col - 1] != null && isRotTile(row, col - 1)
					&& !isInChain(row, col - 1)) {
				chainRows[chainLength] = row;
				chainCols[chainLength] = col - 1;
				chainLength++;
				collectRotMatches(row, col - 1, 3);
			}
			if (from != 2 && row > 0 && row - 1 < 6 && board[row - 1][col] != null && isRotTile(row - 1, col)
					&& !isInChain(row - 1, col)) {
				chainRows[chainLength] = row - 1;
				chainCols[chainLength] = col;
				chainLength++;
				collectRotMatches(row - 1, col, 1);
			}
			if (chainRow == row && col == chainCol && chainLength > 2) {
				combineChain(chainRows, chainCols, 0, 0);
				resetChain();
			}
		}
	}

	/**
	 * The frame index is id·5 + tier, so id 3 tier 2 shows frame 17. The tip slides from y −100 to
	 * 10, and achievementTipPending makes drawAt schedule the timer that hides it.
	 */
	private static void showAchievement(int id, int tier) {
		if (SoundManager.soundOn) {
			SoundManager.playSound("s_get_achievement.mp3");
		}
		((AnimationComponent) MainScene.achieveTips.texture).setMode((byte) 4, new short[] { (short) (id * 5 + tier) });
		MainScene.achieveTips.setVisible(true);
		MainScene.achieveTips.setPosition(110.0F, -100.0F);
		MoveTween.create(MainScene.achieveTips, 110.0F, 10.0F, 0.5F);
		achievementTipPending = true;
	}

	/**
	 * Works only after a GameBoard has been built; a Thread can be started once, so a second call
	 * throws IllegalThreadStateException.
	 */
	public static void startThread() {
		threadState.start();
	}

	public static void resetChain() {
		int i = 0;
		// Marks every slot unused with -1 and empties the chain.
		chainLength = 0;
		for (; i < 64; i++) {
			chainRows[i] = -1;
			chainCols[i] = -1;
		}
	}

	/**
	 * Starts worm mode with a saved move count or 3, and with full energy of 64 (icon frame 32).
	 * Arrows and back tiles are removed while it lasts, and achievements 3 and 21 count the use.
	 */
	public static void startWorm() {
		int tier = 0;
		wormMode = true;
		updateWormIcon();
		if (DataStore.hasInt("worm")) {
			wormMoves = DataStore.getInt("worm");
		} else {
			wormMoves = 3;
		}
		clearArrows();
		wormEnergy = 64;
		updateWormIcon();
		MainScene.enLabel.setVisible(true);
		MainScene.gameEnergy.setVisible(false);
		MainScene.labelEn.setVisible(true);
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				backTiles[row][col] = null;
			}
		}
		for (; tier < 5; tier++) {
			achievementProgress[3][tier]++;
			checkAchievement(3, tier);
			achievementProgress[21][tier]++;
			checkAchievement(21, tier);
		}
		DataStore.putObject("ach_num", achievementProgress);
		DataStore.save();
	}

	/**
	 * Swaps type and name between the two selected cells by building new Tiles at their grid
	 * positions. It also clears their highlights, resets the selection and spends one worm move.
	 */
	protected static void swapWormTiles() {
		highlights[swapRow1][swapCol1] = null;
		highlights[swapRow2][swapCol2] = null;
		int oldType = board[swapRow1][swapCol1].type;
		String oldName = board[swapRow1][swapCol1].name;
		board[swapRow1][swapCol1] = new Tile(boardX + swapCol1 * cellWidth, boardY + swapRow1 * cellHeight,
				board[swapRow2][swapCol2].type, board[swapRow2][swapCol2].name);
		if (board[swapRow1][swapCol1].texture != null) {
			((AnimationComponent) board[swapRow1][swapCol1].texture).setMode((byte) 4, new short[] { 0 });
		}
		board[swapRow2][swapCol2] = new Tile(boardX + swapCol2 * cellWidth, boardY + swapRow2 * cellHeight, oldType, oldName);
		if (board[swapRow2][swapCol2].texture != null) {
			((AnimationComponent) board[swapRow2][swapCol2].texture).setMode((byte) 4, new short[] { 0 });
		}
		wormSelection = 0;
		wormMoves--;
	}

	/**
	 * The frame is wormEnergy / 2, so energies 0–64 map to frames 0–32; above 64 the icon is left
	 * alone.
	 */
	public static void updateWormIcon() {
		if (wormEnergy <= 64) {
			((AnimationComponent) MainScene.energyLabel.texture).setMode((byte) 4,
					new short[] { (short) (wormEnergy / 2) });
		}
	}

	/**
	 * Applies the level-up rewards deferred from grantMergeReward, including the level-5 bonus
	 * from bonusOwned[3]. Level milestones 2, 4, 6, 8 and 15 set achievement 1 tiers directly.
	 */
	protected static void handleLevelUp() {
		// applyUpgradeSpawns(0, 0) arms the spawn flags for the new level, and cell (0, 0) matches
		// neither of its seeded cells.
		if (isBoardReady() && levelUpPending) {
			levelUpPending = false;
			applyUpgradeSpawns(0, 0);
			// The tiers of achievement 1 are set to the level reached instead of being counted up.
			switch (level) {
			case 2:
				achievementProgress[1][0] = 2;
				checkAchievement(1, 0);
				break;
			case 4:
				achievementProgress[1][1] = 4;
				checkAchievement(1, 1);
				break;
			case 6:
				achievementProgress[1][2] = 6;
				checkAchievement(1, 2);
				break;
			case 8:
				achievementProgress[1][3] = 8;
				checkAchievement(1, 3);
				break;
			case 15:
				achievementProgress[1][4] = 15;
				checkAchievement(1, 4);
				break;
			}
			if (bonusOwned[3] > 0 && level == 5) {
				score += 10000;
			}
			if (bonusOwned[8] > 0) {
				score += 1000;
			}
			if (bonusOwned[12] > 0) {
				gems += 10;
			}
			DataStore.putObject("ach_num", achievementProgress);
			DataStore.save();
			if (SoundManager.soundOn) {
				SoundManager.playSound("s_level_up.mp3");
			}
			SceneManager.pushScreen(null, "level", new Object[] { Boolean.valueOf(true) });
		}
	}

	/**
	 * Also false while any cell is null, which covers the time between a merge or blast and its
	 * refill and a drag with lifted tiles.
	 */
	public static boolean isBoardReady() {
		if (dragFinished && combineDone && fallDone && tileIdle) {
			for (int row = 0; row < 6; row++) {
				for (int col = 0; col < 6; col++) {
					if (board[row][col] == null) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Rounds each odd count below 19 up to the next even value: 3 becomes 4, while 4 and 19 stay.
	 * For levelCounts[0], the starting-move formula gives the same result before and after.
	 */
	public static void advanceUnlockLevels() {
		for (int i = 0; i < 6; i++) {
			if (UpdateScreen.levelCounts[i] < 19 && UpdateScreen.levelCounts[i] % 2 != 0) {
				UpdateScreen.levelCounts[i]++;
			}
		}
	}

	/**
	 * Draw order sets the layering: back tiles and tiles first, then arrows, dragged tiles,
	 * popups, highlights, effects and the HUD labels last.
	 */
	@Override
	public final void drawAt(SpriteBatch batch, float offsetX, float offsetY) {
		int i = 0;
		super.drawAt(batch, offsetX, offsetY);
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (backTiles[row][col] != null) {
					backTiles[row][col].draw(batch);
				}
				if (board[row][col] != null) {
					board[row][col].draw(batch);
				}
			}
		}
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (arrows[row][col] != null) {
					arrows[row][col].draw(batch);
				}
			}
		}
		// Dragged tiles are drawn only while their y lies within half a cell above the board's top
		// and half a cell below its bottom, as scaled by GameState.scaleY.
		for (int k = 0; k < 24; k++) {
			if (draggedTiles[k] != null && draggedTiles[k].y > (boardY - cellHeight / 2.0F) / GameState.scaleY
					&& draggedTiles[k].y < (boardY + cellHeight * 5.5F) / GameState.scaleY) {
				draggedTiles[k].draw(batch);
			}
		}
		if (comboLabels.size() > 0) {
			for (int k = 0; k < comboLabels.size(); k++) {
				ComboLabel label = (ComboLabel) comboLabels.elementAt(k);
				if (label != null) {
					label.draw(batch);
					// Faded popups are removed here, and an empty numberLabels is what lets
					// showRoundPopups close a round.
					if (label.getAlpha() <= 0.01F) {
						comboLabels.removeElement(label);
					}
				}
			}
		}
		if (numberLabels.size() > 0) {
			for (int k = 0; k < numberLabels.size(); k++) {
				NumberLabel label = (NumberLabel) numberLabels.elementAt(k);
				if (label != null) {
					label.draw(batch);
					if (label.getAlpha() <= 0.01F) {
						numberLabels.removeElement(label);
					}
				}
			}
		}
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				if (highlights[row][col] != null) {
					highlights[row][col].draw(batch);
				}
			}
		}
		for (; i < effects.size(); i++) {
			if (effects.elementAt(i) != null) {
				((Effect) effects.elementAt(i)).draw(batch);
			}
		}
		// Schedules the tip-hide timer once; onTick sets tipTimerId to -2 after it fires.
		if (achievementTipPending && tipTimerId == -1) {
			tipTimerId = EffectScheduler.schedule(this, 10000, (byte) 2);
		}
		if (wormMode && MainScene.enLabel != null) {
			MainScene.enLabel.draw(batch);
		}
		if (MainScene.noTargetLabel != null) {
			MainScene.noTargetLabel.draw(batch);
		}
		if (comboLabel != null) {
			comboLabel.draw(batch);
			if (comboNumber != null) {
				comboNumber.draw(batch);
			}
		}
	}

	@Override
	public final void onTick(short tick) {
		// Tip timer: slides the tip back up to y −100, and ResetSelection is the tween's callback.
		if (tipTimerId == tick) {
			achievementTipPending = false;
			tipTimerId = -2;
			MoveTween.create(MainScene.achieveTips, 110.0F, -100.0F, 0.7F).setCallback(new ResetSelection(this));
		}
		// Idle timer: on a ready board it picks one grown tile (types 3–6 and 9–11) at random and
		// restarts its animation.
		if (idleTimerId == tick) {
			idleCandidates.clear();
			if (isBoardReady()) {
				for (int row = 0; row < 6; row++) {
					for (int col = 0; col < 6; col++) {
						if (board[row][col] != null && (board[row][col].type == 3 || board[row][col].type == 4
								|| board[row][col].type == 5 || board[row][col].type == 6 || board[row][col].type == 9
								|| board[row][col].type == 10 || board[row][col].type == 11)) {
							idleCandidates.add(board[row][col]);
						}
					}
				}
				// Play the idle animation on one random grown tile.
				if (idleCandidates.size() > 0) {
					int pick = randomInRange(idleCandidates.size(), 0);
					((AnimationComponent) ((Tile) idleCandidates.elementAt(pick)).texture).setMode((byte) 4,
							new short[] { 0 });
					((AnimationComponent) ((Tile) idleCandidates.elementAt(pick)).texture).setMode((byte) 2,
							new short[] { 1 });
				}
				return;
			}
		}
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		// Any touch after game over opens the score screen.
		if (MainScene.gameOverFlag) {
			showScore();
		}
		// Item taps count only inside a band from one cell height down to the board's bottom edge,
		// in screen units.
		if (dragIdle && y <= (boardY + 6.0F * cellHeight) / GameState.scaleY && y >= cellHeight / GameState.scaleY) {
			if (mixMode == 1 && isBoardReady()) {
				if (mixItems > 0) {
					// Magic: the tapped tile merges with its first matching neighbour, checked up,
					// down, right and left. The tapped cell is the target and the neighbour is
					// removed, and any two rots match. itemsBefore tells whether a merge took
					// place.
					l1: for (int row = 0; row < 6; row++) {
						for (int col = 0; col < 6; col++) {
							Tile tile = board[row][col];
							if (hitTest(x, y, tile.x / GameState.scaleX, tile.y / GameState.scaleY, tile.width / GameState.scaleX, tile.height / GameState.scaleY)) {
								mixActive = true;
								int[] pairRows = new int[2];
								int[] pairCols = new int[2];
								int itemsBefore = mixItems;
								pairRows[0] = row;
								pairCols[0] = col;
								if (row > 0 && (board[row][col].type == board[row - 1][col].type
										|| isRotTile(row, col) && isRotTile(row - 1, col))) {
									pairRows[1] = row - 1;
									pairCols[1] = col;
									chainLength++;
									if (board[row][col].type != treeMaxType && board[row][col].type != crystalType
											&& board[row][col].type != eggMaxType && board[row][col].type != rotSleepType) {
										combineChain(pairRows, pairCols, 0, 1);
									} else {
										combineChain(pairRows, pairCols, board[row][col].type, 1);
									}
									mixItems--;
								} else if (row < 5 && (board[row][col].type == board[row + 1][col].type
										|| isRotTile(row, col) && isRotTile(row + 1, col))) {
									pairRows[1] = row + 1;
									pairCols[1] = col;
									chainLength++;
									if (board[row][col].type != treeMaxType && board[row][col].type != crystalType
											&& board[row][col].type != eggMaxType && board[row][col].type != rotSleepType) {
										combineChain(pairRows, pairCols, 0, 1);
									} else {
										combineChain(pairRows, pairCols, board[row][col].type, 1);
									}
									mixItems--;
								} else if (col < 5 && (board[row][col].type == board[row][col + 1].type
										|| isRotTile(row, col) && isRotTile(row, col + 1))) {
									pairRows[1] = row;
									pairCols[1] = col + 1;
									chainLength++;
									if (board[row][col].type != treeMaxType && board[row][col].type != crystalType
											&& board[row][col].type != eggMaxType && board[row][col].type != rotSleepType) {
										combineChain(pairRows, pairCols, 0, 1);
									} else {
										combineChain(pairRows, pairCols, board[row][col].type, 1);
									}
									mixItems--;
								} else if (col > 0 && (board[row][col].type == board[row][col - 1].type
										|| isRotTile(row, col) && isRotTile(row, col - 1))) {
									pairRows[1] = row;
									pairCols[1] = col - 1;
									chainLength++;
									if (board[row][col].type != treeMaxType && board[row][col].type != crystalType
											&& board[row][col].type != eggMaxType && board[row][col].type != rotSleepType) {
										combineChain(pairRows, pairCols, 0, 1);
									} else {
										combineChain(pairRows, pairCols, board[row][col].type, 1);
									}
									mixItems--;
								}
								if (itemsBefore != mixItems) {
									if (SoundManager.soundOn) {
										SoundManager.playSound("s_item_2.mp3");
									}
									for (int tier = 0; tier < 5; tier++) {
										achievementProgress[3][tier]++;
										checkAchievement(3, tier);
										achievementProgress[16][tier]++;
										checkAchievement(16, tier);
									}
								}
								mixActive = false;
								for (int r = 0; r < 6; r++) {
									for (int c = 0; c < 6; c++) {
										highlights[r][c] = null;
									}
								}
								boardReady = true;
								DataStore.putInt("magic", mixItems);
								DataStore.save();
								break l1;
							}
						}
					}
				}
				((AnimationComponent) MainScene.magicButton.texture).setMode((byte) 4, new short[] { 0 });
				// Every tap while the item is armed disarms it, whether or not a pair was merged.
				mixMode = 0;
			}
			// Blast removes the tapped tile unless it is the empty cell. Blasting any rot, merged
			// rots included, also feeds achievement 14, and the item disarms after the tap either
			// way.
			if (blastMode == 1 && isBoardReady()) {
				if (blastItems > 0) {
					l1: for (int row = 0; row < 6; row++) {
						for (int col = 0; col < 6; col++) {
							Tile tile = board[row][col];
							if (hitTest(x, y, tile.x / GameState.scaleX, tile.y / GameState.scaleY, tile.width / GameState.scaleX, tile.height / GameState.scaleY)) {
								blastActive = true;
								if (board[row][col] != null) {
									int type = board[row][col].type;
									resetChain();
									if (board[row][col].type != 0) {
										spawnEffect(row, col, 1, 0);
										if (SoundManager.soundOn) {
											SoundManager.playSound("s_item_4.mp3");
										}
										board[row][col] = null;
										needsFall = true;
										blastItems--;
										if (type == rotTypeDown || type == rotTypeUp || type == rotTypeLeft
												|| type == rotTypeRight || type == rotTypeCorner || type == rotSleepType) {
											for (int tier = 0; tier < 5; tier++) {
												achievementProgress[14][tier]++;
												checkAchievement(14, tier);
											}
										}
										for (int tier = 0; tier < 5; tier++) {
											achievementProgress[3][tier]++;
											checkAchievement(3, tier);
											achievementProgress[15][tier]++;
											checkAchievement(15, tier);
										}
									}
									for (int r = 0; r < 6; r++) {
										for (int c = 0; c < 6; c++) {
											highlights[r][c] = null;
										}
									}
									boardReady = true;
									DataStore.putInt("blast", blastItems);
									DataStore.save();
								}
								break l1;
							}
						}
					}
				}
				((AnimationComponent) MainScene.blastButton.texture).setMode((byte) 4, new short[] { 0 });
				blastMode = 0;
				boardReady = true;
			}
		}
		DataStore.putObject("ach_num", achievementProgress);
		DataStore.save();
		// In worm mode two tapped tiles are swapped.
		if (wormMode && wormMoves > 0 && isBoardReady()) {
			// The first and second taps store the two cells with a highlight, and tapping the same
			// cell twice cancels. A distinct pair starts effect 8 on the first cell with state 1
			// for its StateTask; swapWormTiles reads the stored cells.
			l1: for (int row = 0; row < 6; row++) {
				for (int col = 0; col < 6; col++) {
					Tile tile = board[row][col];
					if (hitTest(x, y, tile.x / GameState.scaleX, tile.y / GameState.scaleY, tile.width / GameState.scaleX, tile.height / GameState.scaleY)) {
						if (wormSelection == 0) {
							swapRow1 = row;
							swapCol1 = col;
							highlights[row][col] = new Effect(boardX + col * cellWidth, boardY + row * cellHeight, 7);
							wormSelection++;
						} else if (wormSelection == 1) {
							swapRow2 = row;
							swapCol2 = col;
							highlights[row][col] = new Effect(boardX + col * cellWidth, boardY + row * cellHeight, 7);
							wormSelection++;
						}
						break l1;
					}
				}
				if (wormSelection == 2) {
					break;
				}
			}
			if (wormSelection == 2) {
				if (swapRow1 == swapRow2 && swapCol1 == swapCol2) {
					highlights[swapRow1][swapCol1] = null;
					wormSelection = 0;
				} else {
					spawnEffect(swapRow1, swapCol1, 8, 1);
				}
			}
		}
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		// Same game-over check as touchDown.
		if (MainScene.gameOverFlag) {
			showScore();
		}
		// Slides work only with no item armed, outside worm mode, and with the finger inside the
		// board's rows.
		if (mixMode != 1 && blastMode != 1
				&& (!wormMode && y <= (boardY + 6.0F * cellHeight) / GameState.scaleY && y >= boardY / GameState.scaleY)) {
			// A new slide is looked for only while nothing is lifted. It finds the tile under the
			// finger and then the empty cell; only a tile in the empty cell's row or column can
			// slide, and rots whose arrows are showing may block it.
			if (canSwipe && isBoardReady()) {
				touchX = x;
				touchY = y;
				float px = x;
				float py = y;
				boolean hit = false;
				int r = 0;
				// Find the touched tile and check that it lines up with the empty cell without a rot arrow in the way.
				l1: while (true) {
					int found;
					if (r < 6) {
						int c = 0;
						l2: while (true) {
							if (c >= 6) {
								r++;
								continue l1;
							}
							if (board[r][c] != null) {
								Tile tile = board[r][c];
								hit = hitTest(px, py, tile.x / GameState.scaleX, tile.y / GameState.scaleY,
										tile.width / GameState.scaleX, tile.height / GameState.scaleY);
							}
							if (hit) {
								dragFromRow = r;
								dragFromCol = c;
								for (int er = 0; er < 6; er++) {
									for (int ec = 0; ec < 6; ec++) {
										if (board[er][ec] != null && board[er][ec].type == 0) {
											// Touching the empty cell itself starts nothing.
											if (r == er && c == ec) {
												found = 0;
												break l2;
											}
											if (r == er || c == ec) {
												if (r == er) {
													int blocked;
													l3: {
														// Row slide to the right, with touched column c left
														// of empty column ec. Cells from ec − 1 back to c −
														// 1 are checked for a left rot past c or a right rot
														// not beside the empty cell, and then each moving
														// tile's upper and lower neighbours for a down or up
														// rot facing it. For row 2, c 1 and ec 4, that means
														// columns 3 to 0 in the row and columns 1 to 3 in
														// rows 1 and 3; a blocking rot's arrow pulses.
														if (c - ec < 0) {
															if (c > 0) {
																for (int k = ec - 1; k >= c - 1; k--) {
																	if (board[r][k] != null) {
																		if (board[r][k].type == rotTypeLeft && c < k
																				&& arrows[r][k] != null) {
																			pulseTile(r, k, 1);
																			blocked = 1;
																			break l3;
																		}
																		if (board[r][k].type == rotTypeRight && k != ec - 1
																				&& arrows[r][k] != null) {
																			pulseTile(r, k, 1);
																			blocked = 1;
																			break l3;
																		}
																	}
																}
															}
															if (c == 0) {
																for (int k = ec - 1; k >= 0; k--) {
																	if (board[r][k] != null) {
																		if (board[r][k].type == rotTypeLeft && c < k
																				&& arrows[r][k] != null) {
																			pulseTile(r, k, 1);
																			blocked = 1;
																			break l3;
																		}
																		if (board[r][k].type == rotTypeRight && k != ec - 1
																				&& arrows[r][k] != null) {
																			pulseTile(r, k, 1);
																			blocked = 1;
																			break l3;
																		}
																	}
																}
															}
															for (int k = c; k < ec; k++) {
																if (r > 0 && board[r][k] != null && board[r - 1][k] != null
																		&& board[r - 1][k].type == rotTypeDown
																		&& arrows[r - 1][k] != null) {
																	pulseTile(r - 1, k, 1);
																	blocked = 1;
																	break l3;
																}
																if (r < 5 && board[r][k] != null && board[r + 1][k] != null
																		&& board[r + 1][k].type == rotTypeUp
																		&& arrows[r + 1][k] != null) {
																	pulseTile(r + 1, k, 1);
																	blocked = 1;
																	break l3;
																}
															}
														} else {
															// Mirror case sliding left: cells from c + 1 down to
															// ec + 1 are checked with the directions swapped,
															// then columns ec + 1 to c above and below the row.
															if (c < 5) {
																for (int k = c + 1; k > ec; k--) {
																	if (board[r][k] != null) {
																		if (board[r][k].type == rotTypeRight && c > k
																				&& arrows[r][k] != null) {
																			pulseTile(r, k, 1);
																			blocked = 1;
																			break l3;
																		}
																		if (board[r][k].type == rotTypeLeft && k != ec + 1
																				&& arrows[r][k] != null) {
																			pulseTile(r, k, 1);
																			blocked = 1;
																			break l3;
																		}
																	}
																}
															}
															if (c == 5) {
																for (int k = 5; k > ec; k--) {
																	if (board[r][k] != null) {
																		if (board[r][k].type == rotTypeRight && c > k
																				&& arrows[r][k] != null) {
																			pulseTile(r, k, 1);
																			blocked = 1;
																			break l3;
																		}
																		if (board[r][k].type == rotTypeLeft && k != ec + 1
																				&& arrows[r][k] != null) {
																			pulseTile(r, k, 1);
																			blocked = 1;
																			break l3;
																		}
																	}
																}
															}
															for (int k = ec + 1; k <= c; k++) {
																if (r > 0 && board[r][k] != null && board[r - 1][k] != null
																		&& board[r - 1][k].type == rotTypeDown
																		&& arrows[r - 1][k] != null) {
																	pulseTile(r - 1, k, 1);
																	blocked = 1;
																	break l3;
																}
																if (r < 5 && board[r][k] != null && board[r + 1][k] != null
																		&& board[r + 1][k].type == rotTypeUp
																		&& arrows[r + 1][k] != null) {
																	pulseTile(r + 1, k, 1);
																	blocked = 1;
																	break l3;
																}
															}
														}
														blocked = 0;
													}
													if (blocked != 0) {
														found = 0;
														break l2;
													}
												}
												if (c == ec) {
													int blocked;
													l4: {
														// Column slides repeat the row checks along the
														// column, with up and down rots inside it and right
														// or left rots beside each moving tile.
														if (r - er < 0) {
															if (r > 0) {
																for (int k = er - 1; k >= r - 1; k--) {
																	if (board[k][c] != null) {
																		if (board[k][c].type == rotTypeUp && r < k
																				&& arrows[k][c] != null) {
																			pulseTile(k, c, 1);
																			blocked = 1;
																			break l4;
																		}
																		if (board[k][c].type == rotTypeDown && k != er - 1
																				&& arrows[k][c] != null) {
																			pulseTile(k, c, 1);
																			blocked = 1;
																			break l4;
																		}
																	}
																}
															}
															if (r == 0) {
																for (int k = er - 1; k >= 0; k--) {
																	if (board[k][c] != null) {
																		if (board[k][c].type == rotTypeUp && r < k
																				&& arrows[k][c] != null) {
																			pulseTile(k, c, 1);
																			blocked = 1;
																			break l4;
																		}
																		if (board[k][c].type == rotTypeDown && k != er - 1
																				&& arrows[k][c] != null) {
																			pulseTile(k, c, 1);
																			blocked = 1;
																			break l4;
																		}
																	}
																}
															}
															for (; r < er; r++) {
																if (c > 0 && board[r][c] != null && board[r][c - 1] != null
																		&& board[r][c - 1].type == rotTypeRight
																		&& arrows[r][c - 1] != null) {
																	pulseTile(r, c - 1, 1);
																	blocked = 1;
																	break l4;
																}
																if (c < 5 && board[r][c] != null && board[r][c + 1] != null
																		&& board[r][c + 1].type == rotTypeLeft
																		&& arrows[r][c + 1] != null) {
																	pulseTile(r, c + 1, 1);
																	blocked = 1;
																	break l4;
																}
															}
														} else {
															if (r < 5) {
																for (int k = r + 1; k > er; k--) {
																	if (board[k][c] != null) {
																		if (board[k][c].type == rotTypeDown && r > k
																				&& arrows[k][c] != null) {
																			pulseTile(k, c, 1);
																			blocked = 1;
																			break l4;
																		}
																		if (board[k][c].type == rotTypeUp && k != er + 1
																				&& arrows[k][c] != null) {
																			pulseTile(k, c, 1);
																			blocked = 1;
																			break l4;
																		}
																	}
																}
															}
															if (r == 5) {
																for (int k = 5; k > er; k--) {
																	if (board[k][c] != null) {
																		if (board[k][c].type == rotTypeDown && r > k
																				&& arrows[k][c] != null) {
																			pulseTile(k, c, 1);
																			blocked = 1;
																			break l4;
																		}
																		if (board[k][c].type == rotTypeUp && k != er + 1
																				&& arrows[k][c] != null) {
																			pulseTile(k, c, 1);
																			blocked = 1;
																			break l4;
																		}
																	}
																}
															}
															for (int k = er + 1; k <= r; k++) {
																if (c > 0 && board[k][c] != null && board[k][c - 1] != null
																		&& board[k][c - 1].type == rotTypeRight
																		&& arrows[k][c - 1] != null) {
																	pulseTile(k, c - 1, 1);
																	blocked = 1;
																	break l4;
																}
																if (c < 5 && board[k][c] != null && board[k][c + 1] != null
																		&& board[k][c + 1].type == rotTypeLeft
																		&& arrows[k][c + 1] != null) {
																	pulseTile(k, c + 1, 1);
																	blocked = 1;
																	break l4;
																}
															}
														}
														blocked = 0;
													}
													if (blocked != 0) {
														found = 0;
														break l2;
													}
												}
												// A line with no blocking rot records the empty cell
												// as the slide's destination.
												emptyRow = er;
												emptyCol = ec;
												found = 1;
												break l2;
											}
										}
									}
								}
							}
							c++;
						}
					} else {
						found = 0;
					}
					// Lift the tiles between the touched tile and the empty cell off the board.
					if (found != 0) {
						canSwipe = false;
						dragFinished = false;
						// Lifting leaves null cells, so isBoardReady stays false, and canSwipe and
						// dragFinished stay false until touchUp puts the tiles back.
						int col = dragFromCol;
						int row = dragFromRow;
						if (row == emptyRow) {
							dragAxis = 1;
							if (col > emptyCol) {
								for (int k = emptyCol + 1; k <= col; k++) {
									if (board[row][k] != null) {
										draggedTiles[k] = board[row][k];
										board[row][k] = null;
									}
								}
							} else {
								for (; col < emptyCol; col++) {
									if (board[row][col] != null) {
										draggedTiles[col] = board[row][col];
										board[row][col] = null;
									}
								}
							}
						} else if (col == emptyCol) {
							dragAxis = 2;
							if (row <= emptyRow) {
								for (; row < emptyRow; row++) {
									if (board[row][col] != null) {
										draggedTiles[row] = board[row][col];
										board[row][col] = null;
									}
								}
							} else {
								for (int k = emptyRow + 1; k <= row; k++) {
									if (board[k][col] != null) {
										draggedTiles[k] = board[k][col];
										board[k][col] = null;
									}
								}
							}
						}
						dragIdle = false;
					}
					break;
				}
			}
			// The touched tile follows the finger, converted back to board units with scaleX or
			// scaleY, but only while the finger stays within the one cell between its start and
			// the empty side. The other lifted tiles keep whole-cell spacing: with touched column
			// 3 and empty column 1, tile 3 sits at the finger and tile 2 one cellWidth to its
			// left.
			if (!dragIdle) {
				float px = x;
				float py = y;
				int row = dragFromRow;
				int col = dragFromCol;
				if (dragAxis == 1) {
					if (col > emptyCol && col > 0 && px <= (boardX + col * cellWidth) / GameState.scaleX
							&& px >= (boardX + (col - 1) * cellWidth) / GameState.scaleX) {
						draggedTiles[col].x = GameState.scaleX * px;
						for (int k = 1; col - k > emptyCol; k++) {
							draggedTiles[col - k].x = GameState.scaleX * px - k * cellWidth;
						}
					}
					if (col < emptyCol && col < 5 && px <= (boardX + (col + 1) * cellWidth) / GameState.scaleX
							&& px >= (boardX + col * cellWidth) / GameState.scaleX) {
						draggedTiles[col].x = GameState.scaleX * px;
						for (int k = 1; col + k < emptyCol; k++) {
							draggedTiles[col + k].x = GameState.scaleX * px + k * cellWidth;
						}
						return false;
					}
				} else if (dragAxis == 2) {
					if (row > emptyRow && row > 0 && py <= (boardY + row * cellHeight) / GameState.scaleY
							&& py >= (boardY + (row - 1) * cellHeight) / GameState.scaleY) {
						draggedTiles[row].y = GameState.scaleY * py;
						for (int k = 1; row - k > emptyRow; k++) {
							draggedTiles[row - k].y = GameState.scaleY * py - k * cellHeight;
						}
					}
					if (row < emptyRow && row < 5 && py <= (boardY + (row + 1) * cellHeight) / GameState.scaleY
							&& py >= (boardY + row * cellHeight) / GameState.scaleY) {
						draggedTiles[row].y = GameState.scaleY * py;
						for (int k = 1; row + k < emptyRow; k++) {
							draggedTiles[row + k].y = GameState.scaleY * py + k * cellHeight;
						}
					}
				}
			}
		}
		return false;
	}

	// Drops the dragged tiles: past 20% of a cell they slide into the empty cell, otherwise they snap back.
	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		if (!dragIdle) {
			int movesBefore = moves;
			if (dragAxis == 1) {
				if (dragFromCol > emptyCol) {
					// A drag past 0.2 × 73.5 = 14.7 units completes the slide: the touched cell
					// becomes the new empty cell, a move is spent, worm energy and swipeCount go
					// up by one, and every rot turns. Sliding left, the distance is measured from
					// the tile's home x downward; a shorter drag puts the tiles back and rebuilds
					// the empty cell where it was.
					if (boardX + dragFromCol * cellWidth - draggedTiles[dragFromCol].x > cellWidth * 0.2) {
						for (int k = emptyCol + 1; k <= dragFromCol; k++) {
							if (draggedTiles[k] != null) {
								board[dragFromRow][k - 1] = draggedTiles[k];
								board[dragFromRow][k - 1].x = boardX + (k - 1) * cellWidth;
								draggedTiles[k] = null;
							}
						}
						board[dragFromRow][dragFromCol] = new Tile(boardX + dragFromCol * cellWidth,
								boardY + dragFromRow * cellHeight, 0, null);
						moves--;
						wormEnergy++;
						swipeCount++;
						updateWormIcon();
						rotateRotTiles();
					} else {
						for (int k = emptyCol + 1; k <= dragFromCol; k++) {
							if (draggedTiles[k] != null) {
								board[dragFromRow][k] = draggedTiles[k];
								board[dragFromRow][k].x = boardX + k * cellWidth;
								draggedTiles[k] = null;
							}
						}
						board[emptyRow][emptyCol] = new Tile(board[emptyRow][emptyCol].x, board[emptyRow][emptyCol].y, 0,
								null);
					}
				} else if (draggedTiles[dragFromCol].x - boardX - dragFromCol * cellWidth > cellWidth * 0.2) {
					for (int k = dragFromCol; k < emptyCol; k++) {
						if (draggedTiles[k] != null) {
							board[dragFromRow][k + 1] = draggedTiles[k];
							board[dragFromRow][k + 1].x = boardX + (k + 1) * cellWidth;
							draggedTiles[k] = null;
						}
					}
					board[dragFromRow][dragFromCol] = new Tile(boardX + dragFromCol * cellWidth,
							boardY + dragFromRow * cellHeight, 0, null);
					moves--;
					swipeCount++;
					wormEnergy++;
					updateWormIcon();
					rotateRotTiles();
				} else {
					for (int k = dragFromCol; k < emptyCol; k++) {
						if (draggedTiles[k] != null) {
							board[dragFromRow][k] = draggedTiles[k];
							board[dragFromRow][k].x = boardX + k * cellWidth;
							draggedTiles[k] = null;
						}
					}
					board[emptyRow][emptyCol] = new Tile(board[emptyRow][emptyCol].x, board[emptyRow][emptyCol].y, 0, null);
				}
			} else if (dragFromRow > emptyRow) {
				if (boardY + dragFromRow * cellHeight - draggedTiles[dragFromRow].y > cellHeight * 0.2) {
					for (int k = emptyRow + 1; k <= dragFromRow; k++) {
						if (draggedTiles[k] != null) {
							board[k - 1][dragFromCol] = draggedTiles[k];
							board[k - 1][dragFromCol].y = boardY + (k - 1) * cellHeight;
							draggedTiles[k] = null;
						}
					}
					board[dragFromRow][dragFromCol] = new Tile(boardX + dragFromCol * cellWidth,
							boardY + dragFromRow * cellHeight, 0, null);
					moves--;
					wormEnergy++;
					swipeCount++;
					updateWormIcon();
					rotateRotTiles();
				} else {
					for (int k = emptyRow + 1; k <= dragFromRow; k++) {
						if (draggedTiles[k] != null) {
							board[k][dragFromCol] = draggedTiles[k];
							board[k][dragFromCol].y = boardY + k * cellHeight;
							draggedTiles[k] = null;
						}
					}
					board[emptyRow][emptyCol] = new Tile(board[emptyRow][emptyCol].x, board[emptyRow][emptyCol].y, 0, null);
				}
			} else if (draggedTiles[dragFromRow].y - boardY - dragFromRow * cellHeight > cellHeight * 0.2) {
				for (int k = dragFromRow; k < emptyRow; k++) {
					if (draggedTiles[k] != null) {
						board[k + 1][dragFromCol] = draggedTiles[k];
						board[k + 1][dragFromCol].y = boardY + (k + 1) * cellHeight;
						draggedTiles[k] = null;
					}
				}
				board[dragFromRow][dragFromCol] = new Tile(boardX + dragFromCol * cellWidth,
						boardY + dragFromRow * cellHeight, 0, null);
				moves--;
				wormEnergy++;
				swipeCount++;
				updateWormIcon();
				rotateRotTiles();
			} else {
				for (int k = dragFromRow; k < emptyRow; k++) {
					if (draggedTiles[k] != null) {
						board[k][dragFromCol] = draggedTiles[k];
						board[k][dragFromCol].y = boardY + k * cellHeight;
						draggedTiles[k] = null;
					}
				}
				board[emptyRow][emptyCol] = new Tile(board[emptyRow][emptyCol].x, board[emptyRow][emptyCol].y, 0, null);
			}
			// The slide sound plays only when a move was spent.
			if (movesBefore != moves && SoundManager.soundOn) {
				SoundManager.playSound("s_swip.mp3");
			}
			updateBackTiles();
			// Full energy of 64 shows the energy indicator.
			if (wormEnergy >= 64) {
				MainScene.gameEnergy.setVisible(true);
			}
			dragAxis = 0;
			canSwipe = true;
			dragIdle = true;
		}
		// Set on every release, even when no tiles were lifted.
		dragFinished = true;
		return super.touchUp(x, y, pointer, button);
	}

	@Override
	public final void handleBack() {
		// After the default back handling, message 9 is sent to the activity instance.
		super.handleBack();
		TorvetecActivity.instance.sendMessage((byte) 9);
	}

	@Override
	public final void run() {
		// Runs on the board's own thread: it creates timer and schedules GameLoopTask with no
		// delay and a 100 ms period, then returns while the Timer keeps its own thread.
		timer = new Timer();
		timer.schedule(new GameLoopTask(this), 0L, 100L);
	}

	// Shows the score, combo, moves and gems popups for the finished round.
	protected final void showRoundPopups() {
		if (isBoardReady()) {
			// Runs once per round that gained score. The bonus 2^swipeCount + 2^combo goes into
			// both totals, so swipeCount 2 and combo 3 add 4 + 8 = 12.
			if (popupReady && scoreGained > 0) {
				popupReady = false;
				scoreGained = (int) (scoreGained + (Math.pow(2.0, swipeCount) + Math.pow(2.0, combo)));
				score = (int) (score + (Math.pow(2.0, swipeCount) + Math.pow(2.0, combo)));
				popupLabel = new ComboLabel(boardX + cellWidth * 3.0F, boardY + cellHeight * 3.0F, scoreLabelType);
				popupNumber = new NumberLabel(scoreGained, boardX + cellWidth * 3.0F + 40.0F, boardY + cellHeight * 3.0F + 10.0F,
						3);
				ComboLabel.animate(popupLabel);
				comboLabels.add(popupLabel);
				NumberLabel.animate(popupNumber);
				numberLabels.add(popupNumber);
				// With at least one merge, a combo label and number appear, with a sound for
				// combos of 3–5, 6–8 and 9 or more.
				if (combo > 0) {
					comboLabel = new ComboLabel(boardX + cellWidth * 3.0F + 10.0F, boardY + cellHeight, comboLabelType);
					if (combo >= 3 && combo < 6) {
						if (SoundManager.soundOn) {
							SoundManager.playSound("s_combo_3_5.mp3");
						}
					} else if (combo > 5 && combo < 9) {
						if (SoundManager.soundOn) {
							SoundManager.playSound("s_combo_6_8.mp3");
						}
					} else if (combo >= 9 && SoundManager.soundOn) {
						SoundManager.playSound("s_combo_9.mp3");
					}
					comboLabel.setOffsetAndScale(comboLabel.width / 2, comboLabel.height / 2, 0.0F, 0.0F);
					comboNumber = new NumberLabel(combo, boardX + cellWidth * 3.0F + 15.0F, boardY + cellHeight - 45.0F, 11);
					aurelienribon.tweenengine.Tween.to(comboLabel, 1, 1.2F).target(1.0F, 1.0F)
							.ease(aurelienribon.tweenengine.equations.Back.OUT).start(GameState.tweenManager).setCallback(new PulseTask(this));
					int comboCount = combo;
					// Combo achievements set their tier's progress straight to the threshold and
					// show the tip only when that value is new, so stored progress keeps a tier
					// from showing twice.
					if (comboCount >= 30 && achievementProgress[2][4] != 30) {
						achievementProgress[2][4] = 30;
						showAchievement(2, 4);
					}
					if (comboCount >= 20 && achievementProgress[2][3] != 20) {
						achievementProgress[2][3] = 20;
						showAchievement(2, 3);
					}
					if (comboCount >= 15 && achievementProgress[2][2] != 15) {
						achievementProgress[2][2] = 15;
						showAchievement(2, 2);
					}
					if (comboCount >= 10 && achievementProgress[2][1] != 10) {
						achievementProgress[2][1] = 10;
						showAchievement(2, 1);
					}
					if (comboCount >= 5 && achievementProgress[2][0] != 5) {
						achievementProgress[2][0] = 5;
						showAchievement(2, 0);
					}
					// Combo upgrades grant extra moves.
					l1: {
						// The first matching rule wins. A combo of 3+ with levelCounts[2] at
						// 15–16, 17–18 or 19+ gives 1, 3 or 5 moves; failing that, a combo of 5+
						// with 9–10, 11–12 or 13–14 gives 2, 3 or 4. Next, a combo of 8+ with 3–4,
						// 5–6 or more gives 1, 2 or 3, and a combo of 10+ with 1–2 gives 1; a
						// combo of 6 at level 12 therefore gets 3.
						if (comboCount >= 3) {
							if (UpdateScreen.levelCounts[2] > 14 && UpdateScreen.levelCounts[2] <= 16) {
								moves++;
								movesGained++;
								break l1;
							}
							if (UpdateScreen.levelCounts[2] > 16 && UpdateScreen.levelCounts[2] <= 18) {
								moves += 3;
								movesGained += 3;
								break l1;
							}
							if (UpdateScreen.levelCounts[2] > 18) {
								moves += 5;
								movesGained += 5;
								break l1;
							}
						}
						if (comboCount >= 5) {
							if (UpdateScreen.levelCounts[2] > 8 && UpdateScreen.levelCounts[2] <= 10) {
								moves += 2;
								movesGained += 2;
								break l1;
							}
							if (UpdateScreen.levelCounts[2] > 10 && UpdateScreen.levelCounts[2] <= 12) {
								moves += 3;
								movesGained += 3;
								break l1;
							}
							if (UpdateScreen.levelCounts[2] > 12 && UpdateScreen.levelCounts[2] <= 14) {
								moves += 4;
								movesGained += 4;
								break l1;
							}
						}
						if (comboCount >= 8 && UpdateScreen.levelCounts[2] > 2) {
							if (UpdateScreen.levelCounts[2] > 2 && UpdateScreen.levelCounts[2] <= 4) {
								moves++;
								movesGained++;
							} else if (UpdateScreen.levelCounts[2] > 4 && UpdateScreen.levelCounts[2] <= 6) {
								moves += 2;
								movesGained += 2;
							} else {
								moves += 3;
								movesGained += 3;
							}
						} else if (comboCount >= 10 && UpdateScreen.levelCounts[2] > 0) {
							moves++;
							movesGained++;
						} else {
							// Achievements are saved here only when no move bonus applied.
							DataStore.putObject("ach_num", achievementProgress);
							DataStore.save();
						}
					}
					// Bonus 2 adds 5 score outside the popup total.
					if (bonusOwned[2] > 0) {
						score += 5;
					}
				}
				if (movesGained > 0) {
					popupLabel = new ComboLabel(boardX + cellWidth * 3.0F, boardY + cellHeight * 3.0F + 30.0F, movesLabelType);
					popupNumber = new NumberLabel(movesGained, boardX + cellWidth * 3.0F + 40.0F,
							boardY + cellHeight * 3.0F + 35.0F, 3);
					ComboLabel.animate(popupLabel);
					comboLabels.add(popupLabel);
					NumberLabel.animate(popupNumber);
					numberLabels.add(popupNumber);
				}
				if (gemsGained > 0) {
					popupLabel = new ComboLabel(boardX + cellWidth * 3.0F, boardY + cellHeight * 3.0F + 65.0F, gemsLabelType);
					popupNumber = new NumberLabel(gemsGained, boardX + cellWidth * 3.0F + 40.0F,
							boardY + cellHeight * 3.0F + 75.0F, 3);
					ComboLabel.animate(popupLabel);
					comboLabels.add(popupLabel);
					NumberLabel.animate(popupNumber);
					numberLabels.add(popupNumber);
				}
			}
			// Once drawAt has removed every faded number, the round's totals, combo and fallRound
			// reset and the next round's popups are allowed.
			if (numberLabels.size() == 0) {
				gemsGained = 0;
				scoreGained = 0;
				movesGained = 0;
				combo = 0;
				fallRound = 0;
				popupReady = true;
			}
		}
	}
}
