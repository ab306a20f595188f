package com.zalrovex.lib.widget;

/** Stored specification of an action. */
public final class ActionSpec {
  /**
   * -1 marks an onClick string that failed to parse.
   */
  public byte actionId;
  public String[] args;
  final Widget owner;

  /**
   * Create new action
   *
   * @param widget
   */
  public ActionSpec(final Widget widget) {
    this.owner = widget;
  }
}
