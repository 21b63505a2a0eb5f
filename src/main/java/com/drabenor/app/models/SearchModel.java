/*
 * Holds one record of 23 string attributes and lets it travel between Android components inside a
 * Parcel. The full constructor sets every attribute, while the three-argument one sets only the UI
 * field type, default value and label and leaves the other twenty null. writeToParcel and the
 * Parcel constructor handle the strings in one fixed order, so any field added, removed or moved
 * must change in both places together. The static comparator sorts records by the integer value of
 * UIPOSITION, putting records with an empty position at the end.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class SearchModel implements Parcelable {

    /**
     * All attributes are public strings, so callers can read and write them directly or through
     * the getters and setters; numeric-looking values such as the UI position are still kept as
     * text and are parsed only where they are used.
     */
    public String APPNAME;
    public String DDFIELDNAME;
    public String MANDATORY;
    public String UIVALIDATION;
    public String MODULENAME;
    public String UIVALIDATIONMSG;
    public String DDTABNAME;
    public String SCREENNAME;
    public String DDDEPENDECYFIELD;
    public String FIELDNAME;
    public String DDCOLLECTIONNAME;
    public String TABLENAME;
    public String DDCOLLECTIONFILTER;
    public String FIELDDESC;
    public String UILABEL;
    /**
     * postionComparator calls length() on this field and, when it is non-empty, Integer.parseInt,
     * so a record that is sorted needs a non-null value that is either empty or an integer string
     * such as "4".
     */
    public String UIPOSITION;
    public String ACTIVE;
    public String UIFIELDTYPE;
    public String DEFAULTVALUE;
    public String AUTHRELEVANT;
    public String TEXTREQ;
    public String TEXTTABLE;
    public String TEXTFIELDNAME;

    /**
     * Only three attributes are set here; UIPOSITION stays null, so it must be assigned before
     * such a record is sorted with postionComparator.
     */
    public SearchModel(String uifieldtype, String defaultvalue, String uilabel) {
        UIFIELDTYPE = uifieldtype;
        DEFAULTVALUE = defaultvalue;
        UILABEL = uilabel;
    }

    /**
     * Parameters are assigned one to one, in the same order as the field declarations and the
     * parcel layout, so a swapped argument lands silently in the wrong field because every type is
     * String.
     */
    public SearchModel(String appname, String ddfieldname, String mandarory, String uivalidation, String module, String uivalidationmessage, String ddtablename,
                       String screenname, String dddependecyField, String fieldname, String ddCollectionName, String tableName, String ddcollectionfilter, String fielddesc,
                       String uilabel, String position, String active, String uiFieldtype, String defaultvalue, String authRelevant, String textreq, String TextTable,
                       String textfieldname ) {

        APPNAME = appname;
        DDFIELDNAME = ddfieldname;
        MANDATORY = mandarory;
        UIVALIDATION = uivalidation;
        MODULENAME = module;
        UIVALIDATIONMSG = uivalidationmessage;
        DDTABNAME = ddtablename;
        SCREENNAME = screenname;
        DDDEPENDECYFIELD = dddependecyField;
        FIELDNAME = fieldname;
        DDCOLLECTIONNAME = ddCollectionName;
        TABLENAME = tableName;
        DDCOLLECTIONFILTER = ddcollectionfilter;
        FIELDDESC = fielddesc;
        UILABEL = uilabel;
        UIPOSITION = position;
        ACTIVE = active;
        UIFIELDTYPE = uiFieldtype;
        DEFAULTVALUE = defaultvalue;
        AUTHRELEVANT = authRelevant;
        TEXTREQ = textreq;
        TEXTTABLE = TextTable;
        TEXTFIELDNAME = textfieldname;
    }

    /**
     * Reads the 23 strings in exactly the order writeToParcel writes them; since every entry is a
     * string, a mismatch would not throw but would shift values into the wrong fields. A null
     * written by writeString comes back as null.
     */
    protected SearchModel(Parcel in) {
        APPNAME = in.readString();
        DDFIELDNAME = in.readString();
        MANDATORY = in.readString();
        UIVALIDATION = in.readString();
        MODULENAME = in.readString();
        UIVALIDATIONMSG = in.readString();
        DDTABNAME = in.readString();
        SCREENNAME = in.readString();
        DDDEPENDECYFIELD = in.readString();
        FIELDNAME = in.readString();
        DDCOLLECTIONNAME = in.readString();
        TABLENAME = in.readString();
        DDCOLLECTIONFILTER = in.readString();
        FIELDDESC = in.readString();
        UILABEL = in.readString();
        UIPOSITION = in.readString();
        ACTIVE = in.readString();
        UIFIELDTYPE = in.readString();
        DEFAULTVALUE = in.readString();
        AUTHRELEVANT = in.readString();
        TEXTREQ = in.readString();
        TEXTTABLE = in.readString();
        TEXTFIELDNAME = in.readString();
    }

    /**
     * Android finds this factory through the static field named CREATOR when it rebuilds
     * SearchModel objects or arrays from a Parcel, so the name and modifiers must stay as they
     * are.
     */
    public static final Creator<SearchModel> CREATOR = new Creator<SearchModel>() {
        @Override
        public SearchModel createFromParcel(Parcel in) {
            return new SearchModel(in);
        }

        @Override
        public SearchModel[] newArray(int size) {
            // The array has the requested length with every slot null; the framework fills it
            // afterwards.
            return new SearchModel[size];
        }
    };

    /**
     * Each getter returns its field as stored, with no copy or default, so null fields come back
     * as null.
     */
    public String getACTIVE() {
        return ACTIVE;
    }

    public String getAPPNAME() {
        return APPNAME;
    }

    public String getAUTHRELEVANT() {
        return AUTHRELEVANT;
    }

    public String getDDCOLLECTIONFILTER() {
        return DDCOLLECTIONFILTER;
    }

    public String getDDCOLLECTIONNAME() {
        return DDCOLLECTIONNAME;
    }

    public String getDDDEPENDECYFIELD() {
        return DDDEPENDECYFIELD;
    }

    public String getDDFIELDNAME() {
        return DDFIELDNAME;
    }

    public String getDDTABNAME() {
        return DDTABNAME;
    }

    public String getDEFAULTVALUE() {
        return DEFAULTVALUE;
    }

    public String getFIELDDESC() {
        return FIELDDESC;
    }

    public String getFIELDNAME() {
        return FIELDNAME;
    }

    public String getMANDATORY() {
        return MANDATORY;
    }

    public String getMODULENAME() {
        return MODULENAME;
    }

    public String getSCREENNAME() {
        return SCREENNAME;
    }

    public String getTABLENAME() {
        return TABLENAME;
    }

    public String getTEXTFIELDNAME() {
        return TEXTFIELDNAME;
    }

    public String getTEXTREQ() {
        return TEXTREQ;
    }

    public String getTEXTTABLE() {
        return TEXTTABLE;
    }

    public String getUIFIELDTYPE() {
        return UIFIELDTYPE;
    }

    public String getUILABEL() {
        return UILABEL;
    }

    public String getUIPOSITION() {
        return UIPOSITION;
    }

    public String getUIVALIDATION() {
        return UIVALIDATION;
    }

    public String getUIVALIDATIONMSG() {
        return UIVALIDATIONMSG;
    }

    /**
     * Setters assign the value unchanged, with no validation; for example setUIPOSITION("abc") is
     * accepted here and only fails later when the comparator parses it.
     */
    public void setACTIVE(String ACTIVE) {
        this.ACTIVE = ACTIVE;
    }

    public void setAPPNAME(String APPNAME) {
        this.APPNAME = APPNAME;
    }

    public void setAUTHRELEVANT(String AUTHRELEVANT) {
        this.AUTHRELEVANT = AUTHRELEVANT;
    }

    public void setDDCOLLECTIONFILTER(String DDCOLLECTIONFILTER) {
        this.DDCOLLECTIONFILTER = DDCOLLECTIONFILTER;
    }

    public void setDDCOLLECTIONNAME(String DDCOLLECTIONNAME) {
        this.DDCOLLECTIONNAME = DDCOLLECTIONNAME;
    }

    public void setDDDEPENDECYFIELD(String DDDEPENDECYFIELD) {
        this.DDDEPENDECYFIELD = DDDEPENDECYFIELD;
    }

    public void setDDFIELDNAME(String DDFIELDNAME) {
        this.DDFIELDNAME = DDFIELDNAME;
    }

    public void setDDTABNAME(String DDTABNAME) {
        this.DDTABNAME = DDTABNAME;
    }

    public void setDEFAULTVALUE(String DEFAULTVALUE) {
        this.DEFAULTVALUE = DEFAULTVALUE;
    }

    public void setFIELDDESC(String FIELDDESC) {
        this.FIELDDESC = FIELDDESC;
    }

    public void setFIELDNAME(String FIELDNAME) {
        this.FIELDNAME = FIELDNAME;
    }

    public void setMANDATORY(String MANDATORY) {
        this.MANDATORY = MANDATORY;
    }

    public void setMODULENAME(String MODULENAME) {
        this.MODULENAME = MODULENAME;
    }

    public void setSCREENNAME(String SCREENNAME) {
        this.SCREENNAME = SCREENNAME;
    }

    public void setTABLENAME(String TABLENAME) {
        this.TABLENAME = TABLENAME;
    }

    public void setTEXTFIELDNAME(String TEXTFIELDNAME) {
        this.TEXTFIELDNAME = TEXTFIELDNAME;
    }

    public void setTEXTREQ(String TEXTREQ) {
        this.TEXTREQ = TEXTREQ;
    }

    public void setTEXTTABLE(String TEXTTABLE) {
        this.TEXTTABLE = TEXTTABLE;
    }

    public void setUIFIELDTYPE(String UIFIELDTYPE) {
        this.UIFIELDTYPE = UIFIELDTYPE;
    }

    public void setUILABEL(String UILABEL) {
        this.UILABEL = UILABEL;
    }

    public void setUIPOSITION(String UIPOSITION) {
        this.UIPOSITION = UIPOSITION;
    }

    public void setUIVALIDATION(String UIVALIDATION) {
        this.UIVALIDATION = UIVALIDATION;
    }

    public void setUIVALIDATIONMSG(String UIVALIDATIONMSG) {
        this.UIVALIDATIONMSG = UIVALIDATIONMSG;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors, which matches the plain
        // strings written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout and must match the read order in the Parcel
        // constructor line for line.
        dest.writeString(APPNAME);
        dest.writeString(DDFIELDNAME);
        dest.writeString(MANDATORY);
        dest.writeString(UIVALIDATION);
        dest.writeString(MODULENAME);
        dest.writeString(UIVALIDATIONMSG);
        dest.writeString(DDTABNAME);
        dest.writeString(SCREENNAME);
        dest.writeString(DDDEPENDECYFIELD);
        dest.writeString(FIELDNAME);
        dest.writeString(DDCOLLECTIONNAME);
        dest.writeString(TABLENAME);
        dest.writeString(DDCOLLECTIONFILTER);
        dest.writeString(FIELDDESC);
        dest.writeString(UILABEL);
        dest.writeString(UIPOSITION);
        dest.writeString(ACTIVE);
        dest.writeString(UIFIELDTYPE);
        dest.writeString(DEFAULTVALUE);
        dest.writeString(AUTHRELEVANT);
        dest.writeString(TEXTREQ);
        dest.writeString(TEXTTABLE);
        dest.writeString(TEXTFIELDNAME);
    }

    // Orders by numeric UI position; entries without a position go last.
    public static Comparator<SearchModel> postionComparator = new Comparator<SearchModel>() {
        // Returns a negative value when the first record should come first, positive when second,
        // and zero when they tie.
        public int compare(SearchModel detailedScreenModel1, SearchModel detailedScreenModel2) {
            if (detailedScreenModel1.UIPOSITION.length() > 0 && detailedScreenModel2.UIPOSITION.length() > 0) {
                // Positions are compared as numbers, so "3" against "10" gives 3 - 10 = -7 and "3"
                // sorts first, whereas comparing the strings would put "10" first. A non-numeric
                // or blank-padded value such as " 5" makes parseInt throw NumberFormatException,
                // which stops the sort.
                return (Integer.parseInt(detailedScreenModel1.UIPOSITION) - Integer.parseInt(detailedScreenModel2.UIPOSITION));
            } else {
                // With the first position empty: another empty position ties at 0, and any
                // non-empty one gives 1, for example "" against "2" returns 1 so the empty one
                // follows.
                if (detailedScreenModel1.UIPOSITION.length() == 0) {
                    return detailedScreenModel2.UIPOSITION.length() == 0 ? 0 : 1;
                } else {
                    // The first position is non-empty here, so an empty second position returns -1
                    // and keeps the positioned record ahead, for example "7" against "" returns
                    // -1.
                    if (detailedScreenModel2.UIPOSITION.length() == 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        }
    };

}
