/*
 * Holds one cost assignment entry, keyed by item count and position, with a cost center, a
 * wbs_account value and an extensions string. Extension data is kept both as a list of
 * ExtensionModel objects and as maps of string values. Instances start from one of two
 * constructors. Position has a getter but no setter, so it is fixed at construction.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Used to populate Cost Assignment Object
 */
public class CostAssignmentModel implements Serializable, Cloneable {

    private String cost_center = "";
    private String wbs_account = "";
    private int item_count;
    private String extensions = "";
    private HashMap<String, String> mExtensionValues = new HashMap<>();
    private ArrayList<ExtensionModel> mExtensionModelsList = new ArrayList<>();
    private int position;
    /**
     * Maps an Integer key to its own map of string pairs. The getter hands out this live map, so
     * changes made through it stay in the model.
     */
    private HashMap<Integer, HashMap<String, String>> mExtensionHashmap = new HashMap<>();

    /**
     * Leaves extensions and wbs_account at their "" defaults.
     */
    public CostAssignmentModel(int item_count, int position, String cost_center) {
        this.item_count = item_count;
        this.position = position;
        this.cost_center = cost_center;
    }

    /**
     * Same as the three-argument constructor, but also stores extensions instead of leaving it as
     * an empty string.
     */
    public CostAssignmentModel(int item_count, int position, String cost_center, String extensions) {
        this.item_count = item_count;
        this.position = position;
        this.cost_center = cost_center;
        this.extensions = extensions;
    }

    public HashMap<Integer, HashMap<String, String>> getmExtensionHashmap() {
        return mExtensionHashmap;
    }

    public void setmExtensionHashmap(HashMap<Integer, HashMap<String, String>> mExtensionHashmap) {
        this.mExtensionHashmap = mExtensionHashmap;
    }


    public ArrayList<ExtensionModel> getmExtensionModelsList() {
        return mExtensionModelsList;
    }

    public void setmExtensionModelsList(ArrayList<ExtensionModel> mExtensionModelsList) {
        this.mExtensionModelsList = mExtensionModelsList;
    }

    public int getposition() {
        return position;
    }

    public String getCost_center() {
        return cost_center;
    }

    public String getExtensions() {
        return extensions;
    }

    public int getItem_count() {
        return item_count;
    }

    public String getWbs_account() {
        return wbs_account;
    }

    public void setCost_center(String cost_center) {
        this.cost_center = cost_center;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public void setWbs_account(String wbs_account) {
        this.wbs_account = wbs_account;
    }

}
