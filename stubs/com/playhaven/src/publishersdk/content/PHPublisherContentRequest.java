// Stand-in for the old PlayHaven SDK wrapper (com.playhaven.src) content request: no network, so a
// sent request finds no content and says so to its listener.
package com.playhaven.src.publishersdk.content;

import android.app.Activity;
import android.util.Log;

import v2.com.playhaven.listeners.PHContentRequestListener;
import v2.com.playhaven.requests.content.PHContentRequest;

public class PHPublisherContentRequest extends PHContentRequest {
	private PHContentRequestListener listener;

	public PHPublisherContentRequest(Activity activity, String placement) {
	}

	public void setOnContentListener(PHContentRequestListener listener) {
		this.listener = listener;
	}

	public void preload() {
	}

	public void send() {
		Log.i("PlayHaven", "send");
		if (listener != null) {
			listener.onSentContentRequest(this);
			listener.onNoContent(this);
		}
	}
}
