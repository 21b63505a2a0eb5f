/*
 * Pairs an application ID with a store name and lets them travel inside a Parcel, written and read
 * back as two strings in the same order.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WhiteListModel implements Parcelable{

    public String ApplicationID;
    public String StoreName;

    public WhiteListModel(String applicationID, String storeName) {
        ApplicationID = applicationID;
        StoreName = storeName;
    }

    /**
     * Reads ApplicationID before StoreName, matching the order writeToParcel uses; swapping either
     * side would exchange the two values.
     */
    protected WhiteListModel(Parcel in) {
        ApplicationID = in.readString();
        StoreName = in.readString();
    }

    public static final Creator<WhiteListModel> CREATOR = new Creator<WhiteListModel>() {
        @Override
        public WhiteListModel createFromParcel(Parcel in) {
            return new WhiteListModel(in);
        }

        @Override
        public WhiteListModel[] newArray(int size) {
            return new WhiteListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ApplicationID);
        dest.writeString(StoreName);
    }
}
