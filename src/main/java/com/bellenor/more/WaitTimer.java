/*
 * Four-second countdown with a one-second tick that does nothing; on finish it shows the given
 * view and removes the waiting view from layout.
 */
package com.bellenor.more;

import android.os.CountDownTimer;
import android.view.View;

final class WaitTimer extends CountDownTimer {
	private final View view;
	private final View waitView;

	WaitTimer(View view, View waitView) {
		super(4000, 1000);
		this.view = view;
		this.waitView = waitView;
	}

	public final void onFinish() {
		this.view.setVisibility(View.VISIBLE);
		this.waitView.setVisibility(View.GONE);
	}

	public final void onTick(long millisUntilFinished) {
	}
}
