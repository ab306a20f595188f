/*
 * Wraps a PlayHaven content request as an AdProvider. load stores the active flag, sets the SDK
 * secret and token from properties, and preloads a request for the configured placement. show
 * sends the request only when active and flag are both true. A first show while inactive only
 * activates.
 */
package com.bellenor.ad;

import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;

public final class PlayHavenAdapter implements AdProvider {
	/**
	 * Static, so all instances and PlayHavenListener share this one flag.
	 */
	static boolean active = false;
	boolean contentReady = false;
	
	PHPublisherContentRequest request;
	
	@Override
	public final void load(boolean active) {
		PlayHavenAdapter.active = active;
		
		PHConfig.secret = TorvetecAndroidAd.instance.getProperty("playhaven_secret");
		PHConfig.token = TorvetecAndroidAd.instance.getProperty("playhaven_token");

		request = new PHPublisherContentRequest(
				TorvetecAndroidAd.instance.context, 
				TorvetecAndroidAd.instance.getProperty("playhaven_placement")
		);
		request.setOnContentListener( new PlayHavenListener(this) );
		request.preload();
	}

	@Override
	public final void show(boolean flag) {
		if ( active ) if ( flag ) request.send();
		
		if ( !active ) active = true;
	}
}
