/*
 * Holds a field name, a UI label and a checked flag, and lets them travel inside a Parcel. The
 * flag is written as a single byte, 1 for true and 0 for false, and read back as true for any
 * non-zero byte.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SortModel implements Parcelable {

    private String fieldName;
    private String uiLabel;
    private boolean isButtonChecked;


    /**
     * Leaves both strings null and the flag false until the setters fill them.
     */
    public SortModel(){

    }

    public SortModel(String fieldName, String uiLabel,boolean isChecked) {
        this.fieldName = fieldName;
        this.uiLabel = uiLabel;
        this.isButtonChecked=isChecked;

    }

    protected SortModel(Parcel in) {
        fieldName = in.readString();
        uiLabel = in.readString();
        // The byte must be read after the two strings because writeToParcel writes them in that
        // order.
        isButtonChecked = in.readByte() != 0;
    }

    public static final Creator<SortModel> CREATOR = new Creator<SortModel>() {
        @Override
        public SortModel createFromParcel(Parcel in) {
            return new SortModel(in);
        }

        @Override
        public SortModel[] newArray(int size) {
            return new SortModel[size];
        }
    };

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getUiLabel() {
        return uiLabel;
    }

    public void setUiLabel(String uiLabel) {
        this.uiLabel = uiLabel;
    }

    public boolean isButtonChecked() {
        return isButtonChecked;
    }

    public void setButtonChecked(boolean buttonChecked) {
        isButtonChecked = buttonChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldName);
        dest.writeString(uiLabel);
        // Parcel has no single boolean write used here, so the flag is stored as a byte and
        // decoded in the Parcel constructor.
        dest.writeByte((byte) (isButtonChecked ? 1 : 0));
    }
}
