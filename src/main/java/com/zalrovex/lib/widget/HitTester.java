package com.zalrovex.lib.widget;

public interface HitTester {
  /**
   * Check if contains the specific point.
   */
  public boolean containsPoint(final float x, final float y);
}
