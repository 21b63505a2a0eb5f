/*
 * Stores 28 string properties, such as a field name, type, length, value and UI position, each
 * behind a getter and setter. The static positionComparator sorts instances by their UIPosition
 * text, and clone gives a field-by-field copy. Being Serializable, whole lists of these can go
 * through Java serialization. There is no other logic.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;
import java.util.Comparator;

public class ExtensionModel implements Serializable,Cloneable{

    /**
     * Orders by UIPosition using String.compareTo, which compares text, so "10" sorts before "9"
     * and "02" before "1". A null UIPosition on either side throws NullPointerException.
     */
    public static Comparator<ExtensionModel> positionComparator
            = new Comparator<ExtensionModel>() {
        public int compare(ExtensionModel s1, ExtensionModel s2) {
            String prevOp = s1.getUIPosition();
            String Op = s2.getUIPosition().toUpperCase();
            return prevOp.compareTo(Op);
        }
    };

    /**
     * No field has an initializer, so each starts as null. UIPosition in particular must be set on
     * every element before sorting with positionComparator.
     */
    private String mTextFieldname;
    private String mText;
    private String mTextTable;
    private String mCategoryValue;
    private String mTextReq;
    private String mScreenName;
    private String mUiLabel;
    private String mUIValidation;
    private String mUIValMsg;
    private String mDDCollectionFilter;
    private String mDDDependencyField;
    private String mDDCollectionName;
    private String mDDFieldName;
    private String mDDTablename;
    private String mTableName;
    private String mFieldName;
    private String mFieldType;
    private String mFieldTypeLength;
    private String mFieldvalue;
    private String mUIFieldInputType;
    private String mBapiFieldName;
    private String mDdDefaultValue;
    private String mUIPosition;
    private String mMandatory;
    private String mOverview;
    private String mDetails;
    private String mActive;
    private String mModuleName;

    /**
     * Object.clone copies each field reference into a new instance. Every field is an immutable
     * String, so reassigning a field on the copy never affects the original. This works only
     * because the class implements Cloneable, and callers must cast the Object result.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getmModuleName() {
        return mModuleName;
    }

    public void setmModuleName(String mModuleName) {
        this.mModuleName = mModuleName;
    }

    public String getmActive() {
        return mActive;
    }

    public void setmActive(String mActive) {
        this.mActive = mActive;
    }

    public String getmCategoryValue() {
        return mCategoryValue;
    }

    public void setmCategoryValue(String mCategoryValue) {
        this.mCategoryValue = mCategoryValue;
    }

    /**
     * From here on, the accessor names drop the m prefix that the first three keep. Each one still
     * reads or writes exactly one field.
     */
    public String getTextFieldname() {
        return mTextFieldname;
    }

    public void setTextFieldname(String mTextFieldname) {
        this.mTextFieldname = mTextFieldname;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public String getTextTable() {
        return mTextTable;
    }

    public void setTextTable(String mTextTable) {
        this.mTextTable = mTextTable;
    }

    public String getTextReq() {
        return mTextReq;
    }

    public void setTextReq(String mTextReq) {
        this.mTextReq = mTextReq;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public void setScreenName(String mModuleName) {
        this.mScreenName = mModuleName;
    }

    public String getDetails() {
        return mDetails;
    }

    public void setDetails(String mDetails) {
        this.mDetails = mDetails;
    }


    public String getOverview() {
        return mOverview;
    }

    public void setOverview(String mOverview) {
        this.mOverview = mOverview;
    }


    public String getMandatory() {
        return mMandatory;
    }

    /**
     * Stored as text. Nothing here checks the value or converts it to a boolean.
     */
    public void setMandatory(String mMandatory) {
        this.mMandatory = mMandatory;
    }

    /**
     * positionComparator reads this value. Because ordering is textual, values of unequal length
     * sort by character, not by numeric size.
     */
    public String getUIPosition() {
        return mUIPosition;
    }

    public void setUIPosition(String mUIPosition) {
        this.mUIPosition = mUIPosition;
    }

    public String getDdDefaultValue() {
        return mDdDefaultValue;
    }

    public void setDdDefaultValue(String mDdDefaultValue) {
        this.mDdDefaultValue = mDdDefaultValue;
    }

    public String getBapiFieldName() {
        return mBapiFieldName;
    }

    public void setBapiFieldName(String mBapiFieldName) {
        this.mBapiFieldName = mBapiFieldName;
    }

    public String getUIFieldInputType() {
        return mUIFieldInputType;
    }

    public void setUIFieldInputType(String mUIFieldInputType) {
        this.mUIFieldInputType = mUIFieldInputType;
    }

    /**
     * Type and length are independent strings. Setting one does not adjust or validate the other,
     * or mFieldvalue.
     */
    public String getFieldType() {
        return mFieldType;
    }



    public void setFieldType(String mFieldType) {
        this.mFieldType = mFieldType;
    }

    public String getFieldTypeLength() {
        return mFieldTypeLength;
    }

    public void setFieldTypeLength(String mFieldTypeLength) {
        this.mFieldTypeLength = mFieldTypeLength;
    }

    public String getFieldvalue() {
        return mFieldvalue;
    }

    /**
     * Accepts any string, including one longer than mFieldTypeLength allows. No check is made
     * here.
     */
    public void setFieldvalue(String mFieldvalue) {
        this.mFieldvalue = mFieldvalue;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public void setFieldName(String mFieldName) {
        this.mFieldName = mFieldName;
    }

    public String getTableName() {
        return mTableName;
    }

    public void setTableName(String mTableName) {
        this.mTableName = mTableName;
    }

    public String getDDTablename() {
        return mDDTablename;
    }

    public void setDDTablename(String mDDTablename) {
        this.mDDTablename = mDDTablename;
    }

    public String getDDFieldName() {
        return mDDFieldName;
    }

    public void setDDFieldName(String mDDFieldName) {
        this.mDDFieldName = mDDFieldName;
    }

    public String getDDCollectionName() {
        return mDDCollectionName;
    }

    public void setDDCollectionName(String mDDCollectionName) {
        this.mDDCollectionName = mDDCollectionName;
    }

    public String getDDDependencyField() {
        return mDDDependencyField;
    }

    public void setDDDependencyField(String mDDDependencyField) {
        this.mDDDependencyField = mDDDependencyField;
    }

    public String getDDCollectionFilter() {
        return mDDCollectionFilter;
    }

    public void setDDCollectionFilter(String mDDCollectionFilter) {
        this.mDDCollectionFilter = mDDCollectionFilter;
    }

    public String getUIValMsg() {
        return mUIValMsg;
    }

    public void setUIValMsg(String mUIValMsg) {
        this.mUIValMsg = mUIValMsg;
    }

    /**
     * The rule and its message (mUIValMsg) are stored separately. Nothing in this class applies
     * the rule to mFieldvalue.
     */
    public String getUIValidation() {
        return mUIValidation;
    }

    public void setUIValidation(String mUIValidation) {
        this.mUIValidation = mUIValidation;
    }

    public String getUiLabel() {
        return mUiLabel;
    }

    public void setUiLabel(String mUiLabel) {
        this.mUiLabel = mUiLabel;
    }


}
