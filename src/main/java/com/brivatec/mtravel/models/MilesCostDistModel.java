/*
 * Holds one row of text values, PERNR, REINR, KEY_MILE, PERC_SHARE, COMP_CODE, BUS_AREA, CO_AREA,
 * COSTCENTER and EXTENSION, plus an optional list of ExtensionModel entries. Each value has its
 * own getter and setter, and the class is Serializable.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MilesCostDistModel implements Serializable {


    /**
     * The nine String fields start as empty strings, so their getters return "" rather than null
     * unless a setter stores null.
     */
    private String PERNR="" ;
    private String REINR="" ;
    private String KEY_MILE="" ;
    private String PERC_SHARE="" ;
    private String COMP_CODE="" ;
    private String BUS_AREA="" ;
    private String CO_AREA="" ;
    private String COSTCENTER="" ;
    private String EXTENSION="" ;

    /**
     * Not created by the constructor or an initializer, so getmExtensionList returns null until
     * setmExtensionList is called; check for null before iterating.
     */
    private ArrayList<ExtensionModel> mExtensionList ;

    /**
     * Does nothing itself; the empty-string defaults come from the field initializers.
     */
    public MilesCostDistModel()
    {
    }

    public String getBUS_AREA() {
        return BUS_AREA;
    }

    public String getCOMP_CODE() {
        return COMP_CODE;
    }

    public String getCOSTCENTER() {
        return COSTCENTER;
    }

    public String getCO_AREA() {
        return CO_AREA;
    }

    public String getEXTENSION() {
        return EXTENSION;
    }

    public String getKEY_MILE() {
        return KEY_MILE;
    }

    public String getPERC_SHARE() {
        return PERC_SHARE;
    }

    public String getPERNR() {
        return PERNR;
    }

    public String getREINR() {
        return REINR;
    }

    public ArrayList<ExtensionModel> getmExtensionList() {
        return mExtensionList;
    }

    public void setBUS_AREA(String BUS_AREA) {
        this.BUS_AREA = BUS_AREA;
    }

    public void setCOMP_CODE(String COMP_CODE) {
        this.COMP_CODE = COMP_CODE;
    }

    public void setCOSTCENTER(String COSTCENTER) {
        this.COSTCENTER = COSTCENTER;
    }

    public void setCO_AREA(String CO_AREA) {
        this.CO_AREA = CO_AREA;
    }

    public void setEXTENSION(String EXTENSION) {
        this.EXTENSION = EXTENSION;
    }

    public void setKEY_MILE(String KEY_MILE) {
        this.KEY_MILE = KEY_MILE;
    }

    /**
     * Stored as text with no parsing or range check, so any string is accepted.
     */
    public void setPERC_SHARE(String PERC_SHARE) {
        this.PERC_SHARE = PERC_SHARE;
    }

    public void setPERNR(String PERNR) {
        this.PERNR = PERNR;
    }

    public void setREINR(String REINR) {
        this.REINR = REINR;
    }

    public void setmExtensionList(ArrayList<ExtensionModel> mExtensionList) {
        this.mExtensionList = mExtensionList;
    }
}
