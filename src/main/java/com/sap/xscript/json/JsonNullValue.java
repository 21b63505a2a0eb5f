package com.sap.xscript.json;

/**
 * The null literal. A single shared instance; getType is NULL_VALUE.
 */
public class JsonNullValue extends JsonToken
{
	private static JsonNullValue TOKEN_NULL_ = new JsonNullValue();

	static JsonNullValue TOKEN_NULL()
	{
		return TOKEN_NULL_;
	}

	private JsonNullValue()
	{
	}

	public int getType()
	{
		return JsonToken.NULL_VALUE;
	}

	public String toString()
	{
		return "null";
	}
}
