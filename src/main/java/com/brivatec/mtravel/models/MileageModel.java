/*
 * Carries one mileage entry as text fields plus three containers: a list of CostAssignmentModel
 * rows, a list of ExtensionModel entries and a string-to-string map of extension values. The
 * constructor creates all three containers empty, and the getters hand back those same objects, so
 * code that adds to a returned list or map is editing this model directly. Money and distance
 * fields are Strings with text defaults such as "0.00", so callers parse and format them.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MileageModel implements Serializable
{

    /**
     * Reinr, Pernr, mItemNo, mFztxt, mExtension and mMileageKey have no initializer and are not
     * set by the constructor, so their getters return null until a setter runs.
     */
    private String Reinr;
    private String Pernr ;
    private String mItemNo;
    private String mFztxt;
    private String Date = "" ;
    private String TotalMiles = " " ;
    private String mExtension;
    private String Vehicle = "" ;
    private String status = "";
    private String arrowText = "";
    private ArrayList<CostAssignmentModel> costAssignmentModelsList ;
    private ArrayList<ExtensionModel> mExtensionModelsList;
    private HashMap<String,String> mExtensionValues;
    private String mMileageKey;
    /**
     * Amount and FuelPrice default to the text "0.00" and FuelPriceCurr to an empty string; the
     * constructor assigns the same two fuel values again, so the start state is unchanged.
     */
    private String Amount = "0.00";
    private String FuelPriceCurr ="";
    private String FuelPrice = "0.00";

    public MileageModel() {
        costAssignmentModelsList = new ArrayList<>();
        mExtensionModelsList = new ArrayList<>();
        mExtensionValues = new HashMap<>();
        FuelPriceCurr ="";
        FuelPrice = "0.00";
    }


    public String getAmount() {
        return Amount;
    }

    public String getArrowText() {
        return arrowText;
    }

    /**
     * Returns the model's own list rather than a copy; adding or removing rows through it changes
     * what every later reader of this model sees.
     */
    public ArrayList<CostAssignmentModel> getCostAssignmentModelsList() {
        return costAssignmentModelsList;
    }

    public String getDate() {
        return Date;
    }

    public String getFuelPrice() {
        return FuelPrice;
    }

    public String getFuelPriceCurr() {
        return FuelPriceCurr;
    }

    public String getFztxt() {
        return mFztxt;
    }

    public String getItemno() {
        return mItemNo;
    }

    public String getPernr() {
        return Pernr;
    }

    public String getReinr() {
        return Reinr;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalMiles() {
        return TotalMiles;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public String getmExtension() {
        return mExtension;
    }

    public ArrayList<ExtensionModel> getmExtensionModelsList() {
        return mExtensionModelsList;
    }

    public HashMap<String, String> getmExtensionValues() {
        return mExtensionValues;
    }

    public String getmMileageKey() {
        return mMileageKey;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setArrowText(String arrowText) {
        this.arrowText = arrowText;
    }

    /**
     * Replaces the list reference outright; passing null makes getCostAssignmentModelsList return
     * null, and the caller's list stays shared with this model.
     */
    public void setCostAssignmentModelsList(ArrayList<CostAssignmentModel> costAssignmentModelsList) {
        this.costAssignmentModelsList = costAssignmentModelsList;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setFuelPrice(String fuelPrice) {
        FuelPrice = fuelPrice;
    }

    public void setFuelPriceCurr(String fuelPriceCurr) {
        FuelPriceCurr = fuelPriceCurr;
    }

    public void setFztxt(String fztxt) {
        mFztxt = fztxt;
    }

    public void setItemno(String itemno) {
        mItemNo = itemno;
    }

    public void setPernr(String pernr) {
        Pernr = pernr;
    }

    public void setReinr(String reinr) {
        Reinr = reinr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalMiles(String totalMiles) {
        TotalMiles = totalMiles;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }

    public void setmExtension(String mExtension) {
        this.mExtension = mExtension;
    }

    public void setmExtensionModelsList(ArrayList<ExtensionModel> mExtensionModelsList) {
        this.mExtensionModelsList = mExtensionModelsList;
    }

    /**
     * Keeps the caller's map as is, so later changes through either reference are visible to both.
     */
    public void setmExtensionValues(HashMap<String, String> mExtensionValues) {
        this.mExtensionValues = mExtensionValues;
    }

    public void setmMileageKey(String mMileageKey) {
        this.mMileageKey = mMileageKey;
    }
}
