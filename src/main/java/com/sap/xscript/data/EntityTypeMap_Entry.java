/*
 * Plain key and value pair that EntityTypeMap.entries builds for each stored mapping.
 */
package com.sap.xscript.data;

public class EntityTypeMap_Entry
{
	protected String key_;
	public String getKey()
	{
		return key_;
	}

	public void setKey(String key)
	{
		key_ = key;
	}

	protected EntityType value_;
	public EntityType getValue()
	{
		return value_;
	}

	public void setValue(EntityType value)
	{
		value_ = value;
	}

}
