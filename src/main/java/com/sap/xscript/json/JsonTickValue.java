/*
 * A token that carries a string, which toString wraps between "\/ and \/" marks without escaping
 * its contents. JsonOutputStream writes it through that toString.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.CharBuffer;

class JsonTickValue extends JsonToken
{
	private static JsonTickValue _new1(String value)
	{
		JsonTickValue ___tmp = new JsonTickValue();
		___tmp.value_ = value;
		return ___tmp;
	}

	public static JsonTickValue of(String value)
	{
		return _new1(value);
	}

	private JsonTickValue()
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
		return CharBuffer.append3("\"\\/", getValue(), "\\/\"");
	}

	protected String value_;
}
