/*
 * Tween callback that sets its MainScene's transitioning field back to false when the attached
 * tween fires.
 */
package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.TweenCallback;

final class ClearBusyFlag implements TweenCallback {
    final MainScene scene;

    ClearBusyFlag(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.scene.transitioning = false;
    }
}
