package com.sap.xscript.json;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.UntypedList;
import com.sap.xscript.data.MapBase;
import com.sap.xscript.data.ObjectList;
import com.sap.xscript.data.StringList;
import com.sap.xscript.data.StringValue;

/**
 * JSON object.
 */
public class JsonObject extends MapBase
{
	/**
	 * getEmpty returns this same instance every time, so any change made through it is seen by
	 * every caller.
	 */
	private static JsonObject empty_ = new JsonObject(Integer.MIN_VALUE);

	public JsonObject()
	{
		// Default capacity is 16.
		this(16);
	}

	public JsonObject(int capacity)
	{
		super(capacity);
	}

	/**
	 * Takes the value first and the key second, the reverse of the entry's getter order.
	 */
	private static JsonObject_Entry create(Object ___value, String ___key)
	{
		JsonObject_Entry ___entry = new JsonObject_Entry();
		___entry.setValue(___value);
		___entry.setKey(___key);

		return ___entry;
	}

	/**
	 * Callers share one instance; see empty_.
	 */
	public static JsonObject getEmpty()
	{
		return empty_;
	}

	/**
	 * Removes a property with a given key.
	 */
	public boolean delete(String key)
	{
		return getUntypedMap().delete(StringValue.of(key));
	}

	/**
	 * Returns an array of entries with key/value pairs of JSON object
	 * properties in arbitrary order.
	 * @see		JsonObject_Entry
	 */
	public JsonObject_EntryList entries()
	{
		// The map returns a flat list with the key at each even index and its value at the next
		// odd index. For example, 3 properties give length 6 and 3 entries.
		UntypedList ___entries = getUntypedMap().entries();
		int ___length = ___entries.length();

		JsonObject_EntryList ___result = new JsonObject_EntryList(___length / 2);
		for (int ___i = 0; ___i < ___length; ___i += 2)
		{
			Object ___k = ___entries.get(___i);
			Object ___v = ___entries.get(___i + 1);
			// Stored keys are StringValue wrappers, so they are turned back into plain strings for
			// the entry.
			___result.add(create(___v, StringValue.getString(___k)));
		}

		return ___result;
	}

	/**
	 * Returns a JSON value (or <code>null</code>) associated with a given property key.
	 */
	public Object get(String key)
	{
		// Keys are wrapped with StringValue.of on both set and get, so a lookup matches the key
		// that set stored.
		Object ___value = getUntypedMap().get(StringValue.of(key));
		return ___value == null ? null : ___value;
	}

	/**
	 * Returns a JSON array or throws an exception if the property is missing or null.
	 */
	public JsonArray getArray(String key)
	{
		// Throws with "found null" both when the key is missing and when it is present with a null
		// value.
		JsonArray value = JsonValue.getNullableArray(get(key));
		if (value == null)
		{
			throw JsonException.withMessage(CharBuffer.append3("expected \"", key, "\" array, found null"));
		}

		return value;
	}

	/**
	 * Returns a JSON array or <code>null</code> if the property is missing or null.
	 */
	public JsonArray getNullableArray(String key)
	{
		return JsonValue.getNullableArray(get(key));
	}

	/**
	 * Returns a JSON object or <code>null</code> if the property is missing or null.
	 */
	public JsonObject getNullableObject(String key)
	{
		return JsonValue.getNullableObject(get(key));
	}

	/**
	 * Returns a string or <code>null</code> if the property is missing or null.
	 */
	public String getNullableString(String key)
	{
		return JsonValue.getNullableString(get(key));
	}

	/**
	 * Returns a JSON object or throws an exception if the property is missing or null.
	 */
	public JsonObject getObject(String key)
	{
		JsonObject value = JsonValue.getNullableObject(get(key));
		if (value == null)
		{
			throw JsonException.withMessage(CharBuffer.append3("expected \"", key, "\" object, found null"));
		}

		return value;
	}

	/**
	 * Returns a string or throws an exception if the property is missing or null.
	 */
	public String getString(String key)
	{
		String value = JsonValue.getNullableString(get(key));
		if (value == null)
		{
			throw JsonException.withMessage(CharBuffer.append3("expected \"", key, "\" string, found null"));
		}

		return value;
	}

	/**
	 * Checks if a property with a given key is present in the object.
	 */
	public boolean has(String key)
	{
		return getUntypedMap().has(StringValue.of(key));
	}

	/**
	 * Returns an array with the property names.
	 */
	public StringList keys()
	{
		// Presized to the property count, so copying the keys never grows the list.
		StringList list = new StringList(size());
		getUntypedMap().copyKeysTo(list.getUntypedList());
		return list;
	}

	/**
	 * Associates the given key with the given value.
	 */
	public void set(String key, Object value)
	{
		getUntypedMap().set(StringValue.of(key), value);
	}

	/**
	 * Associates the given key with the given value.
	 */
	public void setArray(String key, JsonArray value)
	{
		set(key, value);
	}

	/**
	 * Associates the given key with the given value.
	 */
	public void setNullableArray(String key, JsonArray value)
	{
		set(key, value);
	}

	/**
	 * Associates the given key with the given value.
	 */
	public void setNullableObject(String key, JsonObject value)
	{
		set(key, value);
	}

	/**
	 * Associates the given key with the given value.
	 */
	public void setNullableString(String key, String value)
	{
		set(key, JsonValue.fromNullableString(value));
	}

	/**
	 * Associates the given key with the given value.
	 */
	public void setObject(String key, JsonObject value)
	{
		set(key, value);
	}

	/**
	 * Associates the given key with the given value.
	 */
	public void setString(String key, String value)
	{
		set(key, JsonValue.fromString(value));
	}

	/**
	 * Returns JSON representation of the object.
	 */
	public String toString()
	{
		// Output is compact and keys are sorted, so equal objects serialize to the same text
		// whatever their insertion order.
		JsonOutputStream stream = JsonOutputStream.withBuffer();
		stream.writeValue(this);

		return stream.toString();
	}

	/**
	 * Returns an array with property values.
	 */
	public ObjectList values()
	{
		// Values come out in the map's own order, which is not necessarily sorted and not matched
		// to keys().
		ObjectList list = new ObjectList(size());
		getUntypedMap().copyValuesTo(list.getUntypedList());
		return list;
	}
}
