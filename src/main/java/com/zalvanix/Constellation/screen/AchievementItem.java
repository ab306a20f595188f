/*
 * Builds the achievement list rows and keeps each row's button, progress text and reward text in
 * step with the shared tables in AchievementScreen and GameBoard. A press is handled in two steps.
 * onGetClicked shrinks the button and schedules a tick. onTick, matched through the shared
 * pendingTimerId, restores the button, marks the reward claimed, adds gems and saves. Row index i
 * maps to the 35-by-5 grids as row i / 5, column i % 5, and reward states are 0, 1 for claimable
 * and 2 for claimed.
 */
package com.zalvanix.Constellation.screen;

import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.util.EffectCallback;
import com.zalrovex.lib.util.EffectScheduler;
import com.zalrovex.lib.widget.AnimationComponent;
import com.zalrovex.lib.widget.TextTexture;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.data.AchievementScreen;
import com.zalvanix.Constellation.data.GameBoard;
import com.zalvanix.Constellation.hud.MainScene;

public final class AchievementItem extends Widget implements EffectCallback {
	public int stage;
	public Widget getButton;
	public Widget numLabel;
	public Widget priceLabel;
	/**
	 * Id of the tick scheduled by the latest press, or -1 when none is pending; onTick ignores
	 * every other id.
	 */
	static int pendingTimerId = -1;
	/**
	 * Grid index (stage - 1) and button of the latest press, read back in onTick.
	 */
	static int activeIndex;
	static Widget activeButton;
	public static int unlockedCount = 0; // 可领取个数

	@SuppressWarnings("unchecked")
	public static void onGetClicked(Widget button) {
		for (int i = 0; i < AchievementScreen.labels.size(); i++) {
			if (button == AchievementScreen.labels.elementAt(i).getButton) {
				int stage = AchievementScreen.labels.elementAt(i).stage;
				MainScene.playClickSound();

				button.setPosition(button.x, button.y);
				// Shrinks the pressed button to 0.8 by 0.9 around its centre; onTick scales it
				// back to 1.0.
				button.setOffsetAndScale(button.width / 2, button.height / 2,
						0.8f, 0.9f);
				activeIndex = stage - 1;
				activeButton = button;
				// Each press overwrites pendingTimerId, so only the tick of the latest press does
				// the claim.
				pendingTimerId = EffectScheduler.schedule(
						AchievementScreen.labels.elementAt(activeIndex), 100,
						(byte) 2);
			}
		}
	}


	public static void isTouchable() {
		// Reward grid: columns 0 to 3 give 1000, 2000, 3000 and 4000 gems and column 4 gives 6000,
		// the same for all 35 rows.
		for (int i = 0; i < 35; i++) {
			for (int j = 0; j < 5; j++) {
				if (j == 4) {
					AchievementScreen.bonusTable[i][j] = 6000;
				} else {
					AchievementScreen.bonusTable[i][j] = (j * 1000) + 1000;
				}
			}
		}

		// A saved progress grid replaces the in-memory one before the labels are redrawn.
		if (DataStore.hasObject("ach_num")) {
			GameBoard.achievementProgress = (int[][]) DataStore
					.getObject("ach_num");

		}
		AchievementItem.refreshView();
	}

	private static void refreshView() {
		// Counted from scratch each time, since rows already in state 1 still meet their score and
		// are counted again.
		unlockedCount = 0;

		for (int i = 0; i < AchievementScreen.labels.size(); i++) {
			// Index i = 7 reads row 1, column 2. Claimed rows hide their button and price.
			if (AchievementScreen.rewardTable[(i / 5)][i % 5] == 2) {
				// 已领取
				AchievementScreen.labels.elementAt(i).getButton
						.setVisible(false);
				((AnimationComponent) AchievementScreen.labels.elementAt(i).texture)
						.setMode((byte) 4, new short[]{1});
				AchievementScreen.labels.elementAt(i).priceLabel
						.setVisible(false);
			} else if (GameBoard.achievementProgress[i / 5][i % 5] >= AchievementScreen
					.scoreTable[i / 5][i % 5]) {
				// 可领取
				GameBoard.achievementProgress[i / 5][i % 5] = AchievementScreen.scoreTable[i / 5][i % 5];
				((AnimationComponent) AchievementScreen.labels.elementAt(i).getButton.texture)
						.setMode((byte) 4, new short[]{0});
				// Progress was clamped to the score just above, so a row shows 50 rather than 57
				// for a target of 50; the grid is stored here but only written to disk by a later
				// save.
				AchievementScreen.rewardTable[i / 5][i % 5] = 1;
				DataStore.putObject("ach_able", AchievementScreen.rewardTable);

				unlockedCount++;
			}

			// 刷数字和星数
			if (AchievementScreen.labels.elementAt(i).numLabel.texture != null) {
				((TextTexture) AchievementScreen.labels.elementAt(i).numLabel.texture)
						.setText(String.valueOf(GameBoard.achievementProgress[i / 5][i % 5]));
			}
			if (AchievementScreen.labels.elementAt(i).priceLabel.texture != null) {
				((TextTexture) AchievementScreen.labels.elementAt(i).priceLabel.texture)
						.setText(String.valueOf(AchievementScreen.bonusTable[i / 5][i % 5]));
			}
		}
		// Shows how many rewards are waiting to be claimed.
		if (AchievementScreen.getNumButton.texture != null) {
			((TextTexture) AchievementScreen.getNumButton.texture)
					.setText(String.valueOf(unlockedCount));
		}

	}

