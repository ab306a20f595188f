package com.zalrovex.lib.util;

/**
 * Called with the id that schedule returned for the task.
 */
public interface EffectCallback {
	/**
	 * Called by scheduler
	 * 
	 * @param id
	 *        task id
	 */
	public void onTick(short id);
}
