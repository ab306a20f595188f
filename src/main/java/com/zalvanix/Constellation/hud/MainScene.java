/*
 * Drives every menu and in-game screen of the constellation game from one BaseScreen subclass.
 * attachTo runs when a screen with a given id is attached: it stores the screen, finds its child
 * widgets by name into static fields and, for the game screen, loads saved values from DataStore
 * into GameBoard's static fields. handleCode then dispatches each button code by the current
 * screen's id, and onTick reacts to timers started through EffectScheduler. Almost all state is
 * static and shared between screens, so a handler works only after the screen whose widgets it
 * touches has been attached. saveAllData and saveProgress write the in-run state and the lasting
 * progress back to DataStore.
 */
package com.zalvanix.Constellation.hud;

import com.bellenor.ad.TorvetecAndroidAd;
import com.zalrovex.lib.TorvetecActivity;
import com.zalrovex.lib.tween.FadeTween;
import com.zalrovex.lib.tween.MoveTween;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.util.EffectCallback;
import com.zalrovex.lib.util.EffectScheduler;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.widget.AnimationComponent;
import com.zalrovex.lib.widget.BaseScreen;
import com.zalrovex.lib.widget.Component;
import com.zalrovex.lib.widget.TextTexture;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.data.AchievementScreen;
import com.zalvanix.Constellation.data.GameBoard;
import com.zalvanix.Constellation.data.ScoreCounter;
import com.zalvanix.Constellation.data.StarRow;
import com.zalvanix.Constellation.data.UpdateScreen;
import com.zalvanix.Constellation.screen.AchievementItem;
import com.zalvanix.Constellation.screen.ArcProgressView;
import com.zalvanix.Constellation.screen.ProcessView;
import com.zalvanix.Constellation.screen.SlotButton;
import com.zalvanix.Constellation.screen.UpgradeItem;
import com.zalvanix.Constellation.screen.UpgradeScreen;

import java.util.Random;

/**
 * Implementing EffectCallback lets EffectScheduler call onTick; each schedule call returns an id
 * that is kept in scoreTimerId, timerId or tipTimerId and matched there.
 */
public class MainScene extends BaseScreen implements EffectCallback {
	/**
	 * The game HUD widgets from here down are looked up in attachTo case 8 and stay null until the
	 * game screen has been attached once.
	 */
	public static Widget labelScore;
	public static Widget labelProcess;
	public static Widget labelLevel;
	public static Widget gameEnergy;
	public static Widget mixButton;
	public static Widget growButton;
	public static Widget oreButton;
	public static Widget rotButton;
	public static Widget magicButton;
	public static Widget blastButton;
	public static Widget labelEn;
	public static Widget noTargetLabel;
	public static Widget viewBoardHint;
	public static Widget newRecordBadge;
	public static Widget table1;
	public static Widget table2;
	public static Widget update;
	public static Widget update0;
	/**
	 * Shown on the shop screen unless the shop was opened from inside a game (buyFlag set).
	 */
	public static Widget goStart;
	public static Widget shopGemsLabel;
	public static Widget bao1;

	/**
	 * Toggles on the settings panel (screen 15), kept apart from btnMusic/btnSound on the main
	 * menu so each screen updates its own pair.
	 */
	private static Widget labelSound;
	private static Widget labelMusic;

	public static Widget gemsEarnedLabel;
	public static Widget bao2;
	public static Widget btnMusic;
	public static Widget btnSound;
	public static Widget labelHelp1;
	public static Widget labelHelp2;
	public static Widget labelHelp3;
	public static Widget labelHelp4;
	public static Widget helpNext;
	public static Widget helpUp;
	public static Widget startLabel;

	/**
	 * Continue-purchase button on the actor detail screen; its frame shows the price tier and it
	 * hides once that actor's count passes 8.
	 */
	public static Widget btnJifei;
	private Widget labelBp;

	public static Widget tuTip;
	public static Widget settingsPanel;
	public static Widget resultScene;
	public static Widget shopScene;
	public static Widget achieveScene;
	public static Widget highScoreScene;
	public static Widget actorDetailScene;
	public static Widget lightTips;
	public static Widget achieveTips;
	public static Widget stepLabel;
	public static Widget labelPassOre;
	public static Widget labelPassCoin;
	public static Widget labelPassLevel;
	public static Widget labelBpTip;
	public static Widget energyLabel;
	public static Widget enLabel;
	public static Widget stepLabel2;
	public static Widget labelCoin;
	public static Widget finalScoreLabel;
	public static Widget labelMagic;
	public static Widget labelMix;
	public static Widget labelGrow;
	public static Widget labelOre;
	public static Widget labelBlast;
	public static Widget labelRot;
	private Widget label1;
	/**
	 * Set when screen 5 opens the actor screen (code 44) and read once when that screen closes, to
	 * re-enable touch on the pending upgrade item.
	 */
	boolean actorPending = false;
	public static boolean sceneFlag = false;
	/**
	 * Guards the level reward on the result screen so a repeat attach of screen 14 grants the item
	 * only once; codes 74 and 75 reset it.
	 */
	private boolean rewardGiven = false;
	/**
	 * Set when the main menu opens the actor screen as a full screen (code 67), so closing it
	 * shows the main screen again instead of only removing an overlay.
	 */
	private boolean backToMain = false;
	/**
	 * Id of the score count-up timer, or -1 while none runs; onTick sets it back to -1 when the
	 * count finishes.
	 */
	static int scoreTimerId = -1;
	/**
	 * Value shown so far during the count-up on the result screen; reset to 0 each time the result
	 * screen attaches.
	 */
	static int accumulatedScore = 0;
	static Random random = new Random();
	/**
	 * Timer that slides the achievement popup (tuTip) away again after onContinueBought shows it.
	 */
	private int timerId = -1;
	/**
	 * Level-reward icons on the result screen; index 0 to 5 match the rewards for levels 5, 7, 9,
	 * 11, 13 and 15.
	 */
	public static Widget[] rewardIcons = new Widget[6];
	/**
	 * Set by result-screen code 75 before the shop is shown as a full screen, so closing the shop
	 * (codes 42 and 38) leads back to the main screen.
	 */
	public static boolean reviveFlag = false;
	/**
	 * Current help page, 1 to 4; attachTo case 9 starts it at 1 and codes 60 and 62 move it one
	 * page at a time.
	 */
	public static int helpStep = 0;
	/**
	 * Nine high-score rows; userNames has ten slots, and slot 9 is the one the result screen
	 * resets to "noname".
	 */
	public static Widget[] scoreLabels = new Widget[9];
	public static Widget[] nameLabels = new Widget[9];
	public static String[] userNames = new String[10];
	/**
	 * These three arrays are indexed by actor number 1 to 12; the loops never fill index 0.
	 */
	public static Widget[] actorLabels = new Widget[13];
	public static Widget[] tujianLabels = new Widget[13];
	public static Widget[] tujianNums = new Widget[13];
	/**
	 * True when the shop is opened from the game screen (codes 54 and 58); the shop's attach hides
	 * goStart and clears it, so it acts once.
	 */
	public static boolean buyFlag = false;
	/**
	 * Actor picked on the collection screen (1 to 12); the actor detail screen and
	 * onContinueBought read it to choose frames and array slots.
	 */
	public static int currentActor = 0;
	/**
	 * Number of continues bought, stored under "jifei"; it picks the price tier and the button
	 * frame, both capped at tier 2.
	 */
	public static int jifeiCount = 0;
	/**
	 * Read when the shop closes: if set, it is cleared and the revive screen is pushed.
	 */
	public static boolean reviveFlag2 = false;
	public static int[] tmpInts = new int[3];
	/**
	 * True while the result screen is up; set on its attach and cleared when it is left or the
	 * main menu attaches.
	 */
	public static boolean gameOverFlag = false;
	/**
	 * True while a help-page slide runs; the help handlers start no new slide while it is set.
	 */
	boolean transitioning = false;
	/**
	 * Timer that hides the lightTips hint, started when the worm purchase fails for lack of moves.
	 */
	public static int tipTimerId = -1;

	// Shows the current music and sound settings on both toggles (frame 0 = on,
	// frame 1 = off) and starts the menu music when music is on.
	private static void applyToggleSounds(com.zalrovex.lib.widget.Widget musicToggle,
			com.zalrovex.lib.widget.Widget soundToggle) {
		if (SoundManager.musicOn) {
			SoundManager.playMusic("m_main.mp3");
			AnimationComponent anim1 = (AnimationComponent) musicToggle.texture;
			anim1.setMode((byte) 4, new short[] { 0 });
		} else {
			AnimationComponent anim1 = (AnimationComponent) musicToggle.texture;
			anim1.setMode((byte) 4, new short[] { 1 });
		}

		if (SoundManager.soundOn) {
			AnimationComponent anim2 = (AnimationComponent) soundToggle.texture;
			anim2.setMode((byte) 4, new short[] { 0 });
		} else {
			AnimationComponent anim2 = (AnimationComponent) soundToggle.texture;
			anim2.setMode((byte) 4, new short[] { 1 });
		}
	}

