/*
 * Converts between Java values and their XML Schema text forms. Format methods turn booleans,
 * integers of several widths, decimals and floating-point values into strings. Parse methods turn
 * strings back and raise FormatException.badFormat on bad text. Most parsers call a standard
 * library parser and replace any exception it throws with that format error. parseByte, parseShort
 * and the unsigned parsers go through parseInt and then apply their own range check.
 */
package com.sap.xscript.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Locale;

public abstract class SchemaFormat {
	/**
	 * Format a Boolean value using XML Schema notation.
	 * The boolean value shall be formatted as "true" or "false".
	 * @param b boolean value to be formatted ("true"/"false")
	 * @return formatted boolean value
	 */
	public static String formatBoolean(boolean b) {
		return b ? "true" : "false";
	}

	public static String formatByte(byte n) {return formatInt(n);}

	public static String formatDecimal(BigDecimal d) {
		return d.toPlainString();
	}

	// locale-independent decimal point '.'
	public static String formatDouble(double d) {
		return String.format(Locale.US, "%s", Double.valueOf(d));
	}
	
	// locale-independent decimal point '.'
	public static String formatFloat(float d) {
		return String.format(Locale.US, "%s", Float.valueOf(d));
	}	

	public static String formatInt(int n) {

		return String.valueOf(n);
	}
	
	public static String formatInteger(BigInteger n) {
		return n.toString();
	} // note - without +n

	public static String formatLong(long n) {

		return String.valueOf(n);
	}
	
	public static String formatShort(short n) {return formatInt(n);}

	public static String formatUnsignedByte(int i) {
		if (i < -128 || i > 255) {
			throw FormatException.badFormat("unsignedByte", IntFunction.toString(i));
		}

		// Addition binds tighter than '&', so this is (i + 256) & 0xff. -1 becomes 255, -128
		// becomes 128, and 200 stays 200, so signed byte values print in unsigned form.
		return SchemaFormat.formatInt(i + 256 & 0xff);
	}

	public static String formatUnsignedShort(int i) {
		if (i < -65536 || i > 65535) {
			throw FormatException.badFormat("unsignedShort", IntFunction.toString(i));
		}

		// Computed as (65536 + i) & 65535: -1 becomes 65535 and 1000 stays 1000.
		return SchemaFormat.formatInt(65536 + i & 65535);
	}
	/**
	 * Parse a String value using XML Schema notation.
	 * @param str string to be parsed
	 * @throws FormatException if the string does not match boolean format
	 */
	public static boolean parseBoolean(String str) {
		boolean rv;
		if (StringOperator.equal(str, "true")) {
			rv = true;
		} else if (StringOperator.equal(str, "false")) {
			rv = false;
		} else {
			throw FormatException.badFormat("boolean", str);
		}
		return rv;
	}

	public static byte parseByte(String str) {
		// A parse failure and an out-of-range value both end at the single byte error below. For
		// example, "200" parses as an int but falls outside -128..127.
		try {
			int num = SchemaFormat.parseInt(str);
			if (num >= -128 && num <= 127)
				return (byte)num;
		} catch (RuntimeException e) {
			Ignore.valueOf_object(e);
		}
		throw FormatException.badFormat("byte", str);
	}

	public static BigDecimal parseDecimal(String str){
		try{
			// Any exception the library constructor raises, including the one for null input, is
			// replaced by the decimal format error.
			return new BigDecimal(str);
		}
		catch(Exception ex){
			Ignore.valueOf_object(ex); 
			throw FormatException.badFormat("decimal", str);
		}
	}
	
	public static double parseDouble(String str) {
		try {
			return Double.parseDouble(str);
		} catch (Exception e) {
			Ignore.valueOf_object(e);
			throw FormatException.badFormat("double", str);
		}
	}

	public static float parseFloat(String str) {
		try {
			return Float.parseFloat(str);
		} catch (Exception e) {
			Ignore.valueOf_object(e);
			throw FormatException.badFormat("float", str);
		}
	}

	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			Ignore.valueOf_object(e);
			throw FormatException.badFormat("int", str);
		}
	}

	public static BigInteger parseInteger(String str) {
		try {
			return new BigInteger(str);
		} catch (Exception e) {
			Ignore.valueOf_object(e);
			throw FormatException.badFormat("integer", str);
		}
	}

	public static long parseLong(String str) {
		try {
			return Long.parseLong(str);
		} catch (Exception e) {
			Ignore.valueOf_object(e);
			throw FormatException.badFormat("long", str);
		}
	}
	
	public static short parseShort(String str) {
		try {
			int num = SchemaFormat.parseInt(str);
			if (num >= -32768 && num <= 32767)
				return (short)num;
		} catch (RuntimeException e) {
			Ignore.valueOf_object(e);
		}
		throw FormatException.badFormat("short", str);
	}

	public static int parseUnsignedByte(String str) {
		// A non-integer string fails inside parseInt with the int error, while a well-formed value
		// outside 0..255 gets the unsignedByte error.
		int num = SchemaFormat.parseInt(str);
		if (num < 0 || num > 255){
			throw FormatException.badFormat("unsignedByte", str);
		}
		return num;
	}

	public static int parseUnsignedShort(String str) {
		int num = SchemaFormat.parseInt(str);
		if (num < 0 || num > 65535){
			throw FormatException.badFormat("unsignedShort", str);
		}
		return num;
	}
		
}
