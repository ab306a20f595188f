/*
 * Sleeps AdConfig.timeout milliseconds, then, if the client still reports loading, dismisses the
 * spinner and shows the error page; an interrupt only ends the sleep early.
 */
package com.bellenor.more;

import com.bellenor.AdConfig;

final class DelayThread extends Thread {
	final MoreGameWebViewClient owner;

	DelayThread(MoreGameWebViewClient owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			Thread.sleep(AdConfig.timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (this.owner.loading) {
			this.owner.web.progressDialog.dismiss();
			this.owner.web.reloadPage();
		}
	}
}
