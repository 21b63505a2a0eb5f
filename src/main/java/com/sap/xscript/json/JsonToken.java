/*
 * Base class for JSON tokens. The integer constants name each token kind, and getType reports the
 * kind from type_ unless a subclass overrides it, as both string tokens shown do.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.ObjectFunction;

/**
 * Represents a JSON token.
 */
abstract public class JsonToken
{
	public static final int NULL_VALUE = 0;
	public static final int BOOLEAN_VALUE = 1;
	public static final int NUMBER_VALUE = 2;
	public static final int STRING_VALUE = 3;
	public static final int COLON_CHAR = 4;
	public static final int COMMA_CHAR = 5;
	public static final int BEGIN_ARRAY = 6;
	public static final int END_ARRAY = 7;
	public static final int BEGIN_OBJECT = 8;
	public static final int END_OBJECT = 9;
	public static final int END_STREAM = 10;
	static final int TICK_VALUE = 11;

	public int getType()
	{
		return type_;
	}

	/**
	 * Always throws. A one-character expectation is put in quotes, so ":" gives "expected ':',
	 * found " followed by this token's text.
	 */
	void throwExpected(String expected)
	{
		throw JsonException.withMessage
		(
			CharBuffer.append4
			(
				"expected ",
				expected.length() == 1 ? CharBuffer.append3("'", expected, "'") : expected,
				", found ",
				ObjectFunction.toString(this)
			)
		);
	}

	protected int type_;
}
