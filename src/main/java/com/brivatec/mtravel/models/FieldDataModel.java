package com.brivatec.mtravel.models;

/**
 * One dynamic field: its technical name, its value, the label shown for it and the key under
 * which its text is stored in the preferences.
 */
public class FieldDataModel {
    public String fieldName = "";
    public String fieldValue = "";
    public String uiLabel = "";
    public String valueKey = "";
}
