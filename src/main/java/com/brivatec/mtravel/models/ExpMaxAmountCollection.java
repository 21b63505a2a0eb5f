/*
 * Holds four string values, MOREI, SPKZL, ATYPE and BETRG, set together by the only constructor
 * and changeable afterwards through setters. With no no-argument constructor, every instance must
 * be built with all four values, and any of them may be null.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;

public class ExpMaxAmountCollection implements Serializable {

    private String MOREI, SPKZL, ATYPE, BETRG;

    public ExpMaxAmountCollection(String MOREI, String SPKZL, String ATYPE, String BETRG) {
        this.MOREI = MOREI;
        this.SPKZL = SPKZL;
        this.ATYPE = ATYPE;
        this.BETRG = BETRG;
    }

    public String getATYPE() {
        return ATYPE;
    }

    public String getBETRG() {
        return BETRG;
    }

    public String getMOREI() {
        return MOREI;
    }

    public String getSPKZL() {
        return SPKZL;
    }

    public void setATYPE(String ATYPE) {
        this.ATYPE = ATYPE;
    }

    public void setBETRG(String BETRG) {
        this.BETRG = BETRG;
    }

    public void setMOREI(String MOREI) {
        this.MOREI = MOREI;
    }

    public void setSPKZL(String SPKZL) {
        this.SPKZL = SPKZL;
    }
}
