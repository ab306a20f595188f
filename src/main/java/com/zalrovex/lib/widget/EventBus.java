/*
 * Process-wide registry mapping each event id to the ListenerList of its subscribers. bind creates
 * the list on first use, and unbind does nothing for an id never bound.
 */
package com.zalrovex.lib.widget;

import java.util.concurrent.ConcurrentHashMap;

public final class EventBus {
  private static ConcurrentHashMap listenerLists = new ConcurrentHashMap();

  public static final int END_ANIMATION = 0x2;

  public static final void unbind(final int eventId, final Subscriber subscriber) {
    if (listenerLists.containsKey(eventId)) {
      ((ListenerList) listenerLists.get(eventId)).removeListener(subscriber);
    }
  }

  public static final void bind(final int eventId, final Subscriber subscriber, final Expirable expire) {
    if (!listenerLists.containsKey(eventId)) {
      listenerLists.put(eventId, new ListenerList(eventId));
    }
    ((ListenerList) listenerLists.get(eventId)).addListener(subscriber, expire);
  }

  /**
   * For an id with no list there is nothing to prune, so it reports true, as when no listeners
   * remain.
   */
  public static final boolean prune(final Subscriber subscriber, final int eventId) {
    if(listenerLists.containsKey(eventId)){
      return ((ListenerList) listenerLists.get(eventId)).pruneListeners(subscriber);
    }else{
      return true;
    }
  }

}