	/**
	 * Flips the music setting in SoundManager and sets the toggle to frame 1 (off) or frame 0
	 * (on); only the off path checks for a null toggle, so a caller turning music on must pass a
	 * real widget.
	 */
	private static void toggleMusic(com.zalrovex.lib.widget.Widget musicToggle) {
		if (SoundManager.musicOn) {
			SoundManager.setMusicOn(false);
			if (musicToggle != null) {
				AnimationComponent anim = (AnimationComponent) musicToggle.texture;
				anim.setMode((byte) 4, new short[] { 1 });
			}
		} else {
			SoundManager.setMusicOn(true);
			AnimationComponent anim = (AnimationComponent) musicToggle.texture;
			anim.setMode((byte) 4, new short[] { 0 });
		}
	}

	/**
	 * Slides the help page back: the target starts off-screen at x -1000 and both widgets move
	 * 1000 to the right in 0.5 s, so the current page leaves at x 1000 while the target lands at x
	 * 0; y stays 84 throughout.
	 */
	private void slideToNext(Widget current, Widget target) {
		transitioning = true;
		// The target has to be placed before it is made visible so it never flashes at its old
		// position.
		target.setPosition(-1000f, 84f);
		target.setVisible(true);
		MoveTween.create(current, 1000f, 84f, 0.5f).setCallback(new HideTarget(this, current));
		MoveTween.create(target, 0f, 84f, 0.5f).setCallback(new ClearBusyFlag(this));
	}

	/**
	 * Every button handler calls this first, so one sound setting silences all clicks.
	 */
	public static void playClickSound() {
		if (SoundManager.soundOn) {
			SoundManager.playSound("s_btn.mp3");
		}
	}

	/**
	 * Same pattern as toggleMusic, but both paths skip a null toggle.
	 */
	private static void toggleSound(com.zalrovex.lib.widget.Widget soundToggle) {
		if (SoundManager.soundOn) {
			SoundManager.setSoundOn(false);
			if (soundToggle != null) {
				AnimationComponent anim = (AnimationComponent) soundToggle.texture;
				anim.setMode((byte) 4, new short[] { 1 });
			}
		} else {
			SoundManager.setSoundOn(true);
			if (soundToggle != null) {
				AnimationComponent anim = (AnimationComponent) soundToggle.texture;
				anim.setMode((byte) 4, new short[] { 0 });
			}
		}
	}

	/**
	 * Mirror of slideToNext for moving forward: the target enters from x 1000 and the current page
	 * leaves to x -1000.
	 */
	private void slideToPrev(Widget current, Widget target) {
		transitioning = true;
		target.setPosition(1000f, 84f);
		target.setVisible(true);
		MoveTween.create(current, -1000f, 84f, 0.5f).setCallback(new HideTargetOnFinish(this, current));
		MoveTween.create(target, 0f, 84f, 0.5f).setCallback(new ClearBusyFlagOnFinish(this));
	}

	/**
	 * Builds a fresh 35-row table of five tier targets each and replaces
	 * AchievementScreen.scoreTable; it runs on each attach of screens 1, 2 and 8. Rows 22 to 33
	 * are the per-actor rows that onContinueBought reaches as 21 + currentActor for actors 1 to
	 * 12, so that offset and the table size must change together.
	 */
	public static void initAchievementThresholds() {
		int[][] temp = new int[35][5];

		temp[0] = new int[] { 1, 10, 50, 100, 500 };
		temp[1] = new int[] { 2, 4, 6, 8, 15 };
		temp[2] = new int[] { 5, 10, 15, 20, 30 };
		temp[3] = new int[] { 5, 20, 40, 70, 200 };
		temp[4] = new int[] { 500, 1000, 2000, 3000, 5000 };
		temp[5] = new int[] { 500, 1000, 2000, 3000, 5000 };
		temp[6] = new int[] { 500, 1000, 2000, 3000, 5000 };
		temp[7] = new int[] { 500, 1000, 2000, 3000, 5000 };
		temp[8] = new int[] { 500, 1000, 2000, 3000, 5000 };
		temp[9] = new int[] { 500, 1000, 2000, 3000, 5000 };
		temp[10] = new int[] { 500, 1000, 2000, 3000, 5000 };
		temp[11] = new int[] { 500, 1000, 2000, 3000, 5000 };
		temp[12] = new int[] { 500, 1000, 2000, 3000, 5000 };
		temp[13] = new int[] { 500, 1000, 2000, 3000, 5000 };
		temp[14] = new int[] { 100, 500, 1000, 1500, 300 };
		temp[15] = new int[] { 10, 50, 100, 200, 500 };
		temp[16] = new int[] { 10, 50, 100, 200, 500 };
		temp[17] = new int[] { 10, 50, 100, 200, 500 };
		temp[18] = new int[] { 10, 50, 100, 200, 500 };
		temp[19] = new int[] { 10, 50, 100, 200, 500 };
		temp[20] = new int[] { 10, 50, 100, 200, 500 };
		temp[21] = new int[] { 10, 50, 100, 200, 500 };
		temp[22] = new int[] { 1, 2, 3, 6, 10 };
		temp[23] = new int[] { 1, 2, 3, 6, 10 };
		temp[24] = new int[] { 1, 2, 3, 6, 10 };
		temp[25] = new int[] { 1, 2, 3, 6, 10 };
		temp[26] = new int[] { 1, 2, 3, 6, 10 };
		temp[27] = new int[] { 1, 2, 3, 6, 10 };
		temp[28] = new int[] { 1, 2, 3, 6, 10 };
		temp[29] = new int[] { 1, 2, 3, 6, 10 };
		temp[30] = new int[] { 1, 2, 3, 6, 10 };
		temp[31] = new int[] { 1, 2, 3, 6, 10 };
		temp[32] = new int[] { 1, 2, 3, 6, 10 };
		temp[33] = new int[] { 1, 2, 3, 6, 10 };
		temp[34] = new int[] { 50000, 100000, 300000, 400000, 500000 };

		AchievementScreen.scoreTable = temp;
	}

