/*
 * Holds one advance record as plain strings (amount, exchange rate, date, status, currency, item
 * number, display text and several key values), read and written only through getter and setter
 * pairs. Because it implements Serializable, an instance can travel whole through Java
 * serialization.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;

public class AdvanceModel implements Serializable {

    /**
     * These five fields have no initializer, so they stay null until set, unlike the fields below,
     * which start as empty strings.
     */
    private String Pernr,ImPernr,ImReinr,Count,Reinr;
    private String advanceAmount = "";
    private String exchangeRate = "";
    private String date = "";
    private String status = "";
    private String arrowText = "";
    private String currency = "";
    /**
     * Backs getItemno and setItemno; the accessor names drop the m prefix.
     */
    private String mItemno = "";

    /**
     * The amount and exchange rate are stored as text with no parsing here, so any numeric or
     * format check falls to the caller.
     */
    public String getAdvanceAmount() {
        return advanceAmount;
    }

    public String getArrowText() {
        return arrowText;
    }

    public String getCount() {
        return Count;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDate() {
        return date;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getImPernr() {
        return ImPernr;
    }

    public String getImReinr() {
        return ImReinr;
    }

    public String getItemno() {
        return mItemno;
    }

    public String getPernr() {
        return Pernr;
    }

    public String getReinr() {
        return Reinr;
    }

    public String getStatus() {
        return status;
    }

    public void setAdvanceAmount(String advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public void setArrowText(String arrowText) {
        this.arrowText = arrowText;
    }

    /**
     * Writes the capitalised Count field; the parameter differs from it only in case, so no this
     * prefix is needed.
     */
    public void setCount(String count) {
        Count = count;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setImPernr(String imPernr) {
        ImPernr = imPernr;
    }

    public void setImReinr(String imReinr) {
        ImReinr = imReinr;
    }

    public void setItemno(String mItemno) {
        this.mItemno = mItemno;
    }

    public void setPernr(String pernr) {
        Pernr = pernr;
    }

    public void setReinr(String reinr) {
        Reinr = reinr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
