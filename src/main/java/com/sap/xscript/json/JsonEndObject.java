package com.sap.xscript.json;

/**
 * The '}' token. A single shared instance; getType is END_OBJECT.
 */
public class JsonEndObject extends JsonToken
{
	private static JsonEndObject TOKEN_ = new JsonEndObject();

	static JsonEndObject TOKEN()
	{
		return TOKEN_;
	}

	private JsonEndObject()
	{
	}

	public int getType()
	{
		return JsonToken.END_OBJECT;
	}

	public String toString()
	{
		return "}";
	}
}
