/*
 * Parcelable description of one filter criterion, all strings: field name, relation, minimum and
 * maximum value, and the filter's display name. The five-argument constructor maps its parameters
 * onto these fields, and getters and setters expose them. Only those five fields go through the
 * Parcel, so data is null on a restored copy.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class DynamicFilterModel implements Parcelable {

    public String fieldName,relation,minValue,maxValue,filterName;

    public String data;

    /**
     * Reads fieldName, relation, minValue, maxValue, filterName, the same order writeToParcel
     * writes; both must change together.
     */
    protected DynamicFilterModel(Parcel in) {
        fieldName = in.readString();
        relation = in.readString();
        minValue = in.readString();
        maxValue = in.readString();
        filterName = in.readString();
    }

    public static final Creator<DynamicFilterModel> CREATOR = new Creator<DynamicFilterModel>() {
        @Override
        public DynamicFilterModel createFromParcel(Parcel in) {
            return new DynamicFilterModel(in);
        }

        @Override
        public DynamicFilterModel[] newArray(int size) {
            return new DynamicFilterModel[size];
        }
    };

    /**
     * Leaves every field null, for callers that fill them in through the setters.
     */
    public DynamicFilterModel(){

    }

    /**
     * Parameter names differ from the fields: property goes to fieldName, fromToNamingRelation to
     * relation, fromValue to minValue, toValue to maxValue and filterHeader to filterName.
     */
    public DynamicFilterModel(String property, String fromToNamingRelation, String fromValue, String toValue, String filterHeader){
      this.fieldName=property;
      this.relation=fromToNamingRelation;
      this.minValue=fromValue;
      this.maxValue=toValue;
      this.filterName=filterHeader;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public String getFieldName() {
        return fieldName;
    }
    public String getRelation() {
        return relation;
    }
    public String getMinValue() {
        return minValue;
    }
    public String getMaxValue() {
        return maxValue;
    }
    public String getFilterName() {
        return filterName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    public void setRelation(String relation) {
        this.relation = relation;
    }
    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }
    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }
    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldName);
        dest.writeString(relation);
        dest.writeString(minValue);
        dest.writeString(maxValue);
        dest.writeString(filterName);
    }
}
