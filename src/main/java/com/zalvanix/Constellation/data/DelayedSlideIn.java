package com.zalvanix.Constellation.data;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.anim.TweenHelper;
import com.zalvanix.Constellation.game.hud.MainScene;

/**
 * Waits one second, then slides label01 to (-400, 400) over 0.9 seconds.
 */
final class DelayedSlideIn implements k {
    DelayedSlideIn() {
    }

    @Override
    public final void a() {
        try {
            // Blocks the calling thread for the full second; any exception, interrupt included,
            // silently skips the slide.
            Thread.sleep(1000);
            TweenHelper.moveTo(MainScene.label01, -400.0f, 400.0f, 0.9f).a(new SlideInDone(this));
        }
        catch (Exception exception) {
        }
    }
}
