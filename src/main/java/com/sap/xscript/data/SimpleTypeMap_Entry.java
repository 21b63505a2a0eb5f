package com.sap.xscript.data;

/**
 * Plain holder for one key and its SimpleType value, filled by SimpleTypeMap.createEntry while
 * entries() runs.
 */
public class SimpleTypeMap_Entry
{
  protected String key_;
  public String getKey() { return key_; }
  
  protected SimpleType value_;
  public SimpleType getValue() { return value_; }
  
  public void setKey(String key) { key_ = key; }
  public void setValue(SimpleType value) { value_ = value; }
}
