/*
 * Drives the upgrade list, where each of six rows has a level count in UpdateScreen.levelCounts
 * and per-level button states in UpdateScreen.levelTable, saved under "num" and "update". A press
 * is handled in two steps. onUpgradeClicked shrinks the button and schedules a tick unless one is
 * pending. onTick charges gems, raises the level, refreshes every row and saves. The cost at count
 * n is 200 * (n / 2 + 1) squared with integer division, so counts 0 and 1 cost 200 and counts 4
 * and 5 cost 1800.
 */
package com.zalvanix.Constellation.screen;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.util.EffectCallback;
import com.zalrovex.lib.util.EffectScheduler;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.widget.AnimationComponent;
import com.zalrovex.lib.widget.TextTexture;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.data.GameBoard;
import com.zalvanix.Constellation.data.UpdateScreen;
import com.zalvanix.Constellation.hud.MainScene;

public final class UpgradeItem extends Widget implements EffectCallback {
	public Widget upgradeButton;
	public int stage;
	/**
	 * -1 when no tick is pending; onUpgradeClicked schedules only in that state.
	 */
	static int pendingTimerId = -1;
	static int activeIndex;
	static Widget activeButton;
	int lastIndex = -1;

	@SuppressWarnings("unchecked")
	public static void onUpgradeClicked(Widget button) {
		for (int i = 0; i < UpdateScreen.updateLabels.size(); i++) {
			if (button == UpdateScreen.updateLabels.elementAt(i).upgradeButton) {
				int stage = UpdateScreen.updateLabels.elementAt(i).stage;
				if (SoundManager.soundOn) {
					SoundManager.playSound("s_upgrade.mp3");
				}
				button.setPosition(button.x, button.y);
				button.setOffsetAndScale(button.width / 2, button.height / 2,
						0.8f, 0.9f);
				activeIndex = stage - 1;
				activeButton = button;
				// Guarding on -1 keeps one upgrade in flight, though activeIndex and activeButton
				// above are still set by every press.
				if (pendingTimerId == -1)
					pendingTimerId = EffectScheduler.schedule(
							UpdateScreen.updateLabels.elementAt(activeIndex),
							20, (byte) 2);
			}
		}
	}

	public static void isTouchable() {
		// Reloads the saved collection total, counts and tables; keys that are missing leave the
		// in-memory values as they are.
		if (DataStore.hasObject("tujians")) {
			GameBoard.collectedTotal = DataStore.getInt("tujians");
		}
		if (DataStore.hasObject("num")) {
			UpdateScreen.levelCounts = (int[]) DataStore.getObject("num");
		}
		if (DataStore.hasObject("update")) {
			UpdateScreen.levelTable = (int[][]) DataStore.getObject("update");
		}
		for (int i = 0; i < UpdateScreen.updateLabels.size(); i++) {
			// An even count shows the button and recomputes whether it is lit; an odd count hides
			// it.
			if (UpdateScreen.levelCounts[i] % 2 == 0) {
				UpdateScreen.updateLabels.elementAt(i).upgradeButton
						.setVisible(true);
				// 每次进来都更新所有
				refreshItem(i);
			} else {
				UpdateScreen.updateLabels.elementAt(i).upgradeButton
						.setVisible(false);
			}
			((AnimationComponent) UpdateScreen.updateLabels.elementAt(i).texture)
					.setMode((byte) 4, new short[]{(short) UpdateScreen.levelCounts[i]});
		}

		((TextTexture) MainScene.shopGemsLabel.texture).setText(String
				.valueOf(GameBoard.gems));
	}

	private static void refreshItem(int i) {
		// Count 3 gives 3 / 2 + 1 = 2, so 200 * 4 = 800 gems light the button.
		if (UpdateScreen.levelCounts[i] <= 19) {// 升级花费为200*(UpdateScreen.levelCounts[i]/2+1)^2
			if (GameBoard.gems >= 200 * Math.pow(
					(UpdateScreen.levelCounts[i] / 2 + 1), 2)) {
				UpdateScreen.levelTable[i][UpdateScreen.levelCounts[i]] = 1;// 为1的时候按钮亮，为0的时候按钮灰
				// Null checks let this run on rows whose button or its texture is absent.
				if (UpdateScreen.updateLabels.elementAt(i).upgradeButton != null
						&& UpdateScreen.updateLabels.elementAt(i).upgradeButton.texture != null) {
					((AnimationComponent) UpdateScreen.updateLabels
							.elementAt(i).upgradeButton.texture).setMode(
							(byte) 4, new short[]{1});
				}
			} else {
				UpdateScreen.levelTable[i][UpdateScreen.levelCounts[i]] = 0;// 为1的时候按钮亮，为0的时候按钮灰
				if (UpdateScreen.updateLabels.elementAt(i).upgradeButton != null
						&& UpdateScreen.updateLabels.elementAt(i).upgradeButton.texture != null) {
					((AnimationComponent) UpdateScreen.updateLabels
							.elementAt(i).upgradeButton.texture).setMode(
							(byte) 4, new short[]{0});
				}
			}
		} else {// 视觉上的按钮消失
			// From count 20 the row has no further upgrade.
			UpdateScreen.updateLabels.elementAt(i).upgradeButton
					.setVisible(false);
			UpdateScreen.levelTable[i][UpdateScreen.levelCounts[i]] = 0;// 为1的时候按钮亮，为0的时候按钮灰
		}
		// Every call saves, so a full refresh writes the table once per row.
		DataStore.putObject("update", UpdateScreen.levelTable);
		DataStore.save();
	}

	public UpgradeItem(Widget parent) {
		super(parent);
	}

