/*
 * A plain pair of a key and a DataMetric that DataMetricMap.entries fills through the setters.
 */
package com.sap.xscript.data;

public class DataMetricMap_Entry
{
  protected String key_;

  public String getKey()
  {
    return key_;
  }

  protected DataMetric value_;

  public DataMetric getValue()
  {
    return value_;
  }

  public void setKey(String key)
  {
    key_ = key;
  }

  public void setValue(DataMetric value)
  {
    value_ = value;
  }
}
