package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.k;

/**
 * Same as ClearBusyFlag: transitioning becomes false at tween end.
 */
final class ClearBusyFlagOnFinish implements k {
    final MainScene scene;

    ClearBusyFlagOnFinish(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void a() {
        this.scene.transitioning = false;
    }
}
