/*
 * Byte array helpers. Comparison delegates to BinaryOperator and hashing to PearsonHashing. slice
 * copies a range into a new array, and toString maps each byte to the char of its unsigned value.
 */
package com.sap.xscript.core;

public abstract class BinaryFunction
{
	public static int compareTo(byte [] _value0, byte [] _value1)
	{
		return BinaryOperator.compare(_value0, _value1);
	}
	
	public static int hashCode(byte [] _value)
	{
		return PearsonHashing.hashBinary(_value);
	}
	
	public static byte [] slice(byte [] _value, int _begin)
	{
		return slice(_value, _begin, Integer.MAX_VALUE);
	}
	
	public static byte [] slice(byte [] _value, int _begin, int _end)
	{
		// The end is clamped to the array length. For example, with length 5, begin 2 and end
		// Integer.MAX_VALUE, 3 bytes are copied.
		int length = IntMath.min(_value.length, _end) - _begin;
		byte [] result = new byte [length];
		System.arraycopy(_value, _begin, result, 0, length);
		return result;
	}
	
	public static String toString(byte [] _value)
	{
		int valueLength = _value.length;
		CharBuffer buffer = new CharBuffer(valueLength);
		for (int i = 0; i < valueLength; ++i)
		{
			// Each byte becomes one char with the same unsigned value; for example 0xE9 becomes
			// U+00E9.
			buffer.add((char) ByteFunction.toUnsigned(_value[i]));
		}
		return buffer.toString();
	}
}
