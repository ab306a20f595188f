/*
 * Tween callback that swaps a closing form for the board hint. The hint is placed at its start
 * point before being made visible and before MoveTween starts, so it slides into place rather than
 * jumping.
 */
package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.tween.MoveTween;
import com.zalrovex.lib.ui.SceneManager;

/**
 * Removes scene 14, then drops viewBoardHint from y -100 to y 15 at x 35 over 0.3 seconds.
 */
final class ShowPanel implements TweenCallback {
    final MainScene scene;

    ShowPanel(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        SceneManager.removeById(14);
        // Positioning happens before setVisible so the hint never shows at its previous spot.
        MainScene.viewBoardHint.setPosition(35.0f, -100.0f);
        MainScene.viewBoardHint.setVisible(true);
        MoveTween.create(MainScene.viewBoardHint, 35.0f, 15.0f, 0.3f);
    }
}
