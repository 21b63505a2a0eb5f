/*
 * Wraps a list of MplExtensionModel records so the whole list can travel between Android
 * components as one Parcelable object, written with writeList and read back with readList.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JsonModel implements Parcelable {

    private List<MplExtensionModel> entries = new ArrayList<>();

    protected JsonModel(Parcel in) {
        // The field initializer runs before this body, so readList fills an existing empty list;
        // each element is rebuilt through MplExtensionModel.CREATOR, found with that class's
        // loader.
        in.readList(entries, MplExtensionModel.class.getClassLoader());
    }

    public static final Creator<JsonModel> CREATOR = new Creator<JsonModel>() {
        @Override
        public JsonModel createFromParcel(Parcel in) {
            return new JsonModel(in);
        }

        @Override
        public JsonModel[] newArray(int size) {
            return new JsonModel[size];
        }
    };

    public List<MplExtensionModel> getEntries() {
        return entries;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list are what
     * writeToParcel sends.
     */
    public void setEntries(List<MplExtensionModel> entries) {
        this.entries = entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(entries);
    }
}
