/*
 * Groups five style strings and a list of IconModel objects and lets them travel inside a Parcel.
 * writeToParcel writes the five strings and then the list; the Parcel constructor reads them back
 * in the same order, loading list elements with IconModel's class loader so they can be recreated.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StyleModel implements Parcelable {

    public String ICON;
    public String ICOLOR;
    public String TCOLOR;
    public String BCOLOR;
    public String SELECTEDICON;

    public List<IconModel> ICONS;

    /**
     * Leaves every string and the ICONS list null until they are set.
     */
    public StyleModel() {

    }

    protected StyleModel(Parcel in) {
        ICON = in.readString();
        ICOLOR = in.readString();
        TCOLOR = in.readString();
        BCOLOR = in.readString();
        SELECTEDICON = in.readString();
        // readArrayList rebuilds the list written by writeList and returns null when a null list
        // was written; the class loader lets it find the element class when recreating each item.
        ICONS = in.readArrayList(IconModel.class.getClassLoader());
    }

    public static final Creator<StyleModel> CREATOR = new Creator<StyleModel>() {
        @Override
        public StyleModel createFromParcel(Parcel in) {
            return new StyleModel(in);
        }

        @Override
        public StyleModel[] newArray(int size) {
            return new StyleModel[size];
        }
    };

    public String getBCOLOR() {
        return BCOLOR;
    }

    public String getICOLOR() {
        return ICOLOR;
    }

    public String getICON() {
        return ICON;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it also change this object.
     */
    public List<IconModel> getICONS() {
        return ICONS;
    }

    public String getSELECTEDICON() {
        return SELECTEDICON;
    }

    public String getTCOLOR() {
        return TCOLOR;
    }

    public void setBCOLOR(String bCOLOR) {
        BCOLOR = bCOLOR;
    }

    public void setICOLOR(String iCOLOR) {
        ICOLOR = iCOLOR;
    }

    public void setICON(String iCON) {
        ICON = iCON;
    }

    public void setICONS(List<IconModel> iCONS) {
        ICONS = iCONS;
    }

    public void setSELECTEDICON(String sELECTEDICON) {
        SELECTEDICON = sELECTEDICON;
    }

    public void setTCOLOR(String tCOLOR) {
        TCOLOR = tCOLOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ICON);
        dest.writeString(ICOLOR);
        dest.writeString(TCOLOR);
        dest.writeString(BCOLOR);
        dest.writeString(SELECTEDICON);
        // writeList writes the size and then each element through Parcel.writeValue, so every
        // element must be a type Parcel can write or marshalling fails with an exception.
        dest.writeList(ICONS);
    }
}
