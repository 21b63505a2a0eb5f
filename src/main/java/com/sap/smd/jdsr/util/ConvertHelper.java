package com.sap.smd.jdsr.util;

/**
 * Reads big-endian integers from a buffer and turns bytes into hex.
 */
public final class ConvertHelper {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private ConvertHelper() {
	}

	public static int oneByte2Int(byte[] source, int offset) {
		return source[offset] & 0xff;
	}

	public static int twoByte2Int(byte[] source, int offset) {
		return ((source[offset] & 0xff) << 8) | (source[offset + 1] & 0xff);
	}

	public static int fourByte2Int(byte[] source, int offset) {
		return ((source[offset] & 0xff) << 24) | ((source[offset + 1] & 0xff) << 16)
				| ((source[offset + 2] & 0xff) << 8) | (source[offset + 3] & 0xff);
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
