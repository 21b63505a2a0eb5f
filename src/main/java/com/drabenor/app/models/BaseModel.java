/*
 * Parcelable holder for one StyleModel stored in the field IOS; the Parcel constructor and
 * writeToParcel move only that value.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class BaseModel implements Parcelable {
    private StyleModel IOS;

    /**
     * StyleModel's class loader lets the nested Parcelable be rebuilt; a null IOS written by
     * writeParcelable reads back as null.
     */
    protected BaseModel(Parcel in) {
        IOS = in.readParcelable(StyleModel.class.getClassLoader());
    }

    public static final Creator<BaseModel> CREATOR = new Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel in) {
            return new BaseModel(in);
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };

    public BaseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public StyleModel getIOS() {
        return IOS;
    }

    public void setIOS(StyleModel IOS) {
        this.IOS = IOS;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(IOS, flags);
    }
}