	/**
	 * Maps the layout's type string to a widget class; an unknown type returns null, and a
	 * constructor that throws is printed and also yields null.
	 */
	@Override
	public final Widget createWidget(Widget parent, String type) {
		new Thread().start();
		Widget element = null;

		try {
			if (type.equals("Revive")) {
				element = new ScoreCounter(parent);
			} else if (type.equals("Gamefrom")) {
				element = new GameBoard(parent);
			} else if (type.equals("Processbb")) {
				element = new ProcessView(parent);
			} else if (type.equals("AchieveBar")) {
				element = new AchievementItem(parent);
			} else if (type.equals("AchieveForm")) {
				element = new AchievementScreen(parent);
			} else if (type.equals("StarFrom")) {
				element = new StarRow(parent);
			} else if (type.equals("starBar")) {
				element = new SlotButton(parent);
			} else if (type.equals("BuyBar")) {
				element = new UpgradeItem(parent);
			} else if (type.equals("BuyBardaoju")) {
				element = new UpgradeScreen(parent);
			} else if (type.equals("BuyForm")) {
				element = new UpdateScreen(parent);
			} else if (type.equals("processbar")) {
				element = new ArcProgressView(parent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return element;
	}

	/**
	 * Called as each screen attaches. The id checks first keep a reference to screens that later
	 * handlers, tweens or onBuyConfirm reach directly, and the switch then does each screen's own
	 * setup.
	 */
	@Override
	public final void attachTo(Widget data) {
		if (data.id == 1)
			achieveScene = data;
		if (data.id == 10)
			highScoreScene = data;
		if (data.id == 14)
			resultScene = data;
		if (data.id == 15)
			settingsPanel = data;
		if (data.id == 4)
			shopScene = data;
		if (data.id == 3)
			actorDetailScene = data;
		switch (data.id) {
		case 1:
			// The thresholds are built before the achievement list so scoreTable is set by the
			// time the list is filled.
			initAchievementThresholds();

			this.labelBp = data.findChild("labelbp");
			this.labelBp.setVisible(false);

			AchievementScreen.initLabels(data);
			AchievementScreen.buildAchievementList(data);

			break;

		case 4:
			update = data.findChild("update");
			update0 = data.findChild("update0");
			goStart = data.findChild("go_start");
			table1 = data.findChild("Table1");
			table2 = data.findChild("Table2");
			shopGemsLabel = data.findChild("number0");

			// buyFlag is a one-shot signal: it hides goStart for this visit only and is cleared
			// right away.
			if (!buyFlag) {
				goStart.setVisible(true);
			} else {
				buyFlag = false;
				goStart.setVisible(false);
			}

			update0.setVisible(false);
			update.setVisible(false);
			((TextTexture) shopGemsLabel.texture).setText(String.valueOf(GameBoard.gems));
			((AnimationComponent) table1.texture).setMode((byte) 4, new short[] { 1 });
			AnimationComponent anim = (AnimationComponent) table2.texture;
			anim.setMode((byte) 4, new short[] { 0 });
			UpdateScreen.initUpdateLabels(data);
			UpdateScreen.initUpdateLabelsAlt(data);
			UpdateScreen.buildUpdateList(data);

			break;
		case 9:
			labelHelp1 = data.findChild("label_help1");
			labelHelp2 = data.findChild("label_help2");
			labelHelp3 = data.findChild("label_help3");
			labelHelp4 = data.findChild("label_help4");
			helpNext = data.findChild("helpnext");
			helpUp = data.findChild("helpup");
			// Only page 1 starts visible; helpUp is hidden because there is no earlier page, while
			// helpNext keeps its layout visibility.
			labelHelp4.setVisible(false);
			labelHelp3.setVisible(false);
			labelHelp2.setVisible(false);
			helpUp.setVisible(false);
			helpStep = 1;

			break;

		case 11:
			labelPassOre = data.findChild("label_passore");
			labelPassCoin = data.findChild("label_coin");
			labelPassLevel = data.findChild("label_passlevel");
			((TextTexture) labelPassLevel.texture).setText(String.valueOf(GameBoard.level));
			((TextTexture) labelPassOre.texture).setText(String.valueOf((GameBoard.level - 1) * 5));
			((TextTexture) labelPassCoin.texture).setText(String.valueOf((GameBoard.level - 1) * 10));
			GameBoard.moves += (GameBoard.level - 1) * 5;
			GameBoard.gems += (GameBoard.level - 1) * 10;

			break;
		case 15:
			labelMusic = data.findChild("label_music");
			labelSound = data.findChild("label_sound");
			applyToggleSounds(labelMusic, labelSound);

			break;
		case 16:
			label1 = data.findChild("label1");
			// Fades label1 in over the given times; the callback passed does nothing further.
			FadeTween.create(label1, 2.0f, 5.0f).setCallback(new NoOpCallback(this));

			break;
		case 14:
			// Marks the game as over; the six reward icons start hidden so only the one for the
			// finished level can show.
			gameOverFlag = true;
			newRecordBadge = data.findChild("score_1023");
			gemsEarnedLabel = data.findChild("score_10");
			finalScoreLabel = data.findChild("score_1");
			for (int i = 0; i < 6; i++) {
				String filename = "reward" + i;
				rewardIcons[i] = data.findChild(filename);
				rewardIcons[i].setVisible(false);
			}

			bao1 = data.findChild("bao1");
			AnimationComponent bao1Anim = (AnimationComponent) bao1.texture;
			bao1Anim.setAction((short) 0);
			// The name slot resets for each game, except once reviveCount is -2, meaning the name
			// dialog already ran and its slot must be kept.
			if (GameBoard.reviveCount != -2) userNames[9] = "noname";
			// A new record is only a score above highScores[0]. reviveCount -1 to -2 makes the record
			// dialog run once per game.
			if (GameBoard.score > GameBoard.highScores[0]) {
				newRecordBadge.setVisible(true);
				AnimationComponent recordAnim = (AnimationComponent) newRecordBadge.texture;
				recordAnim.setMode((byte) 4, new short[] { 0 });
				recordAnim.setMode((byte) 2, new short[] { 1 });

				if (GameBoard.reviveCount == -1) {
					// The name dialog is built on Android's UI thread through runOnUiThread, since
					// this code runs on the game's own thread.
					TorvetecActivity.instance.runOnUiThread(new NameDialog(this));

					GameBoard.reviveCount = -2;
				}
			} else {
				newRecordBadge.setVisible(false);
			}

			// Each listed level grants one item, capped at 99 and guarded by rewardGiven. From
			// level 9 on, the reward also needs enough collected actors (more than 1, 2, 3 or 4),
			// the same bounds that unlock those tools in the game. Levels 5 and 7 show their icon
			// even when the count is already at 99; any other level grants nothing and shows no
			// icon.
			switch (GameBoard.level) {
			case 5:
				if (GameBoard.blastItems < 99) {
					if (!rewardGiven) {
						GameBoard.blastItems++;
						rewardGiven = true;
					}
				}
				rewardIcons[0].setVisible(true);

				break;
			case 7:
				if (GameBoard.mixItems < 99) {
					if (!rewardGiven) {
						GameBoard.mixItems++;
						rewardGiven = true;
					}

				}
				rewardIcons[1].setVisible(true);

				break;
			case 9:
				if (GameBoard.collectedTotal > 1) {
					if (GameBoard.rotItems < 99) {
						if (!rewardGiven) {
							GameBoard.rotItems++;
							rewardGiven = true;
						}

					}
					rewardIcons[2].setVisible(true);
				}

				break;
			case 11:
				if (GameBoard.collectedTotal > 2) {
					if (GameBoard.oreItems < 99) {
						if (!rewardGiven) {
							GameBoard.oreItems++;
							rewardGiven = true;
						}
					}
					rewardIcons[3].setVisible(true);
				}

				break;
			case 13:
				if (GameBoard.collectedTotal > 3) {
					if (GameBoard.growItems < 99) {
						if (!rewardGiven) {
							GameBoard.growItems++;
							rewardGiven = true;
						}
					}
					rewardIcons[4].setVisible(true);
				}
				break;
			case 15:
				if (GameBoard.collectedTotal > 4) {
					if (GameBoard.shuffleItems < 99) {
						if (!rewardGiven) {
							GameBoard.shuffleItems++;
							rewardGiven = true;
						}
					}
					rewardIcons[5].setVisible(true);
				}

				break;
			}

			// The count-up starts from 0 each time; the id returned by schedule is what onTick
			// matches to step the displayed score.
			accumulatedScore = 0;
			scoreTimerId = EffectScheduler.schedule(this, 15, (byte) 2);

			break;
		case 2:
			TorvetecActivity torvetecActivity = TorvetecActivity.instance;
			// Requests an ad of type 1 from the activity instance before building the collection
			// view.
			torvetecActivity.showAdOfType((byte) 1);
			tuTip = data.findChild("tu_tip");
			tuTip.setVisible(false);
			initAchievementThresholds();

			if (DataStore.hasInt("tujians")) {
				GameBoard.collectedTotal = DataStore.getInt("tujians");
			}
			// Saved counts replace GameBoard.collectionCounts before the labels for actors 1 to 12
			// are filled; a count of 0 leaves that label as laid out, while the other branch
			// writes "0".
			if (DataStore.hasObject("tujian")) {
				GameBoard.collectionCounts = (int[]) DataStore.getObject("tujian");
				for (int i = 1; i < 13; i++) {
					String filename = "label" + i;
					tujianLabels[i] = data.findChild(filename);
					// Counts 1..8 are written on the label. At 9 or more the label is hidden and
					// the "num" badge shows, as in the no-saved-data branch below.
					if (GameBoard.collectionCounts[i] > 0) {
						if (GameBoard.collectionCounts[i] < 9) {
							((TextTexture) tujianLabels[i].texture).setText(String.valueOf(GameBoard.collectionCounts[i]));
						} else {
							tujianLabels[i].setVisible(false);
						}

					}
					filename = "num" + i;
					tujianNums[i] = data.findChild(filename);
					// Example: a count of 5 shows "5" with the badge hidden; a count of 9 hides
					// the label and shows the badge.
					if (GameBoard.collectionCounts[i] > 8) {
						tujianNums[i].setVisible(true);
					} else {
						tujianNums[i].setVisible(false);
					}

				}
			} else {
				for (int i = 1; i < 13; i++) {
					String filename = "label" + i;
					tujianLabels[i] = data.findChild(filename);
					if (GameBoard.collectionCounts[i] < 9) {
						((TextTexture) tujianLabels[i].texture).setText(String.valueOf(GameBoard.collectionCounts[i]));
					} else {
						tujianLabels[i].setVisible(false);
					}
					filename = "num" + i;
					tujianNums[i] = data.findChild(filename);
					if (GameBoard.collectionCounts[i] > 8) {
						tujianNums[i].setVisible(true);
					} else {
						tujianNums[i].setVisible(false);
					}
				}
			}

			// Each actor tile starts at frame 1 and switches to frame 0 when bonusOwned marks it
			// as owned (value 1); both branches apply the same rule, and only the first loads the
			// saved array.
			if (DataStore.hasObject("tujiannum")) {
				GameBoard.bonusOwned = (int[]) DataStore.getObject("tujiannum");
				for (int i = 1; i < 13; i++) {
					String filename2 = "actor_" + i;
					actorLabels[i] = data.findChild(filename2);
					anim = (AnimationComponent) actorLabels[i].texture;
					anim.setMode((byte) 4, new short[] { 1 });
					if (GameBoard.bonusOwned[i] == 1) {
						anim.setMode((byte) 4, new short[] { 0 });
					}
				}
			} else {
				for (int i = 1; i < 13; i++) {
					String filename2 = "actor_" + i;
					actorLabels[i] = data.findChild(filename2);
					anim = (AnimationComponent) actorLabels[i].texture;
					anim.setMode((byte) 4, new short[] { 1 });
					if (GameBoard.bonusOwned[i] == 1) {
						anim.setMode((byte) 4, new short[] { 0 });
					}
				}
			}

			break;
		case 3:
			// Actor detail: the start label shows frame currentActor - 1 (actor 1 uses frame 0)
			// and the continue button shows frame min(jifeiCount, 2), the same tiers as the prices
			// in handleCode case 3.
			data.findChild("starlabel").setVisible(false);
			startLabel = data.findChild("startlabel");
			btnJifei = data.findChild("btnjifei");
			// The saved count is read here so the button frame matches purchases from earlier
			// sessions.
			if (DataStore.hasInt("jifei")) {
				jifeiCount = DataStore.getInt("jifei");
			}
			anim = (AnimationComponent) startLabel.texture;
			// The star layout gets a different second argument depending on whether the actor is
			// owned.
			if (GameBoard.bonusOwned[currentActor] == 1) {
				anim.setMode((byte) 4, new short[] { (short) (currentActor - 1) });
				anim = (AnimationComponent) btnJifei.texture;
				if (jifeiCount < 3) {
					anim.setMode((byte) 4, new short[] { (short) jifeiCount });
				} else {
					anim.setMode((byte) 4, new short[] { 2 });
				}
				StarRow.layoutStars(data, 22, currentActor);
			} else {
				StarRow.layoutStars(data, 1, currentActor);
				anim.setMode((byte) 4, new short[] { (short) (currentActor - 1) });
				anim = (AnimationComponent) btnJifei.texture;

				if (jifeiCount < 3) {
					anim.setMode((byte) 4, new short[] { (short) jifeiCount });
				} else {
					anim.setMode((byte) 4, new short[] { 2 });
				}
			}
			// More than 8 of this actor hides the continue button, the same bound at which the
			// collection screen swaps the number label for its badge.
			if (GameBoard.collectionCounts[currentActor] > 8) {
				btnJifei.setVisible(false);
			}
			break;

		case 8:
			torvetecActivity = TorvetecActivity.instance;
			// Game screen: requests an ad, rebuilds the thresholds, finds every HUD widget and
			// hides the tips, then restores saved state.
			torvetecActivity.showAdOfType((byte) 1);
			initAchievementThresholds();

			lightTips = data.findChild("lighttips");
			noTargetLabel = data.findChild("label01");
			achieveTips = data.findChild("achieve_tips");
			viewBoardHint = data.findChild("score_102");
			viewBoardHint.setVisible(false);
			achieveTips.setVisible(false);
			lightTips.setVisible(false);
			noTargetLabel.setVisible(false);
			stepLabel = data.findChild("step");
			labelBpTip = data.findChild("label_bp");
			enLabel = data.findChild("en_label");
			stepLabel2 = data.findChild("step");
			labelCoin = data.findChild("label_coin");
			labelMagic = data.findChild("label_magic");
			labelBlast = data.findChild("label_blast");
			labelMix = data.findChild("label_mix");
			labelRot = data.findChild("label_rot");
			labelGrow = data.findChild("label_grow");
			labelOre = data.findChild("label_ore");
			labelScore = data.findChild("label_score");
			labelProcess = data.findChild("label_process");
			labelLevel = data.findChild("label_level");
			gameEnergy = data.findChild("game_energy1");

			energyLabel = data.findChild("energy");
			labelBpTip = data.findChild("label_bp");

			magicButton = data.findChild("magic");
			blastButton = data.findChild("blast");
			mixButton = data.findChild("mix");
			rotButton = data.findChild("rot");
			growButton = data.findChild("grow");
			oreButton = data.findChild("ore");

			labelEn = data.findChild("labelen");
			labelEn.setVisible(false);
			enLabel.setVisible(false);
			gameEnergy.setVisible(false);
			// Magic and blast buttons are always shown active (frame 0); the four tools below
			// switch between frame 0 and locked frame 1 by collectedTotal.
			if (magicButton.texture != null) {
				((AnimationComponent) magicButton.texture).setMode((byte) 4, new short[] { 0 });
			}
			if (blastButton.texture != null) {
				((AnimationComponent) blastButton.texture).setMode((byte) 4, new short[] { 0 });
			}
			if (rotButton != null) {
				if (rotButton.texture != null) {
					// Tools unlock by collected count: rot above 1, ore above 2, grow above 3, mix
					// above 4. The same thresholds guard the buttons in handleCode case 8.
					if (GameBoard.collectedTotal > 1) {
						labelRot.setVisible(true);
						((AnimationComponent) rotButton.texture).setMode((byte) 4, new short[] { 0 });
					} else {
						labelRot.setVisible(false);
						((AnimationComponent) rotButton.texture).setMode((byte) 4, new short[] { 1 });
					}
				}
			}
			if (oreButton != null) {
				if (oreButton.texture != null) {
					if (GameBoard.collectedTotal > 2) {
						((AnimationComponent) oreButton.texture).setMode((byte) 4, new short[] { 0 });

						labelOre.setVisible(true);
					} else {
						labelOre.setVisible(false);
						((AnimationComponent) oreButton.texture).setMode((byte) 4, new short[] { 1 });
					}
				}
			}
			if (growButton != null) {
				if (growButton.texture != null) {
					if (GameBoard.collectedTotal > 3) {
						labelGrow.setVisible(true);
						((AnimationComponent) growButton.texture).setMode((byte) 4, new short[] { 0 });
					} else {
						((AnimationComponent) growButton.texture).setMode((byte) 4, new short[] { 1 });
						labelGrow.setVisible(false);
					}
				}
			}

			if (mixButton != null) {
				if (mixButton.texture != null) {
					if (GameBoard.collectedTotal > 4) {
						labelMix.setVisible(true);
						((AnimationComponent) mixButton.texture).setMode((byte) 4, new short[] { 0 });
					} else {
						((AnimationComponent) mixButton.texture).setMode((byte) 4, new short[] { 1 });
						labelMix.setVisible(false);
					}
				}
			}

			// Each saved value is loaded only if its key exists, otherwise GameBoard keeps what it
			// already holds. The keys are the ones saveProgress and saveAllData write, so a key
			// renamed on one side must be renamed on the other.
			if (DataStore.hasObject("luan")) {
				GameBoard.collectionOrder = (int[]) DataStore.getObject("luan");
			}

			if (DataStore.hasObject("achflag")) {
				GameBoard.achievementFlags = (int[][]) DataStore.getObject("achflag");
			}

			if (DataStore.hasObject("experience")) {
				GameBoard.rewardTable = (int[][][]) DataStore.getObject("experience");
			}

			if (DataStore.hasObject("tujian")) {
				GameBoard.collectionCounts = (int[]) DataStore.getObject("tujian");
			}
			if (DataStore.hasObject("tujiannum")) {
				GameBoard.bonusOwned = (int[]) DataStore.getObject("tujiannum");
			}
			if (DataStore.hasInt("tujians")) {
				GameBoard.collectedTotal = DataStore.getInt("tujians");
			}

			// Note the key-to-field pairing: "magic" fills mixItems and "mix" fills shuffleItems,
			// the same pairing saveProgress writes.
			if (DataStore.hasInt("magic")) {
				GameBoard.mixItems = DataStore.getInt("magic");
			}
			if (DataStore.hasInt("mix")) {
				GameBoard.shuffleItems = DataStore.getInt("mix");
			}
			if (DataStore.hasInt("blast")) {
				GameBoard.blastItems = DataStore.getInt("blast");
			}
			if (DataStore.hasInt("grow")) {
				GameBoard.growItems = DataStore.getInt("grow");
			}
			if (DataStore.hasInt("ore")) {
				GameBoard.oreItems = DataStore.getInt("ore");
			}
			if (DataStore.hasInt("rot")) {
				GameBoard.rotItems = DataStore.getInt("rot");
			}

			if (DataStore.hasInt("level")) {
				GameBoard.level = DataStore.getInt("level");
				// The tip frame alternates with the level's parity: level 3 gives frame 1, level 4
				// frame 0; with no saved level it shows frame 1. Code 64 on screen 11 applies the
				// same rule.
				int frame = GameBoard.level % 2;
				if (labelBpTip != null) {
					if (labelBpTip.texture != null) {
						((AnimationComponent) labelBpTip.texture).setMode((byte) 4, new short[] { (short) frame });
					}
				}
			} else {
				if (labelBpTip != null) {
					if (labelBpTip.texture != null) {
						((AnimationComponent) labelBpTip.texture).setMode((byte) 4, new short[] { 1 });
					}
				}
			}

			if (DataStore.hasInt("score")) {
				GameBoard.score = DataStore.getInt("score");
			}

			if (DataStore.hasInt("experiences")) {
				GameBoard.experience = DataStore.getInt("experiences");
			}

			if (DataStore.hasFloat("total")) {
				GameBoard.experienceTotal = DataStore.getFloat("total");
			}
			if (DataStore.hasInt("rotnum")) {
				GameBoard.rotSpawned = DataStore.getInt("rotnum");
			}

			if (DataStore.hasInt("record")) {
				GameBoard.recordCount = DataStore.getInt("record");
			}

			if (DataStore.hasInt("worm")) {
				GameBoard.wormMoves = DataStore.getInt("worm");
				// A positive saved count resumes the worm; zero or less drops the key instead of
				// starting it.
				if (GameBoard.wormMoves > 0) {
					GameBoard.startWorm();
				} else {
					DataStore.removeObject("worm");
				}
			}

			if (DataStore.hasBoolean("worm_flag")) {
				GameBoard.wormMode = DataStore.getBoolean("worm_flag");
			}
			if (DataStore.hasInt("steps")) {
				GameBoard.wormEnergy = DataStore.getInt("steps");

				if (energyLabel != null) {
					if (energyLabel.texture != null) {
						// The energy frame is half the energy, so 37 shows frame 18 and 64 shows
						// frame 32; anything above 64 stays at 32, the last frame.
						if (GameBoard.wormEnergy <= 64) {
							anim = (AnimationComponent) energyLabel.texture;
							short energyFrame = (short) (GameBoard.wormEnergy / 2);
							anim.setMode((byte) 4, new short[] { energyFrame });
						} else {
							anim = (AnimationComponent) energyLabel.texture;
							anim.setMode((byte) 4, new short[] { 32 });
						}
					}
				}

				// The energy button appears at 64 or more unless worm mode is already running, the
				// same check code 58 makes before starting the worm.
				if (GameBoard.wormEnergy >= 64) {
					if (!GameBoard.wormMode) {
						gameEnergy.setVisible(true);
					} else {
						gameEnergy.setVisible(false);
					}

				} else {
					gameEnergy.setVisible(false);
				}

			} else {
				// Without saved energy the meter is reset to action 8, frame 0.
				if (energyLabel != null) {
					if (energyLabel.texture != null) {
						anim = (AnimationComponent) energyLabel.texture;
						anim.setAction((short) 8);
						anim.setMode((byte) 4, new short[] { 0 });
					}
				}
			}

			if (DataStore.hasInt("step")) {
				GameBoard.moves = DataStore.getInt("step");
			}
			if (DataStore.hasObject("user_name")) {
				userNames = (String[]) DataStore.getObject("user_name");
			}
			if (DataStore.hasObject("scorerecord")) {
				GameBoard.highScores = (int[]) DataStore.getObject("scorerecord");
			} else {
				// With no saved record the existing array is zeroed in place, which needs
				// highScores to hold at least ten entries.
				for (int i = 0; i < 10; i++) {
					GameBoard.highScores[i] = 0;
				}

			}

			if (DataStore.hasFloat("arcProgressWidth")) {
				GameBoard.arcProgressWidth = DataStore.getFloat("arcProgressWidth");
			}

			if (DataStore.hasFloat("process")) {
				GameBoard.progressStep = DataStore.getFloat("process");
			}

			// These run after every load so the worm icon and the board thread start from the
			// restored fields.
			GameBoard.updateWormIcon();
			GameBoard.startThread();

			break;

		case 10:

			// The saved names are loaded first so rows can pair them with highScores by index.
			if (DataStore.hasObject("user_name")) {
				userNames = (String[]) DataStore.getObject("user_name");
			}
			for (int i = 0; i < 9; i++) {
				String filename = "label_score" + (i + 1);
				scoreLabels[i] = data.findChild(filename);
				((TextTexture) scoreLabels[i].texture).setText(String.valueOf(GameBoard.highScores[i]));
				filename = "name" + (i + 1);
				nameLabels[i] = data.findChild(filename);
				// Each name label gets a new text texture on every attach before its name is set.
				nameLabels[i].setTexture(Component.createText("{f:0:40:#FF747474::2}"));

				// A row with a score but no name is filled with "noname" in userNames itself, so
				// the fill is saved by the next saveProgress; a row with no score and no name
				// keeps empty text.
				if (GameBoard.highScores[i] > 0) {
					if (userNames[i] == null) {
						userNames[i] = "noname";
					}
				}

				if (userNames[i] != null) {
					((TextTexture) nameLabels[i].texture).setText(userNames[i]);
				}
			}

			break;
		case 13:
			torvetecActivity = TorvetecActivity.instance;
			// Main menu: requests an ad of type 9, restores collection total and gems, ends any
			// game-over state and shows both sound toggles.
			torvetecActivity.showAdOfType((byte) 9);

			if (DataStore.hasInt("tujians")) {
				GameBoard.collectedTotal = DataStore.getInt("tujians");
			}

			if (DataStore.hasInt("coin")) {
				GameBoard.gems = DataStore.getInt("coin");
			}
			bao2 = data.findChild("bao2");
			btnMusic = data.findChild("btnmusic");
			btnSound = data.findChild("btnsound");
			AnimationComponent bao2Anim;
			gameOverFlag = false;

			if (bao2.texture != null) {
				bao2Anim = (AnimationComponent) bao2.texture;
				bao2Anim.setAction((short) 0);
			}

			applyToggleSounds(btnMusic, btnSound);

			break;
		}
	}

	@Override
	public final void onTick(short tick) {
		// The achievement popup slides back up to y -100 once its timer fires.
		if (timerId == tick) {
			timerId = -1;
			MoveTween.create(tuTip, 120.0f, -100.0f, 0.4f).setCallback(new DismissPanel(this));
		}
		// Hides the "not enough moves" hint shown by the worm purchase screen.
		if (tipTimerId == tick) {
			lightTips.setVisible(false);
			tipTimerId = -1;
		}
		// Counts the shown score up step by step until it reaches the final score.
		if (scoreTimerId == tick) {
			if (SoundManager.soundOn) {
				SoundManager.playSound("s_count_score.mp3");
			}

			// Step per tick: score/150 from 150 up, otherwise the whole score
			// (score % 150 equals the score there). Example: 3000 gives 20 per tick, so about 150
			// ticks; 90 gives 90, finishing in one tick. A score of exactly 150 gives 1; a score
			// of 0 finishes on the first tick.
			int scoreGain = GameBoard.score >= 150 ? (GameBoard.score / 150) : (GameBoard.score % 150);
			accumulatedScore += scoreGain;

			if (finalScoreLabel != null) {
				if (finalScoreLabel.texture != null) {
					// The label is only written while the count has not overshot. Example: a score
					// of 3010 steps by 20; after 150 ticks it shows 3000, the next tick reaches
					// 3020 and is skipped here, and the finish branch writes exactly 3010.
					if (accumulatedScore <= GameBoard.score)
						((TextTexture) finalScoreLabel.texture).setText(String.valueOf(accumulatedScore));
				}
			}
			if (accumulatedScore >= GameBoard.score) {
				if (SoundManager.soundOn) {
					SoundManager.playSound("s_count_score_finish.mp3");
				}
				if (finalScoreLabel.texture != null)
					((TextTexture) finalScoreLabel.texture).setText(String.valueOf(GameBoard.score));
				// Clearing the id makes later ticks with the same value fall through here.
				scoreTimerId = -1;

			}
		}
	}

	/**
	 * Runs after the price has been taken in handleCode case 3. It raises the continue count and
	 * the actor's counts, pays achievement progress, refreshes every widget that shows these
	 * values and saves them at once.
	 */
	private void onContinueBought() {
		AnimationComponent anim;
		jifeiCount++;
		if (jifeiCount < 3) {
			anim = (AnimationComponent) btnJifei.texture;
			anim.setMode((byte) 4, new short[] { (short) jifeiCount });
		} else {
			anim = (AnimationComponent) btnJifei.texture;
			anim.setMode((byte) 4, new short[] { 2 });
		}
		GameBoard.bonusOwned[currentActor] = 1;
		GameBoard.collectionCounts[currentActor]++;
		GameBoard.collectedTotal++;

		// Actor 4 also grants 10000 points on each purchase.
		if (currentActor == 4) {
			GameBoard.score += 10000;

		}
		if (GameBoard.collectionCounts[currentActor] > 8) {
			btnJifei.setVisible(false);
		}
		// All five tiers of the actor's row (21 + currentActor) rise by one per purchase, and a
		// tier fires only when its progress equals its target exactly, so each fires once.
		// Example: actor 1 uses row 22 with targets 1, 2, 3, 6, 10, so the first purchase fires
		// tier 0 and shows popup frame 22 * 5 + 0 = 110.
		for (int i = 0; i < 5; i++) {

			GameBoard.achievementProgress[21 + currentActor][i]++;
			if (GameBoard.achievementProgress[21 + currentActor][i] == AchievementScreen.scoreTable[21 + currentActor][i]) {
				anim = (AnimationComponent) tuTip.texture;
				anim.setMode((byte) 4, new short[] { (short) ((currentActor + 21) * 5 + i) });
				tuTip.setVisible(true);
				tuTip.setPosition(120.0f, -100f);
				MoveTween.create(tuTip, 120.0f, 10.0f, 0.5f);
				// A second tier firing in the same purchase replaces timerId, so only the newest
				// timer hides the popup.
				timerId = EffectScheduler.schedule(this, 5000, (byte) 2);
			}
		}

		GameBoard.advanceUnlockLevels();
		if (startLabel != null) {
			if (startLabel.texture != null)
				((AnimationComponent) startLabel.texture).setMode((byte) 4, new short[] { (short) (currentActor - 1) });
		}

		// parent is the actor detail screen currently handling the code, so its stars are laid out
		// again as owned.
		StarRow.layoutStars(parent, 22, currentActor);

		if (tujianLabels[currentActor] != null) {
			if (tujianLabels[currentActor].texture != null) {
				if (GameBoard.collectionCounts[currentActor] < 9) {
					((TextTexture) tujianLabels[currentActor].texture)
							.setText(String.valueOf(GameBoard.collectionCounts[currentActor]));
				} else {
					tujianLabels[currentActor].setVisible(false);
				}
			}
		}

		if (tujianNums[currentActor] != null) {

			if (tujianNums[currentActor].texture != null) {
				if (GameBoard.collectionCounts[currentActor] > 8) {
					tujianNums[currentActor].setVisible(true);
				}
			}
		}
		if (actorLabels[currentActor] != null) {
			if (actorLabels[currentActor].texture != null)
				((AnimationComponent) actorLabels[currentActor].texture).setMode((byte) 4, new short[] { 0 });
		}

		// Tools are only unlocked here, never locked again, using the same collectedTotal bounds
		// as attachTo case 8.
		if (rotButton != null) {
			if (GameBoard.collectedTotal > 1) {
				if (rotButton.texture != null) {
					labelRot.setVisible(true);

					((AnimationComponent) rotButton.texture).setMode((byte) 4, new short[] { 0 });
				}
			}
		}
		if (oreButton != null) {
			if (GameBoard.collectedTotal > 2) {
				if (oreButton.texture != null) {
					labelOre.setVisible(true);
					((AnimationComponent) oreButton.texture).setMode((byte) 4, new short[] { 0 });
				}
			}
		}
		if (growButton != null) {
			if (GameBoard.collectedTotal > 3) {
				if (growButton.texture != null) {
					labelGrow.setVisible(true);
					((AnimationComponent) growButton.texture).setMode((byte) 4, new short[] { 0 });
				}
			}
		}
		if (mixButton != null) {
			if (GameBoard.collectedTotal > 4) {
				if (mixButton.texture != null) {
					labelMix.setVisible(true);
					((AnimationComponent) mixButton.texture).setMode((byte) 4, new short[] { 0 });
				}
			}
		}

		// Collection data, continue count and gems are saved right away, so a purchase survives
		// even without a later saveProgress.
		DataStore.putObject("tujian", GameBoard.collectionCounts);
		DataStore.putObject("tujiannum", GameBoard.bonusOwned);
		DataStore.putInt("tujians", GameBoard.collectedTotal);

		DataStore.putObject("ach_num", GameBoard.achievementProgress);

		DataStore.putInt("jifei", jifeiCount);

		DataStore.putInt("coin", GameBoard.gems);

		DataStore.save();

	}

	/**
	 * Dispatches by the id of the screen that got the code and then by the code itself; every path
	 * returns false.
	 */
	@Override
	protected final boolean handleCode(byte type) {
		AnimationComponent anim;

		switch (this.parent.id) {

		case 4:
			switch (type) {
			// The clicked widget is passed on, so the upgrade item handles its own purchase.
			case 37:
				playClickSound();
				UpgradeItem.onUpgradeClicked(target);

				return false;
			case 34:
				playClickSound();
				UpdateScreen.buildUpdateList(parent);
				anim = (AnimationComponent) table1.texture;
				anim.setMode((byte) 4, new short[] { 1 });
				anim = (AnimationComponent) table2.texture;
				anim.setMode((byte) 4, new short[] { 0 });
				return false;
			case 35:
				playClickSound();
				UpdateScreen.buildUpdateListAlt(parent);
				anim = (AnimationComponent) table1.texture;
				anim.setMode((byte) 4, new short[] { 0 });
				anim = (AnimationComponent) table2.texture;
				anim.setMode((byte) 4, new short[] { 1 });
				return false;
			case 41:
				playClickSound();
				UpgradeScreen.startProcess(target);
				return false;

			case 42:
			case 38:
				// Closing only works while the update screen allows taps; reviveFlag then switches
				// to the main screen as a full screen. reviveFlag2 is checked even when closing is
				// blocked.
				if (UpdateScreen.tapEnabled) {
					SceneManager.removeById(4);
					playClickSound();

					if (reviveFlag) {
						SceneManager.showScreen(null, "main", true, new Object[0]);
						reviveFlag = false;
					}
				}
				if (reviveFlag2) {
					reviveFlag2 = false;
					SceneManager.pushScreen("Revive", "fuhuo", new Object[] { true });
				}
				return false;
			case 39:
				playClickSound();
				if (reviveFlag) {
					reviveFlag = false;
				}
				// Starts a new game screen straight from the shop.
				SceneManager.showScreen("Gamefrom", "gamefrom", false, new Object[0]);
				return false;

			default:
				return false;
			}

		case 5:
			switch (type) {
			case 43:
				playClickSound();

				SceneManager.removeById(5);

				break;
			case 44:

				// Remembered so the actor screen's close handler can restore touch on the pending
				// upgrade item.
				actorPending = true;

				playClickSound();

				SceneManager.removeById(5);

				SceneManager.pushScreen(null, "actor", new Object[] { false });

				break;

			}
			return false;

		case 2:
			switch (type) {
			case 17:
			case 30:
				playClickSound();
				if (actorPending) {
					actorPending = false;
					// pendingCount picks which upgrade class regains touch: 1 for the item, 2 for
					// the screen.
					if (UpdateScreen.pendingCount == 1) {
						UpgradeItem.isTouchable();
					} else if (UpdateScreen.pendingCount == 2) {
						UpgradeScreen.isTouchable();
					}
				}
				if (backToMain) {
					backToMain = false;
					SceneManager.showScreen(null, "main", false, new Object[0]);
				} else {
					SceneManager.removeById(2);
				}

				break;
			case 18:
				// Codes 18 to 29 map to actors out of order (21 to 8, 23 to 9, 25 to 4, 26 to 7);
				// the detail screen reads currentActor when it attaches, so it must be set before
				// the push.
				playClickSound();
				currentActor = 1;
				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;

			case 19:
				playClickSound();
				currentActor = 2;
				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;

			case 20:
				playClickSound();
				currentActor = 3;

				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;
			case 21:
				playClickSound();
				currentActor = 8;
				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;
			case 22:
				playClickSound();
				currentActor = 5;
				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;
			case 23:
				playClickSound();
				currentActor = 9;

				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;
			case 24:
				playClickSound();
				currentActor = 6;
				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;
			case 25:
				playClickSound();
				currentActor = 4;

				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;
			case 26:
				playClickSound();
				currentActor = 7;
				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;
			case 27:
				playClickSound();
				currentActor = 10;
				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;
			case 28:
				playClickSound();
				currentActor = 11;
				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;
			case 29:
				playClickSound();
				currentActor = 12;

				SceneManager.pushScreen(null, "actor_des", new Object[] { true });
				break;

			}
			break;

		case 6:
			switch (type) {
			case 46:
				playClickSound();

				SceneManager.removeById(6);

				break;
			case 45:
				playClickSound();
				if (reviveFlag) {
					reviveFlag = false;
				}
				// Ends the current game with mode 1 and starts a new game screen.
				GameBoard.endGame(1);
				SceneManager.showScreen("Gamefrom", "gamefrom", false, new Object[0]);

				break;

			}
			break;

		case 7:
			switch (type) {
			case 48:
				playClickSound();
				// Declining the revive clears the pending event and moves on to the score screen.
				ScoreCounter.eventId = -1;

				SceneManager.removeById(7);
				SceneManager.pushScreen(null, "score", new Object[] { true });

				break;
			case 47:
				playClickSound();
				// Nothing happens when gems are short; the revive screen stays open.
				if (GameBoard.gems >= 2000 + GameBoard.score / 126) {
					GameBoard.gems -= 2000;

					// Besides the flat 2000, reviving takes back the gems the run's end paid for
					// the score (score / 126), and both are checked first, so gems never go below 0.
					// Example: 12600 points costs another 100.
					GameBoard.gems -= (GameBoard.score / 126);
					ScoreCounter.eventId = -1;
					// A revive resets reviveCount and sets moves to 100, and the saved revive keys
					// are dropped so an older revive state cannot be loaded again.
					GameBoard.reviveCount = 0;

					GameBoard.moves = 100;

					if (DataStore.hasInt("revivecount")) {
						DataStore.removeObject("revivecount");
					}
					if (DataStore.hasFloat("revivearcProgressWidth")) {
						DataStore.removeObject("revivearcProgressWidth");
					}

					SceneManager.removeById(7);

				}

				break;

			}
			break;

		case 9:
			switch (type) {
			case 62:
				playClickSound();
				// Going forward always shows helpUp; each step checks transitioning, so a tap
				// during a slide is ignored and helpStep stays unchanged.
				helpUp.setVisible(true);
				switch (helpStep) {
				case 1:
					if (!transitioning) {
						helpStep = 2;
						slideToPrev(labelHelp1, labelHelp2);
					}

					break;
				case 2:
					if (!transitioning) {
						helpStep = 3;
						slideToPrev(labelHelp2, labelHelp3);
					}
					break;
				case 3:
					if (!transitioning) {
						helpStep = 4;
						slideToPrev(labelHelp3, labelHelp4);
						// Page 4 is the last, so the forward button hides there.
						helpNext.setVisible(false);
					}
					break;
				}

				break;
			case 61:
				playClickSound();
				SceneManager.removeById(9);
				break;
			case 60:
				playClickSound();
				// Going back always shows helpNext; page 1 hides helpUp since no earlier page
				// exists.
				helpNext.setVisible(true);
				if (!transitioning) {
					switch (helpStep) {
					case 2:
						helpStep = 1;
						slideToNext(labelHelp2, labelHelp1);
						helpUp.setVisible(false);

						break;
					case 3:
						helpStep = 2;
						slideToNext(labelHelp3, labelHelp2);
						break;
					case 4:
						helpStep = 3;
						slideToNext(labelHelp4, labelHelp3);
						labelHelp4.setVisible(true);
						break;
					}
				}
				break;

			}
			break;

		case 1:
			switch (type) {
			case 15:
			case 16:
				playClickSound();
				SceneManager.removeById(1);

				break;

			case 14:
				playClickSound();
				// The clicked bar handles its own reward claim.
				AchievementItem.onGetClicked(target);

				break;
			}
			break;

		case 10:
			switch (type) {
			case 63:
				playClickSound();

				SceneManager.removeById(10);

				break;
			}
			break;

		case 11:
			switch (type) {
			case 64:
				playClickSound();
				// Sets the in-game tip to the level's parity before closing; it needs labelBpTip
				// from the game screen's attach.
				anim = (AnimationComponent) labelBpTip.texture;
				anim.setMode((byte) 4, new short[] { (short) (GameBoard.level % 2) });
				SceneManager.removeById(11);
				break;

			}
			break;
		case 13:
			switch (type) {
			case 65:
				playClickSound();
				// Cleared so the shop keeps goStart visible when opened from the menu.
				buyFlag = false;
				SceneManager.pushScreen(null, "buy", new Object[] { false });
				break;
			case 66:
				playClickSound();
				SceneManager.pushScreen(null, "help", new Object[] { true });
				break;
			case 67:
				playClickSound();
				backToMain = true;
				SceneManager.showScreen(null, "actor", false, new Object[0]);
				break;
			case 70:
				playClickSound();
				SceneManager.pushScreen("AchieveForm", "achieve", new Object[] { true });
				break;
			case 71:
				playClickSound();
				// The high-score list is reloaded from storage before the screen opens, so its
				// attach reads the stored record.
				if (DataStore.hasObject("scorerecord"))
					GameBoard.highScores = (int[]) DataStore.getObject("scorerecord");
				SceneManager.pushScreen(null, "hightscore", new Object[] { true });
				break;

			case 68:
				playClickSound();
				toggleMusic(btnMusic);
				break;
			case 69:
				playClickSound();
				toggleSound(btnSound);
				break;

			case 72:
				// Plays the bao2 animation, then opens the more-games ad.
				anim = (AnimationComponent) bao2.texture;
				anim.setAction((short) 1);
				anim.setMode((byte) 2, new short[] { 1 });
				TorvetecActivity.instance.showMoreGameAd();
				break;

			}
			break;

		case 3:
			switch (type) {
			case 32:
				playClickSound();
				if (DataStore.hasInt("jifei")) {
					jifeiCount = DataStore.getInt("jifei");
				}
				// Math.min caps the tier at 2, so the fourth and later purchases cost the same as
				// the third. Example: jifeiCount 1 with 12000 gems pays 10000 and leaves 2000; the
				// count is reloaded from storage first so the price follows saved purchases.
				switch (Math.min(jifeiCount, 2)) {
				case 2:
					if (GameBoard.gems >= 20000) {
						GameBoard.gems -= 20000;
						onContinueBought();
					}
					break;
				default:

					// Price of a continue grows with the number already bought: 5000 for the
					// first, 10000 for the second (jifeiCount 0 and 1). The third and later go
					// through case 2 at 20000, the price the button's last frame shows.
					if (GameBoard.gems >= (jifeiCount + 1) * 5000) {
						GameBoard.gems -= (jifeiCount + 1) * 5000;
						onContinueBought();
					}
					break;
				}
				break;
			case 33:
			case 31:
				playClickSound();
				SceneManager.removeById(3);
				break;

			}
			break;
		case 15:
			switch (type) {
			case 77:
				playClickSound();
				toggleMusic(labelMusic);
				break;
			case 82:
				playClickSound();
				toggleSound(labelSound);
				break;

			case 78:
				playClickSound();
				SceneManager.pushScreen("AchieveForm", "achieve", new Object[] { true });
				break;
			case 79:
				playClickSound();
				SceneManager.pushScreen(null, "help", new Object[] { true });
				break;

			case 81:
			case 86:
				playClickSound();

				// The panel slides down to y 2000, and the callback runs when it is off-screen.
				MoveTween.create(settingsPanel, 3.0f, 2000f, 0.5f).setCallback(new CloseSettingsPanel(this));
				break;

			case 83:
				playClickSound();
				if (DataStore.hasObject("scorerecord"))
					GameBoard.highScores = (int[]) DataStore.getObject("scorerecord");
				SceneManager.pushScreen(null, "hightscore", new Object[] { true });
				break;
			case 84:
				playClickSound();
				SceneManager.pushScreen(null, "actor", new Object[] { true });
				break;

			case 80:
				playClickSound();
				// Quitting from settings stops the board timer, marks the result unsaved and
				// writes both the run state and the lasting progress before the main screen.
				GameBoard.timer.cancel();

				GameBoard.resultSaved = false;
				saveAllData();

				saveProgress();

				TorvetecAndroidAd.instance.showTorvetecContinueAds();

				SceneManager.showScreen(null, "main", false, new Object[0]);
				break;
			case 85:
				playClickSound();
				SceneManager.pushScreen(null, "exitgame", new Object[] { true });
				break;

			}
			break;

		case 14:
			switch (type) {
			case 74:
				playClickSound();
				// Back to the main menu: flags reset so the next result screen can grant its
				// reward again, and the game ends with mode 0.
				gameOverFlag = false;
				rewardGiven = false;
				GameBoard.endGame(0);

				TorvetecAndroidAd.instance.showTorvetecContinueAds();

				SceneManager.showScreen(null, "main", false, new Object[0]);

				break;
			case 73:
				playClickSound();

				// Slides the result panel off to y 2000 and hands over to the callback once it is
				// gone.
				MoveTween.create(resultScene, 0.0f, 2000f, 0.6f).setCallback(new ShowPanel(this));

				break;
			case 76:
				anim = (AnimationComponent) bao1.texture;
				anim.setAction((short) 1);
				anim.setMode((byte) 2, new short[] { 1 });

				TorvetecActivity.instance.showMoreGameAd();
				break;

			case 75:
				playClickSound();
				buyFlag = false;
				rewardGiven = false;
				gameOverFlag = false;
				// reviveFlag makes the shop's close button lead back to the main screen
				// afterwards.
				reviveFlag = true;
				GameBoard.endGame(0);
				SceneManager.showScreen(null, "buy", false, new Object[0]);

				break;
			}
			break;
		case 8:
			switch (type) {
			case 49:
				playClickSound();
				// Each tool works only while the board is idle. The collected-actor bounds (49
				// above 4, 50 above 2, 52 above 1, 53 above 3) match the unlock frames set in
				// attachTo case 8; below them the constellation screen opens instead.
				if (GameBoard.isBoardReady()) {

					if (GameBoard.collectedTotal > 4) {
						GameBoard.onItemButton(49);
					} else {
						SceneManager.pushScreen(null, "constellation", new Object[] { true });
					}
				}
				break;
			case 50:
				playClickSound();
				if (GameBoard.isBoardReady()) {

					if (GameBoard.collectedTotal > 2) {
						GameBoard.onItemButton(50);
					} else {
						SceneManager.pushScreen(null, "constellation", new Object[] { true });
					}

				}
				break;
			case 51:
				playClickSound();
				if (GameBoard.isBoardReady()) {
					GameBoard.onItemButton(51);
				}
				break;

			case 52:
				playClickSound();
				if (GameBoard.isBoardReady()) {

					if (GameBoard.collectedTotal > 1) {
						GameBoard.onItemButton(52);
					} else {
						SceneManager.pushScreen(null, "constellation", new Object[] { true });
					}
				}
				break;
			case 53:
				playClickSound();
				if (GameBoard.isBoardReady()) {
					if (GameBoard.collectedTotal > 3) {
						GameBoard.onItemButton(53);
					} else {
						SceneManager.pushScreen(null, "constellation", new Object[] { true });
					}
				}
				break;
			case 54:
				playClickSound();
				if (GameBoard.isBoardReady()) {
					// buyFlag marks this shop visit as coming from the game, which hides goStart.
					buyFlag = true;
					SceneManager.pushScreen(null, "buy", new Object[] { false });
				}
				break;

			case 55:
				playClickSound();
				if (GameBoard.isBoardReady()) {
					SceneManager.pushScreen(null, "setfrom", new Object[] { true });
					// The settings panel is placed below the screen first, then slides up to y 84.
					settingsPanel.setPosition(3.0F, 2000f);
					MoveTween.create(settingsPanel, 3.0F, 84.0f, 0.5f);
				}
				break;

			case 56:
				playClickSound();
				if (GameBoard.isBoardReady())
					GameBoard.onItemButton(56);
				break;

			case 58:
				playClickSound();
				// buyFlag is set even when no shop opens. Energy of 64 or more starts the worm
				// unless it already runs, and less energy opens the "useing" screen.
				buyFlag = true;

				if (GameBoard.wormEnergy >= 64) {
					if (!GameBoard.wormMode) {
						GameBoard.onItemButton(58);
					}
				} else {
					SceneManager.pushScreen(null, "useing", new Object[] { true });
				}

				break;
			case 59:
				playClickSound();
				// Leaving the game requires the drag, combine and fall steps to be finished and
				// swiping allowed, so the board is saved between moves.
				if (GameBoard.dragFinished
						&& (GameBoard.combineDone && (GameBoard.fallDone && ((GameBoard.combineDone)))
								&& GameBoard.canSwipe)) {
					GameBoard.timer.cancel();

					GameBoard.resultSaved = false;
					saveAllData();

					saveProgress();

					SceneManager.showScreen(null, "main", false, new Object[0]);
					TorvetecAndroidAd.instance.showTorvetecContinueAds();
				}

				break;

			}
			break;

		case 17:
			switch (type) {
			case 88:
				playClickSound();
				if (GameBoard.isBoardReady()) {
					// The saved worm count is dropped before buying, so a fresh count is written
					// on the next save.
					if (DataStore.hasInt("worm")) {
						DataStore.removeInt("worm");
					}
					// The worm costs 1000 gems and 20 moves. With too few moves the screen closes
					// and the hint shows for the timer; with enough moves but too few gems nothing
					// happens and the screen stays.
					if (GameBoard.gems >= 1000 && GameBoard.moves >= 20) {
						GameBoard.gems -= 1000;
						GameBoard.moves -= 20;
						GameBoard.startWorm();
						SceneManager.removeById(17);
					} else if (GameBoard.moves < 20) {
						lightTips.setVisible(true);
						SceneManager.removeById(17);
						tipTimerId = EffectScheduler.schedule(this, 3000, (byte) 2);
					}
				}
				break;
			default:
				// Any other code on this screen just closes it.
				playClickSound();
				SceneManager.removeById(17);
				break;
			}
			break;

		}

		return false;
	}

	/**
	 * Opens the shop on its second list with the tabs set as code 35 sets them, then marks the
	 * board ready. It uses shopScene and both tab widgets from an earlier shop attach.
	 */
	public static void onBuyConfirm() {

		SceneManager.pushScreen(null, "buy", new Object[] { false });

		UpdateScreen.buildUpdateListAlt(shopScene);
		AnimationComponent anim = (AnimationComponent) table1.texture;
		anim.setMode((byte) 4, new short[] { 0 });
		anim = (AnimationComponent) table2.texture;
		anim.setMode((byte) 4, new short[] { 1 });
		GameBoard.boardReady = true;
	}

	/**
	 * Each key is removed if present and then written again from GameBoard, with one
	 * DataStore.save at the end. These are the lasting values that attachTo case 8 reads back.
	 */
	public static void saveProgress() {

		if (DataStore.hasObject("experience")) {
			DataStore.removeObject("experience");
		}
		if (DataStore.hasObject("user_name")) {
			DataStore.removeObject("user_name");
		}
		if (DataStore.hasObject("luan")) {
			DataStore.removeObject("luan");
		}
		if (DataStore.hasObject("scorerecord")) {
			DataStore.removeObject("scorerecord");
		}
		if (DataStore.hasBoolean("judge")) {
			DataStore.removeBoolean("judge");
		}

		if (DataStore.hasInt("magic")) {
			DataStore.removeInt("magic");
		}
		if (DataStore.hasInt("mix")) {
			DataStore.removeInt("mix");
		}
		if (DataStore.hasInt("grow")) {
			DataStore.removeInt("grow");
		}
		if (DataStore.hasInt("ore")) {
			DataStore.removeInt("ore");
		}
		if (DataStore.hasInt("rot")) {
			DataStore.removeInt("rot");
		}
		if (DataStore.hasInt("blast")) {
			DataStore.removeInt("blast");
		}
		if (DataStore.hasInt("record")) {
			DataStore.removeInt("record");
		}
		if (DataStore.hasInt("coin")) {
			DataStore.removeInt("coin");
		}

		DataStore.putObject("experience", GameBoard.rewardTable);
		DataStore.putObject("user_name", userNames);
		DataStore.putBoolean("judge", GameBoard.resultSaved);
		// The pairing of "magic" with mixItems and "mix" with shuffleItems must stay in step with
		// the loads in attachTo case 8.
		DataStore.putInt("magic", GameBoard.mixItems);
		DataStore.putInt("mix", GameBoard.shuffleItems);
		DataStore.putInt("grow", GameBoard.growItems);
		DataStore.putInt("ore", GameBoard.oreItems);
		DataStore.putInt("rot", GameBoard.rotItems);
		DataStore.putInt("blast", GameBoard.blastItems);
		DataStore.putInt("record", GameBoard.recordCount);
		DataStore.putObject("luan", GameBoard.collectionOrder);

		DataStore.putInt("coin", GameBoard.gems);
		DataStore.putObject("scorerecord", GameBoard.highScores);

		DataStore.save();
	}

	/**
	 * Removes the in-run keys (level, score, worm state, energy, progress and the two board
	 * arrays) so saveAllData can write them again; it does not save by itself.
	 */
	public static void clearLegacyKeys() {
		if (DataStore.hasInt("level")) {
			DataStore.removeInt("level");
		}
		if (DataStore.hasInt("score")) {
			DataStore.removeInt("score");
		}

		if (DataStore.hasInt("worm")) {
			DataStore.removeInt("worm");
		}

		if (DataStore.hasFloat("total")) {
			DataStore.removeFloat("total");
		}

		if (DataStore.hasBoolean("worm_flag")) {
			DataStore.removeBoolean("worm_flag");
		}
		if (DataStore.hasInt("step")) {
			DataStore.removeInt("step");
		}
		if (DataStore.hasInt("steps")) {
			DataStore.removeInt("steps");
		}
		if (DataStore.hasFloat("arcProgressWidth")) {
			DataStore.removeFloat("arcProgressWidth");
		}
		if (DataStore.hasFloat("process")) {
			DataStore.removeFloat("process");
		}

		if (DataStore.hasInt("experiences")) {
			DataStore.removeInt("experiences");
		}
		if (DataStore.hasInt("rotnum")) {
			DataStore.removeInt("rotnum");
		}

		if (DataStore.hasObject("box")) {
			DataStore.removeObject("box");
		}
		if (DataStore.hasObject("boxname")) {
			DataStore.removeObject("boxname");
		}

	}

	/**
	 * Legacy keys are removed first so each value is rewritten fresh, then the 6x6 board is copied
	 * into boxTypes/boxNames before those arrays are stored. Empty cells keep their earlier
	 * values.
	 */
	private static void saveAllData() {
		clearLegacyKeys();

		// These keys are the run-state keys attachTo case 8 restores, so the set written here must
		// match the loads there.
		DataStore.putFloat("total", GameBoard.experienceTotal);
		DataStore.putInt("step", GameBoard.moves);
		DataStore.putInt("steps", GameBoard.wormEnergy);
		DataStore.putInt("level", GameBoard.level);
		DataStore.putInt("score", GameBoard.score);
		DataStore.putInt("worm", GameBoard.wormMoves);
		DataStore.putInt("rotnum", GameBoard.rotSpawned);
		DataStore.putFloat("process", GameBoard.progressStep);
		DataStore.putFloat("arcProgressWidth", GameBoard.arcProgressWidth);

		DataStore.putBoolean("worm_flag", GameBoard.wormMode);
		// Only cells with a piece copy their type and name; for example, a board with an empty
		// top-left cell stores whatever boxTypes[0][0] held from before.
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 6; c++) {
				if (GameBoard.board[r][c] != null) {
					GameBoard.boxTypes[r][c] = GameBoard.board[r][c].type;
					GameBoard.boxNames[r][c] = GameBoard.board[r][c].name;
				}

			}
		}
		DataStore.putObject("boxname", GameBoard.boxNames);
		DataStore.putObject("box", GameBoard.boxTypes);
		DataStore.putInt("experiences", GameBoard.experience);
		// Saved at once, so the run state is kept even if saveProgress is not called afterwards.
		DataStore.save();

	}
}
