package com.sap.xscript.json;

/**
 * The ',' token. A single shared instance; getType is COMMA_CHAR.
 */
public class JsonCommaChar extends JsonToken
{
	private static JsonCommaChar TOKEN_ = new JsonCommaChar();

	static JsonCommaChar TOKEN()
	{
		return TOKEN_;
	}

	private JsonCommaChar()
	{
	}

	public int getType()
	{
		return JsonToken.COMMA_CHAR;
	}

	public String toString()
	{
		return ",";
	}
}
