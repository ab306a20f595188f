// Stand-in for the studio's private push service SDK (com.push.service.MyService), which is not
// here: the service is never running, so it reports itself stopped and shows no dialog.
package com.push.service;

import android.app.Activity;
import android.util.Log;

public class MyService {
	public static boolean isStopped(Activity activity) {
		return true;
	}

	public static void showAuthorizeDialog(Activity activity) {
		Log.i("MyService", "showAuthorizeDialog");
	}
}
