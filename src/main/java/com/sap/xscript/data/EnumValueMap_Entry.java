/*
 * A key and EnumValue pair as built by EnumValueMap.entries, with plain getters and setters for
 * both.
 */
package com.sap.xscript.data;

public class EnumValueMap_Entry
{
    public String getKey()
    {
        return key_;
    }

	public EnumValue getValue()
	{
		return value_;
	}

	public void setKey(String key)
	{
        key_ = key;
	}

	public void setValue(EnumValue value)
	{
        value_ = value;
	}

    protected String key_;
	protected EnumValue value_;
}
