package com.sap.xscript.data;

/**
 * Plain holder for one key and its PropertyInfo value, filled by PropertyInfoMap.createEntry while
 * entries() is read.
 */
public class PropertyInfoMap_Entry
{
  protected String key_;
  public String getKey() { return key_; }
  
  protected PropertyInfo value_;
  public PropertyInfo getValue() { return value_; }
  
  public void setKey(String key) { key_ = key; }
  public void setValue(PropertyInfo value) { value_ = value; }
}
