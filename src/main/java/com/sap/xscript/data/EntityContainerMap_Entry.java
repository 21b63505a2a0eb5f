/*
 * A mutable key and value pair that EntityContainerMap.entries fills through setValue and setKey.
 * Both fields are null until they are set.
 */
package com.sap.xscript.data;

public class EntityContainerMap_Entry {
    public String getKey() {
        return key_;
    }

    public EntityContainer getValue() {
        return value_;
    }

    public void setKey(String value) {
        this.key_ = value;
    }

    public void setValue(EntityContainer value) {
        this.value_ = value;
    }

    protected String key_;
    protected EntityContainer value_;
}
