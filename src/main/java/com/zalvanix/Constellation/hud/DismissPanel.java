package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.k;

/**
 * Hides the tutorial tip when the tween ends.
 */
final class DismissPanel implements k {
    final MainScene scene;

    DismissPanel(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void a() {
        MainScene.tuTip.setVisible(false);
    }
}
