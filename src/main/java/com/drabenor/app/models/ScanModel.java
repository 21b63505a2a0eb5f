/*
 * Holds a name and an int, and passes the pair between Android components as a Parcelable, written
 * as one string followed by one int.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanModel implements Parcelable {

    public String scanName;
    /**
     * Sent through Parcel with writeInt and readInt, so its full 32-bit value is kept as it is.
     */
    public int scanImage;

    /**
     * Reads the string before the int, the same order writeToParcel uses; reversing them would
     * misread both values.
     */
    public ScanModel(Parcel in) {
        scanName = in.readString();
        scanImage = in.readInt();
    }


    /**
     * Stores both values as given; a null scanName is kept and survives the parcel round trip.
     */
    public ScanModel(String scanName,  int scanImage) {
        this.scanName = scanName;
        this.scanImage = scanImage;
    }

    public static final Creator<ScanModel> CREATOR = new Creator<ScanModel>() {
        @Override
        public ScanModel createFromParcel(Parcel in) {
            return new ScanModel(in);
        }

        @Override
        public ScanModel[] newArray(int size) {
            return new ScanModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scanName);
        dest.writeInt(scanImage);
    }
}
