/*
 * Forwards an earned coin count to Unity as the GetFreeGoldSuccess message, written as a decimal
 * string; for example, 25 becomes "25".
 */
package com.bellenor.ad;

import com.bellenor.free.IFreeResultListener;
import com.torvetec.unity.UnityMessenger;

final class FreeGoldResultLogger implements IFreeResultListener {
	@Override
	public final void onResult(int i) {
		UnityMessenger.send("GetFreeGoldSuccess", i + "");
	}
}
