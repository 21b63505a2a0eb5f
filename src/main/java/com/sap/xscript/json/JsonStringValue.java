/*
 * A string token whose toString gives quoted, escaped JSON text through
 * JsonOutputStream.writeString.
 */
package com.sap.xscript.json;

/**
 * Represents a JSON string value.
 */
public class JsonStringValue extends JsonToken
{
	/**
	 * A single shared empty-string token, reachable in the package through TOKEN_EMPTY; of always
	 * builds a new instance, even for "".
	 */
	private static JsonStringValue TOKEN_EMPTY_ = _new1("");

	static JsonStringValue TOKEN_EMPTY()
	{
		return TOKEN_EMPTY_;
	}

	private static JsonStringValue _new1(String value)
	{
		JsonStringValue ___tmp = new JsonStringValue();
		___tmp.value_ = value;
		return ___tmp;
	}

	public static JsonStringValue of(String value)
	{
		return _new1(value);
	}

	private JsonStringValue()
	{
	}

	public int getType()
	{
		return JsonToken.STRING_VALUE;
	}

	public String getValue()
	{
		return value_;
	}

	public String toString()
	{
		JsonOutputStream s = JsonOutputStream.withBuffer();
		s.writeString(getValue());
		return s.toString();
	}

	protected String value_;
}
