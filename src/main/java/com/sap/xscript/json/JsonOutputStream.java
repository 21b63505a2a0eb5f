/*
 * Serializes JSON values to compact text through one abstract writeChar sink that each subclass
 * supplies, and withBuffer returns the in-memory subclass. writeValue recurses through arrays and
 * objects. It writes string tokens quoted and escaped by writeChunk, and other tokens through
 * their own toString. Object keys are sorted before writing, so two objects with the same contents
 * produce the same text.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.Base16Binary;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.ObjectFunction;
import com.sap.xscript.data.StringList;
import com.sap.xscript.data.StringValue;

abstract public class JsonOutputStream
{
	public static JsonOutputStream withBuffer()
	{
		return new JsonOutputStreamToBuffer();
	}

	public abstract void clear();
	public abstract int length();
	public abstract String toString();
	public abstract void writeChar(char ch);

	public void writeChars(String chars)
	{
		for (int i = 0, length = chars.length(); i < length; ++i)
		{
			writeChar(chars.charAt(i));
		}
	}

	public void writeString(String str)
	{
		writeChar('"');
		writeChunk(str);
		writeChar('"');
	}

	/**
	 * The branches are tested in this order. JsonStringValue is checked before the wider JsonToken
	 * case, so its text is quoted and escaped straight from its value. Any type not listed here
	 * raises JsonException.
	 */
	public void writeValue(Object value)
	{
		if (value == null)
		{
			writeChars("null");
		}
		else if (value instanceof JsonStringValue)
		{
			writeString(((JsonStringValue)value).getValue());
		}
		else if (value instanceof JsonToken)
		{
			writeChars(ObjectFunction.toString(value));
		}
		else if (value instanceof JsonArray)
		{
			JsonArray element = (JsonArray)value;

			writeChar('[');
			boolean first = true;
			for (int i = 0, length = element.length(); i < length; ++i)
			{
				Object e = element.get(i);

				if (first)
				{
					first = false;
				}
				else
				{
					writeChar(',');
				}

				writeValue(e);
			}
			writeChar(']');
		}
		else if (value instanceof JsonObject)
		{
			JsonObject element = (JsonObject)value;

			writeChar('{');
			boolean first = true;
			// Sorting makes the output independent of map order; for example, keys b and a are
			// written as {"a":…,"b":…}.
			StringList keys = element.keys().sort();
			for (int i = 0, length = keys.length(); i < length; ++i)
			{
				String k = keys.get(i);
				Object v = element.get(k);

				if (first)
				{
					first = false;
				}
				else
				{
					writeChar(',');
				}

				writeString(k);
				writeChar(':');
				writeValue(v);
			}
			writeChar('}');
		}
		else
		{
			throw JsonException.withMessage(CharBuffer.append2("unexpected value: ", StringValue.getString(value)));
		}
	}

	private void writeChunk(String chunk)
	{
		int length = chunk.length();
		for (int i = 0; i < length; ++i)
		{
			char ch = chunk.charAt(i);
			if (ch == '"')
			{
				writeChar('\\');
				writeChar('"');
			}
			else if (ch == '\\')
			{
				writeChar('\\');
				writeChar('\\');
			}
			else if (ch >= 0x20 && ch < 0x7f || ch > 0x9f)
			{
				writeChar(ch);
			}
			else
			{
				switch (ch)
				{
				case '\b':
					writeChar('\\');
					writeChar('b');
					break;
				case '\t':
					writeChar('\\');
					writeChar('t');
					break;
				case '\n':
					writeChar('\\');
					writeChar('n');
					break;
				case '\f':
					writeChar('\\');
					writeChar('f');
					break;
				case '\r':
					writeChar('\\');
					writeChar('r');
					break;
				default:
					writeChar('\\');
					writeChar('u');
					writeHex4(ch);
					break;
				}
			}
		}
	}

	/**
	 * Splits ch into four base-16 digits, least significant first, and writes them most
	 * significant first. For 0x1B the digits come out as 11, 1, 0, 0 and are written as 0, 0, 1,
	 * then the character for 11.
	 */
	private void writeHex4(int ch)
	{
		int ch1 = ch % 16;
		ch /= 16;

		int ch2 = ch % 16;
		ch /= 16;

		int ch3 = ch % 16;
		ch /= 16;

		int ch4 = ch;

		writeChar(Base16Binary.getIntAsChar(ch4));
		writeChar(Base16Binary.getIntAsChar(ch3));
		writeChar(Base16Binary.getIntAsChar(ch2));
		writeChar(Base16Binary.getIntAsChar(ch1));
	}
}
