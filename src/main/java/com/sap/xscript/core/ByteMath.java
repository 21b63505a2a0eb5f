/*
 * Byte abs, max and min. abs goes through the overflow check, so abs(-128) throws
 * OverflowException because 128 does not fit in a byte.
 */
package com.sap.xscript.core;

public abstract class ByteMath {
	public static byte abs (final byte value) {
		return (value < (byte)0) ? ByteOperator.check(-(value)) : value;
	}
	public static byte max (final byte lhs, final byte rhs) {
		return (rhs <= lhs) ? lhs : rhs;
	}
	public static byte min (final byte lhs, final byte rhs) {
		return (rhs >= lhs) ? lhs : rhs;
	}
}
