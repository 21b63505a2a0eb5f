package com.sap.jdsr.statistics;

/**
 * Writes and reads integers as big-endian bytes in a buffer.
 */
public final class DSRConvert {

	private DSRConvert() {
	}

	public static void int2FourByte(int value, byte[] target, int offset) {
		target[offset] = (byte) (value >>> 24);
		target[offset + 1] = (byte) (value >>> 16);
		target[offset + 2] = (byte) (value >>> 8);
		target[offset + 3] = (byte) value;
	}

	public static void int2TwoByte(int value, byte[] target, int offset) {
		target[offset] = (byte) (value >>> 8);
		target[offset + 1] = (byte) value;
	}

	public static int fourByte2Int(byte[] source, int offset) {
		return ((source[offset] & 0xff) << 24) | ((source[offset + 1] & 0xff) << 16)
				| ((source[offset + 2] & 0xff) << 8) | (source[offset + 3] & 0xff);
	}

	public static int twoByte2Int(byte[] source, int offset) {
		return ((source[offset] & 0xff) << 8) | (source[offset + 1] & 0xff);
	}
}
