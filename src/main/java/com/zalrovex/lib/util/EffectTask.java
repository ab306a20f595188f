package com.zalrovex.lib.util;

import com.badlogic.gdx.utils.Timer;

import java.util.Iterator;

/**
 * Counts down the scheduled effects, runs the due ones and drops the finished ones.
 *
 */
final class EffectTask extends Timer.Task {
	@Override
	public final void run() {
		// Each run takes 15 off every timer; a delay of 100 fires on the seventh run.
		int decrement = 15;
		for (Iterator it = EffectScheduler.effects.values().iterator(); it.hasNext();) {
			EffectEntry entry = (EffectEntry) it.next();
			if (!entry.done) {
				if ((entry.timer -= decrement) <= 0) {
					if (!entry.tick()) {
						it.remove();
						EffectScheduler.effects.values().remove(entry);
					}
				}
			}
		}
	}
}
