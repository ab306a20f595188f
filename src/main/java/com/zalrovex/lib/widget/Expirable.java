package com.zalrovex.lib.widget;

/**
 * A listener that is removed once it reports itself expired.
 *
 */
public interface Expirable {
	/**
	 * Checked only when the list is pruned, not continuously.
	 */
	public boolean isExpired();
}
