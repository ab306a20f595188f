package com.bellenor.more;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final NActivity activity;

	NoOpClickListener(NActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
	}
}
