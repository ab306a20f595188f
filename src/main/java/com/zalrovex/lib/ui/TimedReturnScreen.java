/*
 * Screen that, on each layout while flag 512 is set, schedules a return to the main form with
 * delay 5000; each relayout, including becoming top again, schedules another.
 */
package com.zalrovex.lib.ui;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.util.EffectScheduler;
import com.zalrovex.lib.widget.Widget;

public final class TimedReturnScreen extends RootWidget {

	public TimedReturnScreen(Widget parent) {
		super(parent);
	}

	@Override
	public final void layout() {
		super.layout();
		if (GameState.hasFlag(512))
			EffectScheduler.schedule(new ReturnToMainCallback(this), 5000, (byte) 1);
	}
}
