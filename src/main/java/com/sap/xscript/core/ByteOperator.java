/*
 * Checked byte arithmetic: operands are promoted to int, the exact result is computed, and check
 * rejects anything outside the byte range. A result that does not fit throws OverflowException
 * instead of wrapping silently.
 */
package com.sap.xscript.core;

public abstract class ByteOperator {
	public static byte add (final byte lhs, final byte rhs) {
		return check(lhs + rhs);
	}
	/**
	 * For example, add(100, 100) computes 200, which exceeds 127, so it throws instead of
	 * returning -56.
	 */
	static byte check (final int value) {
		if (value < -128 || value > 127) {
			throw new OverflowException();
		}
		return (byte)value;
	}
	public static int compare (final byte lhs, final byte rhs) {
		// Always returns exactly -1, 0 or 1.
		return (lhs < rhs) ? -1 : ((lhs == rhs) ? 0 : 1);
	}
	public static byte divide (final byte lhs, final byte rhs) {
		// Division by zero throws Java's ArithmeticException before check runs, and -128 / -1
		// gives 128, which check rejects.
		return check(lhs / rhs);
	}
	public static boolean equal (final byte lhs, final byte rhs) {
		return lhs == rhs;
	}
	public static boolean greaterEqual (final byte lhs, final byte rhs) {
		return lhs >= rhs;
	}
	public static boolean greaterThan (final byte lhs, final byte rhs) {
		return lhs > rhs;
	}
	public static boolean lessEqual (final byte lhs, final byte rhs) {
		return lhs <= rhs;
	}
	public static boolean lessThan (final byte lhs, final byte rhs) {
		return lhs < rhs;
	}
	public static byte multiply (final byte lhs, final byte rhs) {
		return check(lhs * rhs);
	}
	public static byte negate (final byte value) {
		return check(-(value));
	}
	public static boolean notEqual (final byte lhs, final byte rhs) {
		return lhs != rhs;
	}
	public static byte remainder (final byte lhs, final byte rhs) {
		return check(lhs % rhs);
	}
	public static byte subtract (final byte lhs, final byte rhs) {
		return check(lhs - rhs);
	}
}
