/*
 * Maps string keys to EntityType values on top of the inherited untyped map; each key is wrapped
 * with StringValue.of before every lookup, store or delete. entries, keys and values copy the
 * contents into newly built lists.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class EntityTypeMap extends MapBase
{
	// static factory methods

	private static EntityTypeMap_Entry newEntry(EntityType value_, String key_)
	{
		EntityTypeMap_Entry result = new EntityTypeMap_Entry();
		result.setValue(value_);
		result.setKey(key_);
		return result;
	}

	// static accessors

	private static EntityTypeMap empty_ = new EntityTypeMap(Integer.MIN_VALUE);

	/**
	 * Every call returns the same shared instance.
	 */
	public static EntityTypeMap getEmpty()
	{
		return empty_;
	}

	// constructors

	public EntityTypeMap()
	{
		// Default capacity of 16.
		this(16);
	}

	public EntityTypeMap(int initialCapacity)
	{
		super(initialCapacity);
	}

	// methods

	public boolean delete(String key)
	{
		return getUntypedMap().delete(StringValue.of(key));
	}

	public EntityTypeMap_EntryList entries()
	{
		// entries are stored as alternating key and value items
		UntypedList entries = getUntypedMap().entries();
		int n = entries.length();
		// Capacity is n / 2 because each entry takes two items; example: three stored pairs give
		// six items and so three Entry objects, with each key read back with
		// StringValue.getString.
		EntityTypeMap_EntryList result = new EntityTypeMap_EntryList(n / 2);
		for (int i = 0; i < n; i += 2)
		{
			Object key = entries.get(i);
			Object value = entries.get(i + 1);

			result.add(newEntry((EntityType)NullableObject.getValue(value), StringValue.getString(key)));
		}
		return result;
	}

	public EntityType get(String key)
	{
		// Stored values are cast directly, without NullableObject unwrapping; a null from the
		// untyped map comes back as null.
		Object result = getUntypedMap().get(StringValue.of(key));
		return (result != null) ? (EntityType)result : null;
	}

	public boolean has(String key)
	{
		return getUntypedMap().has(StringValue.of(key));
	}

	public StringList keys()
	{
		// Sized to the current entry count before the keys are copied in; values below works the
		// same way.
		StringList result = new StringList(this.size());
		getUntypedMap().copyKeysTo(result.getUntypedList());
		return result;
	}

	public void set(String key, EntityType value)
	{
		getUntypedMap().set(StringValue.of(key), value);
	}

	public EntityTypeList values()
	{
		EntityTypeList result = new EntityTypeList(this.size());
		getUntypedMap().copyValuesTo(result.getUntypedList());
		return result;
	}
}
