package com.sap.xscript.csdl;

/**
 * Pairs one string key with its CsdlAssociation value; CsdlAssociationMap.entries fills these
 * through _new1, and neither setter checks its input.
 */
class CsdlAssociationMap_Entry {

    public CsdlAssociationMap_Entry() {
    }

    protected String key_;

    public String getKey() {
        return key_;
    }

    protected CsdlAssociation value_;

    public CsdlAssociation getValue() {
        return value_;
    }

    public void setKey(String value) {
        key_ = value;
    }

    public void setValue(CsdlAssociation value) {
        value_ = value;
    }

}
