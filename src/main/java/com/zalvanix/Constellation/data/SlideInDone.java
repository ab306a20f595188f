/*
 * Runs when DelayedSlideIn's slide of the no-target label ends: it hides the label and sets
 * GameBoard.boardReady to true.
 */
package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.TweenCallback;

import com.zalvanix.Constellation.hud.MainScene;

final class SlideInDone implements TweenCallback {
    final DelayedSlideIn owner;

    SlideInDone(DelayedSlideIn owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        MainScene.noTargetLabel.setVisible(false);
        GameBoard.boardReady = true;
    }
}
