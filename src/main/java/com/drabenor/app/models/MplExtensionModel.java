/*
 * Holds one record of 56 public String fields that can be built from positional arguments, sent
 * through an Android Parcel, and sorted by SectionName or by numeric UiPosition. The two argument
 * constructors set only the first 40 or 41 fields, in the same order the Parcel uses. The
 * remaining fields get values only by direct assignment or from a Parcel. writeToParcel and the
 * Parcel constructor walk all 56 fields in one fixed sequence, so any field added or moved needs
 * matching changes in both. The getters and setters only read and write the public fields, which
 * callers can also reach directly.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Being Parcelable lets lists of these records be carried inside JsonModel's parcel.
 */
public class MplExtensionModel implements Parcelable {

    /**
     * Every field is a String and starts as null; flags such as Active, Iskey and isMandatory are
     * stored as text, not booleans.
     */
    public String Fieldname,FieldType,Details,TextTable,Tablename,Overview,Category,Fieldvalue,Text,Active,ModuleName,ScreenName,TextReq,TextKeyField;
    /**
     * Style and SourceType are declared here but set by neither argument constructor;
     * productsField is set only by the 41-argument one.
     */
    public String PostDataProvider,UiFieldInputtype,Fieldtypelength,BapiFieldname,DestinationObject,Iskey,ParentKey,UiPosition,DdFieldname,
            DdDependecyField,DdCollectionName,DdCollectionFilter,isMandatory,DefaultValue,SectionName,AuthorizationRelevancy,AuthorizationObject,
            TransactionCode,ParentTable,Condition,UiValidation,UiValidationMsg,FieldDesc,TextFieldname,productsField,Style,SourceType;
    /**
     * DdTabname is set by both argument constructors at position 17, between DdFieldname and
     * DdDependecyField.
     */
    public String DdTabname;
    /**
     * These six fields are set by neither argument constructor; they only get values by direct
     * assignment or from a Parcel.
     */
    public String PrimaryKey,DropdownTable,DropdownField,DependencyField,Collection,CollectionFilter;
    /**
     * These three fields are also set by no constructor and travel only through direct assignment
     * or a Parcel.
     */
    public String ParameterType,Destination,ConditionType;
    /**
     * Of these five fields, only Uilabel is set by the argument constructors; DataProvider,
     * ScreenDataProvider, BapiName and TextField are not.
     */
    public String DataProvider,Uilabel,ScreenDataProvider, BapiName, TextField;

    /**
     * Leaves every field null, so each comparator throws until SectionName or UiPosition is
     * assigned.
     */
    public MplExtensionModel() {
    }

    /**
     * Argument order matches the first 40 writes in writeToParcel, not the field declaration
     * order; all parameters are Strings, so swapped arguments compile and go unnoticed.
     * productsField stays null.
     */
    public MplExtensionModel(String fieldname, String postDataProvider, String uilabel, String uiFieldInputtype, String fieldType, String fieldtypelength, String tablename, String bapiFieldname, String destinationObject, String iskey, String parentKey, String uiPosition, String overview, String details, String textReq, String ddFieldname, String ddTabname, String ddDependecyField, String ddCollectionName, String ddCollectionFilter, String isMandatory, String fieldvalue, String text, String defaultValue, String sectionName, String authorizationRelevancy, String authorizationObject, String transactionCode, String parentTable, String condition, String uiValidation, String uiValidationMsg, String active, String moduleName, String screenName, String category, String fieldDesc, String textFieldname, String textTable, String textKeyField) {
        Fieldname = fieldname;
        PostDataProvider = postDataProvider;
        Uilabel = uilabel;
        UiFieldInputtype = uiFieldInputtype;
        FieldType = fieldType;
        Fieldtypelength = fieldtypelength;
        Tablename = tablename;
        BapiFieldname = bapiFieldname;
        DestinationObject = destinationObject;
        Iskey = iskey;
        ParentKey = parentKey;
        UiPosition = uiPosition;
        Overview = overview;
        Details = details;
        TextReq = textReq;
        DdFieldname = ddFieldname;
        DdTabname = ddTabname;
        DdDependecyField = ddDependecyField;
        DdCollectionName = ddCollectionName;
        DdCollectionFilter = ddCollectionFilter;
        this.isMandatory = isMandatory;
        Fieldvalue = fieldvalue;
        Text = text;
        DefaultValue = defaultValue;
        SectionName = sectionName;
        AuthorizationRelevancy = authorizationRelevancy;
        AuthorizationObject = authorizationObject;
        TransactionCode = transactionCode;
        ParentTable = parentTable;
        Condition = condition;
        UiValidation = uiValidation;
        UiValidationMsg = uiValidationMsg;
        Active = active;
        ModuleName = moduleName;
        ScreenName = screenName;
        Category = category;
        FieldDesc = fieldDesc;
        TextFieldname = textFieldname;
        TextTable = textTable;
        TextKeyField = textKeyField;
    }

