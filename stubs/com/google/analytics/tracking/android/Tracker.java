// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android) tracker: logs the event
// under the tag "Tracker" as "category,action,label,value" and sends nothing.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("Tracker", category + "," + action + "," + label + "," + value);
	}
}
