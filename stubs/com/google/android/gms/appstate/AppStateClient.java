// Stand-in for Google Play services' old cloud-save client (com.google.android.gms.appstate): no
// network; resolving a conflict keeps the data given and reports it loaded, as the SDK does.
package com.google.android.gms.appstate;

public class AppStateClient {
	public static final int STATUS_OK = 0;

	public void connect() {
	}

	public void resolveState(OnStateLoadedListener listener, int stateKey, String resolvedVersion,
			byte[] resolvedData) {
		listener.onStateLoaded(STATUS_OK, stateKey, resolvedData);
	}
}
