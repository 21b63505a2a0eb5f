/*
 * Holds a key, a value and two optional strings, a dependency and a base unit, passes them between
 * components as a Parcelable, and provides three comparators for sorting lists of these items. The
 * shorter constructors leave the fields they do not take as null. Parcel order is key, value,
 * dependency, base unit in both directions.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class MplDialogModel implements Parcelable {


    public String mModelKey;
    public String mModelValue;
    public String mModelDependency;
    public String mBaseUnit;


    /**
     * Reads the four strings in the order writeToParcel writes them; a field that was null when
     * written comes back as null.
     */
    public MplDialogModel(Parcel in) {
        mModelKey = in.readString();
        mModelValue = in.readString();
        mModelDependency = in.readString();
        mBaseUnit = in.readString();
    }

    /**
     * mModelDependency and mBaseUnit stay null, so an item built here makes langComparator throw a
     * NullPointerException.
     */
    public MplDialogModel(String mModelKey, String mModelValue) {
        this.mModelKey = mModelKey;
        this.mModelValue = mModelValue;
    }

    /**
     * mBaseUnit stays null; writing and reading the parcel still works because writeString and
     * readString carry null.
     */
    public MplDialogModel(String mModelKey, String mModelValue, String mModelDependency) {
        this.mModelKey = mModelKey;
        this.mModelValue = mModelValue;
        this.mModelDependency = mModelDependency;
    }


    public MplDialogModel(String mModelKey, String mModelValue, String mModelDependency, String mBaseUnit) {
        this.mModelKey = mModelKey;
        this.mModelValue = mModelValue;
        this.mModelDependency = mModelDependency;
        this.mBaseUnit = mBaseUnit;
    }

    public static final Creator<MplDialogModel> CREATOR = new Creator<MplDialogModel>() {
        @Override
        public MplDialogModel createFromParcel(Parcel in) {
            return new MplDialogModel(in);
        }

        @Override
        public MplDialogModel[] newArray(int size) {
            return new MplDialogModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mModelKey);
        dest.writeString(mModelValue);
        dest.writeString(mModelDependency);
        dest.writeString(mBaseUnit);
    }

    /**
     * Sorts ascending by mModelDependency with case-sensitive String.compareTo, so "Z" sorts
     * before "a"; a null dependency on either item throws a NullPointerException.
     */
    public static Comparator<MplDialogModel> langComparator = new Comparator<MplDialogModel>() {
        public int compare(MplDialogModel MplDialogModel1, MplDialogModel MplDialogModel2) {
            return MplDialogModel1.mModelDependency.compareTo(MplDialogModel2.mModelDependency);
        }
    };

    /**
     * Sorts ascending by key, case-sensitive; for keys "b" and "B" the result is positive, so "B"
     * comes first, and a null key throws.
     */
    public static Comparator<MplDialogModel> dropdownComparator = new Comparator<MplDialogModel>() {
        public int compare(MplDialogModel MplDialogModel1, MplDialogModel MplDialogModel2) {
            return MplDialogModel1.mModelKey.compareTo(MplDialogModel2.mModelKey);
        }
    };


    /**
     * The sign is reversed by calling compareToIgnoreCase on the second key: for keys "apple" and
     * "Banana" it returns positive, so "Banana" sorts ahead of "apple".
     */
    public static Comparator<MplDialogModel> reverseOrder = new Comparator<MplDialogModel>() {

        // Sorts by key in descending order, ignoring case
        public int compare(MplDialogModel o1, MplDialogModel o2)
        {
            String l1 = o1.mModelKey;
            String l2 = o2.mModelKey;

            return l2.compareToIgnoreCase(l1);
        }
    };

}
