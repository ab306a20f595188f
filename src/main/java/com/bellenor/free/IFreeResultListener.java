/*
 * Receives the number of free coins a provider reports as earned.
 */
package com.bellenor.free;

public interface IFreeResultListener {
	void onResult(int i);	
}
