/*
 * Carries one receipt as text fields, a toggle flag, a warning flag with its message, and four
 * containers: attachment rows, cost-assignment rows, ExtensionModel entries and a string-to-string
 * map of extension values. The constructor sets many text fields to empty strings, LOCAMOUNT to
 * "0.00", and creates all four containers empty; fields it leaves alone stay null. Getters return
 * the live lists and map rather than copies, so adding to them edits this receipt, and the
 * container setters swap the references outright. Amounts, rates, counts and dates are all plain
 * text, stored without parsing or checks.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

    /**
     * Serializable, so an instance can be written with Java serialization as long as the objects
     * held in its lists are serializable too.
     */
    public class ReceiptsModel implements Serializable
    {

        /**
         * These eleven fields have initializers, ten of them an empty string and LOCAMOUNT "0.00";
         * the constructor assigns the same values again, so either place alone would give the same
         * start state.
         */
        private String RECEIPTNO="" ;
        private String RECCURR="" ;
        private String RECRATE="" ;
        private String LOCAMOUNT="0.00" ;
        private String LOCCURR="" ;
        private String TAXCODE="" ;
        private String CHARGTO="" ;
        private String EXPTYPE="" ;
        private String RECDATE="" ;
        private String SHORTTXT="" ;
        private String RECAMOUNT="" ;
        /**
         * PERNR, REINR and FWSTE have no default and stay null until set, while the constructor
         * gives DEDFLAG and PAIDCOM an empty string.
         */
        private String PERNR;
        private String REINR ;
        private String DEDFLAG ;
        private String FWSTE;
        private String PAIDCOM ;

        /**
         * Defaults to false as a boolean field and is not touched by the constructor.
         */
        private boolean ToggleBtnChecked;

        public boolean isToggleBtnChecked() {
            return ToggleBtnChecked;
        }

        public void setToggleBtnChecked(boolean toggleBtnChecked) {
            ToggleBtnChecked = toggleBtnChecked;
        }

        /**
         * status and arrowText start empty; ReceiptsCount and MileageCount are counts kept as text
         * and stay null until their setters run.
         */
        private String status = "";
        private String arrowText = "";
        private String ReceiptsCount;
        private String MileageCount;

        /**
         * Both lists are created empty in the constructor, so their getters never return null
         * unless a setter has been passed null.
         */
        private ArrayList<AttachmentModel> attachmentModelList ;
        private ArrayList<CostAssignmentModel> costAssignmentModelsList ;

        /**
         * Labels_H and EXTENSION_H have no default and are not set by the constructor, so they
         * read as null until assigned.
         */
        private String Labels_H, EXTENSION_H;
        /**
         * The message and the flag are independent: setting a message does not enable the warning,
         * and enabling it does not supply any text.
         */
        private String WarningMessage= "" ;
        private boolean WarningEnabled = false  ;
        /**
         * Of these seven, ADDRESS, COSTCENTER and EXTENSION stay null after construction, while
         * EXPTEXT, COMPCODE, COUNTRY and DESTINATION are set to empty strings.
         */
        private String  ADDRESS , COSTCENTER   ;
        private String   EXTENSION , EXPTEXT;
        private String COMPCODE , COUNTRY ,DESTINATION ;

        /**
         * Created empty by the constructor and returned live by their getters.
         */
        private ArrayList<ExtensionModel> mExtensionModelsList;
        private HashMap<String,String> mExtensionValues;

        /**
         * None of these fourteen fields has a default or is set by the constructor, so each getter
         * returns null until its setter runs.
         */
        private String  PROTECT  ;
        private String   KEYSTOP  ;
        private String WBSELEMT          ;
        private String  REGION         ;
        private String  RECREFNR         ;
        private String   PAPERRECEIPT    ;
        private String SHAREPERC ;
        private String  FROMDATE;
        private String TODATE;
        private String RECEIPTOK ;
        private String RECRATECM;
        private String UPDATE;
        private String ABOVELIMIT;
        private String LANGU;


    /**
     * Sets a known start state: the text fields named below, WarningMessage included, to empty
     * strings, LOCAMOUNT to "0.00", the four containers to new empty instances and the warning
     * flag to false; every field not named here keeps its own default.
     */
    public ReceiptsModel() {
        this.RECEIPTNO = "";
        this.DEDFLAG = "";
        this.PAIDCOM = "";
        this.EXPTYPE = "";
        this.EXPTEXT = "";
        this.status = "";
        this.arrowText= "";
        this.RECAMOUNT= "";
        this.RECCURR= "";
        this.RECRATE= "";
        this.LOCAMOUNT= "0.00";
        this.LOCCURR = "";
        this.TAXCODE = "";
        this.RECDATE= "";
        this.SHORTTXT= "";
        this.CHARGTO = "";
        this.COMPCODE = "";
        this.COUNTRY = "";
        this.DESTINATION = "";
        this.WarningMessage = "";

        attachmentModelList = new ArrayList<>();
        costAssignmentModelsList = new ArrayList<>();
        mExtensionModelsList = new ArrayList<>();
        mExtensionValues = new HashMap<>();


        // Repeats the field's false initializer, so the warning always starts off for a new
        // receipt.
        WarningEnabled = false  ;
    }

        /**
         * Returns null unless setABOVELIMIT has run, since the field has no default.
         */
        public String getABOVELIMIT() {
            return ABOVELIMIT;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public String getArrowText() {
            return arrowText;
        }

        /**
         * Returns the model's own list, not a copy; changes made through it persist in this
         * receipt.
         */
        public ArrayList<AttachmentModel> getAttachmentModelList() {
            return attachmentModelList;
        }

        public String getCHARGTO() {
            return CHARGTO;
        }

        public String getCOMPCODE() {
            return COMPCODE;
        }

        public String getCOSTCENTER() {
            return COSTCENTER;
        }

        public String getCOUNTRY() {
            return COUNTRY;
        }

        public ArrayList<CostAssignmentModel> getCostAssignmentModelsList() {
            return costAssignmentModelsList;
        }

        public String getDEDFLAG() {
            return DEDFLAG;
        }

        public String getDESTINATION() {
            return DESTINATION;
        }

        public String getEXPTEXT() {
            return EXPTEXT;
        }

        public String getEXPTYPE() {
            return EXPTYPE;
        }

        public String getEXTENSION() {
            return EXTENSION;
        }

        public String getEXTENSION_H() {
            return EXTENSION_H;
        }

        public String getFROMDATE() {
            return FROMDATE;
        }

        public String getFWSTE() {
            return FWSTE;
        }

        public String getKEYSTOP() {
            return KEYSTOP;
        }

        public String getLANGU() {
            return LANGU;
        }

        /**
         * Returns text, "0.00" on a new receipt; callers parse it to do arithmetic.
         */
        public String getLOCAMOUNT() {
            return LOCAMOUNT;
        }

        public String getLOCCURR() {
            return LOCCURR;
        }

        public String getLabels_H() {
            return Labels_H;
        }

        /**
         * Text, null until setMileageCount runs; parse it before using it as a number.
         */
        public String getMileageCount() {
            return MileageCount;
        }

        public String getPAIDCOM() {
            return PAIDCOM;
        }

        public String getPAPERRECEIPT() {
            return PAPERRECEIPT;
        }

        public String getPERNR() {
            return PERNR;
        }

        public String getPROTECT() {
            return PROTECT;
        }

        public String getRECAMOUNT() {
            return RECAMOUNT;
        }

        public String getRECCURR() {
            return RECCURR;
        }

        public String getRECDATE() {
            return RECDATE;
        }

        public String getRECEIPTNO() {
            return RECEIPTNO;
        }

        public String getRECEIPTOK() {
            return RECEIPTOK;
        }

        public String getRECRATE() {
            return RECRATE;
        }

        public String getRECRATECM() {
            return RECRATECM;
        }

        public String getRECREFNR() {
            return RECREFNR;
        }

        public String getREGION() {
            return REGION;
        }

        public String getREINR() {
            return REINR;
        }

        public String getReceiptsCount() {
            return ReceiptsCount;
        }

        public String getSHAREPERC() {
            return SHAREPERC;
        }

        public String getSHORTTXT() {
            return SHORTTXT;
        }

        public String getStatus() {
            return status;
        }

        public String getTAXCODE() {
            return TAXCODE;
        }

        public String getTODATE() {
            return TODATE;
        }

        public String getUPDATE() {
            return UPDATE;
        }

        public String getWBSELEMT() {
            return WBSELEMT;
        }

        public String getWarningMessage() {
            return WarningMessage;
        }

        /**
         * Returns the live ExtensionModel list created by the constructor or passed to the setter.
         */
        public ArrayList<ExtensionModel> getmExtensionModelsList() {
            return mExtensionModelsList;
        }

        /**
         * Returns the live map, so puts through it change this receipt's extension values.
         */
        public HashMap<String, String> getmExtensionValues() {
            return mExtensionValues;
        }

        /**
         * False until setWarningEnabled(true) runs; independent of whether WarningMessage holds
         * text.
         */
        public boolean isWarningEnabled() {
            return WarningEnabled;
        }

        public void setABOVELIMIT(String ABOVELIMIT) {
            this.ABOVELIMIT = ABOVELIMIT;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public void setArrowText(String arrowText) {
            this.arrowText = arrowText;
        }

        /**
         * Stores the caller's list itself, so both sides share it afterwards; passing null makes
         * getAttachmentModelList return null.
         */
        public void setAttachmentModelList(ArrayList<AttachmentModel> attachmentModelList) {
            this.attachmentModelList = attachmentModelList;
        }

        public void setCHARGTO(String CHARGTO) {
            this.CHARGTO = CHARGTO;
        }

        public void setCOMPCODE(String COMPCODE) {
            this.COMPCODE = COMPCODE;
        }

        public void setCOSTCENTER(String COSTCENTER) {
            this.COSTCENTER = COSTCENTER;
        }

        public void setCOUNTRY(String COUNTRY) {
            this.COUNTRY = COUNTRY;
        }

        /**
         * Same sharing as the attachment setter: the list is kept by reference and null is
         * accepted.
         */
        public void setCostAssignmentModelsList(ArrayList<CostAssignmentModel> costAssignmentModelsList) {
            this.costAssignmentModelsList = costAssignmentModelsList;
        }

        public void setDEDFLAG(String DEDFLAG) {
            this.DEDFLAG = DEDFLAG;
        }

        public void setDESTINATION(String DESTINATION) {
            this.DESTINATION = DESTINATION;
        }

        public void setEXPTEXT(String EXPTEXT) {
            this.EXPTEXT = EXPTEXT;
        }

    public void setEXPTYPE(String EXPTYPE) {
            this.EXPTYPE = EXPTYPE;
        }

        public void setEXTENSION(String EXTENSION) {
            this.EXTENSION = EXTENSION;
        }

        public void setEXTENSION_H(String EXTENSION_H) {
            this.EXTENSION_H = EXTENSION_H;
        }

        public void setFROMDATE(String FROMDATE) {
            this.FROMDATE = FROMDATE;
        }

        public void setFWSTE(String FWSTE) {
            this.FWSTE = FWSTE;
        }

        public void setKEYSTOP(String KEYSTOP) {
            this.KEYSTOP = KEYSTOP;
        }

        public void setLANGU(String LANGU) {
            this.LANGU = LANGU;
        }

        /**
         * Stores any text as given, with no parsing or format check.
         */
        public void setLOCAMOUNT(String LOCAMOUNT) {
            this.LOCAMOUNT = LOCAMOUNT;
        }

        public void setLOCCURR(String LOCCURR) {
            this.LOCCURR = LOCCURR;
        }

        public void setLabels_H(String labels_H) {
            Labels_H = labels_H;
        }

        /**
         * Stores the count as given; it stays text.
         */
        public void setMileageCount(String mileageCount) {
            MileageCount = mileageCount;
        }

        public void setPAIDCOM(String PAIDCOM) {
            this.PAIDCOM = PAIDCOM;
        }

        public void setPAPERRECEIPT(String PAPERRECEIPT) {
            this.PAPERRECEIPT = PAPERRECEIPT;
        }

        public void setPERNR(String PERNR) {
            this.PERNR = PERNR;
        }

        public void setPROTECT(String PROTECT) {
            this.PROTECT = PROTECT;
        }

        public void setRECAMOUNT(String RECAMOUNT) {
            this.RECAMOUNT = RECAMOUNT;
        }

        public void setRECCURR(String RECCURR) {
            this.RECCURR = RECCURR;
        }

        public void setRECDATE(String RECDATE) {
            this.RECDATE = RECDATE;
        }

        public void setRECEIPTNO(String RECEIPTNO) {
            this.RECEIPTNO = RECEIPTNO;
        }

        public void setRECEIPTOK(String RECEIPTOK) {
            this.RECEIPTOK = RECEIPTOK;
        }

        public void setRECRATE(String RECRATE) {
            this.RECRATE = RECRATE;
        }

        public void setRECRATECM(String RECRATECM) {
            this.RECRATECM = RECRATECM;
        }

        public void setRECREFNR(String RECREFNR) {
            this.RECREFNR = RECREFNR;
        }

        public void setREGION(String REGION) {
            this.REGION = REGION;
        }

        public void setREINR(String REINR) {
            this.REINR = REINR;
        }

        /**
         * Like setMileageCount, stores the count as text without parsing.
         */
        public void setReceiptsCount(String receiptsCount) {
            ReceiptsCount = receiptsCount;
        }

        public void setSHAREPERC(String SHAREPERC) {
            this.SHAREPERC = SHAREPERC;
        }

        public void setSHORTTXT(String SHORTTXT) {
            this.SHORTTXT = SHORTTXT;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTAXCODE(String TAXCODE) {
            this.TAXCODE = TAXCODE;
        }

        public void setTODATE(String TODATE) {
            this.TODATE = TODATE;
        }

        public void setUPDATE(String UPDATE) {
            this.UPDATE = UPDATE;
        }

        public void setWBSELEMT(String WBSELEMT) {
            this.WBSELEMT = WBSELEMT;
        }

        /**
         * Changes only the flag; WarningMessage keeps whatever text it had.
         */
        public void setWarningEnabled(boolean warningEnabled) {
            WarningEnabled = warningEnabled;
        }

        /**
         * Changes only the text; the warning stays enabled or disabled as before.
         */
        public void setWarningMessage(String warningMessage) {
            WarningMessage = warningMessage;
        }

        /**
         * Replaces the live list reference; null is stored as is and later returned by the getter.
         */
        public void setmExtensionModelsList(ArrayList<ExtensionModel> mExtensionModelsList) {
            this.mExtensionModelsList = mExtensionModelsList;
        }

        /**
         * Keeps the caller's map by reference; null is stored as is.
         */
        public void setmExtensionValues(HashMap<String, String> mExtensionValues) {
            this.mExtensionValues = mExtensionValues;
        }
    }
