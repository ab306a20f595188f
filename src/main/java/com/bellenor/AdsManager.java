/*
 * Entry point that stores the first Activity passed in, loads AdConfig, and then starts the
 * features that config enables. The other static methods use the stored Activity, so init must run
 * before them.
 */
package com.bellenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bellenor.more.Interstitial;
import com.bellenor.rank.RankUtil;
import com.push.service.MyService;

public final class AdsManager {
	
	
	static Activity currentActivity;
	
	
	
	public static void init(Activity activity){
		// Later calls are ignored until clearActivity resets the field.
		if (currentActivity==null) {
			currentActivity = activity;
			// Loaded first because the hasHiad, hasHp, share and rank settings read below come
			// from it.
			AdConfig.loadConfig(activity);

			if(AdConfig.hasHiad){
				//更多游戏界面
				Interstitial.init(activity);
			}
			if (AdConfig.hasHp) {
				if (!MyService.isStopped(currentActivity)) {
					currentActivity.runOnUiThread(new ServiceStarter());
				}
			}
			
			
			if (AdConfig.shareConfig.length() > 0) {
			}
			 
			RankUtil.init(currentActivity);
			
			
			
		}
	}
	
	public static void clearActivity(){
		currentActivity = null;
	}
	
	//更多游戏
	public static void showMoreGame(){
		Interstitial.showQuitDialog(currentActivity);
	}
	//排行榜网页
	public static void openMoreGameWeb(){
		try {
			// Class.forName throws instead of returning null when the class is absent, so that
			// case lands in the catch.
			Class<?> clazz = Class.forName("com.bellenor.more.MoreGameWeb");
			if (clazz != null) {
				// For example, rankUrl R, appId 12 and a zh_CN locale give R?id=12&lang=zh-CN.
				currentActivity.startActivity(new Intent(currentActivity, clazz)
						.putExtra(Intent.EXTRA_TEXT, AdConfig.rankUrl + "?id="
								+ AdConfig.appId + "&lang="
								+ AppUtil.getLanguage2()));
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	//获取设备码
	public static String getDeviceHash(){
		final TelephonyManager tm = (TelephonyManager) currentActivity
		.getSystemService(Context.TELEPHONY_SERVICE);
		final String subscriberId = tm.getSubscriberId();
		final String deviceId = tm.getDeviceId();
		final String androidId = Settings.Secure.getString(
				currentActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Null identifiers count as empty strings, so the hash covers whichever parts exist.
		return AppUtil.md5((null == subscriberId ? "" : subscriberId)
				+ (null == deviceId ? "" : deviceId)
				+ (null == androidId ? "" : androidId));
	}
	
	
	
}
