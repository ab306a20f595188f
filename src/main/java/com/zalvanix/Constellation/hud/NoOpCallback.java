package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.k;

/**
 * Tween callback used where no action is needed on completion.
 */
final class NoOpCallback implements k {
    final MainScene scene;

    NoOpCallback(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void a() {
    }
}
