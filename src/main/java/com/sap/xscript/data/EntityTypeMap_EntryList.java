/*
 * Positional list of EntityTypeMap_Entry objects, as returned by EntityTypeMap.entries, backed by
 * the inherited untyped list; get unwraps each item with NullableObject.getValue before the cast.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class EntityTypeMap_EntryList extends ListBase
{
	// constructors

	protected EntityTypeMap_EntryList()
	{
	}

	public EntityTypeMap_EntryList(int initialCapacity)
	{
		super(initialCapacity);
	}

	// methods

	public EntityTypeMap_EntryList add(EntityTypeMap_Entry entry_)
	{
		getUntypedList().add(entry_);
		return this;
	}

	public EntityTypeMap_Entry get(int index)
	{
		return (EntityTypeMap_Entry)NullableObject.getValue(getUntypedList().get(index));
	}

	public void set(int index, EntityTypeMap_Entry entry)
	{
		getUntypedList().set(index, entry);
	}

}
