package com.sap.jdsr.util;

/**
 * Turns byte arrays into hex strings.
 */
public final class ConvertHelper {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private ConvertHelper() {
	}

	/**
	 * Two upper-case hex digits per byte; null gives null.
	 */
	public static String byteArrayToHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			chars[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
			chars[2 * i + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(chars);
	}
}
