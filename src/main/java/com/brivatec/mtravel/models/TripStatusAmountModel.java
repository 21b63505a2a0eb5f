/*
 * Holds two groups of text values, IvPernr and IvReinr in one and EvTripTotal, EvSumPayout,
 * EvSumAdvanc, EvMTotal, EvReinr and EvPernr in the other, each with its own getter and setter,
 * and is Serializable.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;

public class TripStatusAmountModel implements Serializable
{

    /**
     * IvPernr and IvReinr are separate from EvPernr and EvReinr; setting one pair leaves the other
     * unchanged.
     */
    private String IvPernr;
    private String IvReinr;
    /**
     * EvTripTotal and EvSumPayout start as "0.00" and EvSumAdvanc as an empty string, while
     * EvMTotal, EvReinr and EvPernr stay null until set.
     */
    private String EvTripTotal = "0.00";
    private String EvSumPayout = "0.00";
    private String EvSumAdvanc = "";
    private String EvMTotal;
    private String EvReinr;
    private String EvPernr;

    /**
     * Empty; the start values come from the field initializers.
     */
    public TripStatusAmountModel()
    {
    }

    public String getEvMTotal() {
        return EvMTotal;
    }

    public String getEvPernr() {
        return EvPernr;
    }

    public String getEvReinr() {
        return EvReinr;
    }

    public String getEvSumAdvanc() {
        return EvSumAdvanc;
    }

    public String getEvSumPayout() {
        return EvSumPayout;
    }

    public String getEvTripTotal() {
        return EvTripTotal;
    }

    public String getIvPernr() {
        return IvPernr;
    }

    public String getIvReinr() {
        return IvReinr;
    }

    public void setEvMTotal(String EvMTotal) {
        this.EvMTotal = EvMTotal;
    }

    public void setEvPernr(String EvPernr) {
        this.EvPernr = EvPernr;
    }

    public void setEvReinr(String EvReinr) {
        this.EvReinr = EvReinr;
    }

    public void setEvSumAdvanc(String EvSumAdvanc) {
        this.EvSumAdvanc = EvSumAdvanc;
    }

    public void setEvSumPayout(String EvSumPayout) {
        this.EvSumPayout = EvSumPayout;
    }

    public void setEvTripTotal(String EvTripTotal) {
        this.EvTripTotal = EvTripTotal;
    }

    public void setIvPernr(String IvPernr) {
        this.IvPernr = IvPernr;
    }

    public void setIvReinr(String IvReinr) {
        this.IvReinr = IvReinr;
    }
}
