package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.k;

/**
 * Nulls both combo fields; anything still drawing them after the pulse must handle null.
 */
final class PulseDone implements k {
    final PulseTask owner;

    PulseDone(PulseTask owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        GameBoard.comboBadge = null;
        GameBoard.comboNumber = null;
    }
}
