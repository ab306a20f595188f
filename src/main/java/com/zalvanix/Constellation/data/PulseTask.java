package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.k;

import com.zalrovex.lib.GameState;

/**
 * Waits 400 ms, then scales comboBadge to 1.2 and back, after which PulseDone drops the badge
 * references.
 */
final class PulseTask implements k {
    final GameBoard game;

    PulseTask(GameBoard gameBoard) {
        this.game = gameBoard;
    }

    @Override
    public final void a() {
        try {
            // An interrupted sleep is ignored and the pulse still starts.
            Thread.sleep(400);
        } catch (Exception exception) {
        }
        ((Timeline) Timeline.n().o().a(aurelienribon.tweenengine.g.a(GameBoard.comboBadge, 1, 1.2F).a(0.1F, 0.1F))
                .a(aurelienribon.tweenengine.g.a(GameBoard.comboBadge, 3, 1.2F).c(0.0F)).p().a(GameState.tweenManager))
                .a(new PulseDone(this));
    }
}
