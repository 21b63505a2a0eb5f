/*
 * Stores one set of general values as strings, plus a list of ExtensionModel entries, with a
 * getter and setter for each, and is Java-serializable. All values are kept exactly as given. The
 * two amount fields default to "0.00" and every other string defaults to empty.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GeneralDataModel implements Serializable {
    /**
     * These string fields start empty rather than null, so getters return "" until set.
     */
    private String mExpenseFor="";
    private String mStartDate="";
    private String mEndDate="";
    private String mCountry="";
    private String mDestination="";
    private String mReason="";
    private String mComment="";
    private String REINR="";
    private String PERNR="";

    public String getmTripTotal() {
        return mTripTotal;
    }

    public void setmTripTotal(String mTripTotal) {
        this.mTripTotal = mTripTotal;
    }

    /**
     * Starts as "0.00", so a model whose total is never set still returns a zero amount in text
     * form. The value is not parsed here.
     */
    private String mTripTotal="0.00";

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    /**
     * Like the fields above, mCurrency and mPeriodNumber start as empty strings.
     */
    private String mCurrency="";
    private String mPeriodNumber="";

    public String getmTripAdvance() {
        return mTripAdvance;
    }

    public void setmTripAdvance(String mTripAvdance) {
        this.mTripAdvance = mTripAvdance;
    }

    public String getmTripSchema() {
        return mTripSchema;
    }

    public void setmTripSchema(String mTripSchema) {
        this.mTripSchema = mTripSchema;
    }

    /**
     * Same "0.00" default as mTripTotal. mTripSchema, mSumAdvanc and mSumPayout start empty
     * instead.
     */
    private String mTripAdvance="0.00";
    private String mTripSchema="";
    private String mSumAdvanc="";
    private String mSumPayout="";

    /**
     * Starts as an empty list, so callers can add to it without a null check. Serializing this
     * model also serializes each ExtensionModel, which is Serializable.
     */
    private ArrayList<ExtensionModel> mGeneralDataExtensionList = new ArrayList<>();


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

    public String getmComment() {
        return mComment;
    }

    public void setmComment(String mComment) {
        this.mComment = mComment;
    }

    public String getmCountry() {
        return mCountry;
    }

    public void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getmDestination() {
        return mDestination;
    }

    public void setmDestination(String mDestination) {
        this.mDestination = mDestination;
    }

    public String getmEndDate() {
        return mEndDate;
    }

    public void setmEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public String getmExpenseFor() {
        return mExpenseFor;
    }

    public void setmExpenseFor(String mExpenseFor) {
        this.mExpenseFor = mExpenseFor;
    }

    /**
     * Returns the list itself, so adding or removing through it changes this model.
     */
    public ArrayList<ExtensionModel> getmGeneralDataExtensionList() {
        return mGeneralDataExtensionList;
    }

    /**
     * Stores the caller's list, not a copy. Passing null makes the getter return null.
     */
    public void setmGeneralDataExtensionList(ArrayList<ExtensionModel> mExtentionValue) {
        this.mGeneralDataExtensionList = mExtentionValue;
    }

    public String getmPeriodNumber() {
        return mPeriodNumber;
    }

    public void setmPeriodNumber(String mPeriodNumber) {
        this.mPeriodNumber = mPeriodNumber;
    }

    public String getmReason() {
        return mReason;
    }

    public void setmReason(String mReason) {
        this.mReason = mReason;
    }

    public String getmStartDate() {
        return mStartDate;
    }

    public void setmStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    public String getmSumAdvanc() {
        return mSumAdvanc;
    }

    public void setmSumAdvanc(String mSumAdvanc) {
        this.mSumAdvanc = mSumAdvanc;
    }

    public String getmSumPayout() {
        return mSumPayout;
    }

    public void setmSumPayout(String mSumPayout) {
        this.mSumPayout = mSumPayout;
    }
}
