/*
 * Encodes and decodes Base64 in either the standard or the URL-safe alphabet. formatPadSafe packs
 * each three bytes into a 24-bit group and writes four 6-bit digits. A trailing two bytes give
 * three characters and a trailing one byte gives two, followed by '=' padding only when _pad is
 * set. format writes the standard alphabet without padding. parse accepts both alphabets, with or
 * without padding.
 */
package com.sap.xscript.core;

public abstract class Base64Binary
{
	private static FormatException badFormat(String _text)
	{
		return FormatException.badFormat("base64Binary", _text);
	}
	
	public static String format(byte [] _value)
	{
		return formatPadSafe(_value, false, false);
	}
	
	public static String formatPadSafe(byte [] _value, boolean _pad, boolean _safe)
	{
		int valueLength = _value.length;
		CharBuffer buffer = new CharBuffer((valueLength * 4 / 3) + 1);
		int i = 0;
		while (i < valueLength)
		{
			if (i < valueLength - 2)
			{
				// Example: "Man" is bytes 77, 97, 110, so b = 5071214. The remainders by 64 are
				// 46, 5, 22 and the top digit is 19, which gives "TWFu".
				int b = 65536 * ByteFunction.toUnsigned(_value[i]) + 256 * ByteFunction.toUnsigned(_value[i + 1]) + ByteFunction.toUnsigned(_value[i + 2]);
				char low = getIntAsChar(b % 64, _safe);
				b /= 64;
				char mid0 = getIntAsChar(b % 64, _safe);
				b /= 64;
				char mid1 = getIntAsChar(b % 64, _safe);
				b /= 64;
				char high = getIntAsChar(b, _safe);
				buffer.add(high);
				buffer.add(mid1);
				buffer.add(mid0);
				buffer.add(low);
				i += 3;
			}
			else if (i < valueLength - 1)
			{
				// The two bytes fill the top 16 bits of a 24-bit group. The first division drops
				// the empty fourth digit, leaving three digits; the last of them ends in two zero
				// bits.
				int b =  65536 * ByteFunction.toUnsigned(_value[i]) + 256 * ByteFunction.toUnsigned(_value[i + 1]);
				b /= 64;
				char low = getIntAsChar(b % 64, _safe);
				b /= 64;
				char mid = getIntAsChar(b % 64, _safe);
				b /= 64;
				char high = getIntAsChar(b, _safe);
				buffer.add(high);
				buffer.add(mid);
				buffer.add(low);
				if (_pad)
					buffer.add('=');
				i += 2;
				break;
			}
			else
			{
				// One byte becomes 12 bits, so two digits. For 0xFF: 255 * 65536 / 4096 = 4080,
				// then 4080 % 64 = 48 gives 'w' and 4080 / 64 = 63 gives '/', so the output is
				// "/w".
				int b = 65536 * ByteFunction.toUnsigned(_value[i]);
				b /= 4096;
				char low = getIntAsChar(b % 64,  _safe);
				b /= 64;
				char high = getIntAsChar(b, _safe);
				buffer.add(high);
				buffer.add(low);
				if (_pad)
				{
					buffer.add('=');
					buffer.add('=');
				}
				++i;
			}
		}
		return buffer.toString();
	}
	
	public static int getCharAsInt(char _value)
	{
		int result;
		if (_value >= 'A' && _value <= 'Z')
			result = (_value - 0x41);
		else if (_value >= 'a' && _value <= 'z')
			result = (_value - 0x61 + 26);
		else if (_value >= '0' && _value <= '9')
			result = (_value - 0x30 + 52);
		else if (_value == '+' || _value == '-')
			result = 62;
		else if (_value == '/' || _value == '_')
			result = 63;
		else
		{
			if (_value > ' ' && _value < 127)
				throw badFormat("char: " + CharFunction.toString(_value));
			else
				throw badFormat("char: " + CharFunction.unicodePlus(_value));
		}
		return result;
	}
	
	public static char getIntAsChar(int _value, boolean _safe)
	{
		char result;
		if (_value < 26)
			result = (char) (_value + 0x41);
		else if (_value < 52)
			result = (char) (_value - 26 + 0x61);
		else if (_value < 62)
			result = (char) (_value - 52 + 0x30);
		else if (_value == 62)
			result = _safe ? '-' : '+';
		else
			result = _safe ? '_' : '/';
		return result;
	}
	
	public static byte [] parse(String _value)
	{
		int valueLength = _value.length();
		
		// One leftover character holds only 6 bits, which is less than a byte. Leftovers of 2 or 3
		// characters are accepted as unpadded groups.
		if ((valueLength % 4) == 1)
			throw badFormat("length: " + IntFunction.toString(valueLength));
		
		ByteBuffer buffer = new ByteBuffer(valueLength * 3 / 4);
		for (int i = 0; i < valueLength; i += 4)
		{
			char high = _value.charAt(i);
			char mid1 = _value.charAt(i + 1);
			// Characters missing at the end are treated as '=' padding.
			char mid0 = (i + 2) < valueLength ? _value.charAt(i + 2) : '=';
			char low = (i + 3) < valueLength ? _value.charAt(i + 3) : '=';
			if (mid0 == '=')
			{
				if (low != '=')
					throw badFormat(_value);
				// Two digits carry 12 bits, and only the top 8 of them form a byte. For "/w": 63 *
				// 262144 + 48 * 4096 = 16711680, and 16711680 / 65536 = 255.
				int b = 262144 * getCharAsInt(high) + 4096 * getCharAsInt(mid1);
				b /= 65536;
				buffer.add((byte) b);
			}
			else if (low == '=')
			{
				// Three digits carry 18 bits; after dropping the low 2 bits, the remaining 16 bits
				// form two bytes.
				int b = 262144 * getCharAsInt(high) + 4096 * getCharAsInt(mid1) + 64 * getCharAsInt(mid0);
				b /= 256;
				buffer.add((byte) (b / 256));
				buffer.add((byte) (b % 256));
			}
			else
			{
				int b = 262144 * getCharAsInt(high) + 4096 * getCharAsInt(mid1) + 64 * getCharAsInt(mid0) + getCharAsInt(low);
				buffer.add((byte) ((b / 256) / 256));
				buffer.add((byte) ((b / 256) % 256));
				buffer.add((byte) (b % 256));
			}
		}
		return buffer.toBinary();
	}
}
