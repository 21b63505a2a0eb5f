/*
 * Mutable key/value pair that ObjectMap.entries fills with a string key and the unwrapped value.
 */
package com.sap.xscript.data;

public class ObjectMap_Entry
{
    protected String key_;
    protected Object value_;

    public String getKey()
    {
        return key_;
    }

    public Object getValue()
    {
        return value_;
    }

    public void setKey(String newValue)
    {
        key_ = newValue;
    }

    public void setValue(Object newValue)
    {
        value_ = newValue;
    }
}
