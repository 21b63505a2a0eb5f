package com.sap.xscript.json;

/**
 * The '{' token. A single shared instance; getType is BEGIN_OBJECT.
 */
public class JsonBeginObject extends JsonToken
{
	private static JsonBeginObject TOKEN_ = new JsonBeginObject();

	static JsonBeginObject TOKEN()
	{
		return TOKEN_;
	}

	private JsonBeginObject()
	{
	}

	public int getType()
	{
		return JsonToken.BEGIN_OBJECT;
	}

	public String toString()
	{
		return "{";
	}
}
