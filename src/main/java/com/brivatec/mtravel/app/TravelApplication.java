/*
 * Holds the app's process-wide state and runs app start-up. The state covers lists, selections,
 * caches and running totals for advances, mileages, receipts and attachments, plus lookup data,
 * dialogs and fragment references, all exposed through plain getters and setters. onCreate runs
 * start-up in order: multidex, the preference library, an activity lifecycle listener, then
 * AppPrefs, the default preferences and fonts. The listener locks each activity created afterwards
 * to portrait and asks for the passcode again when the app comes back. The passcode check depends
 * on the activity recorded in onActivityPaused being read back in the next onActivityResumed.
 */
package com.brivatec.mtravel.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.adapters.ActivityLifecycleAdapter;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.dialog.CustomPasscodeAlertDialog;
import com.brivatec.mtravel.dialog.CustomProgressDialog;
import com.brivatec.mtravel.fragments.CardChargesDetailsFragment;
import com.brivatec.mtravel.fragments.CashExpenseDetailsFragment;
import com.brivatec.mtravel.fragments.MyInfoFragment;
import com.brivatec.mtravel.models.AdvanceModel;
import com.brivatec.mtravel.models.AttachmentModel;
import com.brivatec.mtravel.models.BankKeyModel;
import com.brivatec.mtravel.models.ExpenseCollectionModel;
import com.brivatec.mtravel.models.ExpenseTypeCollectionModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.GeneralDataModel;
import com.brivatec.mtravel.models.HistoryModel;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.models.TripStatusAmountModel;
import com.brivatec.mtravel.models.TripType;
import com.brivatec.mtravel.models.TripsCreated;
import com.brivatec.mtravel.prefs.AppPrefs;
import com.brivatec.mtravel.ui.LoginActivity;
import com.brivatec.mtravel.utils.AppState;
import com.drabenor.app.preferences.RacePreferences;
import com.sybase.persistence.DataVault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TravelApplication extends MultiDexApplication {
    /**
     * Editor for the default shared preferences; assigned only in onCreate, and only when the
     * stored encryptionKey is null or empty.
     */
    SharedPreferences.Editor prefsEditor;
    private ArrayList<AdvanceModel> advances = new ArrayList<>();
    private ArrayList<MileageModel> mileages = new ArrayList<>();
    private ArrayList<ReceiptsModel> receiptList = new ArrayList<>();
    private ArrayList<AttachmentModel> attachments = new ArrayList<>();
    private ArrayList<AttachmentModel> attachmentSelection = new ArrayList<>();
    private ArrayList<MileageModel> mileageSelection = new ArrayList<>();
    private ArrayList<AdvanceModel> advanceSelection = new ArrayList<>();
    private ArrayList<ReceiptsModel> receiptSelection = new ArrayList<>();
    private ArrayList<TripType> tripTypes = new ArrayList<>();
    private ArrayList<TripsCreated> tripsCreated = new ArrayList<>();
    private ArrayList<HistoryModel> history = new ArrayList<>();
    private HashMap<String, String> extensionValues = new HashMap<>();
    private HashMap<String, String> appPermissions = new HashMap<>();
    private ArrayList<ExtensionModel> extensions = new ArrayList<>();
    /**
     * The three totals start at 0.0 and change only through their setters; nothing here recomputes
     * them from the lists, so callers must keep them in step with the data.
     */
    private Double advancesTotal = 0.0;
    private Double mileageTotal = 0.0;
    private Double receiptsTotal = 0.0;
    private ArrayList<AttachmentModel> attachmentCache = new ArrayList<>();
    private ArrayList<AdvanceModel> advanceCache = new ArrayList<>();
    private ArrayList<ReceiptsModel> receiptCache = new ArrayList<>();
    private ArrayList<MileageModel> mileageCache = new ArrayList<>();
    private ArrayList<String> collectionNames = new ArrayList<>();
    /**
     * Raw List with no element type, so code that reads card transactions must cast each element
     * itself.
     */
    private List cardTransactions = new ArrayList<>();
    private GeneralDataModel generalData = new GeneralDataModel();
    private ArrayList<ExpenseTypeCollectionModel> expenseTypes = new ArrayList<>();
    private ReceiptsModel openedReceipt;
    /**
     * Public as well as settable through setPendingList, so it can be replaced or changed without
     * going through any method here.
     */
    public List pendingList = new ArrayList<>();
    private List<NamedPair> costCenterItems = new ArrayList<>();
    private List<NamedPair> wbsItems = new ArrayList<>();
    private TripStatusAmountModel tripStatusAmount = new TripStatusAmountModel();
    private boolean isBusy = false;
    /**
     * Null until setExpenseCollection is called, so getExpenseCollection can return null; the same
     * holds for openedReceipt and the three fragment fields.
     */
    private ExpenseCollectionModel expenseCollection;
    /**
     * Holds only the dialog from the most recent showProgress call, so dismissProgress closes that
     * one and no earlier one.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Set in onActivityResumed when the vault is locked, and dismissed and cleared on each pause.
     */
    private CustomPasscodeAlertDialog passcodeDialog;
    private String currentValue;
    /**
     * Activity paused most recently, or null when the camera flag was set at that pause;
     * onActivityResumed compares the resumed activity against it.
     */
    private Activity lastActivity = null;
    private BankKeyModel bankKey = new BankKeyModel();
    private LinkedHashMap<String, String> orderedValues = new LinkedHashMap<>();
    private LinkedHashMap<String, String> orderedLookup = new LinkedHashMap<>();
    private MyInfoFragment myInfoFragment;
    private CardChargesDetailsFragment cardChargesFragment;
    private CashExpenseDetailsFragment cashExpenseFragment;

    /**
     * Like the other getters here, returns the live object rather than a copy, so a caller's edits
     * change the shared state that every other reader sees.
     */
    public List<NamedPair> getWbsItems() {
        return wbsItems;
    }

    public TripStatusAmountModel getTripStatusAmount() {
        return tripStatusAmount;
    }

    public ArrayList<ExpenseTypeCollectionModel> getExpenseTypes() {
        return expenseTypes;
    }

    public GeneralDataModel getGeneralData() {
        return generalData;
    }

    public ArrayList<ExtensionModel> getExtensions() {
        return extensions;
    }

    public List getCardTransactions() {
        return cardTransactions;
    }

    public BankKeyModel getBankKey() {
        return bankKey;
    }

    /**
     * Does nothing if showProgress was never called; the field is not cleared, so a second call
     * dismisses the same dialog again.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public String getCurrentValue() {
        return currentValue;
    }

    /**
     * Builds a new dialog on every call, using the R.string.retrive text as its message.
     */
    public void showProgress(Activity activity) {
        progressDialog = new CustomProgressDialog(activity,
                getString(R.string.retrive));
        // A transparent window background leaves only the dialog's own content visible over the
        // activity.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    public void setCardChargesFragment(CardChargesDetailsFragment cardChargesFragment) {
        this.cardChargesFragment = cardChargesFragment;
    }

    public void setCashExpenseFragment(CashExpenseDetailsFragment cashExpenseFragment) {
        this.cashExpenseFragment = cashExpenseFragment;
    }

    public void setMyInfoFragment(MyInfoFragment myInfoFragment) {
        this.myInfoFragment = myInfoFragment;
    }

    /**
     * Setters like this one swap in the caller's object; code still holding the earlier instance
     * will not see the replacement.
     */
    public void setBankKey(BankKeyModel bankKey) {
        this.bankKey = bankKey;
    }

    public void setExpenseCollection(ExpenseCollectionModel expenseCollection) {
        this.expenseCollection = expenseCollection;
    }

    public void setGeneralData(GeneralDataModel generalData) {
        this.generalData = generalData;
    }

    public void setOpenedReceipt(ReceiptsModel openedReceipt) {
        this.openedReceipt = openedReceipt;
    }

    public void setTripStatusAmount(TripStatusAmountModel tripStatusAmount) {
        this.tripStatusAmount = tripStatusAmount;
    }

    /**
     * Accepts null, in which case getMileageTotal returns null and any caller that unboxes it to a
     * double throws NullPointerException.
     */
    public void setMileageTotal(Double mileageTotal) {
        this.mileageTotal = mileageTotal;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public void setCollectionNames(ArrayList<String> collectionNames) {
        this.collectionNames = collectionNames;
    }

    public void setAppPermissions(HashMap<String, String> appPermissions) {
        this.appPermissions = appPermissions;
    }

    public void setCostCenterItems(List<NamedPair> costCenterItems) {
        this.costCenterItems = costCenterItems;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Calling super keeps MultiDexApplication's install of the secondary dex files, which must
        // happen before any class in them loads.
        super.attachBaseContext(base);
    }

    public ReceiptsModel getOpenedReceipt() {
        return openedReceipt;
    }

    public void setReceiptsTotal(Double receiptsTotal) {
        this.receiptsTotal = receiptsTotal;
    }

    public void setTripsCreated(ArrayList<TripsCreated> tripsCreated) {
        this.tripsCreated = tripsCreated;
    }

    public void setExtensionValues(HashMap<String, String> extensionValues) {
        this.extensionValues = extensionValues;
    }

    public void setWbsItems(List<NamedPair> wbsItems) {
        this.wbsItems = wbsItems;
    }

    public ExpenseCollectionModel getExpenseCollection() {
        return expenseCollection;
    }

    public void setAdvancesTotal(Double advancesTotal) {
        this.advancesTotal = advancesTotal;
    }

    public void setMileageSelection(ArrayList<MileageModel> mileageSelection) {
        this.mileageSelection = mileageSelection;
    }

    public void setPendingList(List pendingList) {
        this.pendingList = pendingList;
    }

    public ArrayList<String> getCollectionNames() {
        return collectionNames;
    }

    public void setReceiptSelection(ArrayList<ReceiptsModel> receiptSelection) {
        this.receiptSelection = receiptSelection;
    }

    public void setCardTransactions(List cardTransactions) {
        this.cardTransactions = cardTransactions;
    }

    public ArrayList<TripsCreated> getTripsCreated() {
        return tripsCreated;
    }

    public void setHistory(ArrayList<HistoryModel> history) {
        this.history = history;
    }

    public HashMap<String, String> getAppPermissions() {
        return appPermissions;
    }

    public void setMileages(ArrayList<MileageModel> mileages) {
        this.mileages = mileages;
    }

    public MyInfoFragment getMyInfoFragment() {
        return myInfoFragment;
    }

    public void setAdvances(ArrayList<AdvanceModel> advances) {
        this.advances = advances;
    }

    public CardChargesDetailsFragment getCardChargesFragment() {
        return cardChargesFragment;
    }

    public void setReceiptList(ArrayList<ReceiptsModel> receiptList) {
        this.receiptList = receiptList;
    }

    public CashExpenseDetailsFragment getCashExpenseFragment() {
        return cashExpenseFragment;
    }

    public void setAttachments(ArrayList<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public ArrayList<MileageModel> getMileageSelection() {
        return mileageSelection;
    }

    public void setAttachmentSelection(ArrayList<AttachmentModel> attachmentSelection) {
        this.attachmentSelection = attachmentSelection;
    }

    public ArrayList<ReceiptsModel> getReceiptSelection() {
        return receiptSelection;
    }

    public void setReceiptCache(ArrayList<ReceiptsModel> receiptCache) {
        this.receiptCache = receiptCache;
    }

    public ArrayList<TripType> getTripTypes() {
        return tripTypes;
    }

    public void setMileageCache(ArrayList<MileageModel> mileageCache) {
        this.mileageCache = mileageCache;
    }

    public ArrayList<HistoryModel> getHistory() {
        return history;
    }

    public void setAdvanceCache(ArrayList<AdvanceModel> advanceCache) {
        this.advanceCache = advanceCache;
    }

    public ArrayList<MileageModel> getMileages() {
        return mileages;
    }

    public void setAttachmentCache(ArrayList<AttachmentModel> attachmentCache) {
        this.attachmentCache = attachmentCache;
    }

    public ArrayList<AdvanceModel> getAdvances() {
        return advances;
    }

    public void setExpenseTypes(ArrayList<ExpenseTypeCollectionModel> expenseTypes) {
        this.expenseTypes = expenseTypes;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        // The preference library is set up before the lifecycle callbacks and AppPrefs below can
        // use preferences.
        RacePreferences.initialize(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Forcing portrait at creation means screens are never rebuilt by a rotation.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                // Any open passcode prompt is closed and dropped on pause, so it is not left
                // attached to the paused activity and a fresh prompt is built on resume.
                if (passcodeDialog != null) {
                    passcodeDialog.dismiss();
                    passcodeDialog = null;
                }
                // While the camera flag is set, the paused activity is not recorded, so on resume
                // activityName becomes "00" and the prompt appears only for LoginActivity or after
                // a passcode cancel.
                if (!ApplicationEnum.CAMERA.isaBoolean()) {
                    lastActivity = activity;
                } else {
                    lastActivity = null;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                // Default Object.toString gives the class name, then "@" and a hash. For example
                // "com.brivatec.mtravel.ui.LoginActivity@…" is cut to its first 35 characters,
                // "com.brivatec.mtravel.ui.LoginActivi", which matches any instance of the same
                // class. The cut assumes that string is at least 35 characters; a shorter one
                // makes substring throw StringIndexOutOfBoundsException.
                String activityName;
                if (lastActivity != null)
                    activityName = lastActivity.toString().substring(0, 35);
                else
                    activityName = "00";
                // Ask for the passcode again when the app comes back to the paused activity or the login screen
                if (activity.toString().startsWith(activityName) || ((activityName == "00") && (activity instanceof LoginActivity)) || ApplicationEnum.sPASSCODECANCELCLICKED.isaBoolean()) {
                    // The cancel flag is reset at once, so a cancelled passcode forces just one
                    // more prompt rather than one on every resume.
                    ApplicationEnum.sPASSCODECANCELCLICKED.setaBoolean(false);
                    // DataVault is initialized with the resumed activity before exists and open
                    // are called on it.
                    DataVault.initialize(activity);
                    // The prompt appears only when the vault exists and opening it reports locked;
                    // because of &&, open is never called when the vault does not exist.
                    if ((DataVault.exists("PrivateDataVault")) &&
                            (DataVault.open("PrivateDataVault").isLocked())) {
                        DataVault.initialize(activity);
                        // Stored in passcodeDialog so that the next onActivityPaused dismisses it.
                        passcodeDialog = new CustomPasscodeAlertDialog(activity, 2);
                        passcodeDialog.show();
                    }
                }
            }
        });

        // Uses the application context so the AppPrefs singleton holds no reference to an
        // activity.
        AppPrefs.init(getApplicationContext());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String encKey = pref.getString("encryptionKey", null);
        // TextUtils.isEmpty is true both for a missing key (null) and for an empty string.
        if (TextUtils.isEmpty(encKey)) {
            prefsEditor = pref.edit();
            prefsEditor.putString("encryptionKey", encKey);
            prefsEditor.apply();
            prefsEditor.commit();
        }
        // Fonts are loaded last, once per process start.
        AppState.loadFonts(this);

    }

    public ArrayList<ReceiptsModel> getReceiptList() {
        return receiptList;
    }

    public void setExtensions(ArrayList<ExtensionModel> extensions) {
        this.extensions = extensions;
    }

    public ArrayList<AttachmentModel> getAttachments() {
        return attachments;
    }

    public ArrayList<AttachmentModel> getAttachmentSelection() {
        return attachmentSelection;
    }

    public Double getMileageTotal() {
        return mileageTotal;
    }

    public Double getReceiptsTotal() {
        return receiptsTotal;
    }

    public Double getAdvancesTotal() {
        return advancesTotal;
    }

    public ArrayList<ReceiptsModel> getReceiptCache() {
        return receiptCache;
    }

    public ArrayList<MileageModel> getMileageCache() {
        return mileageCache;
    }

    public ArrayList<AdvanceModel> getAdvanceCache() {
        return advanceCache;
    }

    public ArrayList<AttachmentModel> getAttachmentCache() {
        return attachmentCache;
    }

    public List<NamedPair> getCostCenterItems() {
        return costCenterItems;
    }


}
