/*
 * Collects JSON output in a CharBuffer held for the life of the stream; toString returns
 * everything written since creation or the last clear.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.CharBuffer;

class JsonOutputStreamToBuffer extends JsonOutputStream
{
	private CharBuffer buffer = new CharBuffer();

	public JsonOutputStreamToBuffer()
	{
	}

	private CharBuffer getBuffer()
	{
		return buffer;
	}

	private void setBuffer(CharBuffer value)
	{
		buffer = value;
	}

	public void clear()
	{
		getBuffer().clear();
	}

	public int length()
	{
		return getBuffer().length();
	}

	public String toString()
	{
		return getBuffer().toString();
	}

	public void writeChar(char ch)
	{
		getBuffer().add(ch);
	}

	/**
	 * Adds the characters straight to the buffer instead of dispatching each one through
	 * writeChar.
	 */
	public void writeChars(String chars)
	{
		CharBuffer buffer = getBuffer();
		for (int i = 0, length = chars.length(); i < length; ++i)
		{
			buffer.add(chars.charAt(i));
		}
	}
}
