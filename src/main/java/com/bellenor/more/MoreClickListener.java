package com.bellenor.more;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
	final NActivity activity;

	MoreClickListener(NActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		MoreGameWeb.start(this.activity);
	}
}
