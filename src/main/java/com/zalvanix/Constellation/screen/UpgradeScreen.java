/*
 * Runs a six-row item shop in which each row is an instance held in UpdateScreen.updateLabelsAlt.
 * The static helpers share GameBoard counts, the gem total and the per-row flag array
 * UpdateScreen.levelTableA, where 1 means the row can be bought right now. A press on a row's
 * button calls startProcess, which shrinks the button and schedules a timed effect. onTick later
 * restores the button, buys the item if that row's flag is 1, recomputes every row and saves.
 * isTouchable and onLoaded refresh all of this from DataStore.
 */
package com.zalvanix.Constellation.screen;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.AnimationComponent;
import com.zalrovex.lib.widget.TextTexture;
import com.zalrovex.lib.widget.Widget;
import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.util.EffectScheduler;
import com.zalrovex.lib.util.EffectCallback;
import com.zalrovex.lib.ui.SceneManager;
import com.zalvanix.Constellation.data.GameBoard;
import com.zalvanix.Constellation.data.UpdateScreen;
import com.zalvanix.Constellation.hud.MainScene;

public final class UpgradeScreen extends Widget implements EffectCallback {
    /**
     * -1 means no press is waiting; only one timer is outstanding at a time.
     */
    private static int pendingTimerId = -1;
    /**
     * Row index of the waiting press, taken as the pressed row's state minus 1.
     */
    private static int pendingIndex;

    /**
     * The button currently shrunk and waiting for onTick to restore its scale.
     */
    static Widget pendingWidget;

    public Widget upgradeButton;
    public Widget numberWidget;
    /**
     * Set by applyState. startProcess and triggerAction read state - 1 as the row index, so row i
     * is expected to hold state i + 1.
     */
    public int state;

    public UpgradeScreen(Widget parent) {
        super(parent);
    }

    /**
     * Writes row index's item count into that row's number label. The label texture must be a
     * TextTexture. An index outside 0–5 changes nothing.
     */
    private static void showItemCount(int index) {
        TextTexture texture;
        if (UpdateScreen.updateLabelsAlt.elementAt(index).numberWidget.texture != null) {
            switch (index) {
                case 0:
                    texture = (TextTexture) UpdateScreen.updateLabelsAlt.elementAt(index).numberWidget.texture;
                    texture.setText(String.valueOf(GameBoard.blastItems));
                    break;
                case 1:
                    texture = (TextTexture) UpdateScreen.updateLabelsAlt.elementAt(index).numberWidget.texture;
                    texture.setText(String.valueOf(GameBoard.mixItems));
                    break;
                case 2:
                    texture = (TextTexture) UpdateScreen.updateLabelsAlt.elementAt(index).numberWidget.texture;
                    texture.setText(String.valueOf(GameBoard.rotItems));
                    break;
                case 3:
                    texture = (TextTexture) UpdateScreen.updateLabelsAlt.elementAt(index).numberWidget.texture;
                    texture.setText(String.valueOf(GameBoard.oreItems));
                    break;
                case 4:
                    texture = (TextTexture) UpdateScreen.updateLabelsAlt.elementAt(index).numberWidget.texture;
                    texture.setText(String.valueOf(GameBoard.growItems));
                    break;
                case 5:
                    texture = (TextTexture) UpdateScreen.updateLabelsAlt.elementAt(index).numberWidget.texture;
                    texture.setText(String.valueOf(GameBoard.shuffleItems));
                    break;
            }
        }
    }

