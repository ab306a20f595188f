// Stand-in for Google Play services' old cloud-save client (com.google.android.gms.appstate): no
// network; it keeps in memory the data resolved per key and answers loads with it, or with a failure
// when it holds nothing for the key.
package com.google.android.gms.appstate;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class AppStateClient {
	public static final int STATUS_OK = 0;
	public static final int STATUS_STATE_KEY_NOT_FOUND = 2002;

	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final Map<Integer, byte[]> states = new HashMap<Integer, byte[]>();

	public AppStateClient(GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
	}

	public void connect() {
		callbacks.onConnected(null);
	}

	public void loadState(OnStateLoadedListener listener, int stateKey) {
		byte[] data = states.get(stateKey);
		listener.onStateLoaded(data != null ? STATUS_OK : STATUS_STATE_KEY_NOT_FOUND, stateKey, data);
	}

	public void resolveState(OnStateLoadedListener listener, int stateKey, String resolvedVersion,
			byte[] resolvedData) {
		states.put(stateKey, resolvedData);
		listener.onStateLoaded(STATUS_OK, stateKey, resolvedData);
	}
}
