/*
 * Maps string keys to EntityValue objects on top of the untyped map that MapBase supplies. Every
 * key is wrapped with StringValue.of before it reaches that map. entries() turns the map's flat
 * key/value list back into typed entry objects.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

public class EntityValueMap extends MapBase
{
	private static EntityValueMap_Entry createEntry(final EntityValue value, final String key)
    {
        final EntityValueMap_Entry result = new EntityValueMap_Entry();
        result.setValue(value);
        result.setKey(key);
        return result;
    }

    public EntityValueMap()
    {
        this(16);
    }

    public EntityValueMap(int capacity)
    {
        super(capacity);
    }

	public static EntityValueMap getEmpty()
	{
		return empty_;
	}

	public boolean delete(String key)
	{
		return getUntypedMap().delete(StringValue.of(key));
	}

	public EntityValueMap_EntryList entries()
	{
		// The untyped entries come back as one flat list, with each key at an even index and its
		// value at the next odd index. So three pairs give a length of 6 and produce 3 entry
		// objects.
		UntypedList entries = getUntypedMap().entries();
		int length = entries.length();
		EntityValueMap_EntryList result = new EntityValueMap_EntryList(length / 2);
		
		for (int i = 0; i < length; i += 2)
		{
			Object objKey = entries.get(i);
			String key = StringValue.getString(objKey);
			EntityValue value = (EntityValue)entries.get(i + 1);
			result.add(createEntry(value, key));
		}
		
		return result;
	}

	public EntityValue get(String key)
	{
		Object value = getUntypedMap().get(StringValue.of(key));
		// A missing key yields null instead of a failed cast.
		return (value != null) ? (EntityValue)value : null;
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

	public void set(String key, EntityValue value)
	{
		getUntypedMap().set(StringValue.of(key), value);
	}

	public EntityValueList values()
	{
		EntityValueList result = new EntityValueList(size());
		getUntypedMap().copyValuesTo(result.getUntypedList());
		return result;
	}

	/**
	 * Shared instance handed out by every getEmpty call.
	 */
	private static EntityValueMap empty_ = new EntityValueMap(Integer.MIN_VALUE);
}
