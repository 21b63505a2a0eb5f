/*
 * A typed list of JsonObject_Entry items kept in the untyped list that ListBase provides;
 * JsonObject.entries fills one, and add returns the list so calls can be chained.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.data.ListBase;

public class JsonObject_EntryList extends ListBase
{
	protected JsonObject_EntryList()
	{
	}

	public JsonObject_EntryList(int capacity)
	{
		super(capacity);
	}

	public JsonObject_EntryList add(JsonObject_Entry item)
	{
		getUntypedList().add(item);
		return this;
	}

	public JsonObject_Entry get(int i)
	{
		// Each stored item passes through NullableObject.getValue before it is cast to an entry.
		return (JsonObject_Entry) NullableObject.getValue(getUntypedList().get(i));
	}

	public void set(int i, JsonObject_Entry item)
	{
		getUntypedList().set(i, item);
	}
}
