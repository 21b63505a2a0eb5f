/*
 * Gives the absolute value, maximum and minimum of shorts. abs negates through
 * ShortOperator.check, so abs(-32768) throws OverflowException. On a tie, max and min return l.
 */
package com.sap.xscript.core;

public abstract class ShortMath {

	public static short abs(short n) {
		if (n<0)
			n = ShortOperator.check(-n);
		return n;
	}
	
	public static short max(short l, short r) {return r<=l ? l : r;}
	
	public static short min(short l, short r) {return r>=l ? l : r;}
	
}
