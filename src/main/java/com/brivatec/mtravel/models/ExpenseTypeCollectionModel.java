/*
 * Stores the values of one expense line in plain fields behind getters and setters, and is
 * Java-serializable. It has no logic beyond storing and returning what it is given.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;

public class ExpenseTypeCollectionModel implements Serializable {

    /**
     * Unlike ExpenseCollectionModel, these String fields have no initializer, so each getter
     * returns null until its setter is called.
     */
    private String mLabels;
    private String mLANGU;
    private String mInfo;
    private String mSPKZL;
    private String mSPTXT;
    /**
     * Amounts and the exchange rate are kept as text. Nothing here parses them, or checks that
     * mAmountLocalCurrency agrees with mExpenseAmount and mExchangeRate.
     */
    private String mExpenseAmount;
    private String mExpenseAmountCurrency;
    private String mExchangeRate;
    private String mAmountLocalCurrency;
    private String mPayment;
    private String mReason;
    /**
     * Both flags are false on a new instance until their setters are called.
     */
    private boolean mWarning;
    private boolean mChecked;
    private String mComment;
    private String mDate;
    private String mDestination;

    /**
     * mPosition is 0 until set. Its field is declared below these accessors, which Java allows
     * because field order does not matter for access.
     */
    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    private int mPosition;

    public String getmAmountLocalCurrency() {
        return mAmountLocalCurrency;
    }

    public void setmAmountLocalCurrency(String mAmountLocalCurrency) {
        this.mAmountLocalCurrency = mAmountLocalCurrency;
    }

    public boolean ismChecked() {
        return mChecked;
    }

    public void setmChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    public String getmComment() {
        return mComment;
    }

    public void setmComment(String mComment) {
        this.mComment = mComment;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmDestination() {
        return mDestination;
    }

    public void setmDestination(String mDestination) {
        this.mDestination = mDestination;
    }

    public String getmExchangeRate() {
        return mExchangeRate;
    }

    public void setmExchangeRate(String mExchangeRate) {
        this.mExchangeRate = mExchangeRate;
    }

    public String getmExpenseAmount() {
        return mExpenseAmount;
    }

    public void setmExpenseAmount(String mExpenseAmount) {
        this.mExpenseAmount = mExpenseAmount;
    }

    public String getmExpenseAmountCurrency() {
        return mExpenseAmountCurrency;
    }

    public void setmExpenseAmountCurrency(String mExpenseAmountCurrency) {
        this.mExpenseAmountCurrency = mExpenseAmountCurrency;
    }

    public String getmInfo() {
        return mInfo;
    }

    public void setmInfo(String mInfo) {
        this.mInfo = mInfo;
    }

    public String getmLANGU() {
        return mLANGU;
    }

    public void setmLANGU(String mLANGU) {
        this.mLANGU = mLANGU;
    }

    public String getmLabels() {
        return mLabels;
    }

    public void setmLabels(String mLabels) {
        this.mLabels = mLabels;
    }

    public String getmPayment() {
        return mPayment;
    }

    public void setmPayment(String mPayment) {
        this.mPayment = mPayment;
    }

    public String getmReason() {
        return mReason;
    }

    public void setmReason(String mReason) {
        this.mReason = mReason;
    }

    public String getmSPKZL() {
        return mSPKZL;
    }

    public void setmSPKZL(String mSPKZL) {
        this.mSPKZL = mSPKZL;
    }

    public String getmSPTXT() {
        return mSPTXT;
    }

    public void setmSPTXT(String mSPTXT) {
        this.mSPTXT = mSPTXT;
    }

    public boolean ismWarning() {
        return mWarning;
    }

    public void setmWarning(boolean mWarning) {
        this.mWarning = mWarning;
    }

}
