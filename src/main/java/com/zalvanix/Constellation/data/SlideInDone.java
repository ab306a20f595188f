package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.k;

import com.zalvanix.Constellation.game.hud.MainScene;

/**
 * Runs when the slide ends: hides the label and marks the board ready.
 */
final class SlideInDone implements k {
    final DelayedSlideIn owner;

    SlideInDone(DelayedSlideIn owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        MainScene.label01.setVisible(false);
        GameBoard.boardReady = true;
    }
}
