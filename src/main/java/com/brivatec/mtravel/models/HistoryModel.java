/*
 * Holds one history entry as seven string fields: PERNR, REINR, USER, DATE, TIME, APPROVAL and
 * APPROVAL_TEXT. Each has a getter and setter, and the class is Java-serializable, with no other
 * logic.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;

public class HistoryModel implements Serializable {

    /**
     * Every field starts as an empty string, so getters return "" rather than null until set. USER
     * through APPROVAL_TEXT are declared after their accessors.
     */
    private String PERNR="";
    private String REINR="";

    public String getAPPROVAL() {
        return APPROVAL;
    }

    public void setAPPROVAL(String APPROVAL) {
        this.APPROVAL = APPROVAL;
    }

    public String getAPPROVAL_TEXT() {
        return APPROVAL_TEXT;
    }

    public void setAPPROVAL_TEXT(String APPROVAL_TEXT) {
        this.APPROVAL_TEXT = APPROVAL_TEXT;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getPERNR() {
        return PERNR;
    }

    public void setPERNR(String PERNR) {
        this.PERNR = PERNR;
    }

    public String getREINR() {
        return REINR;
    }

    public void setREINR(String REINR) {
        this.REINR = REINR;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getUSER() {
        return USER;
    }

    public void setUSER(String USER) {
        this.USER = USER;
    }

    private String USER="";


    private String DATE="";
    private String TIME="";
    private String APPROVAL="";
    private String APPROVAL_TEXT="";

}
