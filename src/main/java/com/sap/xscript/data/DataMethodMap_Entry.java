/*
 * A plain pair of a key and a DataMethod that DataMethodMap.entries fills through the setters.
 */
package com.sap.xscript.data;

public class DataMethodMap_Entry
{
  protected String key_;

  public String getKey()
  {
    return key_;
  }

  protected DataMethod value_;

  public DataMethod getValue()
  {
    return value_;
  }

  public void setKey(String key)
  {
    key_ = key;
  }

  public void setValue(DataMethod value)
  {
    value_ = value;
  }
}
