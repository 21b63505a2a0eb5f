/*
 * Holds one key and DataSchema value; DataSchemaMap.entries builds each instance through the two
 * setters.
 */
package com.sap.xscript.data;

public class DataSchemaMap_Entry {
	protected String key_;
	protected DataSchema value_;

	public String getKey() {
		return key_;
	}

	public DataSchema getValue() {
		return value_;
	}

	public void setKey(String key_) {
		this.key_ = key_;
	}

	public void setValue(DataSchema value_) {
		this.value_ = value_;
	}

}
