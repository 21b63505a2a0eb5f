/*
 * Represents one transaction as fourteen string fields, a position and a list of MplExtensionModel
 * entries, and can cross Android component boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor work as a pair. They write and read the fourteen strings, then the int, then
 * the typed list, in one fixed order. A static comparator orders instances by mSPKZL.
 */
package com.brivatec.mtravel.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabenor.app.models.MplExtensionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CCTransaction implements Parcelable, Serializable, Cloneable {
    /**
     * Only mBETRG ("") and mLOCAMOUNT ("0.00") have defaults; the other strings are null on a new
     * instance. The Parcel constructor overwrites both defaults with whatever the parcel holds.
     */
    private String mLabels, mLANGU, mRECEIPTNO, mSPKZL, mBETRG = "", mWAERS, mBDATU, mLNDFR, mREGIO, mCCOMP, mCTXT, mLOCAMOUNT = "0.00", mLOCCURR, mSPTXT;
    /**
     * This raw List is neither written nor read by the Parcel methods, so it is null after a round
     * trip through a Parcel.
     */
    private List mExtensionsList;
    private int position;

    public ArrayList<MplExtensionModel> extensionList = new ArrayList<>();

    /**
     * Not parceled either, so after unparceling it is a fresh empty map from this initializer.
     */
    public HashMap extensionMap = new HashMap<>();

    public static Comparator<CCTransaction> positionComparatorAsc = new Comparator<CCTransaction>() {
        @Override
        public int compare(CCTransaction item, CCTransaction item2) {
            // Compares item2 against item, which reverses the natural order. For item "a" and
            // item2 "B", "B".compareTo("A") is positive, so "a" sorts after "B", giving descending
            // order. Upper-casing both sides makes letter case irrelevant, and a null mSPKZL on
            // either side throws NullPointerException.
            return item2.getmSPKZL().toUpperCase().compareTo(item.getmSPKZL().toUpperCase());

        }
    };

    public CCTransaction() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field must be done in both places, or every later value lands in the wrong field.
     */
    protected CCTransaction(Parcel in) {
        mLabels = in.readString();
        mLANGU = in.readString();
        mRECEIPTNO = in.readString();
        mSPKZL = in.readString();
        mBETRG = in.readString();
        mWAERS = in.readString();
        mBDATU = in.readString();
        mLNDFR = in.readString();
        mREGIO = in.readString();
        mCCOMP = in.readString();
        mCTXT = in.readString();
        mLOCAMOUNT = in.readString();
        mLOCCURR = in.readString();
        mSPTXT = in.readString();
        position = in.readInt();
        // Builds a new list through MplExtensionModel.CREATOR, replacing the empty list from the
        // field initializer.
        extensionList = in.createTypedArrayList(MplExtensionModel.CREATOR);

    }

    public static final Creator<CCTransaction> CREATOR = new Creator<CCTransaction>() {
        @Override
        public CCTransaction createFromParcel(Parcel in) {
            return new CCTransaction(in);
        }

        @Override
        public CCTransaction[] newArray(int size) {
            return new CCTransaction[size];
        }
    };

    public List getExtensionsList() {
        return mExtensionsList;
    }

    public String getmBDATU() {
        return mBDATU;
    }

    public String getmBETRG() {
        return mBETRG;
    }

    public String getmCCOMP() {
        return mCCOMP;
    }

    public String getmCTXT() {
        return mCTXT;
    }

    public String getmLANGU() {
        return mLANGU;
    }

    public String getmLNDFR() {
        return mLNDFR;
    }

    public String getmLOCAMOUNT() {
        return mLOCAMOUNT;
    }

    public String getmLOCCURR() {
        return mLOCCURR;
    }

    public String getmLabels() {
        return mLabels;
    }

    public String getmRECEIPTNO() {
        return mRECEIPTNO;
    }

    public String getmREGIO() {
        return mREGIO;
    }

    public String getmSPKZL() {
        return mSPKZL;
    }

    public String getmSPTXT() {
        return mSPTXT;
    }

    public String getmWAERS() {
        return mWAERS;
    }

    public void setExtensionsList(List mExtensionsList) {
        this.mExtensionsList = mExtensionsList;
    }

    public void setmBDATU(String mBDATU) {
        this.mBDATU = mBDATU;
    }

    public void setmBETRG(String mBETRG) {
        this.mBETRG = mBETRG;
    }

    public void setmCCOMP(String mCCOMP) {
        this.mCCOMP = mCCOMP;
    }

    public void setmCTXT(String mCTXT) {
        this.mCTXT = mCTXT;
    }

    public void setmLANGU(String mLANGU) {
        this.mLANGU = mLANGU;
    }

    public void setmLNDFR(String mLNDFR) {
        this.mLNDFR = mLNDFR;
    }

    public void setmLOCAMOUNT(String mLOCAMOUNT) {
        this.mLOCAMOUNT = mLOCAMOUNT;
    }

    public void setmLOCCURR(String mLOCCURR) {
        this.mLOCCURR = mLOCCURR;
    }

    public void setmLabels(String mLabels) {
        this.mLabels = mLabels;
    }

    public void setmRECEIPTNO(String mRECEIPTNO) {
        this.mRECEIPTNO = mRECEIPTNO;
    }

    public void setmREGIO(String mREGIO) {
        this.mREGIO = mREGIO;
    }

    public void setmSPKZL(String mSPKZL) {
        this.mSPKZL = mSPKZL;
    }

    public void setmSPTXT(String mSPTXT) {
        this.mSPTXT = mSPTXT;
    }

    public void setmWAERS(String mWAERS) {
        this.mWAERS = mWAERS;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLabels);
        dest.writeString(mLANGU);
        dest.writeString(mRECEIPTNO);
        dest.writeString(mSPKZL);
        dest.writeString(mBETRG);
        dest.writeString(mWAERS);
        dest.writeString(mBDATU);
        dest.writeString(mLNDFR);
        dest.writeString(mREGIO);
        dest.writeString(mCCOMP);
        dest.writeString(mCTXT);
        dest.writeString(mLOCAMOUNT);
        dest.writeString(mLOCCURR);
        dest.writeString(mSPTXT);
        dest.writeInt(position);
        // Writes each element through its own writeToParcel, matching the createTypedArrayList
        // read in the Parcel constructor.
        dest.writeTypedList(extensionList);
    }

}
