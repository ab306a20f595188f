package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.GameState;

/**
 * Waits 400 ms, then shrinks comboLabel to 0.1 and fades it out over 1.2 s, after which PulseDone
 * drops the combo references.
 */
final class PulseTask implements TweenCallback {
    final GameBoard game;

    PulseTask(GameBoard gameBoard) {
        this.game = gameBoard;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        // The timeline waits the 400 ms itself, so frames and input go on meanwhile.
        Timeline.createSequence().beginParallel().push(aurelienribon.tweenengine.Tween.to(GameBoard.comboLabel, 1, 1.2F).target(0.1F, 0.1F))
                .push(aurelienribon.tweenengine.Tween.to(GameBoard.comboLabel, 3, 1.2F).target(0.0F)).end().delay(0.4F).start(GameState.tweenManager)
                .setCallback(new PulseDone(this));
    }
}
