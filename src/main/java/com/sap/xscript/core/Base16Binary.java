/*
 * Converts byte arrays to and from hexadecimal text, two characters per byte with the high nibble
 * first. format writes uppercase digits. parse accepts either case and throws a FormatException
 * for odd lengths or non-hex characters.
 */
package com.sap.xscript.core;

public abstract class Base16Binary
{
	private static FormatException badFormat(String _text)
	{
		return FormatException.badFormat("base16Binary", _text);
	}
	
	public static String format(byte [] _value)
	{
		int valueLength = _value.length;
		CharBuffer buffer = new CharBuffer(valueLength * 2);
		for (int i = 0; i < valueLength; ++i)
		{
			int b = ByteFunction.toUnsigned(_value[i]);
			// Example: byte 0xAB is 171. 171 % 16 = 11 gives 'B' and 171 / 16 = 10 gives 'A', so
			// the output is "AB".
			char low = getIntAsChar(b % 16);
			char high = getIntAsChar(b / 16);
			buffer.add(high);
			buffer.add(low);
		}
		return buffer.toString();
	}
	
	public static int getCharAsInt(char _value)
	{
		int result;
		if (_value >= '0' && _value <= '9')
			result = (_value - 0x30);
		else if (_value >= 'A' && _value <= 'F')
			result = (_value - 0x37);
		else if (_value >= 'a' && _value <= 'f')
			result = (_value - 0x57);
		else
		{
			// Printable ASCII characters appear as themselves in the error message; all other
			// characters appear through unicodePlus.
			if (_value > ' ' && _value < 127)
				throw badFormat("char: " + CharFunction.toString(_value));
			else
				throw badFormat("char: " + CharFunction.unicodePlus(_value));
		}
		return result;
	}
	
	public static char getIntAsChar(int _value)
	{
		char result;
		if (_value < 10)
			result = (char) (_value + 0x30);
		else
			result = (char) (_value + 0x37);
		return result;
	}
	
	public static byte [] parse(String _value)
	{
		int valueLength = _value.length();
		
		// An odd length cannot form whole bytes, so it is rejected before any character is read.
		if ((valueLength % 2) != 0)
			throw badFormat("length: " + IntFunction.toString(valueLength));
		
		ByteBuffer buffer = new ByteBuffer(valueLength / 2);
		for (int i = 0; i < valueLength; i += 2)
		{
			char high = _value.charAt(i);
			char low = _value.charAt(i + 1);
			int b = (getCharAsInt(high) * 16) + getCharAsInt(low);
			buffer.add((byte) b);
		}
		return buffer.toBinary();
	}
}
