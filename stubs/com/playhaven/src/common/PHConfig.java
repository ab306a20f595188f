// Stand-in for the old PlayHaven SDK wrapper (com.playhaven.src): its global credentials.
package com.playhaven.src.common;

public class PHConfig {
	public static String secret;
	public static String token;
}
