/*
 * Parcelable state of one filter option: name, value, icon, tag and an on/off status. The
 * four-argument constructor sets everything except filterTag, which stays null until setFilterTag.
 * The Parcel constructor and writeToParcel both use the order name, value, icon, tag, then status,
 * which is not the order the fields are declared in.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class FilterModel implements Parcelable {

    public String filterName;
    public String filterValue;
    public boolean filterStatus;
    public String filterIcon;
    public String filterTag;

    /**
     * Status is read last as a byte; any nonzero value becomes true.
     */
    protected FilterModel(Parcel in) {
        filterName = in.readString();
        filterValue = in.readString();
        filterIcon = in.readString();
        filterTag = in.readString();
        filterStatus = in.readByte() != 0;
    }

    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFilterIcon() {
        return filterIcon;
    }

    public void setFilterIcon(String filterIcon) {
        this.filterIcon = filterIcon;
    }

    public String getFilterTag() {
        return filterTag;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public boolean isFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(boolean filterStatus) {
        this.filterStatus = filterStatus;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Arguments come in the order name, value, icon, status; this order is unrelated to the parcel
     * order, and filterTag is not set here.
     */
    public FilterModel(String filterName,String filterValue,String filterIcon,boolean filterStatus){

        this.filterName=filterName;
        this.filterValue=filterValue;
        this.filterIcon=filterIcon;
        this.filterStatus=filterStatus;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filterName);
        dest.writeString(filterValue);
        dest.writeString(filterIcon);
        dest.writeString(filterTag);
        // Status is stored as one byte, 1 for true and 0 for false, matching readByte() != 0 in
        // the Parcel constructor.
        dest.writeByte((byte) (filterStatus ? 1 : 0));
    }
}
