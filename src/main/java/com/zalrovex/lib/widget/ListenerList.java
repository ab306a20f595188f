/*
 * Holds, for one event id, each subscriber's list of Expirable entries, guarded by a lock on the
 * map. Each bind for the same subscriber adds another entry.
 */
package com.zalrovex.lib.widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Listeners of one event id, grouped by subscriber. */
public final class ListenerList {
  public int id;
  private Map listeners;

  public ListenerList(final int id) {
    this.id = id;
    this.listeners = new HashMap();
  }

  public final void removeListener(final Subscriber subscriber) {
    synchronized (this.listeners) {
      if (this.listeners.containsKey(subscriber)) {
        this.listeners.remove(subscriber);
      }
    }
  }

  public final void addListener(final Subscriber subscriber, final Expirable wrapper) {
    synchronized (listeners) {
      if (!this.listeners.containsKey(subscriber)) {
        this.listeners.put(subscriber, new ArrayList());
      }

      ((ArrayList) this.listeners.get(subscriber)).add(wrapper);
    }
  }

  /**
   * Remove expired listeners.
   *
   * @param subscriber
   * @return
   */
  public final boolean pruneListeners(final Subscriber subscriber) {
    // Returns true once the subscriber has no live entries, after calling subscriber.bind(id,
    // null). For a Widget, that call clears its mask bit and calls back into removeListener, which
    // takes the same lock again reentrantly.
    synchronized (this.listeners) {
      if (!this.listeners.containsKey(subscriber)) {
        subscriber.bind(this.id, null);
        this.listeners.remove(subscriber);
        return true;
      }

      final ArrayList pool = (ArrayList) this.listeners.get(subscriber);
      Expirable wrapper;
      // Walking backwards keeps the indices of unvisited entries stable while entries are removed.
      for (short cnt = (short) (pool.size() - 1); cnt >= 0; --cnt) {
        wrapper = (Expirable) pool.get(cnt);
        if (wrapper.isExpired()) {
          pool.remove(cnt);
        }
      }

      if (pool.size() == 0) {
        subscriber.bind(this.id, null);
        this.listeners.remove(subscriber);
        return true;
      }
    }

    return false;
  }
}
