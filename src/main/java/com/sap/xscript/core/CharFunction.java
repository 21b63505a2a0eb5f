package com.sap.xscript.core;

public abstract class CharFunction {
	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	public static boolean isHexDigit(int c) {
		return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
	}

	public static char toLowerCase(char c) {
		return Character.toLowerCase(c);
	}

	public static char toUpperCase(char c) {
		return Character.toUpperCase(c);
	}

	/**
	 * Chars up to 255 come from StringCache.CHAR_VALUES.
	 */
	public static String toString(char c) {
		return (c <= (char)255) ? StringCache.CHAR_VALUES[c] : String.valueOf(c);
	}

	/**
	 * The code point in "U+" form with four upper-case hex digits, e.g. '\n' gives "U+000A".
	 */
	public static String unicodePlus(char c) {
		CharBuffer buffer = new CharBuffer();
		buffer.append("U+");
		for (int shift = 12; shift >= 0; shift -= 4) {
			buffer.add(IntFunction.toDigit((c >> shift) & 15));
		}
		return buffer.toString();
	}
}
