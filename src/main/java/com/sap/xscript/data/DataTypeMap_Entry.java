/*
 * Plain key and DataType pair; DataTypeMap.entries creates one per map entry, and changing its
 * fields does not change the map.
 */
package com.sap.xscript.data;

public class DataTypeMap_Entry
{
    protected String key_;
    protected DataType value_;

    public String getKey()
    {
        return this.key_;
    }

    public DataType getValue()
    {
        return this.value_;
    }

    public void setKey(String key)
    {
        this.key_ = key;
    }

    public void setValue(DataType value)
    {
        this.value_ = value;
    }
}
