// Stand-in for Google Play services' old games API (com.google.android.gms.games) sign-out listener.
package com.google.android.gms.games;

public interface OnSignOutCompleteListener {
	void onSignOutComplete();
}
