/*
 * Parcelable container for one item: a list of MplExtensionModel entries plus a raw extension map.
 * Only itemsData goes through the Parcel, as a typed list rebuilt with MplExtensionModel's
 * CREATOR; extensionMap is not written, so it is null on a restored copy.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.List;

@Keep
public class ItemModel implements Parcelable {


    public List<MplExtensionModel> itemsData;
    public HashMap extensionMap;

    /**
     * Leaves both fields null until the setters are called.
     */
    public ItemModel() {
    }

    protected ItemModel(Parcel in) {
        // Rebuilds an ArrayList with MplExtensionModel.CREATOR; a list written as null by
        // writeTypedList reads back as null.
        itemsData = in.createTypedArrayList(MplExtensionModel.CREATOR);
    }

    public static final Creator<ItemModel> CREATOR = new Creator<ItemModel>() {
        @Override
        public ItemModel createFromParcel(Parcel in) {
            return new ItemModel(in);
        }

        @Override
        public ItemModel[] newArray(int size) {
            return new ItemModel[size];
        }
    };

    public HashMap getExtensionMap() {
        return extensionMap;
    }

    public void setExtensionMap(HashMap extensionMap) {
        this.extensionMap = extensionMap;
    }

    public List<MplExtensionModel> getItemsData() {
        return itemsData;
    }

    public void setItemsData(List<MplExtensionModel> itemsData) {
        this.itemsData = itemsData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(itemsData);
    }
}
