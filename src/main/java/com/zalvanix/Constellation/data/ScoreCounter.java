/*
 * Drives a countdown bar. The first instance, while eventId is -1, registers itself with
 * EffectScheduler, and each tick carrying that id shrinks barWidth by step and moves the progress
 * view. After 600 ticks it resets eventId, removes scene 7 and opens the score screen.
 */
package com.zalvanix.Constellation.data;

import com.zalrovex.lib.ui.RootWidget;
import com.zalrovex.lib.ui.SceneManager;
import com.zalrovex.lib.util.EffectCallback;
import com.zalrovex.lib.util.EffectScheduler;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.screen.ProcessView;

public final class ScoreCounter extends RootWidget implements EffectCallback {
    /**
     * Static and shared by all instances. A value of -1 means no tick event is registered, so only
     * one instance schedules at a time.
     */
    public static int eventId;
    float barWidth = 150.0f;
    float step = 0.0f;
    int ticks = 0;

    static {
        ScoreCounter.eventId = -1;
    }

    public ScoreCounter(Widget widget) {
        super(widget);
        this.step = 0.25f;
        if (ScoreCounter.eventId == -1) {
            ScoreCounter.eventId = EffectScheduler.schedule(this, 10, ((byte) 2));
        }
    }

    @Override
    public final void onTick(short id) {
        // Ticks for other scheduled events are ignored.
        if (ScoreCounter.eventId == id) {
            // The constructor sets step to 0.25, so after 600 ticks the width is 150 - 0.25 * 600
            // = 0. The bar reaches zero on the same tick that opens the score screen.
            this.barWidth -= this.step * 1.0f;
            ProcessView.moveProcess(this.barWidth);
            this.ticks++;
            // after 600 ticks the round is over and the score screen opens
            if (this.ticks == 600) {
                ScoreCounter.eventId = -1;
                SceneManager.removeById(7);
                SceneManager.pushScreen(null, "score", new Object[]{Boolean.TRUE});
            }
        }
    }
}
