package com.zalrovex.lib.widget;

/**
 * Receives event bindings by event id.
 *
 */
public interface Subscriber {
	/**
	 * Bind an expirable listener to the given event id; a null listener unbinds it.
	 */
	public void bind(int id, Expirable expire);
}
