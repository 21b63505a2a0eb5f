/*
 * Holds sixteen public String settings plus one nested BaseModel and lets the whole set move
 * between Android components as a Parcelable. The argument constructor fills every field at once.
 * writeToParcel writes the strings in a fixed sequence followed by baseModel, and the Parcel
 * constructor reads them back in exactly that sequence, so the two lists must always change
 * together.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Modules implements Parcelable {
    /**
     * All values, including MAXRECORDS and PUSHINTERVAL, are kept as text; none is parsed or
     * checked here, and any of them may be null.
     */
    public String APPID, APPNAME, APPDESC, BOROBJID, DATEFORMATDESC, DATEFORMAT, FILTERCONDITION, MAXRECORDS, MODULETYPE, ONCLICK, PUSHINTERVAL, STATUS, STYLE, TITLE, VALUE,ModuleName;
    public BaseModel baseModel;

    /**
     * Assigns each argument to the field of the same name; every parameter is a String except the
     * last, so swapping two arguments still compiles and silently stores values in the wrong
     * fields.
     */
    public Modules(String APPID, String APPNAME, String APPDESC, String BOROBJID, String DATEFORMATDESC, String DATEFORMAT, String FILTERCONDITION, String MAXRECORDS, String MODULETYPE, String ONCLICK, String PUSHINTERVAL, String STATUS, String STYLE, String TITLE, String VALUE, String ModuleName, BaseModel baseModel) {
        this.APPID = APPID;
        this.APPNAME = APPNAME;
        this.APPDESC = APPDESC;
        this.BOROBJID = BOROBJID;
        this.DATEFORMATDESC = DATEFORMATDESC;
        this.DATEFORMAT = DATEFORMAT;
        this.FILTERCONDITION = FILTERCONDITION;
        this.MAXRECORDS = MAXRECORDS;
        this.MODULETYPE = MODULETYPE;
        this.ONCLICK = ONCLICK;
        this.PUSHINTERVAL = PUSHINTERVAL;
        this.STATUS = STATUS;
        this.STYLE = STYLE;
        this.TITLE = TITLE;
        this.VALUE = VALUE;
        this.ModuleName = ModuleName;
        this.baseModel = baseModel;
    }

    /**
     * Reads the sixteen strings in the same order writeToParcel writes them; reading even one out
     * of place would shift every later value into the wrong field.
     */
    protected Modules(Parcel in) {
        APPID = in.readString();
        APPNAME = in.readString();
        APPDESC = in.readString();
        BOROBJID = in.readString();
        DATEFORMATDESC = in.readString();
        DATEFORMAT = in.readString();
        FILTERCONDITION = in.readString();
        MAXRECORDS = in.readString();
        MODULETYPE = in.readString();
        ONCLICK = in.readString();
        PUSHINTERVAL = in.readString();
        STATUS = in.readString();
        STYLE = in.readString();
        TITLE = in.readString();
        VALUE = in.readString();
        ModuleName = in.readString();
        // baseModel comes last because it was written last, and its own class loader is passed so
        // Parcel can locate BaseModel's CREATOR.
        baseModel = in.readParcelable(BaseModel.class.getClassLoader());
    }

    public static final Creator<Modules> CREATOR = new Creator<Modules>() {
        @Override
        public Modules createFromParcel(Parcel in) {
            return new Modules(in);
        }

        @Override
        public Modules[] newArray(int size) {
            return new Modules[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset fields survive the round trip as null rather
        // than failing.
        dest.writeString(APPID);
        dest.writeString(APPNAME);
        dest.writeString(APPDESC);
        dest.writeString(BOROBJID);
        dest.writeString(DATEFORMATDESC);
        dest.writeString(DATEFORMAT);
        dest.writeString(FILTERCONDITION);
        dest.writeString(MAXRECORDS);
        dest.writeString(MODULETYPE);
        dest.writeString(ONCLICK);
        dest.writeString(PUSHINTERVAL);
        dest.writeString(STATUS);
        dest.writeString(STYLE);
        dest.writeString(TITLE);
        dest.writeString(VALUE);
        dest.writeString(ModuleName);
        // The same flags are forwarded so the nested object is written under the caller's write
        // mode.
        dest.writeParcelable(baseModel, flags);
    }
}
