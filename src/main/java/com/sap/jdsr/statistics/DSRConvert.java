/*
 * Only the low bytes of the int are stored. int2TwoByte drops the upper 16 bits, so 70000
 * (0x11170) is written as 0x11 0x70.
 */
package com.sap.jdsr.statistics;

/**
 * Writes integers as big-endian bytes in a buffer.
 */
public final class DSRConvert {

	private DSRConvert() {
	}

	/**
	 * Fills target[offset] through target[offset+3], so the caller must leave four bytes of room.
	 */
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
}
