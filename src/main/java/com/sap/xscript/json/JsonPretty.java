/*
 * Renders a JSON value as indented multi-line text for reading, unlike the compact
 * JsonOutputStream form. write recurses with an indent that grows by two spaces for each nesting
 * level. Arrays that hold no arrays or objects stay on one line, and object keys are sorted.
 * allBasic and isEmpty decide where the line breaks go.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.data.StringList;

abstract public class JsonPretty
{
	// helper to determine if a value is an array that does not contain arrays/objects

	private static boolean allBasic(Object ___value)
	{
		// An empty array counts as basic, so it prints inline as []; any value that is not an
		// array is not basic.
		if (___value instanceof JsonArray)
		{
			JsonArray ___array = (JsonArray)___value;
			int ___length = ___array.length();
			for (int ___i = 0; ___i < ___length; ++___i)
			{
				Object ___e = ___array.get(___i);
				if (___e instanceof JsonArray || ___e instanceof JsonObject)
				{
					return false;
				}
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	// helper to determine if array/object is empty

	private static boolean isEmpty(Object ___value)
	{
		if (___value instanceof JsonArray)
		{
			return ((JsonArray)___value).length() == 0;
		}
		else if (___value instanceof JsonObject)
		{
			return ((JsonObject)___value).size() == 0;
		}
		else
		{
			return false;
		}
	}

	// tool entry point

	public static String print(Object value)
	{
		return print(value, 0);
	}

	public static String print(Object value, int indent)
	{
		// The leading indent is added only before the first line, and the later lines get theirs
		// from write, so print(v, 4) shifts the whole block right by four spaces.
		return CharBuffer.append2(StringFunction.repeat(" ", indent), JsonPretty.write(value, indent));
	}

	// workhorse

	private static String write(Object ___value)
	{
		return write(___value, 0);
	}

	private static String write(Object ___value, int indent)
	{
		if (___value instanceof JsonArray)
		{
			JsonArray ___array = (JsonArray)___value;
			CharBuffer ___buffer = new CharBuffer();

			if (allBasic(___array))
			{
				___buffer.add('[');
				int ___length = ___array.length();
				boolean ___first = true;
				for (int ___i = 0; ___i < ___length; ++___i)
				{
					Object ___e = ___array.get(___i);
					if (___first)
					{
						___first = false;
					}
					else
					{
						___buffer.append(", ");
					}
					___buffer.append(NullableObject.toString(___e));
				}
				___buffer.add(']');
			}
			else
			{
				// indent1 puts the closing bracket at the caller's depth and indent2 puts each
				// element two spaces deeper. At indent 0 they are the empty string and two spaces;
				// at indent 2 they are two and four spaces.
				String ___indent1 = StringFunction.repeat(" ", indent);
				String ___indent2 = CharBuffer.append2(___indent1, "  ");

				___buffer.add('[');
				int ___length = ___array.length();
				boolean ___first = true;
				for (int ___i = 0; ___i < ___length; ++___i)
				{
					Object ___e = ___array.get(___i);
					if (___first)
					{
						___first = false;
					}
					else
					{
						___buffer.append(",");
					}
					___buffer.append("\n");
					___buffer.append(___indent2);
					___buffer.append(write(___e, indent + 2));
				}
				___buffer.append("\n");
				___buffer.append(___indent1);
				___buffer.add(']');
			}

			return ___buffer.toString();
		}
		else if (___value instanceof JsonObject)
		{
			JsonObject ___array = (JsonObject)___value;
			// An empty object returns {} at once, so no lone newline appears between the braces.
			if (___array.size() == 0)
			{
				return "{}";
			}
			else
			{
				String ___indent1 = StringFunction.repeat(" ", indent);
				String ___indent2 = CharBuffer.append2(___indent1, "  ");
				CharBuffer ___buffer = new CharBuffer();

				___buffer.add('{');
				StringList ___keys = ___array.keys().sort();
				int ___length = ___keys.length();
				boolean ___first = true;
				for (int ___i = 0; ___i < ___length; ++___i)
				{
					String ___k = ___keys.get(___i);
					Object ___e = ___array.get(___k);
					if (___first)
					{
						___first = false;
					}
					else
					{
						___buffer.append(",");
					}
					___buffer.add('\n');
					___buffer.append(___indent2);
					___buffer.append(StringFunction.toJSON(___k));
					// A non-empty object, or an array that holds arrays or objects, starts on the
					// next line at the key's indent. Empty containers, flat arrays and scalars
					// follow " : " on the key's own line, as in "a" : [].
					if ((___e instanceof JsonArray || ___e instanceof JsonObject) && !allBasic(___e) && !isEmpty(___e))
					{
						___buffer.append(" :\n");
						___buffer.append(___indent2);
					}
					else
					{
						___buffer.append(" : ");
					}
					___buffer.append(write(___e, indent + 2));
				}
				___buffer.append("\n");
				___buffer.append(___indent1);
				___buffer.add('}');
				return ___buffer.toString();
			}
		}
		else
		{
			// Scalars and null are rendered by NullableObject.toString, with no further formatting
			// here.
			return NullableObject.toString(___value);
		}
	}
}
