/*
 * A mutable key/value pair of strings, filled by StringMap.entries so that each mapping can be
 * handled as a separate object.
 */
package com.sap.xscript.data;

public class StringMap_Entry {
    protected String key_;

    protected String value_;

    public String getKey() {
        return key_;
    }

    public String getValue() {
        return value_;
    }

    public void setKey(String key) {
        key_ = key;
    }

    public void setValue(String value) {
        value_ = value;
    }
}
