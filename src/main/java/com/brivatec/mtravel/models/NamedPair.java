/*
 * Pairs a label with a detail string and makes the pair Parcelable, writing and reading both
 * strings in one fixed order; two static comparators sort pairs by label.
 */
package com.brivatec.mtravel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class NamedPair implements Parcelable {
    public String label, detail;


    public NamedPair(String label, String detail){
        this.label = label;
        this.detail = detail;
    }

    /**
     * Reads label first and detail second, matching writeToParcel; changing the order on one side
     * only would swap the two values.
     */
    public NamedPair(Parcel source){
        label = source.readString();
        detail = source.readString();

    }


    public static final Creator<NamedPair> CREATOR = new Creator<NamedPair>() {
        @Override
        public NamedPair createFromParcel(Parcel in) {
            return new NamedPair(in);
        }

        @Override
        public NamedPair[] newArray(int size) {
            return new NamedPair[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(detail);
    }

    /**
     * Case-sensitive ascending order by label; a null label throws a NullPointerException.
     */
    public static Comparator<NamedPair> ascendingByLabel = new Comparator<NamedPair>() {

        @Override
        public int compare(NamedPair lhs, NamedPair rhs) {
            return lhs.label.compareTo(rhs.label);
        }
    };

    /**
     * Compares rhs to lhs, which reverses the order; for example "apple" and "Banana" sort as
     * Banana before apple, case ignored.
     */
    public static Comparator<NamedPair> descendingByLabelIgnoreCase = new Comparator<NamedPair>() {

        @Override
        public int compare(NamedPair lhs, NamedPair rhs) {
            return rhs.label.compareToIgnoreCase(lhs.label);
        }
    };
}
