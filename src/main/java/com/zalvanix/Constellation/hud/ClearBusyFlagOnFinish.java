/*
 * Tween callback that, like ClearBusyFlag, resets the owning MainScene's transitioning field to
 * false once its tween event arrives.
 */
package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.TweenCallback;

final class ClearBusyFlagOnFinish implements TweenCallback {
    final MainScene scene;

    ClearBusyFlagOnFinish(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.scene.transitioning = false;
    }
}
