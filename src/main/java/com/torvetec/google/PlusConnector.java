/*
 * Runnable that connects the helper's plus client; SignInHelper posts it to the UI thread.
 */
package com.torvetec.google;

final class PlusConnector implements Runnable {
	
	final SignInHelper helper;
	
	PlusConnector(SignInHelper helper) {
		this.helper = helper;
	}
	
    @Override
    public final void run() {
        this.helper.plusClient.connect();
    }
}
