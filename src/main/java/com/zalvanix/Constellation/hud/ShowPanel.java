package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.anim.TweenHelper;
import com.zalrovex.lib.ui.SceneManager;

/**
 * Removes scene 14, then drops score102 from y -100 to y 15 at x 35 over 0.3 seconds.
 */
final class ShowPanel implements k {
    final MainScene scene;

    ShowPanel(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void a() {
        SceneManager.removeById(14);
        // Starting off-screen at -100 makes the panel slide in rather than appear.
        MainScene.score102.setPosition(35.0f, -100.0f);
        MainScene.score102.setVisible(true);
        TweenHelper.moveTo(MainScene.score102, 35.0f, 15.0f, 0.3f);
    }
}
