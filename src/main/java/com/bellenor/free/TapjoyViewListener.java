/*
 * Tapjoy view notifier registered by TapjoyProvider.init. It logs each open and close stage of a
 * Tapjoy view, ignores viewType, and changes no state.
 */
package com.bellenor.free;

import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyViewNotifier;

final class TapjoyViewListener implements TapjoyViewNotifier {
	final TapjoyProvider provider;
	
	TapjoyViewListener(TapjoyProvider provider) {
		this.provider = provider;
	}
	
	@Override
	public final void viewDidClose(int viewType) {
		TapjoyLog.i("TapjoyAd", "viewDidClose");
	}

	@Override
	public final void viewDidOpen(int viewType) {
		TapjoyLog.i("TapjoyAd", "viewDidOpen");
	}

	@Override
	public final void viewWillClose(int viewType) {
		TapjoyLog.i("TapjoyAd", "viewWillClose");		
	}

	@Override
	public final void viewWillOpen(int viewType) {
		TapjoyLog.i("TapjoyAd", "viewWillOpen");
	}
}
