/*
 * Orders byte arrays lexicographically by signed byte value, and a shorter array that is a prefix
 * of a longer one comes first. All the relational operators are built on compare.
 */
package com.sap.xscript.core;

public abstract class BinaryOperator
{
	public static int compare(byte [] _left, byte [] _right)
	{
		int leftLength = _left.length;
		int rightLength = _right.length;
		int length = IntMath.min(leftLength, rightLength);
		for (int i = 0; i < length; ++i)
		{
			// Bytes compare as signed values, so 0x80 (-128) sorts before 0x01. The result is the
			// difference itself, not only its sign.
			int c = _left[i] - _right[i];
			if (c != 0)
				return c;
		}
		return leftLength - rightLength;
	}
	
	public static boolean equal(byte [] _left, byte [] _right)
	{
		// The length check runs first, so arrays of different lengths are unequal without
		// comparing any bytes.
		return _left.length == _right.length && compare(_left, _right) == 0;
	}
	
	public static boolean greaterEqual(byte [] _left, byte [] _right)
	{
		return compare(_left, _right) >= 0;
	}
	
	public static boolean greaterThan(byte [] _left, byte [] _right)
	{
		return compare(_left, _right) > 0;
	}
	
	public static boolean lessEqual(byte [] _left, byte [] _right)
	{
		return compare(_left, _right) <= 0;
	}
	
	public static boolean lessThan(byte [] _left, byte [] _right)
	{
		return compare(_left, _right) < 0;
	}
	
	public static boolean notEqual(byte [] _left, byte [] _right)
	{
		return _left.length != _right.length || compare(_left, _right) != 0;
	}
}
