package com.zalrovex.lib.font;

/*
 * Callback interface for something need refresh
 */
public interface Refreshable {
	/**
	 * Called when the implementor must rebuild its state.
	 */
	public void refresh();
}
