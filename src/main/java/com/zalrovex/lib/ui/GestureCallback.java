package com.zalrovex.lib.ui;

/**
 * Gesture sink for TouchGestureDetector. fling receives the release velocity in pixels per second.
 */
public interface GestureCallback {
    boolean touchDown(float x, float y, int pointer, int button);

    boolean fling(float velocityX, float velocityY);

    boolean longPress();

    boolean zoom();

    boolean pinch();
}
