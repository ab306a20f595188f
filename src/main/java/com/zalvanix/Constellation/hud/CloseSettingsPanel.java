package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.ui.SceneManager;

/**
 * Removes the settings form (id 15) from SceneManager when its slide-out tween ends.
 */
final class CloseSettingsPanel implements TweenCallback {
    final MainScene scene;

    CloseSettingsPanel(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        // This acts on every event type it receives, so it belongs only on the tween's completion.
        SceneManager.removeById(15);
    }
}
