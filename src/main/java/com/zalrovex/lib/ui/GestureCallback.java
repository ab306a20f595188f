package com.zalrovex.lib.ui;

/**
 * Gesture sink for TouchGestureDetector. pan receives the release velocity in pixels per second.
 */
public interface GestureCallback {
    boolean fling(float x, float y, int pointer, int button);

    boolean pan(float velocityX, float velocityY);

    boolean longPress();

    boolean zoom();

    boolean pinch();
}
