// Stand-in for Google Play services' old Plus client (com.google.android.gms.plus): no network.
package com.google.android.gms.plus;

public class PlusClient {
	public void connect() {
	}
}
