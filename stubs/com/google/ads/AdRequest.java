// Stand-in for the legacy AdMob SDK 6.x (com.google.ads) ad request; it asks no network.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
