package com.sap.xscript.json;

/**
 * The ':' token. A single shared instance; getType is COLON_CHAR.
 */
public class JsonColonChar extends JsonToken
{
	private static JsonColonChar TOKEN_ = new JsonColonChar();

	static JsonColonChar TOKEN()
	{
		return TOKEN_;
	}

	private JsonColonChar()
	{
	}

	public int getType()
	{
		return JsonToken.COLON_CHAR;
	}

	public String toString()
	{
		return ":";
	}
}
