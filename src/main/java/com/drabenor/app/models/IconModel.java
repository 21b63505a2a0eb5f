/*
 * Parcelable pair of strings, ICON and ICOLOR, set together by the constructor and parceled in
 * that order.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class IconModel implements Parcelable {
    public String ICON;
    public String ICOLOR;



    public IconModel(String ICON, String ICOLOR) {
        this.ICON = ICON;
        this.ICOLOR = ICOLOR;
    }

    /**
     * Reads ICON then ICOLOR, the order writeToParcel uses; swapping either side would exchange
     * the two values on restore.
     */
    protected IconModel(Parcel in) {
        ICON = in.readString();
        ICOLOR = in.readString();
    }

    public static final Creator<IconModel> CREATOR = new Creator<IconModel>() {
        @Override
        public IconModel createFromParcel(Parcel in) {
            return new IconModel(in);
        }

        @Override
        public IconModel[] newArray(int size) {
            return new IconModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ICON);
        dest.writeString(ICOLOR);
    }
}
