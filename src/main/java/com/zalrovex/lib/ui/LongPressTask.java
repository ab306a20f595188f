/*
 * Scheduled by TouchGestureDetector on a single touch down; when it fires, it calls the detector
 * listener's longPress and ignores timerId.
 */
package com.zalrovex.lib.ui;

import com.zalrovex.lib.util.EffectCallback;

final class LongPressTask implements EffectCallback {
    final TouchGestureDetector owner;

    LongPressTask(TouchGestureDetector detector) {
        this.owner = detector;
    }

    @Override
    public final void onTick(short timerId) {
        this.owner.listener.longPress();
    }
}
