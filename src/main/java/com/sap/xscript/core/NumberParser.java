/*
 * Validates and converts decimal, hexadecimal and other-radix strings into byte, short, int and
 * long values, throwing FormatException.badFormat when a string fails. Most parse methods first
 * run a matching check (isByte, isInt, isLong, isShort, isHex) and only then accumulate digits, so
 * their loops can assume well-formed input. Decimal range checks avoid arithmetic overflow: they
 * count digits and compare against the MIN_ and MAX_ string constants only when the count equals
 * the limit's. parseByte and parseShort reuse the decimal int path and narrow its result with a
 * cast.
 */
package com.sap.xscript.core;

public abstract class NumberParser {
	/**
	 * Maps a character to its digit value for radixes up to 36, ignoring case: '7' gives 7, both
	 * 'b' and 'B' give 11, and any other character gives -1, which the caller treats as invalid.
	 */
	private static int getDigit(char ch) {
		if ('0' <= ch && ch <= '9')
			return ch -'0';
		// letters stand for digits 10..35
		int i;
		if (('A' <= ch) && (ch <= 'Z'))
			i = ch - 'A' +10;
		else if (('a' <= ch) && (ch <= 'z'))
			i = ch - 'a' +10;
		else 
			i = -1; 	// invalid value
		return i;
	}
	/**
	 * Accepts an optional leading '-' and at least one digit, then decides range by digit count.
	 * Fewer digits than max always fit, more never fit, and an equal count falls back to
	 * StringOperator.lessEqual against min or max. For bytes, "-129" has three digits like "127"
	 * but is not lessEqual to "-128", so it fails. "0127" has four digits and fails even though
	 * its value fits.
	 */
	private static boolean isIntegral(String str, String min, String max) {
		// check for optional negative sign
		int len = str.length();
		boolean neg = false;
		for (int i=0; i<len; ++i) {
			char ch = str.charAt(i);
			if (ch == '-' && i == 0)
				neg = true;
			else if (!CharFunction.isDigit(ch))
				return false;
		}
		int lenTest = len - (neg ? 1 : 0);
		if (lenTest == 0)
			return false;
		int lenRange = max.length();
		if (lenTest == lenRange) {
			if (neg)
				return StringOperator.lessEqual(str, min);
			else
				return StringOperator.lessEqual(str, max);
		}
		return lenTest < lenRange;
	}
	
	public static final String MAX_BYTE = "127";
	public static final String MIN_BYTE = "-128";

	public static final String MAX_INT = "2147483647";
	public static final String MIN_INT = "-2147483648";

	public static final String MAX_LONG = "9223372036854775807";
	public static final String MIN_LONG = "-9223372036854775808";

	public static final String MAX_SHORT = "32767";
	public static final String MIN_SHORT = "-32768";

	public static boolean isByte(String str) {return isIntegral(str, MIN_BYTE, MAX_BYTE);}
	/**
	 * checks for an optional two-character prefix followed by 1..8 hex digits
	 */
	public static boolean isHex(String str) {
		int len = str.length();
		// Either prefix spelling is skipped; without a prefix every character must be a hex digit,
		// and "0x" alone leaves zero digits and fails.
		int start =  (StringFunction.startsWith(str, "0x") || StringFunction.startsWith(str, "0X")) ? 2 : 0;
		int digits = len - start;
		for (int i=start; i<len; ++i)
			if (!CharFunction.isHexDigit(str.charAt(i)))
				return false;
		return 1<=digits && digits<=8;
	}
	/**
	 * Accepts decimal digits with an optional '-', or "0x"/"0X" followed by hex digits. A negative
	 * hex form is rejected because 'x' counts only at index 1, after a leading '0' and with no
	 * sign.
	 */
	public static boolean isInt(String str) {
		// 32-bit has max/min string length of 10/11
		boolean rv = false;
		int len = str.length();
		boolean neg = false;
		boolean hex = false;
		for (int i=0; i<len; ++i) {
			char ch = str.charAt(i);
			if ((ch == '-') && i == 0) {
				neg = true; continue;
			}
			if ((ch == 'x' || ch == 'X') && i == 1 && str.charAt(0) == '0' && !neg) {
				hex = true; continue;
			}
			if ( hex ) {
				if ((('0' <= ch) && (ch <= '9')) ||
					(('a' <= ch) && (ch <= 'f')) ||
					(('A' <= ch) && (ch <= 'F'))) {
					continue;
				}
				return false;
			} else {
				if (('0' <= ch) && (ch <= '9')) {
					continue;
				}
				return false;
			}
		}
		if (hex) {
			// Length 3..10 means the prefix plus 1..8 hex digits, so "0x" alone and nine-digit
			// forms fail.
			rv = len>=3 && len<=10;
		} else {
			int lenTest = len - (neg ? 1 : 0);
			if (lenTest != 0) {
				// Nine or fewer digits always fit an int, exactly ten need the string comparison,
				// and eleven or more leave rv false.
				if (lenTest < 10)
					rv = true;
				else if (lenTest <= 10) {
					if (neg) {
						Assert.isTrue(len == 11, "NumberParser.xs:90:13");
						rv = StringOperator.lessEqual(str, MIN_INT);
					} else {
						Assert.isTrue(len == 10, "NumberParser.xs:95:13");
						rv = StringOperator.lessEqual(str, MAX_INT);
					}
				}
			}
		}
		return rv;
	}
	/**
	 * checks for optional '-' and digits - doesn't check range!
	 */
	public static boolean isInteger(String str) {
		int len = str.length();
		boolean neg = false;
		for (int i=0; i<len; ++i) {
			char ch = str.charAt(i);
			if (ch == '-' && i == 0)
				neg = true;
			else if (!CharFunction.isDigit(ch))
				return false;
		}
		int lenTest = len - (neg ? 1 : 0);
		if (lenTest <= 0)
			return false;
		return true;
	}
	public static boolean isLong(String str) {return isIntegral(str, MIN_LONG, MAX_LONG);}
	public static boolean isShort(String str) {return isIntegral(str, MIN_SHORT, MAX_SHORT);}

