package com.sap.xscript.json;

/**
 * The '[' token. A single shared instance; getType is BEGIN_ARRAY.
 */
public class JsonBeginArray extends JsonToken
{
	private static JsonBeginArray TOKEN_ = new JsonBeginArray();

	static JsonBeginArray TOKEN()
	{
		return TOKEN_;
	}

	private JsonBeginArray()
	{
	}

	public int getType()
	{
		return JsonToken.BEGIN_ARRAY;
	}

	public String toString()
	{
		return "[";
	}
}
