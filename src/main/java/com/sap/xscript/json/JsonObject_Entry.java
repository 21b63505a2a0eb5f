/*
 * Holds one key and value pair of a JSON object property; the setters fill it after construction.
 */
package com.sap.xscript.json;

public class JsonObject_Entry
{
	public String getKey()
	{
		return key_;
	}

	public Object getValue()
	{
		return value_;
	}

	public void setKey(String key)
	{
		key_ = key;
	}

	public void setValue(Object value)
	{
		value_ = value;
	}

	protected String key_;
	protected Object value_;
}
