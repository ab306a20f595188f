// Stand-in for Google Play services' old games API (com.google.android.gms.games.multiplayer).
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Invitation extends Parcelable {
	String getInvitationId();
}