    /**
     * Same as the 40-argument constructor, with productsField added as the 41st argument, which is
     * also its position in the Parcel.
     */
    public MplExtensionModel(String fieldname, String postDataProvider, String uilabel, String uiFieldInputtype, String fieldType, String fieldtypelength, String tablename, String bapiFieldname, String destinationObject, String iskey, String parentKey, String uiPosition, String overview, String details, String textReq, String ddFieldname, String ddTabname, String ddDependecyField, String ddCollectionName, String ddCollectionFilter, String isMandatory, String fieldvalue, String text, String defaultValue, String sectionName, String authorizationRelevancy, String authorizationObject, String transactionCode, String parentTable, String condition, String uiValidation, String uiValidationMsg, String active, String moduleName, String screenName, String category, String fieldDesc, String textFieldname, String textTable, String textKeyField, String productsField) {
        Fieldname = fieldname;
        PostDataProvider = postDataProvider;
        Uilabel = uilabel;
        UiFieldInputtype = uiFieldInputtype;
        FieldType = fieldType;
        Fieldtypelength = fieldtypelength;
        Tablename = tablename;
        BapiFieldname = bapiFieldname;
        DestinationObject = destinationObject;
        Iskey = iskey;
        ParentKey = parentKey;
        UiPosition = uiPosition;
        Overview = overview;
        Details = details;
        TextReq = textReq;
        DdFieldname = ddFieldname;
        DdTabname = ddTabname;
        DdDependecyField = ddDependecyField;
        DdCollectionName = ddCollectionName;
        DdCollectionFilter = ddCollectionFilter;
        this.isMandatory = isMandatory;
        Fieldvalue = fieldvalue;
        Text = text;
        DefaultValue = defaultValue;
        SectionName = sectionName;
        AuthorizationRelevancy = authorizationRelevancy;
        AuthorizationObject = authorizationObject;
        TransactionCode = transactionCode;
        ParentTable = parentTable;
        Condition = condition;
        UiValidation = uiValidation;
        UiValidationMsg = uiValidationMsg;
        Active = active;
        ModuleName = moduleName;
        ScreenName = screenName;
        Category = category;
        FieldDesc = fieldDesc;
        TextFieldname = textFieldname;
        TextTable = textTable;
        TextKeyField = textKeyField;
        this.productsField = productsField;
    }

