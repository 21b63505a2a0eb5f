/*
 * Holds one key and its EntityValue as produced by EntityValueMap.entries; both fields are plain
 * settable values.
 */
package com.sap.xscript.data;

public class EntityValueMap_Entry
{
    public String getKey()
    {
        return key_;
    }

	public EntityValue getValue()
	{
		return value_;
	}

	public void setKey(String key)
	{
        key_ = key;
	}

	public void setValue(EntityValue value)
	{
        value_ = value;
	}

    protected String key_;
	protected EntityValue value_;
}
