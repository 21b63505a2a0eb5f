package com.sap.xscript.data;

/** A typed key-entry pair in a DataValueMap. */
public class DataValueMap_Entry {
  /**
   * Plain holder with no checks; fields are protected so subclasses can write them directly.
   */
  protected String key_;
  protected DataValue value_;

  /** The key in this key-value pair. */
  public String getKey() {
    return key_;
  }

  /** The value in this key-value pair. */
  public DataValue getValue() {
    return value_;
  }

  /** The key in this key-value pair. */
  public void setKey(String key_) {
    this.key_ = key_;
  }

  /** The value in this key-value pair. */
  public void setValue(DataValue value_) {
    this.value_ = value_;
  }
}
