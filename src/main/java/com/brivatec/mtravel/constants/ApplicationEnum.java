/*
 * Gives each constant a fixed string, returned by getCollectionName, plus an int level, an
 * optional list and a boolean flag that setaBoolean can change at run time. Each enum constant is
 * one shared instance, so a flag set through any reference is seen by every caller in the process.
 * The strings are not unique, so mapping a string back to a constant can be ambiguous.
 */
package com.brivatec.mtravel.constants;

import java.util.ArrayList;

public enum ApplicationEnum {

    /**
     * getCollectionName returns the value, not the constant name; for example
     * COST_CENTER_COLLECTION yields KOSTLCollection.
     */
    SCOPING_COLLECTION_NAME("ScopingCollection"),
    DESTINATION_COLLECTION_NAME("DestinationCollection"),
    EMPSEARCH_COLLECTION_NAME("PERNRCollection"),
    BANK_KEYS_COLLECTION("BANKLCollection"),
    BANK_DETAILS_COLLECTION("BankDetailsCollection"),
    COST_CENTER_COLLECTION("KOSTLCollection"),
    WBS_ELEMENT_COLLECTION("WBSElementCollection"),
    CC_TRANSACTION_COLLECTION("CCTransactionCollection"),
    COUNT_COLLECTION("CountCollection"),
    CURRENCY_COLLECTION("WAERSCollection"),
    CURRENT_EXCHANGE_COLLECTION("CurrExchangeCollection"),
    VEHICLETYPESCOLLECTION("KZPMFCollection"),
    MILEAGE_AMOUNT_COLLECTION("MileageAmountCollection"),
    EXPENSE_TYPE_COLLECTION("SPKZLCollection"),
    EXTENDED_SEARCH_COLLECTION("ExtendedSearchCollection"),
    TRAVEL_EXPENSE_COLLECTION("TravelExpenseCollection"),
    DDCUSTOMCOLLECTION("DDCustomCollection"),
    EXTENSION_FIELDS_COLLECTION("ExtensionFieldsCollection"),
    EXCHANGE_RATE_VARIANCE_COLLECTION("ExchRateVarianceMsgCollection"),
    EXCHANGERATEVARIANCEMESGCOLLECTION("ExpAmountMsgCollection"),
    TRAVELADVANCECOLLECTION("TravelAdvancesCollection"),
    TRAVELMILEAGECOLLECTION("TravelMileageCollection"),
    TRAVELEXPENSEITEMCOLLECTION("TravelExpenseItemCollection"),
    TRAVELATTACHMENTCOLLECTION("TEAttachCollection"),
    TRIPSTATAMOUNTCOLLECTION("TripStatAmountCollection"),
    TRIPTYPECOLLECTION("TripTypeCollection"),
    TRIPHISTORYCOLLECTION("TripHistoryCollection"),
    /**
     * Has the same value as TRAVELMILEAGECOLLECTION, so both constants yield
     * TravelMileageCollection.
     */
    TRAVELmILEAGECOLLECTION("TravelMileageCollection"),
    MILESCOSTDISTCOLLECTION("MilesCostDistCollection"),
    COSTDISTRECECOLLECTION("CostDistReceCollection"),
    SCHEMCOLLECTION("SCHEMCollection"),
    TRIPSCREATEDCOLLECTION("TripsCreatedCollection"),
    APPDATACONFIGCOLLECTION("AppDataConfigCollection"),
    EXPMAXAMOUNTCOLLECTION("ExpMaxAmountCollection"),
    MILEAGERATECOLLECTION("MileageRateCollection"),
    BANKNAME("BANKNAME"),
    BANKACCOUNTNO("BANKACCOUNTNO"),
    LAND1("LAND1"),
    ZORT1("ZORT1"),
    CSTASN("CSTASN"),
    WAERS("WAERS"),
    UI_LABEL("UILABEL"),
    UI_FIELD_VALUE("FIELDVALUE"),
    FIELD_KEY("FIELDKEYVALUE"),
    FIELD_VALUE("FIELDVALUEDESC"),
    ENTRIES("entries"),
    UI_FIELD_INPUT_TYPE("UIFIELDINPUTTYPE"),
    PLANT_KEY("PLANT"),
    PLANT_NAME("PLANTNAME"),
    STORAGELOCATION("STORAGELOCATION"),
    STORAGELOCATION_NAME("STORAGELOCATIONNAME"),
    MATERIAL("MATERIAL"),
    DESC("DESCRIPTION"),
    BATCHNUMBER("BATCHNUMBER"),
    CURRENTDATE("CURRENTDATE"),
    MANDIT("MANDIT"),
    EMPTY("EMPTY"),
    TEXT("TEXT"),
    DDCOLLECTIONFILTER("DDCOLLECTIONFILTER"),
    DDDEPENDENCYFIELD("DDDEPENDENCYFIELD"),
    DDCOLLECTIONNAME("DDCOLLECTIONNAME"),
    DDTABNAME("DDTABNAME"),
    FIELDNAME("FIELDNAME"),
    DDFIELDNAME("DDFIELDNAME"),
    TEXTTABLE("TEXTTABLE"),
    TEXTFIELDNAME("TEXTFIELDNAME"),
    TEXTREQ("TEXTREQ"),
    OVERVIEW("OVERVIEW"),
    DETAILS("DETAILS"),
    UIPOSITION("UIPOSITION"),
    BAPIFIELDNAME("BAPIFIELDNAME"),
    TABLENAME("TABLENAME"),
    FIELDTYPELENGTH("FIELDTYPELENGTH"),
    MANDATORY("MANDATORY"),
    FIELDTYPE("FIELDTYPE"),
    UIVALMSG("UIVALMSG"),
    DEFAULTVALUE("DEFAULTVALUE"),
    PO_BATCH("PO_ITEMS_BATCH"),
    OD_BATCH("OD_ITEMS_BATCH"),
    PO_HEADER("PO_HEADER"),
    OD_HEADER("OD_HEADER"),
    PO_ITEMS("PO_ITEMS"),
    OD_ITEMS("OD_ITEMS"),
    SCREENNAME("SCREENNAME"),
    /**
     * UILABEL and UIFIELDINPUTTYPE repeat the values of UI_LABEL and UI_FIELD_INPUT_TYPE, so the
     * two constants in each pair return equal strings.
     */
    UILABEL("UILABEL"),
    UIFIELDINPUTTYPE("UIFIELDINPUTTYPE"),
    UIVALIDATION("UIVALIDATION"),
    cycleCountItems(""),
    cycleCountPos(""),
    WarehouseNumber(""),
    REGISTER_FLAG_FALSE(""),
    /**
     * The second argument sets the starting flag, so this constant and SPLASH_FLAG start true
     * while every other constant starts false.
     */
    REGISTER_FLAG_TRUE("",true),
    MENU_FLAG(""),
    extensions(""),
    /**
     * From cycleCountItems down, this is the only constant whose value is not empty.
     */
    checkSampleOrOnline("online"),
    IsSync(""),
    isLoginPressed(""),
    scanFlag(""),
    SPLASH_FLAG("",true),
    /**
     * Constants from here on are declared with level 1, which getLevel returns.
     */
    FIRST_TIME_EXPENSE("",false,1),
    FIRST_TIME_DISPLAY_EXPENSE("",false,1),
    sREGISTER_FLAG("",false,1),
    sUNREGISTERSUCCESFULL("",false,1),
    sPASSCODECANCELCLICKED("",false,1),
    EDIT_EXPENSE("",false,1),
    TYPE_DOWNLOAD("",false,1),
    CAMERA("",false,1);


