/*
 * Expirable whose isExpired performs one action chosen by mode and always returns false. Every
 * call first clears GameBoard's effects and last effect. Mode 0 marks tiles idle, mode 1 plays a
 * sound when enabled and spawns a swap effect at the second swap cell, and mode 2 swaps worm tiles
 * and marks tiles idle.
 */
package com.zalvanix.Constellation.data;

import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.widget.Expirable;

final class StateTask implements Expirable {
    private final int mode;

    StateTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean isExpired() {
        GameBoard.effects.clear();
        GameBoard.clearLastEffect();
        if (this.mode == 0) {
            GameBoard.tileIdle = true;
            return false;
        }
        if (this.mode == 1) {
            if (SoundManager.soundOn) {
                SoundManager.playSound("s_item_7.mp3");
            }
            // Mode 1 leaves tileIdle unchanged.
            GameBoard.spawnSwapEffect(GameBoard.swapRow2, GameBoard.swapCol2);
        }
        if (this.mode == 2) {
            GameBoard.swapWormTiles();
            GameBoard.tileIdle = true;
        }
        return false;
    }
}
