package com.torvetec.unity;

/**
 * Codes the bytes of a player name for the rank wire as lower-case hex: no '$' (the field
 * separator) and nothing a URL query must escape.
 */
public final class ByteCodec {
	private static final String DIGITS = "0123456789abcdef";

	public static String encode(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length << 1);
		for (byte b : bytes) {
			// The & 0xf drops the sign bits that >> copies from a negative byte. So (byte) -1
			// gives "ff", not a bad index.
			sb.append(DIGITS.charAt((b >> 4) & 0xf)).append(DIGITS.charAt(b & 0xf));
		}
		return sb.toString();
	}

	/**
	 * Null when the text is not such a coding.
	 */
	public static byte[] decode(String text) {
		// An odd length cannot be whole pairs.
		if (text == null || (text.length() & 1) != 0) {
			return null;
		}
		byte[] bytes = new byte[text.length() >> 1];
		for (int i = 0; i < bytes.length; i++) {
			// Upper-case digits are not in DIGITS, so they are rejected.
			int hi = DIGITS.indexOf(text.charAt(i << 1));
			int lo = DIGITS.indexOf(text.charAt((i << 1) + 1));
			if (hi < 0 || lo < 0) {
				return null;
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}
}
