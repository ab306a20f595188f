package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.ui.SceneManager;

/**
 * Removes scene 15 from SceneManager when the tween ends.
 */
final class PlayCue15 implements k {
    final MainScene scene;

    PlayCue15(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void a() {
        SceneManager.removeById(15);
    }
}
