/*
 * Implements checked short arithmetic and comparisons. Each arithmetic method widens both operands
 * to int, computes there, and passes the result through check. check throws OverflowException when
 * the result falls outside -32768..32767 and narrows it otherwise. ShortMath.abs relies on the
 * same package-private check.
 */
package com.sap.xscript.core;

public abstract class ShortOperator {

	public static short add(short l, short r) {return check(l + r);}
	
	/**
	 * For example, 32767 + 1 gives the int 32768, which is rejected instead of wrapping to -32768.
	 */
	static short check(int n) {
		if (n<-32768 || n>32767)
			throw new OverflowException();
		return (short)n;
	}
	
	/**
	 * Returns exactly -1, 0 or 1 rather than a difference.
	 */
	public static int compare(short l, short r) {return l<r ? -1 : l==r ? 0 : 1;}
	
	/**
	 * -32768 / -1 gives 32768 in int and so overflows; a zero divisor fails in the int division
	 * with ArithmeticException before check runs.
	 */
	public static short divide(short l, short r) {return check(l / r);}
	
	public static boolean equal(short l, short r) {return l==r;}
	
	public static boolean greaterEqual(short l, short r) {return l>=r;}
	
	public static boolean greaterThan(short l,short r) {return l>r;}

	public static boolean lessEqual(short l, short r) {return l<=r;}
	
	public static boolean lessThan(short l, short r) {return l<r;}
	
	public static short multiply(short l, short r) {return check(l * r);}
	
	public static short negate(short n) {return check(-n);}
	
	public static boolean notEqual(short l, short r) {return l!=r;}
	
	public static short remainder(short l, short r) {return check(l % r);}
	
	public static short subtract(short l, short r) {return check(l - r);}
	
}