    /**
     * Reads 56 strings, exactly as many as writeToParcel writes and in the same sequence; a
     * mismatch in count or order would shift values into wrong fields or read past this record's
     * data.
     */
    protected MplExtensionModel(Parcel in) {
        Fieldname = in.readString();
        PostDataProvider = in.readString();
        Uilabel = in.readString();
        UiFieldInputtype = in.readString();
        FieldType = in.readString();
        Fieldtypelength = in.readString();
        Tablename = in.readString();
        BapiFieldname = in.readString();
        DestinationObject = in.readString();
        Iskey = in.readString();
        ParentKey = in.readString();
        UiPosition = in.readString();
        Overview = in.readString();
        Details = in.readString();
        TextReq = in.readString();
        DdFieldname = in.readString();
        DdTabname = in.readString();
        DdDependecyField = in.readString();
        DdCollectionName = in.readString();
        DdCollectionFilter = in.readString();
        isMandatory = in.readString();
        Fieldvalue = in.readString();
        Text = in.readString();
        DefaultValue = in.readString();
        SectionName = in.readString();
        AuthorizationRelevancy = in.readString();
        AuthorizationObject = in.readString();
        TransactionCode = in.readString();
        ParentTable = in.readString();
        Condition = in.readString();
        UiValidation = in.readString();
        UiValidationMsg = in.readString();
        Active = in.readString();
        ModuleName = in.readString();
        ScreenName = in.readString();
        Category = in.readString();
        FieldDesc = in.readString();
        TextFieldname = in.readString();
        TextTable = in.readString();
        TextKeyField = in.readString();
        // productsField is read even when the source was built by the 40-argument constructor, and
        // then arrives as null.
        productsField = in.readString();
        // The fifteen values from here to the end match the final fifteen writes and are null
        // unless assigned before the object was parceled.
        ParameterType = in.readString();
        DataProvider = in.readString();
        BapiName = in.readString();
        Destination = in.readString();
        ScreenDataProvider = in.readString();
        ConditionType = in.readString();
        TextField = in.readString();
        PrimaryKey = in.readString();
        DropdownTable = in.readString();
        DropdownField = in.readString();
        DependencyField = in.readString();
        Collection = in.readString();
        CollectionFilter = in.readString();
        Style = in.readString();
        SourceType = in.readString();
    }

    /**
     * Parcel.readList in JsonModel finds this CREATOR through the class loader it is given and
     * calls createFromParcel once for each element.
     */
    public static final Creator<MplExtensionModel> CREATOR = new Creator<MplExtensionModel>() {
        @Override
        public MplExtensionModel createFromParcel(Parcel in) {
            return new MplExtensionModel(in);
        }

        @Override
        public MplExtensionModel[] newArray(int size) {
            return new MplExtensionModel[size];
        }
    };

    /**
     * None of the accessors check or convert values; a null or empty string is stored and returned
     * as it is.
     */
    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public String getPostDataProvider() {
        return PostDataProvider;
    }

    public void setPostDataProvider(String postDataProvider) {
        PostDataProvider = postDataProvider;
    }

    public String getUilabel() {
        return Uilabel;
    }

    public void setUilabel(String uilabel) {
        Uilabel = uilabel;
    }

    public String getUiFieldInputtype() {
        return UiFieldInputtype;
    }

    public void setUiFieldInputtype(String uiFieldInputtype) {
        UiFieldInputtype = uiFieldInputtype;
    }

    public String getFieldtypelength() {
        return Fieldtypelength;
    }

    public void setFieldtypelength(String fieldtypelength) {
        Fieldtypelength = fieldtypelength;
    }

    public String getTablename() {
        return Tablename;
    }

    public void setTablename(String tablename) {
        Tablename = tablename;
    }

    public String getBapiFieldname() {
        return BapiFieldname;
    }

    public void setBapiFieldname(String bapiFieldname) {
        BapiFieldname = bapiFieldname;
    }

    /**
     * DestinationObject is the ninth value in both constructors and in the Parcel.
     */
    public String getDestinationObject() { return DestinationObject; }

    public void setDestinationObject(String destinationObject) {
        DestinationObject = destinationObject;
    }

    /**
     * Returns the raw text of the flag; the class neither parses it nor limits it to a fixed set
     * of values.
     */
    public String getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getFieldname() {
        return Fieldname;
    }

    public void setFieldname(String fieldname) {
        Fieldname = fieldname;
    }

    public String getFieldvalue() {
        return Fieldvalue;
    }

