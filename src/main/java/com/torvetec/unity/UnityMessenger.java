package com.torvetec.unity;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches UnityPlayer by reflection, so the class works in builds without Unity.
 */
public final class UnityMessenger {

	private static UnityMessenger instance = null;

	@SuppressWarnings("rawtypes")
	private Class unityClass = null;
	private Method unitySendMessage = null;

	/**
	 * Any lookup failure leaves unityClass null, which turns every later send into a no-op.
	 */
	private UnityMessenger() {
		try {
			unityClass = Class.forName("com.unity3d.player.UnityPlayer");
			if (unityClass != null) {
				Class<?>[] types = { String.class, String.class, String.class };
				unitySendMessage = unityClass.getMethod("UnitySendMessage",
						types);
			}
		} catch (ClassNotFoundException ex) {
			unityClass = null;
			Log.e("ClassNotFoundException", ex.getLocalizedMessage());
		} catch (NoSuchMethodException ex) {
			unityClass = null;
			Log.e("NoSuchMethodException", ex.getLocalizedMessage());
		}
	}

	/**
	 * Android给UNITY传递消息
	 */
	public static void send(String methodName, String msgContent) {
		if (methodName == null) {
			return;
		}

		// Created lazily without synchronization; the reflective lookup happens once per instance.
		if (instance == null) {
			instance = new UnityMessenger();
		}

		if (instance.unityClass != null) {
			try {
				// The static method is invoked with the class as target and always addressed to
				// the "TorvetecListener" object.
				instance.unitySendMessage.invoke(instance.unityClass,
						"TorvetecListener", methodName, msgContent);
			} catch (IllegalArgumentException ex) {
				Log.e("IllegalArgumentException", ex.getLocalizedMessage());
			} catch (IllegalAccessException ex) {
				Log.e("IllegalAccessException", ex.getLocalizedMessage());
			} catch (InvocationTargetException ex) {
				// The wrapper has no message of its own; the send's error is its cause.
				Log.e("InvocationTargetException", String.valueOf(ex.getCause()));
			}
		}
	}
}
