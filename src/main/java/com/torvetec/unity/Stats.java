package com.torvetec.unity;

/**
 * Named events for the Unity caller, sent through UnityMessenger like the bridge's other reports.
 */
public final class Stats {
	public static void event(String name, String value) {
		// name and value go to UnityMessenger.send unchanged.
		UnityMessenger.send(name, value);
	}
}