	@Override
	protected void onLoaded() {
		upgradeButton = this.findChild("bt_updata");
		if (DataStore.hasObject("update")) {
			UpdateScreen.levelTable = (int[][]) DataStore.getObject("update");
		} else {
			// 只有初始化的时候
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 20; j++) {
					UpdateScreen.levelTable[i][j] = 0;
				}
			}
		}
		if (DataStore.hasObject("num")) {
			UpdateScreen.levelCounts = (int[]) DataStore.getObject("num");
		} else {
			// 卡升级数据初始化
			for (int i = 0; i < 6; i++) {
				UpdateScreen.levelCounts[i] = 0;
			}
		}
		// Written back and saved so later hasObject checks find both keys.
		DataStore.putObject("update", UpdateScreen.levelTable);
		DataStore.putObject("num", UpdateScreen.levelCounts);
		DataStore.save();
	}

	/**
	 * Stores the 1-based row number read by the press handler and triggerAction, and resets the
	 * button and the row's own animation, whose action is 8 + stage.
	 */
	public void setStage(int stage) {
		this.stage = stage;
		if (upgradeButton != null) {
			upgradeButton.setVisible(true);
			((AnimationComponent) this.upgradeButton.texture).setMode(
					(byte) 4, new short[]{0});
		}
		if (this != null) {
			((AnimationComponent) texture).setAction((short)(8+stage));
			((AnimationComponent) texture).setMode(
					(byte) 4, new short[]{0});
		}
	}

	/**
	 * The copy gets its own new button widget copied from the source's.
	 */
	public void copyFrom(UpgradeItem item) {
		super.copyFrom(item);
		if (item.upgradeButton != null) {
			upgradeButton = new Widget(this);
			upgradeButton.copyFrom(item.upgradeButton);
			this.addChild(upgradeButton);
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
		// Only the tick scheduled by the last accepted press is handled.
		if (pendingTimerId == timerId) {
			activeButton.setOffsetAndScale(activeButton.width / 2,
					activeButton.height / 2, 1.0f, 1.0f);
			int index = activeIndex;
			if (UpdateScreen.levelCounts[index] < 20) {// 只有可以升级的时候才进去
				if (UpdateScreen.levelTable[index][UpdateScreen.levelCounts[index]] == 1) { // 只有宝石够了并且按钮是亮的情况才能升级
					// 扣宝石
					GameBoard.gems = (int) (GameBoard.gems - 200 * Math.pow(
							(UpdateScreen.levelCounts[index] / 2 + 1), 2)); // 在一组中消耗升级宝石随组数递进
					// 升级
					UpdateScreen.levelCounts[index] += 1;
					// 该组卡牌个数是否够升级下组
					if (UpdateScreen.levelCounts[activeIndex] < 19) {
						// A second step follows when collectedTotal reaches half the new count;
						// from count 0, the first step gives 1 and needs collectedTotal >= 0.5, so
						// one collected item carries the row straight to 2.
						if (GameBoard.collectedTotal >= UpdateScreen.levelCounts[activeIndex] / 2.f) {
							UpdateScreen.levelCounts[activeIndex] += 1;
						}
						((AnimationComponent) UpdateScreen.updateLabels
								.elementAt(activeIndex).texture).setMode(
								(byte) 4, new short[]{(short) UpdateScreen.levelCounts[activeIndex]});
					}
					// Only row 0 has a direct game effect: 10 more moves.
					switch (index) {
					case 0:
						GameBoard.moves += 10;
						break;
					default:
						break;
					}
					// Marks the new level as upgraded before every row is refreshed.
					UpdateScreen.levelTable[index][UpdateScreen.levelCounts[index]] = 2;// 升级过为2
					// 全部刷新
					for (int i = 0; i < UpdateScreen.updateLabels.size(); i++) {
						refreshItem(i);
					}

					// Gems, counts and table are saved together after the upgrade.
					DataStore.putInt("coin", GameBoard.gems);
					DataStore.putObject("num", UpdateScreen.levelCounts);
					DataStore
							.putObject("update", UpdateScreen.levelTable);
					DataStore.save();
					pendingTimerId = -1;
					// An even count keeps the button for the next upgrade; an odd count hides it.
					if (UpdateScreen.levelCounts[index] % 2 == 0) {
						UpdateScreen.updateLabels.elementAt(index).upgradeButton
								.setVisible(true);
					} else {
						UpdateScreen.updateLabels.elementAt(index).upgradeButton
								.setVisible(false);
					}
					((AnimationComponent) UpdateScreen.updateLabels.elementAt(
							index).texture).setMode(
							(byte) 4, new short[]{(short) UpdateScreen.levelCounts[index]});
					((TextTexture) MainScene.shopGemsLabel.texture)
							.setText(String.valueOf(GameBoard.gems));
				}
			}
			// Reset even when no upgrade happened, so the next press can schedule a new tick.
			pendingTimerId = -1;
			activeButton = null;
			activeIndex = 0;
		}
	}

	@Override
	public boolean triggerAction(float x, float y) {
		// Touch coordinates are divided by the screen scale before the base class handles them.
		x = x / GameState.scaleX;
		y = y / GameState.scaleY;
		super.triggerAction(x, y);
		// Rows below 19 with an odd count set pendingCount to 1 and push the constellation screen
		// with true; the touch is reported as handled in every case.
		if (UpdateScreen.levelCounts[stage - 1] < 19) {
			if (UpdateScreen.levelCounts[stage - 1] % 2 != 0) {
				UpdateScreen.pendingCount = 1;
				SceneManager.pushScreen(null, "constellation",
						new Object[]{true});
			}
		}
		return true;
	}
}
