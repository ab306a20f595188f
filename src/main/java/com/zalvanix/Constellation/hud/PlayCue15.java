package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.ui.SceneManager;

/**
 * Removes scene 15 from SceneManager when the tween ends.
 */
final class PlayCue15 implements TweenCallback {
    final MainScene scene;

    PlayCue15(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        SceneManager.removeById(15);
    }
}
