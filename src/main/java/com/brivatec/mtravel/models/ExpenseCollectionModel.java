/*
 * Stores 26 string fields plus extension data, and can cross Android component boundaries by
 * parceling or by Java serialization. writeToParcel writes every string and one typed list in a
 * fixed sequence, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence, so the two must always change together. ExtensionsList, extensionMap and
 * offlineCompare are not parceled: a rebuilt copy has ExtensionsList null and both maps empty. The
 * two static comparators order records by the upper-cased REINR text, in opposite directions.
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

public class ExpenseCollectionModel implements Parcelable,Serializable,Cloneable{

    /**
     * Every string field starts as an empty string rather than null, so a fresh model can go
     * through the REINR comparators without a NullPointerException. A setter, or a parcel that
     * carried null, can still put null back.
     */
    private String mEXTENSION="";
    private String mLabels="";
    private String mUPDATE="";
    private String mLANGU="";
    private String mPERNR="";
    private String mREINR="";
    private String mPERIO="";
    private String mADDRESS="";
    private String mTRIPTOTAL="";
    private String mCURRENCY="";
    private String mABOVELIMIT="";
    private String mKUNDE="";
    private String mAPPRTXT="";
    private String mDATV1="";
    private String mDATB1="";
    private String mZORT1="";
    private String mZLAND="";
    private String mHRGIO="";
    private String mComments="";
    private String mTRIPTYP="";
    private String mSCHEM="";
    private String mSTEXT="";
    private String mUSERNAME="";
    /**
     * arrowText is parceled after mTRIPTYP and before extensionList, not at the end with the other
     * late string fields.
     */
    private String arrowText = "";
    /**
     * Compares s2's upper-cased REINR against s1's upper-cased REINR, so the larger REINR sorts
     * first, e.g. "200" before "100". A null REINR on either side throws NullPointerException.
     */
    public static Comparator<ExpenseCollectionModel> positionComparatorAsc
            = new Comparator<ExpenseCollectionModel>() {
        public int compare(ExpenseCollectionModel s1, ExpenseCollectionModel s2) {
            String prevOp = s1.getmREINR().toUpperCase();
            String Op = s2.getmREINR().toUpperCase();
            return Op.compareTo(prevOp);
        }
    };
    /**
     * Compares s1's upper-cased REINR against s2's upper-cased REINR, so the smaller REINR sorts
     * first. The order is textual, so "10" sorts before "9". A null REINR throws
     * NullPointerException.
     */
    public static Comparator<ExpenseCollectionModel> positionComparatorDesc
            = new Comparator<ExpenseCollectionModel>() {
        public int compare(ExpenseCollectionModel s1, ExpenseCollectionModel s2) {
            String prevOp = s1.getmREINR().toUpperCase();
            String Op = s2.getmREINR().toUpperCase();
            return prevOp.compareTo(Op);
        }
    };
    /**
     * Raw List with no initializer, so it stays null until setExtensionsList is called.
     * writeToParcel never writes it, so any copy rebuilt from a Parcel has it null again.
     */
    private List ExtensionsList;

    /**
     * The only parceled collection. writeTypedList stores its size and each MplExtensionModel, and
     * the Parcel constructor replaces this initial empty list with a new list built through
     * MplExtensionModel.CREATOR.
     */
    public ArrayList<MplExtensionModel> extensionList = new ArrayList<>();
    /**
     * Raw, untyped map that neither writeToParcel nor the Parcel constructor touches, so a
     * parceled copy starts with a fresh empty map here.
     */
    public HashMap extensionMap = new HashMap();
    /**
     * Also left out of the parcel. A rebuilt copy holds a new empty map, and entries put in before
     * parceling do not arrive on that path.
     */
    public HashMap<String,String> offlineCompare = new HashMap<>();


    public String getArrowText() {
        return arrowText;
    }

    public void setArrowText(String arrowText) {
        this.arrowText = arrowText;
    }

    /**
     * Returns the stored reference itself, so a caller's changes to the list show up in this
     * model.
     */
    public List getExtensionsList() {
        return ExtensionsList;
    }

    public void setExtensionsList(List extensionsList) {
        ExtensionsList = extensionsList;
    }

    /**
     * Returns the live map, not a copy, so callers that put entries change this model directly.
     */
    public HashMap<String, String> getOfflineCompare() {
        return offlineCompare;
    }

    /**
     * Replaces the map reference. Passing null leaves the field null, and calls made later on the
     * value from getOfflineCompare would then throw.
     */
    public void setOfflineCompare(HashMap<String, String> offlineCompare) {
        this.offlineCompare = offlineCompare;
    }

    /**
     * Returns 0 because writeToParcel only writes strings and a typed list, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    public String getmABOVELIMIT() {
        return mABOVELIMIT;
    }

    public void setmABOVELIMIT(String mABOVELIMIT) {
        this.mABOVELIMIT = mABOVELIMIT;
    }

    public String getmADDRESS() {
        return mADDRESS;
    }

    public void setmADDRESS(String mADDRESS) {
        this.mADDRESS = mADDRESS;
    }

    public String getmAPPRTXT() {
        return mAPPRTXT;
    }

    public void setmAPPRTXT(String mAPPRTXT) {
        this.mAPPRTXT = mAPPRTXT;
    }

    public String getmCURRENCY() {
        return mCURRENCY;
    }

    public void setmCURRENCY(String mCURRENCY) {
        this.mCURRENCY = mCURRENCY;
    }

    public String getmComments() {
        return mComments;
    }

    public void setmComments(String mComments) {
        this.mComments = mComments;
    }

    public String getmDATB1() {
        return mDATB1;
    }

    public void setmDATB1(String mDATB1) {
        this.mDATB1 = mDATB1;
    }

    public String getmDATV1() {
        return mDATV1;
    }

    public void setmDATV1(String mDATV1) {
        this.mDATV1 = mDATV1;
    }

    public String getmEXTENSION() {
        return mEXTENSION;
    }

    public void setmEXTENSION(String mEXTENSION) {
        this.mEXTENSION = mEXTENSION;
    }

    public String getmHRGIO() {
        return mHRGIO;
    }

    public void setmHRGIO(String mHRGIO) {
        this.mHRGIO = mHRGIO;
    }

    public String getmKUNDE() {
        return mKUNDE;
    }

    public void setmKUNDE(String mKUNDE) {
        this.mKUNDE = mKUNDE;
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

    public String getmPERIO() {
        return mPERIO;
    }

    public void setmPERIO(String mPERIO) {
        this.mPERIO = mPERIO;
    }

    public String getmPERNR() {
        return mPERNR;
    }

    public void setmPERNR(String mPERNR) {
        this.mPERNR = mPERNR;
    }

    /**
     * Both static comparators call toUpperCase on this value, so a null here makes any sort using
     * them throw.
     */
    public String getmREINR() {
        return mREINR;
    }

    public void setmREINR(String mREINR) {
        this.mREINR = mREINR;
    }

    public String getmTRIPTOTAL() {
        return mTRIPTOTAL;
    }

    public void setmTRIPTOTAL(String mTRIPTOTAL) {
        this.mTRIPTOTAL = mTRIPTOTAL;
    }

    public String getmTRIPTYP() {
        return mTRIPTYP;
    }

    public void setmTRIPTYP(String mTRIPTYP) {
        this.mTRIPTYP = mTRIPTYP;
    }

    public String getmUPDATE() {
        return mUPDATE;
    }

    public void setmUPDATE(String mUPDATE) {
        this.mUPDATE = mUPDATE;
    }

    public String getmZLAND() {
        return mZLAND;
    }

    public void setmZLAND(String mZLAND) {
        this.mZLAND = mZLAND;
    }

    public String getmZORT1() {
        return mZORT1;
    }

    public void setmZORT1(String mZORT1) {
        this.mZORT1 = mZORT1;
    }


    public String getmSCHEM() {
        return mSCHEM;
    }

    public void setmSCHEM(String mSCHEM) {
        this.mSCHEM = mSCHEM;
    }

    public String getmSTEXT() {
        return mSTEXT;
    }

    public void setmSTEXT(String mSTEXT) {
        this.mSTEXT = mSTEXT;
    }

    public String getmUSERNAME() {
        return mUSERNAME;
    }

    public void setmUSERNAME(String mUSERNAME) {
        this.mUSERNAME = mUSERNAME;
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

    /**
     * Declared below their accessors but still parceled, right after extensionList and before
     * mSCHEM.
     */
    private String mSumAdvanc="";
    private String mSumPayout="";

    /**
     * Leaves every field at its initializer: empty strings, an empty extensionList, empty maps and
     * a null ExtensionsList.
     */
    public ExpenseCollectionModel() {    }

    /**
     * The Parcel constructor reads the fields back one for one in this sequence. Inserting,
     * removing or reordering a write without the matching read shifts every later value. For
     * example, moving mSumAdvanc above extensionList would make the constructor read that string
     * where it expects the list. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mEXTENSION);
        dest.writeString(this.mLabels);
        dest.writeString(this.mUPDATE);
        dest.writeString(this.mLANGU);
        dest.writeString(this.mPERNR);
        dest.writeString(this.mREINR);
        dest.writeString(this.mPERIO);
        dest.writeString(this.mADDRESS);
        dest.writeString(this.mTRIPTOTAL);
        dest.writeString(this.mCURRENCY);
        dest.writeString(this.mABOVELIMIT);
        dest.writeString(this.mKUNDE);
        dest.writeString(this.mAPPRTXT);
        dest.writeString(this.mDATV1);
        dest.writeString(this.mDATB1);
        dest.writeString(this.mZORT1);
        dest.writeString(this.mZLAND);
        dest.writeString(this.mHRGIO);
        dest.writeString(this.mComments);
        dest.writeString(this.mTRIPTYP);
        dest.writeString(this.arrowText);
        // Writes the list size, then each element through its own writeToParcel. A null list is
        // written as size -1.
        dest.writeTypedList(this.extensionList);
        dest.writeString(this.mSumAdvanc);
        dest.writeString(this.mSumPayout);
        dest.writeString(this.mSCHEM);
        dest.writeString(this.mSTEXT);
        dest.writeString(this.mUSERNAME);
    }

    /**
     * Field initializers run before this body, so the maps start empty and ExtensionsList starts
     * null. Each readString then replaces an empty-string default, and a null that was written
     * comes back as null.
     */
    protected ExpenseCollectionModel(Parcel in) {
        this.mEXTENSION = in.readString();
        this.mLabels = in.readString();
        this.mUPDATE = in.readString();
        this.mLANGU = in.readString();
        this.mPERNR = in.readString();
        this.mREINR = in.readString();
        this.mPERIO = in.readString();
        this.mADDRESS = in.readString();
        this.mTRIPTOTAL = in.readString();
        this.mCURRENCY = in.readString();
        this.mABOVELIMIT = in.readString();
        this.mKUNDE = in.readString();
        this.mAPPRTXT = in.readString();
        this.mDATV1 = in.readString();
        this.mDATB1 = in.readString();
        this.mZORT1 = in.readString();
        this.mZLAND = in.readString();
        this.mHRGIO = in.readString();
        this.mComments = in.readString();
        this.mTRIPTYP = in.readString();
        this.arrowText = in.readString();
        // Builds a new ArrayList, creating each element with MplExtensionModel.CREATOR. If the
        // list was written as null, this returns null and extensionList stays null.
        this.extensionList = in.createTypedArrayList(MplExtensionModel.CREATOR);
        this.mSumAdvanc = in.readString();
        this.mSumPayout = in.readString();
        this.mSCHEM = in.readString();
        this.mSTEXT = in.readString();
        this.mUSERNAME = in.readString();

    }

    /**
     * Android locates this field by the exact name CREATOR when unparceling, so it must stay
     * public, static and named this way.
     */
    public static final Parcelable.Creator<ExpenseCollectionModel> CREATOR = new Parcelable.Creator<ExpenseCollectionModel>() {
        @Override
        public ExpenseCollectionModel createFromParcel(Parcel source) {
            return new ExpenseCollectionModel(source);
        }

        @Override
        public ExpenseCollectionModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework fills the
            // slots.
            return new ExpenseCollectionModel[size];
        }
    };

}
