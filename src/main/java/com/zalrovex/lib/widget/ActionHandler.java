/*
 * Receives the sender, action id and arguments that a widget parses from its click action.
 */
package com.zalrovex.lib.widget;

public interface ActionHandler {
  public boolean onAction(Widget sender, byte action, String... args);
}
