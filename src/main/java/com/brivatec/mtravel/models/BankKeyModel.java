/*
 * Groups a person's bank details (country, key, account number, bank name, street, region, city
 * and branch) with company code, currency, user and personal numbers, plus a list of cost
 * assignments. Every string starts empty rather than null, and the list starts as an empty
 * ArrayList, so a fresh instance can be read without null checks. Serialization also walks the
 * list, so each CostAssignmentModel in it goes along.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;
import java.util.ArrayList;

public class BankKeyModel implements Serializable {
    /**
     * All thirteen strings default to "", so getters return an empty string until a setter stores
     * something else, including null.
     */
    private String Comanycode = "", Currency = "", Username = "", USERID = "", PERSONALNO = "", BANKCOUNTRY = "", BANKKEY = "", BANKACCOUNTNO = "", BANKNAME = "", HNOSTREET = "", REGION = "", CITY = "", BRANCH = "";
    private ArrayList<CostAssignmentModel> costAssignmentModelsList = new ArrayList<>();

    public String getBANKACCOUNTNO() {
        return BANKACCOUNTNO;
    }

    public String getBANKCOUNTRY() {
        return BANKCOUNTRY;
    }

    public String getBANKKEY() {
        return BANKKEY;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public String getCITY() {
        return CITY;
    }

    public String getComanycode() {
        return Comanycode;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this model.
     */
    public ArrayList<CostAssignmentModel> getCostAssignmentModelsList() {
        return costAssignmentModelsList;
    }

    public String getCurrency() {
        return Currency;
    }

    public String getHNOSTREET() {
        return HNOSTREET;
    }

    public String getPERSONALNO() {
        return PERSONALNO;
    }

    public String getREGION() {
        return REGION;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getUsername() {
        return Username;
    }

    public void setBANKACCOUNTNO(String BANKACCOUNTNO) {
        this.BANKACCOUNTNO = BANKACCOUNTNO;
    }

    public void setBANKCOUNTRY(String BANKCOUNTRY) {
        this.BANKCOUNTRY = BANKCOUNTRY;
    }

    public void setBANKKEY(String BANKKEY) {
        this.BANKKEY = BANKKEY;
    }

    public void setBANKNAME(String BANKNAME) {
        this.BANKNAME = BANKNAME;
    }

    public void setBRANCH(String BRANCH) {
        this.BRANCH = BRANCH;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public void setComanycode(String comanycode) {
        Comanycode = comanycode;
    }

    /**
     * Replaces the list reference outright; passing null here makes getCostAssignmentModelsList
     * return null afterwards.
     */
    public void setCostAssignmentModelsList(ArrayList<CostAssignmentModel> costAssignmentModelsList) {
        this.costAssignmentModelsList = costAssignmentModelsList;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public void setHNOSTREET(String HNOSTREET) {
        this.HNOSTREET = HNOSTREET;
    }

    public void setPERSONALNO(String PERSONALNO) {
        this.PERSONALNO = PERSONALNO;
    }

    public void setREGION(String REGION) {
        this.REGION = REGION;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public void setUsername(String username) {
        Username = username;
    }
}
