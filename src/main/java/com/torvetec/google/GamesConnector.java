/*
 * Runnable that connects the helper's games client; SignInHelper posts it to the UI thread.
 */
package com.torvetec.google;

final class GamesConnector implements Runnable {
	
	final SignInHelper helper;
	
	GamesConnector(SignInHelper helper) {
		this.helper = helper;
	}
	
    @Override
    public final void run() {
        this.helper.gamesClient.connect();
    }
}
