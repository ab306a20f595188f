/*
 * Contract for an ad source: load it with an active flag, then call show.
 */
package com.bellenor.ad;

public interface AdProvider {
	void load(boolean active);
	void show(boolean flag);
}
