/*
 * Holds the fields of one association between two ends, plus its local and qualified names. Fields
 * ending in 1 and 2 mirror each other, one set per end: a role name, a type name, a many flag, an
 * on-delete code and a referential-constraint map. Every field is a plain protected member behind
 * an unchecked getter and setter, so each holds whatever a caller last set. Strings and maps start
 * null, booleans false and ints 0.
 */
package com.sap.xscript.csdl;

import com.sap.xscript.data.StringMap;

class CsdlAssociation {

    public CsdlAssociation() {
    }

    protected boolean endMany1_;

    public boolean getEndMany1() {
        return endMany1_;
    }

    protected boolean endMany2_;

    public boolean getEndMany2() {
        return endMany2_;
    }

    protected String endRole1_;

    public String getEndRole1() {
        return endRole1_;
    }

    protected String endRole2_;

    public String getEndRole2() {
        return endRole2_;
    }

    protected String endType1_;

    public String getEndType1() {
        return endType1_;
    }

    protected String endType2_;

    public String getEndType2() {
        return endType2_;
    }

    /**
     * The local and qualified names are stored separately; neither is derived from the other here.
     */
    protected String localName_;

    public String getLocalName() {
        return localName_;
    }

    /**
     * Kept as a raw int; this class gives the codes no meaning, and 0 is the default until
     * setOnDelete1 runs.
     */
    protected int onDelete1_;

    public int getOnDelete1() {
        return onDelete1_;
    }

    protected int onDelete2_;

    public int getOnDelete2() {
        return onDelete2_;
    }

    protected String qualifiedName_;

    public String getQualifiedName() {
        return qualifiedName_;
    }

    /**
     * The setter stores the given map itself, so later changes to that map show through
     * getRefConst1, and null is accepted.
     */
    protected StringMap refConst1_;

    public StringMap getRefConst1() {
        return refConst1_;
    }

    protected StringMap refConst2_;

    public StringMap getRefConst2() {
        return refConst2_;
    }

    public void setEndMany1(boolean value) {
        endMany1_ = value;
    }

    public void setEndMany2(boolean value) {
        endMany2_ = value;
    }

    public void setEndRole1(String value) {
        endRole1_ = value;
    }

    public void setEndRole2(String value) {
        endRole2_ = value;
    }

    public void setEndType1(String value) {
        endType1_ = value;
    }

    public void setEndType2(String value) {
        endType2_ = value;
    }

    public void setLocalName(String value) {
        localName_ = value;
    }

    public void setOnDelete1(int value) {
        onDelete1_ = value;
    }

    public void setOnDelete2(int value) {
        onDelete2_ = value;
    }

    public void setQualifiedName(String value) {
        qualifiedName_ = value;
    }

    public void setRefConst1(StringMap value) {
        refConst1_ = value;
    }

    public void setRefConst2(StringMap value) {
        refConst2_ = value;
    }

}
