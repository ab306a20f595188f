package com.zalrovex.lib.util;

import com.badlogic.gdx.utils.Timer;

import java.util.concurrent.ConcurrentHashMap;

public final class EffectScheduler {

	static ConcurrentHashMap effects = new ConcurrentHashMap();
	private static short nextId = 0;

	/**
	 * Schedules a callback and returns the id of the new task.
	 * 
	 * @param callback
	 * @param delay
	 * @param mode
	 * @return
	 */
	public static short schedule(EffectCallback callback, int delay, byte mode) {
		// Ids start at 1 and wrap to negatives after 32767, after which a new task can replace an
		// older one with the same id.
		nextId++;
		effects.put(nextId, new EffectEntry(nextId, callback, delay, mode));
		return nextId;
	}

	public static final void init() {
		Timer.instance().clear();
		Timer.instance().scheduleTask(new EffectTask(), 0f, 0.015f);
	}

	/**
	 * Discard tasks
	 * 
	 * @param ids
	 */
	public static void cancel(short... ids) {
		// Unknown ids are ignored.
		for (short i = 0; i < ids.length; i++) {
			effects.remove(ids[i]);
		}
	}

}
