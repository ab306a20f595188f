/*
 * Tween callback that nulls GameBoard's comboLabel and comboNumber when the combo fade finishes,
 * dropping the combo display.
 */
package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.TweenCallback;

final class PulseDone implements TweenCallback {
    final PulseTask owner;

    PulseDone(PulseTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        GameBoard.comboLabel = null;
        GameBoard.comboNumber = null;
    }
}
