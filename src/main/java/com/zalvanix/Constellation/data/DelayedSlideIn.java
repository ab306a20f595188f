package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.tween.MoveTween;
import com.zalvanix.Constellation.hud.MainScene;

/**
 * Waits one second, then slides label01 to (-400, 400) over 0.9 seconds.
 */
final class DelayedSlideIn implements TweenCallback {
    DelayedSlideIn() {
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        try {
            // Blocks the calling thread for the full second; any exception, interrupt included,
            // silently skips the slide.
            Thread.sleep(1000);
            MoveTween.create(MainScene.label01, -400.0f, 400.0f, 0.9f).setCallback(new SlideInDone(this));
        }
        catch (Exception exception) {
        }
    }
}
