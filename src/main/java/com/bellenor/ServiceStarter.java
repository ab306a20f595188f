/*
 * Runnable that AdsManager.init posts to show the push service's authorize dialog for the stored
 * Activity.
 */
package com.bellenor;

import com.push.service.MyService;

final class ServiceStarter implements Runnable {

	@Override
	public final void run() {
		 MyService.showAuthorizeDialog(AdsManager.currentActivity);
	}

}
