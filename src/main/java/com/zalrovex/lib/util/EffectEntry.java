/*
 * Holds one scheduled callback together with its countdown. tick runs the callback and then
 * reports whether to keep the entry: mode 2 re-arms every time, mode 3 re-arms while repeats stays
 * positive, and any other mode runs once.
 */
package com.zalrovex.lib.util;

final class EffectEntry {

	public short id;
	public EffectCallback callback;
	private byte mode;
	public Object payload;
	public int timer;

	/**
	 * Interval between each run
	 */
	public int interval;
	/** Remaining runs in mode 3. */
	private int repeats;
	public boolean done;

	public EffectEntry(short id, EffectCallback callback, int delay, byte mode) {
		this.id = id;
		this.callback = callback;
		this.mode = mode;
		this.payload = null;
		// The first run comes after delay, and each re-armed run after interval, which is the same
		// value.
		timer = delay;
		interval = delay;
		this.repeats = 0;
		done = false;
	}

	public final boolean tick() {
		callback.onTick(id);
		//----If repeated
		switch (mode) {
		case 2:
			timer = interval;
			return true;
		case 3:
			timer = interval;
			return --repeats > 0;
		// ----If not repeated
		default:
			return false;
		}
	}
}
