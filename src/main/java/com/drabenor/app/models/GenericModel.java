/*
 * Parcelable record of one data row. It holds identifying strings (app, module, screen, serial
 * number, data provider, key values, action and source type, mandatory), two extension strings, a
 * nested JsonModel, and in-memory collections: data and extension maps, item lines and posting
 * maps. Only the eleven strings and jsonModel go through the Parcel; the maps and lists are not
 * written, so they are null on a restored copy. Two static factories build Comparators that order
 * rows by the string form of values in each row's extension map, by one key or by two keys in
 * turn.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.common.collect.ComparisonChain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/*
 * ModelClass
 * */
@Keep
public class GenericModel implements Parcelable {



    public String APPNAME;
    public String MODULENAME;
    public String SCREENNAME;
    public String SNO;
    public String DATAPROVIDER;
    public String KEYVALUES;
    public String ACTIONTYPE;
    public String SOURCETYPE;
    public String MANDATORY;
    public String extensionString;
    /**
     * Raw maps: keys and values are untyped, and the comparators below read values through
     * toString().
     */
    public HashMap dataHashMap;
    public HashMap extensionHashMap;
    public JsonModel jsonModel;
    public ArrayList<ItemModel> GRLINEDATA;
    public String extensionJson;
    public List<HashMap> postingMap;

    /**
     * @param APPNAME      pass the APPNAME
     * @param MODULENAME   pass the MODULENAME
     * @param SCREENNAME   pass the SCREENNAME
     * @param SNO          pass the SNO
     * @param DATAPROVIDER pass the DATAPROVIDER
     * @param KEYVALUES    pass the KEYVALUES
     * @param ACTIONTYPE   pass the ACTIONTYPE
     * @param SOURCETYPE   pass the SOURCETYPE
     * @param MANDATORY    pass the MANDATORY
     * @param jsonModel    pass type of json model
     * @param extensionStr pass extension string
     */


    public GenericModel(String APPNAME, String MODULENAME, String SCREENNAME, String SNO,
                        String DATAPROVIDER, String KEYVALUES, String ACTIONTYPE, String SOURCETYPE,
                        String MANDATORY, JsonModel jsonModel, String extensionStr) {
        this.APPNAME = APPNAME;
        this.MODULENAME = MODULENAME;
        this.SCREENNAME = SCREENNAME;
        this.SNO = SNO;
        this.DATAPROVIDER = DATAPROVIDER;
        this.KEYVALUES = KEYVALUES;
        this.ACTIONTYPE = ACTIONTYPE;
        this.SOURCETYPE = SOURCETYPE;
        this.MANDATORY = MANDATORY;
        this.jsonModel = jsonModel;
        // The extensionStr argument goes to extensionJson; extensionString starts null and is set
        // only through setExtensionString.
        this.extensionJson = extensionStr;
    }

    /**
     * Reads nine identifying strings, then extensionString, extensionJson and jsonModel, the exact
     * order writeToParcel writes; both must change together.
     */
    protected GenericModel(Parcel in) {
        APPNAME = in.readString();
        MODULENAME = in.readString();
        SCREENNAME = in.readString();
        SNO = in.readString();
        DATAPROVIDER = in.readString();
        KEYVALUES = in.readString();
        ACTIONTYPE = in.readString();
        SOURCETYPE = in.readString();
        MANDATORY = in.readString();
        extensionString = in.readString();
        extensionJson = in.readString();
        jsonModel = in.readParcelable(JsonModel.class.getClassLoader());
    }

    public static final Creator<GenericModel> CREATOR = new Creator<GenericModel>() {
        @Override
        public GenericModel createFromParcel(Parcel in) {
            return new GenericModel(in);
        }

        @Override
        public GenericModel[] newArray(int size) {
            return new GenericModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public HashMap getDataHashMap() {
        return dataHashMap;
    }

    public List<HashMap> getPostingMap() {
        return postingMap;
    }

    public void setPostingMap(List<HashMap> postingMap) {
        this.postingMap = postingMap;
    }

    public void setDataHashMap(HashMap dataHashMap) {
        this.dataHashMap = dataHashMap;
    }

    public ArrayList<ItemModel> getGRLINEDATA() {
        return GRLINEDATA;
    }

    public void setGRLINEDATA(ArrayList<ItemModel> GRLINEDATA) {
        this.GRLINEDATA = GRLINEDATA;
    }

    public HashMap getExtensionHashMap() {
        return extensionHashMap;
    }

    public void setExtensionHashMap(HashMap extensionHashMap) {
        this.extensionHashMap = extensionHashMap;
    }

    public String getExtensionString() {
        return extensionString;
    }

    public void setExtensionString(String extensionString) {
        this.extensionString = extensionString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(APPNAME);
        dest.writeString(MODULENAME);
        dest.writeString(SCREENNAME);
        dest.writeString(SNO);
        dest.writeString(DATAPROVIDER);
        dest.writeString(KEYVALUES);
        dest.writeString(ACTIONTYPE);
        dest.writeString(SOURCETYPE);
        dest.writeString(MANDATORY);
        dest.writeString(extensionString);
        dest.writeString(extensionJson);
        dest.writeParcelable(jsonModel, flags);
    }

    /**
     * Sorts by comparing the toString() of each row's extension-map value for key, so the order is
     * lexicographic: "10" comes before "9". Both rows need a non-null extension map containing the
     * key, or compare throws NullPointerException.
     */
    public static Comparator<GenericModel> callComparator(String key) {
        // Copied into a final local so the anonymous Comparator may read it.
        final String finalkey = key;
        return new Comparator<GenericModel>() {
            @Override
            public int compare(GenericModel objectA, GenericModel objectB) {
                return objectA.getExtensionHashMap().get(finalkey).toString()
                        .compareTo(objectB.getExtensionHashMap().get(finalkey).toString());
            }
        };
    }

    /**
     * Guava's ComparisonChain compares the firstKey values and uses the finalKey values only on a
     * tie. For example, rows ("x","2") and ("x","10") tie on the first key, and "10" < "2" puts
     * the second row first. Java evaluates all four get(...).toString() arguments before the chain
     * runs, so both keys must be present in both maps even when the first comparison already
     * decides the order.
     */
    public static Comparator<GenericModel> multipleComparator(final String firstKey,
                                                              final String finalKey) {
        return new Comparator<GenericModel>() {
            @Override
            public int compare(GenericModel objectA, GenericModel objectB) {
                return ComparisonChain.start().compare(objectA.getExtensionHashMap().get(firstKey).toString(),
                        objectB.getExtensionHashMap().get(firstKey).toString()).compare(objectA.getExtensionHashMap().get(finalKey).toString(),
                        objectB.getExtensionHashMap().get(finalKey).toString()).result();
            }
        };
    }
}
