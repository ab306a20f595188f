package com.zalrovex.lib.widget;

public interface HitCondition {
  /**
   * When set on a widget, its result replaces the widget's own bounds check in hitTest.
   */
  public boolean check();
}