	public static byte parseByte(String str) {
		if (isByte(str)){
			// isByte has ruled out a hex prefix, so this takes the decimal int path, and a value
			// in -128..127 survives the cast unchanged.
			return (byte)NumberParser.parseInt(str);
		}
		throw FormatException.badFormat("byte", str);
	}
	/** optional two-character prefix followed by 1..8 hex digits */
	public static int parseHex(String str) {
		if (!isHex(str)) {
			throw FormatException.badFormat("hex", str);
		}
		int len = str.length();
		int start = (StringFunction.startsWith(str, "0x") || StringFunction.startsWith(str, "0X")) ? 2 : 0;
		// Eight hex digits can reach 4294967295, beyond int, so the sum is kept in a double, which
		// holds it exactly.
		double z = 0; // converter to unsigned int
		for (int i=start; i<len; ++i) {
			z = z*16 + Base16Binary.getCharAsInt(str.charAt(i));
		}
		// Narrowing through long keeps the low 32 bits: "0xFFFFFFFF" gives 4294967295 and then -1,
		// and "80000000" gives Integer.MIN_VALUE.
		return (int)(long)z; // cast down to signed
	}
	public static int parseInt(String str) {return parseInt(str, 10);}

	public static int parseInt(String str, int radix) {
		Assert.isTrue(2 <= radix && radix <= 36, "NumberParser.xs:163:9");
		boolean valid = true;
		int num = 0;
		// Radix 16, or radix 10 with a hex prefix, goes through parseHex, so the decimal loop
		// below never sees an 'x'.
		if (radix == 16 || (radix==10 && (StringFunction.startsWith(str, "0x") || StringFunction.startsWith(str, "0X")))) {
			num = NumberParser.parseHex(str);
		} else {
			if (radix == 10) {
				if (!isInt(str)) {
					throw FormatException.badFormat("int", str);
				}
				int len = str.length();
				// The magnitude 2147483648 has no positive int, so the minimum is returned
				// directly instead of being accumulated and negated.
				if (len == 11 && StringOperator.equal(str, MIN_INT)) {
					num = Integer.MIN_VALUE;
				} else {
					boolean neg = false;
					for (int i=0; i<len; ++i) {
						int n = str.charAt(i);
						if (n == '-') {
							neg = true;
						} else {
							n = n - '0';
							num = num*radix + n;
						}
					}
					if (neg)
						num = -num;
				}
			} else {
				// other radixes
				int len = str.length();
				double fnum = 0.0d;
				boolean neg = false;
				// scan for valid chars
				for (int i=0; i<len; ++i) {
					char ch = str.charAt(i);
					if (ch == '-' && i == 0) {
						neg = true;
						continue;
					}
					int val = getDigit(ch);
					if (val == -1 || val >= radix) {
						valid = false;
						break;
					}
					// With radix 36, "-zz" gives 35*36+35 = 1295, which is negated to -1295 after
					// the loop. Any magnitude above 9999999999 is already outside int range, so
					// the scan ends there instead of growing further.
					fnum = fnum*radix + val;
					// stop before the value grows too large
					if (fnum > 9999999999d) {
						valid = false;
						break;
					}
				}
		
				if (valid) {
					if (neg)
						fnum = -fnum;
					// The range test runs on the signed value, so -2147483648 passes while
					// 2147483648 does not.
					if (!(-2147483648d <= fnum) || !(fnum <= 2147483647d))
						valid = false;
				}
				if (!valid)
					throw FormatException.badFormat("int (radix "+IntFunction.toString(radix)+")", str);
		
				num = (int)fnum;
			}
		}
		return num;
	}

	public static long parseLong(String str) {
		// 64-bit has max/min string length of 19/20
		if (!isLong(str)) {
			throw FormatException.badFormat("long", str);
		}
		long num = 0;
		int len = str.length();
		// The magnitude of Long.MIN_VALUE has no positive long either, so this exact string is
		// returned directly.
		if (len == 20 && StringOperator.equal(str, MIN_LONG)) {
			num = Long.MIN_VALUE;
		} else {
			boolean neg = false;
			for (int i=0; i<len; ++i) {
				int n = str.charAt(i);
				if (n == '-') {
					neg = true;
				} else {
					n = n - '0';
					num = num*10 + n;
				}
			}
			if (neg)
				num = -num;
		}
		return num;
	}
	public static short parseShort(String str) {
		if (isShort(str)){
			return (short)NumberParser.parseInt(str);
		}
		throw FormatException.badFormat("short", str);	
	}	
}
