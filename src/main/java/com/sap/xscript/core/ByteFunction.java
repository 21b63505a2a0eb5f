package com.sap.xscript.core;

public abstract class ByteFunction {
	public static String toString(byte value) {
		return IntFunction.toString(value);
	}

	/**
	 * Reads the byte as 0..255, so (byte)-1 gives 255.
	 */
	public static int toUnsigned(byte value) {
		return value & 0xff;
	}
}