	public AchievementItem(Widget parent) {
		super(parent);
	}

	@Override
	protected void onLoaded() {
		// Child widgets are looked up by name in the loaded layout.
		getButton = this.findChild("btnget");
		numLabel = this.findChild("pronum");
		priceLabel = this.findChild("price");
		if (DataStore.hasObject("ach_num")) {
			GameBoard.achievementProgress = (int[][]) DataStore
					.getObject("ach_num");
		} else {
			for (int i = 0; i < 35; i++) {
				for (int j = 0; j < 5; j++) {
					GameBoard.achievementProgress[i][j] = 0;
				}
			}
		}
		// Called after achievementProgress is settled and before rewardTable is loaded.
		MainScene.initAchievementThresholds();
		if (DataStore.hasObject("ach_able")) {
			AchievementScreen.rewardTable = (int[][]) DataStore
					.getObject("ach_able");
		} else {
			for (int i = 0; i < 35; i++) {
				for (int j = 0; j < 5; j++) {
					AchievementScreen.rewardTable[i][j] = 0;
				}
			}
		}
		// Both grids are written back and saved, so the next hasObject checks find them.
		DataStore.putObject("ach_able", AchievementScreen.rewardTable);
		DataStore.putObject("ach_num", GameBoard.achievementProgress);
		DataStore.save();
	}

	/**
	 * Stores the row's 1-based grid position used by the press handler and resets the button and
	 * the row's own animation, whose action is 8 + stage.
	 */
	public void setStage(int stage) {
		this.stage = stage;
		if (getButton != null) {
			getButton.setVisible(true);
			((AnimationComponent) getButton.texture).setMode(
					(byte) 4, new short[]{1});
		}
		if (this != null) {
			((AnimationComponent) texture).setAction((short)(8+stage));
			((AnimationComponent) texture).setMode(
					(byte) 4, new short[]{0});
		}
	}

	/**
	 * Gives the copy its own new child widgets, copied from the source's, so the copy's fields
	 * point at its own children.
	 */
	public void copyFrom(AchievementItem item) {
		super.copyFrom(item);
		if (item.getButton != null) {
			getButton = new Widget(this);
			getButton.copyFrom(item.getButton);
			this.addChild(getButton);
		}
		if (item.numLabel != null) {
			numLabel = new Widget(this);
			numLabel.copyFrom(item.numLabel);
			this.addChild(numLabel);
		}
		if (item.priceLabel != null) {
			priceLabel = new Widget(this);
			priceLabel.copyFrom(item.priceLabel);
			this.addChild(priceLabel);
		}
	}

	/**
	 * Moves the row vertically only, for list scrolling.
	 */
	public void scrollBy(float deltaY) {
		this.x += 0.0f;
		this.y += deltaY;
	}

	@Override
	public void onTick(short timerId) {

		// Ticks with another id, or arriving after the id is reset to -1, do nothing.
		if (pendingTimerId == timerId) {
			activeButton.setOffsetAndScale(activeButton.width / 2,
					activeButton.height / 2, 1.0f, 1.0f);
			// Pays only rows in state 1, so a claimed row adds nothing; activeIndex 13 is row 2,
			// column 3 and adds 4000 gems.
			if (AchievementScreen.rewardTable[activeIndex / 5][activeIndex % 5] == 1) { // 可领取
				AchievementScreen.rewardTable[activeIndex / 5][activeIndex % 5] = 2;
				unlockedCount -= 1;
				// 加宝石数
				GameBoard.gems += AchievementScreen.bonusTable[activeIndex / 5][activeIndex % 5];
				DataStore.putInt("coin", GameBoard.gems);
				DataStore.putObject("ach_able", AchievementScreen.rewardTable);
				DataStore.save();
			}
			// Nothing left to claim, so the achievement popup is animated with argument 1.
			if (unlockedCount == 0) {
				AchievementScreen.animateAchievementPopup(1);
			}
			AchievementItem.refreshView();
			// Clears the pending id so this tick cannot be handled twice.
			pendingTimerId = -1;
		}
	}
}
