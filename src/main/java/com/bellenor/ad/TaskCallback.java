/*
 * Callback whose onTrigger runs when its trigger fires, such as a TimerManager timer.
 */
package com.bellenor.ad;

public interface TaskCallback {
	void onTrigger();
}
