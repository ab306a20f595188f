package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.k;

/**
 * Clears transitioning when the tween ends so the scene accepts the next transition.
 */
final class ClearBusyFlag implements k {
    final MainScene scene;

    ClearBusyFlag(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void a() {
        this.scene.transitioning = false;
    }
}
