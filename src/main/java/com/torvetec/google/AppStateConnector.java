/*
 * Runnable that connects the helper's app state client; SignInHelper posts it to the UI thread.
 */
package com.torvetec.google;

final class AppStateConnector implements Runnable {

	final SignInHelper helper;
	
	AppStateConnector(SignInHelper helper) {
		this.helper = helper;
	}
	
    @Override
    public final void run() {
        this.helper.appStateClient.connect();
    }
}
