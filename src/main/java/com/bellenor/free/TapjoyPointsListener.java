package com.bellenor.free;

import com.bellenor.ad.TorvetecAndroidAd;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;

final class TapjoyPointsListener implements TapjoyNotifier {
	final TapjoyProvider provider;
	private final IFreeResultListener listener;
	
	TapjoyPointsListener(TapjoyProvider provider, IFreeResultListener listener) {
		this.provider = provider;
		this.listener = listener;
	}
	
	@Override
	public final void getUpdatePoints(String currencyName, int pointTotal)
	{
		// Only a positive balance is spent and then reported, so the same points are not credited
		// twice; 0 is ignored.
		if ( pointTotal>0 ) {
			TapjoyLog.i("TapjoyAd", currencyName + " : " + pointTotal);
			
			// All points are spent, and credited once the spend succeeds, e.g. 50 spent then 50
			// credited, leaving the balance at 0.
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, new TapjoySpendListener(provider, listener, pointTotal));
		}
	}
	
	@Override
	public final void getUpdatePointsFailed(String error)
	{
		TapjoyLog.i("TapjoyAd", "getUpdatePointsFailed : " + error);
		
		// Toasts must run on the UI thread.
		TorvetecAndroidAd.instance.context.runOnUiThread(new NetErrorToast(this));
	}

}