    public void setFieldvalue(String fieldvalue) {
        Fieldvalue = fieldvalue;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getTextFieldname() {
        return TextFieldname;
    }

    public void setTextFieldname(String textFieldname) {
        TextFieldname = textFieldname;
    }

    public String getTextTable() {
        return TextTable;
    }

    public void setTextTable(String textTable) {
        TextTable = textTable;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public String getDefaultValue() {
        return DefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        DefaultValue = defaultValue;
    }

    /**
     * Returns a new comparator on each call, so no comparator instance is shared between sorts.
     */
    public static Comparator<MplExtensionModel> sectionComparator() {
        return new Comparator<MplExtensionModel>() {
            public int compare(MplExtensionModel MplExtensionModel1, MplExtensionModel MplExtensionModel2) {
                // Uses the field directly with case-sensitive compareTo: "Header" sorts before
                // "Items", "B" before "b", and a null SectionName on either item throws a
                // NullPointerException.
                return MplExtensionModel1.SectionName.compareTo(MplExtensionModel2.SectionName);
            }
        };
    }

    /**
     * sectionComparator reads the field directly rather than through this getter.
     */
    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public String getAuthorizationRelevancy() {
        return AuthorizationRelevancy;
    }

    public void setAuthorizationRelevancy(String authorizationRelevancy) {
        AuthorizationRelevancy = authorizationRelevancy;
    }

    public String getTransactionCode() {
        return TransactionCode;
    }

    public void setTransactionCode(String transactionCode) {
        TransactionCode = transactionCode;
    }

    public String getParentKey() {
        return ParentKey;
    }

    public void setParentKey(String parentKey) {
        ParentKey = parentKey;
    }

    public String getDdFieldname() {
        return DdFieldname;
    }

    public void setDdFieldname(String ddFieldname) {
        DdFieldname = ddFieldname;
    }

    public String getDdDependecyField() {
        return DdDependecyField;
    }

    public void setDdDependecyField(String ddDependecyField) {
        DdDependecyField = ddDependecyField;
    }

    public String getDdCollectionName() {
        return DdCollectionName;
    }

    public void setDdCollectionName(String ddCollectionName) {
        DdCollectionName = ddCollectionName;
    }

    public String getDdCollectionFilter() {
        return DdCollectionFilter;
    }

    public void setDdCollectionFilter(String ddCollectionFilter) {
        DdCollectionFilter = ddCollectionFilter;
    }

    public String getIskey() {
        return Iskey;
    }

    public void setIskey(String iskey) {
        Iskey = iskey;
    }

    // Orders by numeric UI position; entries without a position go last
    public static Comparator<MplExtensionModel> postionComparator = new Comparator<MplExtensionModel>() {
        // Calls getUiPosition on both items, so a null position on either item throws a
        // NullPointerException before any check runs.
        public int compare(MplExtensionModel MplExtensionModel1, MplExtensionModel MplExtensionModel2) {
            // When both positions have text, both are parsed as base-10 integers; a value such as
            // "x1" throws NumberFormatException.
            if (MplExtensionModel1.getUiPosition().length()>0 && MplExtensionModel2.getUiPosition().length()>0){
                // The difference decides the order: "3" and "10" give 3 - 10 = -7, so "3" sorts
                // first, unlike plain string order where "10" precedes "3".
                return Integer.parseInt(MplExtensionModel1.getUiPosition()) - Integer.parseInt(MplExtensionModel2.getUiPosition());
            }else {
                // An empty position on the first item places it after a non-empty second; two empties are equal.
                if (MplExtensionModel1.getUiPosition().length()==0){
                    return MplExtensionModel2.getUiPosition().length()==0 ? 0 : 1;
                }
                // When the first item is positioned and the second is empty, -1 keeps the
                // positioned item first, the mirror of the 1 returned in the reversed case, so
                // swapping the arguments flips the sign.
                if (MplExtensionModel2.getUiPosition().length()==0){
                    return -1;
                }
            }
            return 0;
        }
    };

    /**
     * Read by postionComparator on every comparison; the value must be non-null and either empty
     * or an integer string for sorting to succeed.
     */
    public String getUiPosition() {
        return UiPosition;
    }

    /**
     * Whatever is stored here decides sort order through postionComparator; an empty string places
     * the item after all positioned items.
     */
    public void setUiPosition(String uiPosition) {
        UiPosition = uiPosition;
    }

    public String getDdTabname() {
        return DdTabname;
    }

    public void setDdTabname(String ddTabname) {
        DdTabname = ddTabname;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public String getUiValidation() {
        return UiValidation;
    }

    public void setUiValidation(String uiValidation) {
        UiValidation = uiValidation;
    }

    public String getUiValidationMsg() {
        return UiValidationMsg;
    }

    public void setUiValidationMsg(String uiValidationMsg) {
        UiValidationMsg = uiValidationMsg;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getAuthorizationObject() {
        return AuthorizationObject;
    }

    public void setAuthorizationObject(String authorizationObject) {
        AuthorizationObject = authorizationObject;
    }

    public String getParentTable() {
        return ParentTable;
    }

    public void setParentTable(String parentTable) {
        ParentTable = parentTable;
    }

    public String getFieldType() {
        return FieldType;
    }

    public void setFieldType(String fieldType) {
        FieldType = fieldType;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getTextReq() {
        return TextReq;
    }

    public void setTextReq(String textReq) {
        TextReq = textReq;
    }

    public String getTextKeyField() {
        return TextKeyField;
    }

    public void setTextKeyField(String textKeyField) {
        TextKeyField = textKeyField;
    }

    /**
     * Null for records made by the no-argument or 40-argument constructor, unless set here
     * afterwards.
     */
    public String getProductsField() {
        return productsField;
    }

    public void setProductsField(String productsField) {
        this.productsField = productsField;
    }

    public String getOverview() {
        return Overview;
    }

    public void setOverview(String overview) {
        Overview = overview;
    }

    public String getFieldDesc() {
        return FieldDesc;
    }

    public void setFieldDesc(String fieldDesc) {
        FieldDesc = fieldDesc;
    }

    /**
     * Returns 0 because every field is a plain string and none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes all 56 fields; Parcel.writeString accepts null, so unset fields go out as null and
     * come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Fieldname);
        dest.writeString(PostDataProvider);
        dest.writeString(Uilabel);
        dest.writeString(UiFieldInputtype);
        dest.writeString(FieldType);
        dest.writeString(Fieldtypelength);
        dest.writeString(Tablename);
        dest.writeString(BapiFieldname);
        dest.writeString(DestinationObject);
        dest.writeString(Iskey);
        dest.writeString(ParentKey);
        dest.writeString(UiPosition);
        dest.writeString(Overview);
        dest.writeString(Details);
        dest.writeString(TextReq);
        dest.writeString(DdFieldname);
        dest.writeString(DdTabname);
        dest.writeString(DdDependecyField);
        dest.writeString(DdCollectionName);
        dest.writeString(DdCollectionFilter);
        dest.writeString(isMandatory);
        dest.writeString(Fieldvalue);
        dest.writeString(Text);
        dest.writeString(DefaultValue);
        dest.writeString(SectionName);
        dest.writeString(AuthorizationRelevancy);
        dest.writeString(AuthorizationObject);
        dest.writeString(TransactionCode);
        dest.writeString(ParentTable);
        dest.writeString(Condition);
        dest.writeString(UiValidation);
        dest.writeString(UiValidationMsg);
        dest.writeString(Active);
        dest.writeString(ModuleName);
        dest.writeString(ScreenName);
        dest.writeString(Category);
        dest.writeString(FieldDesc);
        dest.writeString(TextFieldname);
        dest.writeString(TextTable);
        dest.writeString(TextKeyField);
        // productsField is written 41st, right after the fields that the 40-argument constructor
        // covers.
        dest.writeString(productsField);
        // These last fifteen writes must stay in the same order as the fifteen reads that end the
        // Parcel constructor.
        dest.writeString(ParameterType);
        dest.writeString(DataProvider);
        dest.writeString(BapiName);
        dest.writeString(Destination);
        dest.writeString(ScreenDataProvider);
        dest.writeString(ConditionType);
        dest.writeString(TextField);
        dest.writeString(PrimaryKey);
        dest.writeString(DropdownTable);
        dest.writeString(DropdownField);
        dest.writeString(DependencyField);
        dest.writeString(Collection);
        dest.writeString(CollectionFilter);
        dest.writeString(Style);
        dest.writeString(SourceType);
    }
}
