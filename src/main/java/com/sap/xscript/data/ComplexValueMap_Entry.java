/*
 * A mutable pair of a string key and a ComplexValue, which ComplexValueMap.entries fills through
 * the setters.
 */
package com.sap.xscript.data;

public class ComplexValueMap_Entry {
    public String getKey() {
        return key_;
    }

    public ComplexValue getValue() {
        return value_;
    }

    public void setKey(String key) {
        key_ = key;
    }

    public void setValue(ComplexValue value) {
        value_ = value;
    }

    protected String key_;
    protected ComplexValue value_;
}
