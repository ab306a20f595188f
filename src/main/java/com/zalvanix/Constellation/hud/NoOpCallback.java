/*
 * Tween callback whose onEvent does nothing. Attaching it gives a tween a callback that takes no
 * action.
 */
package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.TweenCallback;

final class NoOpCallback implements TweenCallback {
    final MainScene scene;

    NoOpCallback(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
    }
}
