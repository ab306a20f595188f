// Stand-in for Google Play services' old games client (com.google.android.gms.games): no network;
// it keeps whether it is connected and answers through the listeners it is given, as the service does.
package com.google.android.gms.games;

import com.google.android.gms.common.GooglePlayServicesClient;

public class GamesClient {
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private boolean connected;

	public GamesClient(GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
	}

	public void connect() {
		connected = true;
		callbacks.onConnected(null);
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
		callbacks.onDisconnected();
	}

	public void signOut(OnSignOutCompleteListener listener) {
		listener.onSignOutComplete();
	}
}
