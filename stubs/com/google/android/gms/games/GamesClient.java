// Stand-in for Google Play services' old games client (com.google.android.gms.games): no network;
// it only keeps whether it is connected.
package com.google.android.gms.games;

public class GamesClient {
	private boolean connected;

	public void connect() {
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
	}
}
