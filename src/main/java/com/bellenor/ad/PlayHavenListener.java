/*
 * Listens to the content request that PlayHavenAdapter preloads. When content arrives it marks the
 * adapter ready and sends the content right away if the shared active flag is set. When there is
 * no content, a NoopRunnable is posted to the UI thread. The display, dismissal and failure
 * callbacks do nothing.
 */
package com.bellenor.ad;

import v2.com.playhaven.listeners.PHContentRequestListener;
import v2.com.playhaven.model.PHContent;
import v2.com.playhaven.model.PHError;
import v2.com.playhaven.requests.content.PHContentRequest;

final class PlayHavenListener implements PHContentRequestListener {
	final PlayHavenAdapter adapter;
	
	PlayHavenListener(PlayHavenAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onDismissedContent(PHContentRequest request, PHContentRequest.PHDismissType type) {
		
	}
	
	@Override
	public final void onDisplayedContent(PHContentRequest request, PHContent content) {
		
	}
	
	@Override
	public final void onFailedToDisplayContent(PHContentRequest request, PHError error) {
		
	}
	
	@Override
	public final void onNoContent(PHContentRequest request) {
		TorvetecAndroidAd.instance.context.runOnUiThread(new NoopRunnable(this));
	}
	
	@Override
	public final void onReceivedContent(PHContentRequest request, PHContent content) {
		adapter.contentReady = true;
		
		// Because this reads the static flag, content that arrives before activation is sent only
		// by a later show(true).
		if ( PlayHavenAdapter.active ) adapter.show(true);
	}

	@Override
	public final void onSentContentRequest(PHContentRequest request) {
		
	}

	@Override
	public final void onWillDisplayContent(PHContentRequest request, PHContent content) {

	}
}
