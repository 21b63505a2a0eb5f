package com.sap.xscript.json;

/**
 * The ']' token. A single shared instance; getType is END_ARRAY.
 */
public class JsonEndArray extends JsonToken
{
	private static JsonEndArray TOKEN_ = new JsonEndArray();

	static JsonEndArray TOKEN()
	{
		return TOKEN_;
	}

	private JsonEndArray()
	{
	}

	public int getType()
	{
		return JsonToken.END_ARRAY;
	}

	public String toString()
	{
		return "]";
	}
}
