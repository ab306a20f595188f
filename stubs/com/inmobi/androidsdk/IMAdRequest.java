// Stand-in for the InMobi 3.x SDK (com.inmobi.androidsdk) ad request; it asks no network.
package com.inmobi.androidsdk;

public class IMAdRequest {
	public enum ErrorCode {
	}
}