    private String value;
    private int level;
    /**
     * The only field changed after construction; setaBoolean writes it, and every user of the
     * constant sees the change.
     */
    private boolean flag;
    /**
     * Set only by the four-argument constructor, so it stays null for every constant declared
     * here.
     */
    private ArrayList<String> items;

    ApplicationEnum(String value, boolean defaultFlag, int level, ArrayList<String> items) {
        this.value = value;
        this.flag = defaultFlag;
        this.level = level;
        this.items = items;
    }

    /**
     * Used by the constants from FIRST_TIME_EXPENSE on; items stays null.
     */
    ApplicationEnum(String value, boolean flag, int level) {
        this.value = value;
        this.flag = flag;
        this.level = level;
    }

    /**
     * Used by REGISTER_FLAG_TRUE and SPLASH_FLAG; level and items keep their Java defaults.
     */
    ApplicationEnum(String value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    /**
     * Constants built here start with the flag false, and items stays null.
     */
    ApplicationEnum(String value) {
        this.value = value;
    }


    /**
     * Returns the stored reference, so callers get null when no list was given.
     */
    public ArrayList<String> getArrayList() {
        return items;
    }

    public String getCollectionName() {
        return value;
    }

    /**
     * The result is 0 for constants declared without a level.
     */
    public int getLevel() {
        return level;
    }

    public boolean isaBoolean() {
        return flag;
    }

    /**
     * The new flag holds for every holder of this constant until it is set again or the process
     * ends; nothing stores it.
     */
    public void setaBoolean(boolean flag) {
        this.flag = flag;
    }


}
