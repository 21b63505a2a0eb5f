/*
 * Extends PropertyInfo with three strings: a relationship name and its from and to roles. Each is
 * stored exactly as its setter receives it and stays null until set. This class does not check
 * them against any association.
 */
package com.sap.xscript.csdl;

import com.sap.xscript.data.PropertyInfo;

class CsdlNavigation extends PropertyInfo {

    public CsdlNavigation() {
    }

    protected String fromRole_;

    public String getFromRole() {
        return fromRole_;
    }

    protected String relName_;

    public String getRelName() {
        return relName_;
    }

    protected String toRole_;

    public String getToRole() {
        return toRole_;
    }

    public void setFromRole(String value) {
        fromRole_ = value;
    }

    public void setRelName(String value) {
        relName_ = value;
    }

    public void setToRole(String value) {
        toRole_ = value;
    }

}
