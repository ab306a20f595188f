package com.zalrovex.lib.widget;

public interface FlingListener {
  /**
   * Called with the release velocity of a fast swipe, in pixels per second.
   */
  public boolean fling(final float velocityX, final float velocityY);
}
