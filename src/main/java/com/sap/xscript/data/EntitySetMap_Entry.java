/*
 * Pairs one string key with one EntitySet; EntitySetMap.entries creates one per map entry through
 * its _new1 helper.
 */
package com.sap.xscript.data;

public class EntitySetMap_Entry {
    protected String key_;

    protected EntitySet value_;

    public String getKey() {
        return key_;
    }

    public EntitySet getValue() {
        return value_;
    }

    public void setKey(String key) {
        key_ = key;
    }

    public void setValue(EntitySet value) {
        value_ = value;
    }
}
