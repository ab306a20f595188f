/*
 * Tween callback that hides the static MainScene.tuTip widget when the tween it is attached to
 * fires.
 */
package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.TweenCallback;

final class DismissPanel implements TweenCallback {
    final MainScene scene;

    DismissPanel(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        MainScene.tuTip.setVisible(false);
    }
}
