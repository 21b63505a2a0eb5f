/*
 * A key and value pair produced by ComplexTypeMap.entries; both fields are null until set.
 */
package com.sap.xscript.data;

public class ComplexTypeMap_Entry {
	
	
	public ComplexTypeMap_Entry() {
	}
	
	protected String key_;
	public String getKey() { return this.key_; }
	public void setKey(String value) { this.key_ = value; }
	
	protected ComplexType value_;
	public ComplexType getValue() { return this.value_; }
	public void setValue(ComplexType value) { this.value_ = value; }

}
