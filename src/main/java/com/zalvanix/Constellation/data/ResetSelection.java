/*
 * Tween callback that hides the achievement tip, clears GameBoard's achievementTipShown flag and
 * sets the game's tipTimerId to -1 when its tween fires.
 */
package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.TweenCallback;

import com.zalvanix.Constellation.hud.MainScene;

final class ResetSelection implements TweenCallback {
    final GameBoard game;

    ResetSelection(GameBoard gameBoard) {
        this.game = gameBoard;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        MainScene.achieveTips.setVisible(false);
        GameBoard.achievementTipShown = false;
        this.game.tipTimerId = -1;
    }
}
