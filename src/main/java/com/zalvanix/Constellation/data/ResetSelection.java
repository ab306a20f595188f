package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.k;

import com.zalvanix.Constellation.game.hud.MainScene;

/**
 * Tween-end callback: hides achievement tips, clears the showing flag and resets the timer id to
 * -1.
 */
final class ResetSelection implements k {
    final GameBoard game;

    ResetSelection(GameBoard gameBoard) {
        this.game = gameBoard;
    }

    @Override
    public final void a() {
        MainScene.achieveTips.setVisible(false);
        GameBoard.achievementShowing = false;
        this.game.achievementTimerId = -1;
    }
}
