/*
 * Maps string member names to EnumValue objects over MapBase's untyped map; EnumType holds one for
 * its name lookups. Keys are wrapped with StringValue.of on every call, and entries() rebuilds
 * typed entries from the map's flat key/value list.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class EnumValueMap extends MapBase
{
	private static EnumValueMap_Entry createEntry(final EnumValue value, final String key)
    {
        final EnumValueMap_Entry result = new EnumValueMap_Entry();
        result.setValue(value);
        result.setKey(key);
        return result;
    }

    public EnumValueMap()
    {
        this(16);
    }

    public EnumValueMap(int capacity)
    {
        super(capacity);
    }

	public static EnumValueMap getEmpty()
	{
		return empty_;
	}

	public boolean delete(String key)
	{
		return getUntypedMap().delete(StringValue.of(key));
	}

	public EnumValueMap_EntryList entries()
	{
		// Keys sit at even indexes with each value right after, so a length of 8 means 4 entries.
		// Values are unwrapped with NullableObject.getValue before the cast.
		UntypedList entries = getUntypedMap().entries();
		int length = entries.length();
		EnumValueMap_EntryList result = new EnumValueMap_EntryList(length / 2);
		
		for (int i = 0; i < length; i += 2)
		{
			Object objKey = entries.get(i);
			String key = StringValue.getString(objKey);
			EnumValue value = (EnumValue)NullableObject.getValue(entries.get(i + 1));
			result.add(createEntry(value, key));
		}
		
		return result;
	}

	public EnumValue get(String key)
	{
		Object value = getUntypedMap().get(StringValue.of(key));
		// Absent keys return null rather than failing the cast; EnumType.getMember relies on that
		// null to try its fallbacks.
		return (value != null) ? (EnumValue)value : null;
	}

	public boolean has(String key)
	{
		return getUntypedMap().has(StringValue.of(key));
	}

	public StringList keys()
	{
		StringList result = new StringList(size());
		getUntypedMap().copyKeysTo(result.getUntypedList());
		return result;
	}

	public void set(String key, EnumValue value)
	{
		getUntypedMap().set(StringValue.of(key), value);
	}

	public EnumValueList values()
	{
		EnumValueList result = new EnumValueList(size());
		getUntypedMap().copyValuesTo(result.getUntypedList());
		return result;
	}

	private static EnumValueMap empty_ = new EnumValueMap(Integer.MIN_VALUE);
}
