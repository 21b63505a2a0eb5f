/*
 * Holder for one string key and its arbitrary value, created by AnyMap.entries.
 */
package com.sap.xscript.data;

public class AnyMap_Entry {
	public AnyMap_Entry() {
		// empty
	}

	protected String key_;
	protected Object value_;

	public String getKey() {
		return key_;
	}

	public Object getValue() {
		return value_;
	}

	public void setKey(String value) {
		key_ = value;
	}

	public void setValue(Object value) {
		value_ = value;
	}
}
