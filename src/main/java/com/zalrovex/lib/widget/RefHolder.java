/*
 * Pairs a value with a reference count that starts at 1.
 */
package com.zalrovex.lib.widget;

public final class RefHolder {
  public Object value;
  public int refCount;

  public RefHolder(Object value) {
    this.value = value;
    ++refCount;
  }
}
