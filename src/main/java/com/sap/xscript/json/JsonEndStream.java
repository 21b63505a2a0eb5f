package com.sap.xscript.json;

/**
 * Marks the end of the input. A single shared instance; getType is END_STREAM.
 */
public class JsonEndStream extends JsonToken
{
	private static JsonEndStream TOKEN_ = new JsonEndStream();

	static JsonEndStream TOKEN()
	{
		return TOKEN_;
	}

	private JsonEndStream()
	{
	}

	public int getType()
	{
		return JsonToken.END_STREAM;
	}

	public String toString()
	{
		return "end of stream";
	}
}