    // mode 0 buys one item; any other mode only refreshes the capped state
    private static void purchaseItem(int index, int mode) {
        AnimationComponent button;

        // Each row first checks the cap: a count of 99 or more clears the row's flag and sets the
        // button to frame 2, whatever the mode. Otherwise mode 0 deducts the price (300 + 100 *
        // index), adds one item, updates the gem label and writes both values. Gems are not
        // checked here; callers rely on the flag. Rows 2–5 also require collectedTotal > index -
        // 1, so row 3 needs at least 3. The storage keys differ from the field names ("magic" for
        // mixItems, "mix" for shuffleItems), and onLoaded reads the same keys, so the two must
        // stay paired.
        switch (index) {
            case 0:
                if (GameBoard.blastItems >= 99) {
                    UpdateScreen.levelTableA[index] = 0;
                    button = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).upgradeButton.texture;
                    button.setMode((byte) 4, new short[]{2});
                } else if (mode == 0) {
                    GameBoard.gems -= 300;
                    GameBoard.blastItems++;
                    ((TextTexture) MainScene.shopGemsLabel.texture).setText(String.valueOf(GameBoard.gems));
                    DataStore.putInt("coin", GameBoard.gems);
                    DataStore.putInt("blast", GameBoard.blastItems);
                }
                break;
            case 1:
                if (GameBoard.mixItems >= 99) {
                    UpdateScreen.levelTableA[index] = 0;
                    button = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).upgradeButton.texture;
                    button.setMode((byte) 4, new short[]{2});
                } else if (mode == 0) {
                    GameBoard.gems -= 400;
                    GameBoard.mixItems++;
                    ((TextTexture) MainScene.shopGemsLabel.texture).setText(String.valueOf(GameBoard.gems));
                    DataStore.putInt("coin", GameBoard.gems);
                    DataStore.putInt("magic", GameBoard.mixItems);
                }
                break;
            case 2:
                if (GameBoard.rotItems >= 99) {
                    UpdateScreen.levelTableA[index] = 0;
                    button = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).upgradeButton.texture;
                    button.setMode((byte) 4, new short[]{2});
                } else if (mode == 0 && GameBoard.collectedTotal > 1) {
                    GameBoard.gems -= 500;
                    GameBoard.rotItems++;
                    ((TextTexture) MainScene.shopGemsLabel.texture).setText(String.valueOf(GameBoard.gems));
                    DataStore.putInt("coin", GameBoard.gems);
                    DataStore.putInt("rot", GameBoard.rotItems);
                }
                break;
            case 3:
                if (GameBoard.oreItems >= 99) {
                    UpdateScreen.levelTableA[index] = 0;
                    button = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).upgradeButton.texture;
                    button.setMode((byte) 4, new short[]{2});
                } else if (mode == 0 && GameBoard.collectedTotal > 2) {
                    GameBoard.gems -= 600;
                    GameBoard.oreItems++;
                    ((TextTexture) MainScene.shopGemsLabel.texture).setText(String.valueOf(GameBoard.gems));
                    DataStore.putInt("coin", GameBoard.gems);
                    DataStore.putInt("ore", GameBoard.oreItems);
                }
                break;
            case 4:
                if (GameBoard.growItems >= 99) {
                    UpdateScreen.levelTableA[index] = 0;
                    button = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).upgradeButton.texture;
                    button.setMode((byte) 4, new short[]{2});
                } else if (mode == 0 && GameBoard.collectedTotal > 3) {
                    GameBoard.gems -= 700;
                    GameBoard.growItems++;
                    ((TextTexture) MainScene.shopGemsLabel.texture).setText(String.valueOf(GameBoard.gems));
                    DataStore.putInt("coin", GameBoard.gems);
                    DataStore.putInt("grow", GameBoard.growItems);
                }
                break;
            case 5:
                if (GameBoard.shuffleItems >= 99) {
                    UpdateScreen.levelTableA[index] = 0;
                    button = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).upgradeButton.texture;
                    button.setMode((byte) 4, new short[]{2});
                } else if (mode == 0 && GameBoard.collectedTotal > 4) {
                    GameBoard.gems -= 800;
                    GameBoard.shuffleItems++;
                    ((TextTexture) MainScene.shopGemsLabel.texture).setText(String.valueOf(GameBoard.gems));
                    DataStore.putInt("coin", GameBoard.gems);
                    DataStore.putInt("mix", GameBoard.shuffleItems);
                }
                break;
        }

        // Runs in every mode, so a refresh call also rewrites the label and saves.
        showItemCount(index);
        DataStore.save();
    }

    /**
     * Rows 0 and 1 are always unlocked. Row n (2 to 5) stays locked with a hidden button until
     * collectedTotal reaches n. Affordability is only evaluated for unlocked rows.
     */
    private static void updateItemState(int index) {
        if (index < 2) {
            // Frame 0 of the row's own animation shows it unlocked and frame 1 shows it locked. An
            // index of 6 or more matches no branch and is left unchanged.
            AnimationComponent button = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).texture;
            button.setMode((byte) 4, new short[]{0});

            updateAffordable(index);
        } else if (
            (index == 2 && GameBoard.collectedTotal < 2)
            || (index == 3 && GameBoard.collectedTotal < 3)
            || (index == 4 && GameBoard.collectedTotal < 4)
            || (index == 5 && GameBoard.collectedTotal < 5)
        ) {
            AnimationComponent lockedButton = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).texture;
            lockedButton.setMode((byte) 4, new short[]{1});

            // Locked rows skip updateAffordable, so their flag keeps whatever value it had before;
            // purchaseItem still refuses them through its collectedTotal check.
            UpdateScreen.updateLabelsAlt.elementAt(index).upgradeButton.setVisible(false);
        } else if (
            (index == 2 && GameBoard.collectedTotal >= 2)
            || (index == 3 && GameBoard.collectedTotal >= 3)
            || (index == 4 && GameBoard.collectedTotal >= 4)
            || (index == 5 && GameBoard.collectedTotal >= 5)
        ) {
            AnimationComponent unlockedButton = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).texture;
            unlockedButton.setMode((byte) 4, new short[]{0});

            UpdateScreen.updateLabelsAlt.elementAt(index).upgradeButton.setVisible(true);
            updateAffordable(index);
        }
    }

    /**
     * Finds the row whose upgradeButton is the touched widget; a widget that is no row's button
     * does nothing. If a timer is already waiting, only pendingIndex and pendingWidget are
     * replaced, so that timer acts on the latest press. For example, a press on a row with state 3
     * sets pendingIndex to 2.
     */
    public static void startProcess(Widget touchedButton) {
        for (int i = 0; i < UpdateScreen.updateLabelsAlt.size(); i++) {
            if (touchedButton == UpdateScreen.updateLabelsAlt.elementAt(i).upgradeButton) {
                int beforeIndex = UpdateScreen.updateLabelsAlt.elementAt(i).state;
                touchedButton.setPosition(touchedButton.x, touchedButton.y);
                // a button still shrunk by an earlier pending press is restored first
                if (pendingWidget != null) {
                    pendingWidget.setOffsetAndScale(pendingWidget.width / 2, pendingWidget.height / 2, 1.0f, 1.0f);
                }
                // shrink the button while pressed; onTick restores it
                touchedButton.setOffsetAndScale(
                    touchedButton.width / 2,
                    touchedButton.height / 2,
                    0.8f,
                    0.9f
                );
                MainScene.playClickSound();
                pendingIndex = beforeIndex - 1;
                pendingWidget = touchedButton;
                // The effect is scheduled on the pending row itself, so that row's onTick receives
                // the id.
                if (pendingTimerId == -1) {
                    pendingTimerId = EffectScheduler.schedule(
                        UpdateScreen.updateLabelsAlt.elementAt(pendingIndex),
                        10,
                        (byte) 2
                    );
                }
            }
        }
    }

    // price of item index is index * 100 + 300
    private static void updateAffordable(int index) {
        if (GameBoard.gems >= (index * 100) + 300) {
            AnimationComponent purchaseButton = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).upgradeButton.texture;
            purchaseButton.setMode((byte) 4, new short[]{1});
            UpdateScreen.levelTableA[index] = 1;
            return;
        }

        AnimationComponent lockedUpgrade = (AnimationComponent) UpdateScreen.updateLabelsAlt.elementAt(index).upgradeButton.texture;
        lockedUpgrade.setMode((byte) 4, new short[]{0});
        UpdateScreen.levelTableA[index] = 0;
    }

    /**
     * The saved array replaces the reference in UpdateScreen rather than being copied into it. For
     * each row the order is lock and affordability, then the cap check, then the count, so a
     * capped row ends with flag 0 and frame 2.
     */
    public static void isTouchable() {
        if (DataStore.hasObject("num_1")) {
            UpdateScreen.levelTableA = (int[]) DataStore.getObject("num_1");
        }

        for (int i = 0; i < UpdateScreen.updateLabelsAlt.size(); i++) {
            updateItemState(i);
            purchaseItem(i, 1);
            showItemCount(i);
        }

        ((TextTexture) MainScene.shopGemsLabel.texture).setText(String.valueOf(GameBoard.gems));
    }

    /**
     * The upgrade button is visible only for states 1 and 2, and the number label is always shown.
     * The animation action is state + 14 with frame 0 for states 1 and 2 and frame 1 otherwise;
     * for example, state 3 gives action 17 and frame 1.
     */
    public final void applyState(int newState) {
        AnimationComponent animation;
        state = newState;

        if (upgradeButton != null && (newState == 1 || newState == 2)) {
            upgradeButton.setVisible(true);
        } else if (upgradeButton != null) {
            upgradeButton.setVisible(false);
        }

        if (numberWidget != null) {
            numberWidget.setVisible(true);
        }

        if (this == null || newState != 1 && newState != 2) {
            animation = (AnimationComponent) texture;
            animation.setAction((short) (state + 14));
            animation = (AnimationComponent) texture;
            animation.setMode((byte) 4, new short[]{1});
        } else {
            animation = (AnimationComponent) texture;
            animation.setAction((short) (state + 14));
            animation = (AnimationComponent) texture;
            animation.setMode((byte) 4, new short[]{0});
        }
    }

    /**
     * Builds new button and number widgets as children of this copy, so the copy does not share
     * the source's child objects.
     */
    public final void copyFrom(UpgradeScreen source) {
        super.copyFrom(source);
        if (source.upgradeButton != null) {
            upgradeButton = new Widget(this);
            upgradeButton.copyFrom(source.upgradeButton);
            addChild(upgradeButton);
        }

        if (source.numberWidget != null) {
            numberWidget = new Widget(this);
            numberWidget.copyFrom(source.numberWidget);
            addChild(numberWidget);
        }
    }

    @Override
    public final void onTick(short timerId) {
        if (pendingTimerId == timerId) {
            pendingWidget.setOffsetAndScale(
                pendingWidget.width / 2,
                pendingWidget.height / 2,
                1.0f,
                1.0f
            );
            int selectedIndex = pendingIndex;
            if (UpdateScreen.levelTableA[selectedIndex] == 1) {
                updateItemState(selectedIndex);
                purchaseItem(selectedIndex, 0);

                for (int i = 0; i < UpdateScreen.updateLabelsAlt.size(); i++) {
                    updateAffordable(i);
                    purchaseItem(i, 1);
                }

                DataStore.putObject("num_1", UpdateScreen.levelTableA);
                DataStore.save();
            }

            pendingWidget = null;
            pendingTimerId = -1;
            pendingIndex = 0;
        }
    }

    public final void scrollBy(float dy) {
        // Moves the widget vertically only.
        x += 0.0f;
        y += dy;
    }

    @Override
    public final boolean triggerAction(float touchX, float touchY) {
        // The touch is divided by the screen scale before base handling. When the row (state - 1)
        // is one of 2–5 and still locked by collectedTotal, it sets pendingCount to 2 and pushes
        // the "constellation" screen with true. Rows 0 and 1 never do this. The touch is always
        // reported as handled.
        super.triggerAction(
            (touchX / GameState.scaleX),
            (touchY / GameState.scaleY)
        );

        if (
            (state - 1 == 2 && GameBoard.collectedTotal < 2)
            || (state - 1 == 3 && GameBoard.collectedTotal < 3)
            || (state - 1 == 4 && GameBoard.collectedTotal < 4)
            || (state - 1 == 5 && GameBoard.collectedTotal < 5)
        ) {
            UpdateScreen.pendingCount = 2;
            SceneManager.pushScreen(null, "constellation", new Object[]{
                    Boolean.valueOf(true)
            });
        }

        return true;
    }

    @Override
    protected final void onLoaded() {
        // Binds the row's children. It then loads the flags, or zeroes the first six entries of
        // the existing array in place, which needs a length of at least six. Each count is
        // restored only when its key exists; otherwise the current value is kept. Gems are not
        // loaded here. The flags are written back and saved so that "num_1" exists after the first
        // load.
        upgradeButton = findChild("bt_updata1");
        numberWidget = findChild("number");

        if (DataStore.hasObject("num_1")) {
            UpdateScreen.levelTableA = (int[]) DataStore.getObject("num_1");
        } else {
            for (int i = 0; i < 6; i++) {
                UpdateScreen.levelTableA[i] = 0;
            }
        }

        if (DataStore.hasInt("tujians")) {
            GameBoard.collectedTotal = DataStore.getInt("tujians");
        }
        if (DataStore.hasInt("magic")) {
            GameBoard.mixItems = DataStore.getInt("magic");
        }
        if (DataStore.hasInt("mix")) {
            GameBoard.shuffleItems = DataStore.getInt("mix");
        }
        if (DataStore.hasInt("grow")) {
            GameBoard.growItems = DataStore.getInt("grow");
        }
        if (DataStore.hasInt("ore")) {
            GameBoard.oreItems = DataStore.getInt("ore");
        }
        if (DataStore.hasInt("blast")) {
            GameBoard.blastItems = DataStore.getInt("blast");
        }
        if (DataStore.hasInt("rot")) {
            GameBoard.rotItems = DataStore.getInt("rot");
        }

        DataStore.putObject("num_1", UpdateScreen.levelTableA);
        DataStore.save();
    }
}
