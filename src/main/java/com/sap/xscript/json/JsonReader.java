package com.sap.xscript.json;

/**
 * JSON reader.
 */
abstract public class JsonReader
{
	/**
	 * Tokenizes and parses a JSON value from a string.
	 */
	public static Object read(String json)
	{
		JsonTokenStream tokens = JsonTokenStream.fromString(json);
		Object value = JsonContentStream.fromTokens(tokens).readValue();
		// After one value, the next token must be the end of input, so trailing content such as "1
		// 2" throws.
		JsonToken token = tokens.read();
		if (token.getType() != JsonToken.END_STREAM)
		{
			token.throwExpected("end of value");
		}

		return value;
	}
}
