package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.tween.MoveTween;
import com.zalvanix.Constellation.hud.MainScene;

/**
 * Waits one second, then slides noTargetLabel to (-400, 400) over 0.9 seconds.
 */
final class DelayedSlideIn implements TweenCallback {
    DelayedSlideIn() {
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        try {
            // The tween waits the second itself, so frames and input go on meanwhile; any
            // exception silently skips the slide.
            MoveTween.create(MainScene.noTargetLabel, -400.0f, 400.0f, 0.9f).delay(1.0f).setCallback(new SlideInDone(this));
        }
        catch (Exception exception) {
        }
    }
}
