/*
 * Formats a short by widening it to int and delegating to IntFunction.toString. Masking with
 * 0xffff gives its unsigned value, so -1 becomes 65535.
 */
package com.sap.xscript.core;

public abstract class ShortFunction {
	public static String toString(short n) {return toString(n, 10);}
	public static String toString(short value, int radix){
		return IntFunction.toString(value, radix);
	}
	public static int toUnsigned(short n) {return n&0xffff;}
}
