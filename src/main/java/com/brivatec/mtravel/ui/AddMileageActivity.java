/*
 * Screen for creating or editing one mileage item of an expense report. `onCreate` reads the
 * intent extras to choose edit or new mode, fills the form from the item and builds the extension
 * field views. It then loads mileage rates, either online or from a local JSON file. Remote
 * lookups run through `OfflineStoreTask` and come back in `onSuccess`, where the shared fields
 * `mAwaitingBatch` and `mLookupStage` decide how the response is read, so they must be set before
 * each request. Choosing a vehicle prices the trip as miles times the matching rate. Saving
 * validates the form, puts the item into the cached mileage list and finishes with result code
 * 100. Cost assignment is edited in a fragment shown in place of the form.
 */
package com.brivatec.mtravel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.adapters.DialogAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.fragments.CostAssignmentFragment;
import com.brivatec.mtravel.listener.ResultCallback;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.CostAssignmentModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.GeneralDataModel;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.models.MileageRateCollectionModel;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.utils.CommonUtils;
import com.brivatec.mtravel.utils.DateUtils;
import com.brivatec.mtravel.utils.LookupHelper;
import com.brivatec.mtravel.utils.ODataFilter;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddMileageActivity extends BaseActivity implements SearchView.OnQueryTextListener,View.OnClickListener,StoreCallback, ResultCallback,ViewActionListener {

    /**
     * When set, `onBackPressed` hands the back key to this handler instead of its own logic.
     * `onDestroy` clears it.
     */
    protected BackHandler mBackHandler;

    @Bind(R.id.button)
    Button fSaveBtn;

    @Bind(R.id.date_input)
    EditText fDateInput;

    @Bind(R.id.calender_drop_down)
    ImageView fCalenderDropDown;

    @Bind(R.id.vehicle_drop_down_left)
    EditText fVehicleDropDownLeft;

    @Bind(R.id.vehicle_drop_down)
    ImageView fVehicleDropDownRight;

    @Bind(R.id.amount_value)
    TextView fAmountValue;

    /**
     * The item being edited or created. Every form value is written into it, and on save it is the
     * object placed in `mMileageList`.
     */
    private MileageModel mMileage;
    /**
     * The application's mileage cache list, taken in `loadMileageData` and changed in place on
     * save.
     */
    private ArrayList<MileageModel> mMileageList;

    @Bind(R.id.total_miles_kms_value)
    TextView fTotalMiles;

    private DialogAdapter mDialogAdapter;
    private CommonUtils mUtils;
    private TravelApplication mApp;
    /**
     * Chooses how `onSuccess` reads a single response: 0 means mileage rates, 2 means drop-down
     * values, and any other value means vehicle types. It starts at 0, and callers set it before
     * their request.
     */
    private int mLookupStage = 0;
    /**
     * Set just before the cost-distribution request in edit mode so that `onSuccess` casts the
     * next response as a batch. It is cleared once that batch is processed.
     */
    private Boolean mAwaitingBatch = false;
    /**
     * Reset on each vehicle drop-down click and set when a mileage rate matches the chosen vehicle
     * key.
     */
    private Boolean mVehicleFound = false;

    @Bind(R.id.dynamic_views_root)
    LinearLayout mDynamicViewLayout;
    /**
     * Builds the extension field views inside `mDynamicViewLayout`. On save, its field values
     * replace `mExtensionValues`.
     */
    private LookupHelper mDynamicFields;

    /**
     * Key and description split from the chosen vehicle entry's text.
     */
    private String mVehicleType = "";
    private String  mVehicleDesc = "";

    private GeneralDataModel mGeneralData;

    private ArrayList<ExtensionModel> mExtensionFields;
    /**
     * Maps extension field names to entered values. It is filled by `handleExtensionField` and the
     * drop-down dialog, and replaced on save when `mDynamicFields` exists.
     */
    private HashMap<String,String> mExtensionValues = new HashMap<>();

    /**
     * Extension models of the item in edit mode, parsed from its raw extension string or taken
     * from a previous save.
     */
    private ArrayList<ExtensionModel> mExtensionModels;

    /**
     * Rates appended by `loadMileageRates`; `applyVehicleType` searches them by vehicle key.
     */
    private ArrayList<MileageRateCollectionModel> mMileageRates;

    /**
     * Property names read as key and description from drop-down entities; `handleExtensionField`
     * sets them before each lookup.
     */
    private String mDdKey="";
    private String mDdDesc="";
    /**
     * The view the last picker or drop-down acts on. `onResult` only writes a date when this is
     * `fDateInput`.
     */
    private View mCurrentView;
    /**
     * Extension field that receives the key chosen in the drop-down dialog.
     */
    private String mFieldName = "";

    /**
     * Lets another component take over back handling while it is registered through
     * `setBackHandler`.
     */
    public interface BackHandler {
        public void onBackRequested();
    }

    @Bind(R.id.txt_cost_assignment)
    TextView fCostAssignment;

    private String mCostObjectId;
    /**
     * The first cost center seen, taken from the application's current value for a new item or
     * from the first batch entry in edit mode.
     */
    private String mCostCenter;


    @Bind(R.id.scrollViewLayout)
    ScrollView fScrollViewLayout;
    @Bind(R.id.fragment)
    FrameLayout fFrameLayout;
    private FragmentManager mFragmentManager;
    private String mSelectedFieldName="";
    private boolean skipValidation;
    /**
     * 1 when the search dialog serves an extension drop-down, 0 when it lists vehicles. The
     * dialog's item click branches on it.
     */
    private int mDropDownFlag = 0;

    public void setBackHandler(BackHandler backHandler) {
        this.mBackHandler = backHandler;
    }

    /**
     * Failures reported by the store task are shown to the user in an info dialog.
     */
    @Override
    public void onError(String stringValue) {
        CommonUtils.showInfoDialog(AddMileageActivity.this, stringValue);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_mileages;
    }

    @Override
    public void onResult(String fieldName, Object fieldValue) {
        // Dates picked for extension fields do not belong to the mileage date.
        if (mCurrentView != fDateInput) {
            return;
        }
        // The picked value is stored on the item as well as shown, so it is saved even without
        // further edits.
        fDateInput.setText(fieldValue.toString());
        mMileage.setDate(fieldValue.toString());
    }

    /**
     * Both are set by `readIntentExtras`. In edit mode, the save replaces the list entry at
     * `mEditPosition` instead of appending.
     */
    private Boolean mIsEditMode = false;
    private int mEditPosition = 0;

    /**
     * Order matters here. `mApp` must exist before `readIntentExtras`, which reads the cache size.
     * `readIntentExtras` must run before `loadMileageData`, which depends on `mIsEditMode` and
     * `mMileage`. `initCostAssignment` comes after `loadMileageData` because it checks
     * `mExtensionFields`.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes first because `initViews` and `loadMileageData` use the bound view fields.
        ButterKnife.bind(this);
        mUtils = new CommonUtils(this);
        mApp = (TravelApplication) getApplication();
        mExtensionFields = new ArrayList<ExtensionModel>();
        mFragmentManager = getSupportFragmentManager();
        enableHomeAsUp();
        setActionBarTitle(getString(R.string.expense_report));
        readIntentExtras();
        initViews();
        // Created before any rates are loaded because `loadMileageRates` only appends to it.
        mMileageRates = new ArrayList<MileageRateCollectionModel>();
        loadMileageData();
        // Online mode requests the rate collection, and its response reaches `onSuccess` with
        // `mLookupStage` still 0. Offline mode parses the local file named after the collection.
        if (ApplicationEnum.isLoginPressed.isaBoolean()) {
            fetchCollection(ApplicationEnum.MILEAGERATECOLLECTION.getCollectionName(), getString(R.string.retrive));
        } else {
            loadMileageRates(CommonUtils.buildODataEntities(this, ApplicationEnum.MILEAGERATECOLLECTION.getCollectionName()
                                                                    + ".json"));
        }
        initCostAssignment();
        showCostAssignment(mMileage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Drops the back handler so it is not called or kept after the activity ends.
     */
    @Override
    protected void onDestroy() {
        mBackHandler = null;
        super.onDestroy();
    }

    /**
     * The home button asks for confirmation only while the form is visible. With the cost
     * assignment fragment showing, only the superclass handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(fScrollViewLayout.getVisibility() == View.VISIBLE) {
                    showExitDialog(getString(R.string.mileage_exit_message));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters the list of the most recent search dialog. Empty text restores the full list, and
     * returning false leaves the search view's default behavior in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (mDialogAdapter != null) {
            if (TextUtils.isEmpty(newText)) {
                this.mDialogAdapter.resetItems();
            } else {
                this.mDialogAdapter.getFilter().filter(newText);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Nothing is saved unless date, miles and vehicle are all filled.
                if(validateInput()) {
                    // The currency always comes from the bank key at save time, overriding any
                    // value loaded with the item.
                    mMileage.setFuelPriceCurr(mApp.getBankKey().getCurrency());
                    mMileage.setTotalMiles(fTotalMiles.getText().toString());
                    mApp.setMileageCache(mMileageList);
                    mMileage.setmExtensionModelsList(mExtensionModels);
                    // Values gathered by `LookupHelper` win over those collected through
                    // `onAction` when the helper exists.
                    mExtensionValues.clear();
                    if(mDynamicFields != null) {
                        mExtensionValues = mDynamicFields.getFieldValues();
                    }
                    mMileage.setmExtensionModelsList(mExtensionFields);
                    mMileage.setmExtensionValues(mExtensionValues);

                    // An edited item replaces its old list entry. A new item is marked with status
                    // "C" and appended.
                    if (mIsEditMode) {
                        mMileageList.set(mEditPosition, mMileage);
                    } else {
                        mMileage.setStatus("C");
                        mMileageList.add(mMileage);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("fromOnclickOf", "save");
                    // Result code 100 with extra "save" lets the caller tell a save from the
                    // "back" result of the exit dialog.
                    setResult(100, intent);
                    finish();
                }
                break;
            case R.id.date_input:
                mCurrentView = fDateInput;
                try {
                    // The picker receives the general data end date. A `ParseException` is only
                    // printed, and the click does nothing more.
                    mUtils.showDatePicker(this, fDateInput, this, mGeneralData.getmEndDate(),"");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.calender_drop_down:
                mCurrentView = fDateInput;
                try {
                    mUtils.showDatePicker(this, fDateInput, this, mGeneralData.getmEndDate(),"");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.vehicle_drop_down:
            case R.id.vehicle_drop_down_left:
                // A fresh vehicle pick clears the match flag and switches the search dialog to
                // vehicle mode.
                mVehicleFound = false;
                mDropDownFlag = 0;
                if (ApplicationEnum.isLoginPressed.isaBoolean()) {
                    // A vehicle can only be picked after miles are entered, because picking a
                    // vehicle computes the price from the miles. mLookupStage 1 sends the
                    // response to the vehicle list. Offline, the local file is used.
                    if(fTotalMiles.getText().toString().length() > 0) {
                        mLookupStage = 1;
                        fetchCollection(ApplicationEnum.VEHICLETYPESCOLLECTION.getCollectionName(), getString(R.string.retrive));
                    } else {
                        CommonUtils.showInfoDialog(this,getString(R.string.miles_alert));
                    }
                } else if(fTotalMiles.getText().toString().length() > 0) {
                    // Offline, the vehicle list is built directly from the local file, using the
                    // same key and description properties as the online path.
                    buildSearchItems("KZPMFKEY", "KZPMFDESC",
                                        CommonUtils.buildODataEntities(this, ApplicationEnum.VEHICLETYPESCOLLECTION.getCollectionName() + ".json"),
                                        "");
                } else {
                    CommonUtils.showInfoDialog(this,getString(R.string.miles_alert));
                }
                break;
            case R.id.txt_cost_assignment:
                // The form is hidden and the fragment shown in the frame. The fragment gets the
                // current item under "bankKeyObject". The transaction is not added to the back
                // stack, so back presses reach `closeCostAssignment` through the frame's
                // visibility.
                fScrollViewLayout.setVisibility(View.GONE);
                fFrameLayout.setVisibility(View.VISIBLE);
                CostAssignmentFragment costAssignmentFragment = new CostAssignmentFragment();
                Bundle costAssignmentFragmentBundle = new  Bundle();
                costAssignmentFragmentBundle.putString("from", "MileageDetails");
                costAssignmentFragmentBundle.putSerializable("bankKeyObject", mMileage);
                costAssignmentFragment.setArguments(costAssignmentFragmentBundle);
                mFragmentManager.beginTransaction().replace(R.id.fragment, costAssignmentFragment, getString(R.string.cost_assignment)).commit();
                break;
        }
    }

    /**
     * Restores the form and the screen title after cost assignment and empties the frame.
     */
    public void closeCostAssignment() {
        fScrollViewLayout.setVisibility(View.VISIBLE);
        fFrameLayout.setVisibility(View.GONE);
        fFrameLayout.removeAllViews();
        setActionBarTitle(getString(R.string.expense_report));
    }

    /**
     * Checks in order: a fragment back-stack entry is popped first, then an open cost assignment
     * frame is closed, and only then is the exit confirmation shown.
     */
    public void handleBackNavigation() {
        Log.i("", "count "+mFragmentManager.getBackStackEntryCount());
        if (mFragmentManager.getBackStackEntryCount() > 0){
            mFragmentManager.popBackStack();
        }
        else if(fFrameLayout.getVisibility() == View.VISIBLE) {
            closeCostAssignment();
        } else {
            showExitDialog(getString(R.string.mileage_exit_message));
        }
    }

    /**
     * Cancel only closes the dialog. OK finishes the screen with result code 100 and extra "back"
     * without saving the item.
     */
    public void showExitDialog(String message)
    {
        final com.dialog.alert.widget.ConfirmationDialog dialog = new com.dialog.alert.widget.ConfirmationDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setDialogType(1).setTitleText(getString(R.string.alert));
        dialog.setMessageText(message)
                .setButtonTexts(getString(R.string.cancel), getString(R.string.ok))
                .setDismissible(false).show();
        dialog.setCancelClickListener(new com.dialog.alert.listener.CancelClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new com.dialog.alert.listener.ConfirmClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("fromOnclickOf", "back");
                setResult(100, intent);
                finish();
            }
        });
    }

    /**
     * Shows Date picker depending on selected view
     */
    public void showPicker() {

        try {
            // Uses `mCurrentView`, so extension date fields get a picker too. `onResult` ignores
            // those results because `mCurrentView` is then not `fDateInput`. Any exception is
            // printed.
            mUtils.showDatePicker(this, mCurrentView, this, "X", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A registered back handler takes precedence. Otherwise an open cost assignment is closed, and
     * otherwise the exit confirmation appears.
     */
    @Override
    public void onBackPressed() {

        if (mBackHandler != null) {
            mBackHandler.onBackRequested();
        } else if(fFrameLayout.getVisibility() == View.VISIBLE) {
            closeCostAssignment();
        } else {
            showExitDialog(getString(R.string.mileage_exit_message));
        }
    }

    /**
     * `obj` must be an `ExtensionModel`, since its field name is read before any check. The field
     * name and skip flag are recorded, and handling then continues as in the four-argument form.
     */
    @Override
    public void onAction(String fieldName, Object obj, View view, boolean isDynamic, boolean skipValidation) {
        mCurrentView = view;
        mSelectedFieldName = ((ExtensionModel) obj).getFieldName();
        this.skipValidation = skipValidation;
        handleExtensionField(view, obj, fieldName, isDynamic);
    }

    @Override
    public void onAction(String fieldName, Object obj,View view, boolean isDynamic) {
        mCurrentView = view;
        handleExtensionField(view,obj,fieldName,isDynamic);
    }

    private void readIntentExtras(){
        // The "from" extra is required. The value "mileageAdapter" means edit mode, in which case
        // the item and its position, passed as a string, come from the extras.
        if (getIntent().getStringExtra("from").toString().equalsIgnoreCase("mileageAdapter")) {
            mIsEditMode = true;
            mMileage = (MileageModel) getIntent().getSerializableExtra("mileageObject");
            mEditPosition = Integer.parseInt(getIntent().getStringExtra("position"));
        } else {
            mMileage = new MileageModel();
            // A new item's key and item number are "00" followed by the cache size plus one. For
            // example, an empty cache gives "001", and a cache of 2 items gives "003".
            mMileage.setmMileageKey("00"+(mApp.getMileageCache().size()>0?String.valueOf(mApp.getMileageCache().size()+1):"1"));
            mMileage.setItemno("00"+(mApp.getMileageCache().size()>0?String.valueOf(mApp.getMileageCache().size()+1):"1"));
            mIsEditMode = false;
        }
    }

    /**
     * The date input height is matched to the calendar icon and the miles and vehicle inputs to
     * the arrow icon, so fields and icons line up. The activity handles all clicks.
     */
    private void initViews(){
        Bitmap arrow_right = BitmapFactory.decodeResource(getResources(), R.drawable.ic_input_right_small);
        Bitmap cal_right = BitmapFactory.decodeResource(getResources(), R.drawable.ic_calender_right);
        fDateInput.getLayoutParams().height = cal_right.getHeight();
        fTotalMiles.getLayoutParams().height = arrow_right.getHeight();
        fVehicleDropDownLeft.getLayoutParams().height = arrow_right.getHeight();
        fCalenderDropDown.setOnClickListener(this);
        fVehicleDropDownLeft.setOnClickListener(this);
        fVehicleDropDownRight.setOnClickListener(this);
        fSaveBtn.setOnClickListener(this);
        fDateInput.setOnClickListener(this);
        fCostAssignment.setOnClickListener(this);
    }


    private void loadMileageData() {
        mMileageList = new ArrayList<MileageModel>();
        mMileageList.clear();

        // Whatever list was created above is replaced by the application's cache, or by null when
        // there is none.
        mMileageList = mApp.getMileageCache() != null ? mApp.getMileageCache() :  null;

        mGeneralData = new GeneralDataModel();
        mGeneralData = mApp.getGeneralData();

        if(mIsEditMode) {
            fDateInput.setText(mMileage.getDate());
            fTotalMiles.setText(mMileage.getTotalMiles());
            fVehicleDropDownLeft.setText(mMileage.getVehicle()+"-"+mMileage.getFztxt());
            // An empty stored currency falls back to the bank key currency, both in the display
            // and on the item.
            fAmountValue.setText(CommonUtils.formatDecimal(Double.valueOf(mMileage.getFuelPrice()))+" "+
                                                                    (mMileage.getFuelPriceCurr().isEmpty() ? mApp.getBankKey().getCurrency() : mMileage.getFuelPriceCurr()));
            mMileage.setFuelPriceCurr(mMileage.getFuelPriceCurr().isEmpty() ? mApp.getBankKey().getCurrency() : mMileage.getFuelPriceCurr());

            // The key path addresses the item by PERNR, REINR and ITEMNO, for example
            // "(PERNR='1',REINR='2',ITEMNO='003')". Its cost distribution is requested only when
            // all three are non-null.
            String path = "(PERNR='" +   mMileage.getPernr() + "',REINR='" +  mMileage.getReinr() + "',ITEMNO='" + mMileage.getItemno() + "')";
            if(mMileage.getPernr()!= null && mMileage.getReinr() != null && mMileage.getItemno() != null) {
                mAwaitingBatch = true;
                fetchRemoteData(CommonUtils.buildQueryPath(ApplicationEnum.TRAVELMILEAGECOLLECTION.getCollectionName() + path + "/" + ApplicationEnum.MILESCOSTDISTCOLLECTION.getCollectionName(), null, true));
            }

            // A raw extension string on the item takes priority. Otherwise the models and values
            // stored by an earlier save in this session are reused.
            if(mMileage.getmExtension()!=null && mMileage.getmExtension().length()>0) {
                mExtensionModels = DateUtils.getInstance().parseExtensions(mMileage.getmExtension());
            } else {
                mExtensionModels = mMileage.getmExtensionModelsList();
                mExtensionValues = mMileage.getmExtensionValues();
            }

            // Saved values are copied onto the models by field name before the views are built. In
            // edit mode without any models, `mExtensionFields` stays empty and `mDynamicFields`
            // stays null.
            if(mExtensionModels !=null && mExtensionModels.size()>0) {
                DateUtils.getInstance().processExtensions(mExtensionModels);
                int index = 0;
                for (ExtensionModel extension : mExtensionModels) {
                    if (mExtensionValues!= null && mExtensionValues.get(extension.getFieldName()) != null) {
                        extension.setFieldvalue(mExtensionValues.get(extension.getFieldName()));
                        mExtensionModels.set(index, extension);
                    }
                    index++;
                }
                mExtensionFields = mExtensionModels;
                keepMileageExtensions();
                mDynamicFields = new LookupHelper(this, mExtensionFields, mDynamicViewLayout, true, "MILEAGE");
            }

        } else {
            // A new item starts from the application's extension list, filtered to this screen,
            // and the helper is built in non-edit mode.
            mExtensionFields = mApp.getExtensions();
            keepMileageExtensions();
            mDynamicFields = new LookupHelper(this, mExtensionFields, mDynamicViewLayout, false, "MILEAGE");
        }

    }

    @Override
    public  void onSuccess(Object data){
        // There are two response shapes. While mAwaitingBatch is set, the response is the
        // cost-distribution batch. Otherwise it is a single response: mileage rates when
        // mLookupStage is 0, vehicle types when it is 1, drop-down values when it is 2, or a
        // fuel-price entity.
        if (mAwaitingBatch) {
            ODataResponseBatch batch = (ODataResponseBatch) data;
            List<ODataResponseBatchItem> reponseList = batch.getResponses();

            ArrayList<CostAssignmentModel> mCostDistList = new ArrayList<CostAssignmentModel>();

            for (ODataResponseBatchItem item : reponseList) {
                // Each batch item is read as a single response. Only entity-set payloads are
                // turned into cost assignments.
                ODataResponseSingleDefaultImpl resp = (ODataResponseSingleDefaultImpl) item;
                List<ODataEntity> mCostDistList1;
                if (resp.getPayload() instanceof ODataEntitySet) {
                    ODataEntitySet entitySet = (ODataEntitySet) resp.getPayload();
                    mCostDistList1 = entitySet.getEntities();

                    for (int i = 0; i < mCostDistList1.size(); i++) {
                        ODataEntity rawEntity = mCostDistList1.get(i);
                        ODataPropMap properties = rawEntity.getProperties();

                        // A missing share counts as zero. The share is truncated to a whole
                        // percent, so "33.75" becomes 33.
                        String perc_share = "0.00";
                        if (properties.containsKey("PERC_SHARE")) {
                            perc_share = properties.get("PERC_SHARE").getValue().toString();
                        }

                        CostAssignmentModel costAssignment = new CostAssignmentModel((int) Double.parseDouble(perc_share),0,mCostObjectId);

                        costAssignment.setCost_center(properties.containsKey("COSTCENTER") ? properties.get("COSTCENTER").getValue().toString() : "");
                        costAssignment.setWbs_account("");
                        // Only the first cost center is kept in `mCostCenter`. Later entries never
                        // overwrite it.
                        if(mCostCenter==null) {
                            mCostCenter = costAssignment.getCost_center();
                        }
                        mCostDistList.add(costAssignment);
                    }

                    // The item's cost assignments are replaced by the fetched ones and the summary
                    // text is refreshed.
                    mMileage.getCostAssignmentModelsList().clear();
                    mMileage.setCostAssignmentModelsList(mCostDistList);
                    showCostAssignment(mMileage);
                    Log.i("size of mCostDistList", ":" + mCostDistList.size());
                }
            }
            // Cleared after all batch items are handled so that later responses take the
            // single-response path.
            mAwaitingBatch = false;
        } else {
            ODataResponseSingle response = (ODataResponseSingle) data;
            if (response.getPayload() instanceof ODataEntitySet) {
                ODataEntitySet entitySet = (ODataEntitySet) response.getPayload();
                List<ODataEntity> entities = entitySet.getEntities();
                if (mLookupStage == 0) {
                    loadMileageRates(entities);
                } else if (mLookupStage == 2) {
                    buildSearchItems(mDdKey, mDdDesc, entities, "");
                } else {
                    if(entities!= null) {
                        buildSearchItems("KZPMFKEY", "KZPMFDESC", entities,"");
                    } else {
                        CommonUtils.showToast(this,getString(R.string.no_data_found));
                    }
                }
            } else if(response.getPayload() instanceof  ODataEntity) {
                // An entity payload is read as a fuel-price result.
                applyFuelPrice((ODataEntity) response.getPayload());
            } else if (response.getPayload() instanceof ODataErrorDefaultImpl) {
                ODataErrorDefaultImpl productBay = (ODataErrorDefaultImpl) response.getPayload();
                Log.e("onResponse OData Error ", productBay.getMessage());
            }
        }
    }
    /**
     * The raw EVMAMOUNT value is shown unformatted with the bank key currency and stored as the
     * item's fuel price.
     */
    private void applyFuelPrice(ODataEntity rawEntity){
        ODataPropMap properties = rawEntity.getProperties();
        fAmountValue.setText(properties.get("EVMAMOUNT").getValue().toString()+" "+mApp.getBankKey().getCurrency());
        mMileage.setFuelPrice(properties.get("EVMAMOUNT").getValue().toString());
        mMileage.setFuelPriceCurr(mApp.getBankKey().getCurrency());
    }

    private void handleExtensionField(View view,Object obj,String fieldID,boolean isDynamic){
        if (obj!= null) {
            ExtensionModel extension = (ExtensionModel) obj;
            // Text fields store their trimmed text, taken from `mCurrentView`.
            if (extension.getUIFieldInputType().equalsIgnoreCase("TF")) {
                EditText editText = (EditText) mCurrentView;
                mExtensionValues.put(extension.getFieldName(),editText.getText().toString().trim());
            }
            // DD and ID fields switch the search dialog to drop-down mode. Dynamic ones store the
            // view's current text. Other fields look up their values: with a collection name N,
            // the entities come from "NCollection" with properties "NKEY" and "NDESC". Without
            // one, the custom collection is filtered by the field's table data.
            if (extension.getUIFieldInputType().equalsIgnoreCase("DD") || extension.getUIFieldInputType().equalsIgnoreCase("ID")) {
                mDropDownFlag = 1;
                mFieldName = extension.getFieldName();
                if(isDynamic) {
                    mExtensionValues.put(mFieldName, ((EditText) view).getText().toString().trim());
                } else {
                    if(CommonUtils.emptyIfBlank(extension.getDDCollectionName()).length() > 0) {
                        mDdKey = (extension.getDDCollectionName() + "KEY");
                        mDdDesc = (extension.getDDCollectionName() + "DESC");
                        loadCollection((extension.getDDCollectionName()+"Collection"),null,0,extension.getFieldName());
                    } else {
                        mDdKey = ApplicationEnum.FIELD_KEY.getCollectionName();
                        mDdDesc = ApplicationEnum.FIELD_VALUE.getCollectionName();
                        loadCollection(ApplicationEnum.DDCUSTOMCOLLECTION.getCollectionName(), buildDropDownParams(extension),0,extension.getFieldName());
                    }
                }
            }
            // DF and DFR fields open a date picker on the current view.
            if (extension.getUIFieldInputType().equalsIgnoreCase("DFR") || extension.getUIFieldInputType().equalsIgnoreCase("DF")) {
                showPicker();
            }

        }


    }

    private ArrayList<NamedPair> mDropDownItems;
    /**
     * Builds a searchable list dialog. `mDialogAdapter` is replaced on each call, so query
     * filtering always applies to the latest dialog.
     */
    public void showSearchDialog(List<NamedPair> spinnerVals,String title){

        View searchView = View.inflate(this, R.layout.listview_search, null);
        SearchView searchText = (SearchView) searchView.findViewById(R.id.searchView1);
        searchText.setIconified(false);
        searchText.setIconifiedByDefault(false);
        searchText.setOnQueryTextListener(this);
        CommonUtils.styleSearchView(searchText, this);
        ListView listView = (ListView) searchView.findViewById(R.id.list_view);
        final Dialog dialog1 = new Dialog(this);
        dialog1.setTitle(title);
        mDialogAdapter = new DialogAdapter(this, spinnerVals);
        listView.setAdapter(mDialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                dialog1.dismiss();
                TextView tvSelectedItem = (TextView) view.findViewById(R.id.dialog_text);
                // item text is "key-description"
                if (mDropDownFlag == 1) {
                    // The key is the text before the first "-".
                    String selectedKey = tvSelectedItem.getText().toString().split("-")[0];
                    ((TextView) mCurrentView).setText(selectedKey);
                    mExtensionValues.put(mFieldName, selectedKey);
                    return;
                }
                // A vehicle entry needs a "-" to split on. The description is the text between the
                // first and second "-".
                mVehicleType = tvSelectedItem.getText().toString().split("-")[0];
                mVehicleDesc = tvSelectedItem.getText().toString().split("-")[1];
                applyVehicleType(mVehicleDesc);
            }
        });
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(searchView);
        // An empty list shows a toast instead of the dialog.
        if(spinnerVals.size()>0) {
            dialog1.show();
        } else {
            CommonUtils.showToast(this,"No Results Found...");
        }
    }

    private void buildSearchItems(String key, String description, List<ODataEntity> entities,String title){
        mDropDownItems = new ArrayList<NamedPair>();
        // An empty description property name yields pairs with empty descriptions. Duplicates are
        // removed before display.
        if(description.length()>0) {
            for (ODataEntity rawEntity : entities) {
                ODataPropMap properties = rawEntity.getProperties();
                NamedPair data = new NamedPair(properties.get(key).getValue().toString(),properties.get(description).getValue().toString());
                mDropDownItems.add(data);
            }
        } else {
            for (ODataEntity rawEntity : entities) {
                ODataPropMap properties = rawEntity.getProperties();
                NamedPair data = new NamedPair(properties.get(key).getValue().toString(),"");
                mDropDownItems.add(data);
            }
        }
        showSearchDialog(mUtils.removeDuplicates(mDropDownItems),title);
    }

    /**
     * Online, a lookup needs the network, and without it only a toast appears. Offline, it reads
     * the local file named after the key.
     */
    private void loadCollection(String key, ODataFilter filter,int stage,String title) {
        if (ApplicationEnum.isLoginPressed.isaBoolean()) {
            if (CommonUtils.isNetworkAvailable(AddMileageActivity.this)) {
                // Stage 2 routes the response to `buildSearchItems` with `mDdKey` and `mDdDesc`,
                // so both must be set before this call. Offline, the file "<key>.json" is read
                // instead.
                mLookupStage = 2;
                OfflineStoreTask oft = new OfflineStoreTask(AddMileageActivity.this, getString(R.string.retrive), AddMileageActivity.this, CommonUtils.buildQueryPath(key, filter, false), false);
                oft.execute();
            } else {
                CommonUtils.showToast(this, getString(R.string.network_error));
            }
        } else {
            buildSearchItems(mDdKey, mDdDesc, CommonUtils.buildODataEntities(this, key + ".json"), "");
        }

    }

    /**
     * Both branches build the same query. The task's sixth argument is true only when no network
     * is available. `mLookupStage` is left unchanged, so the caller sets it.
     */
    private void fetchCollection(String key, String message) {
        if (isNetworkAvailable()) {
            OfflineStoreTask oft1 = new OfflineStoreTask(AddMileageActivity.this, message, AddMileageActivity.this, CommonUtils.buildQueryPath(key, null, false), false, false,false);
            oft1.execute();
        } else {
            OfflineStoreTask oft1 = new OfflineStoreTask(AddMileageActivity.this, message, AddMileageActivity.this, CommonUtils.buildQueryPath(key, null, false), false, true,false);
            oft1.execute();
        }
    }

    /**
     * Keeps only the extension fields of the mileage screen, if there are any
     */

    public void keepMileageExtensions(){
        ArrayList<ExtensionModel> newExtension = new ArrayList<ExtensionModel>();
        for (ExtensionModel extension:mExtensionFields) {
            if(extension.getScreenName().equalsIgnoreCase("MILEAGE")) {
                newExtension.add(extension);
            }
        }
        // When no extension belongs to the mileage screen, the list is left as it was.
        if(newExtension.size() > 0) {
            mExtensionFields = newExtension;
        }
    }

    private void applyVehicleType(String vehicleDesc){
        Log.e("testing", "mVehicleType ===>"+ mVehicleType);
        fVehicleDropDownLeft.setText(vehicleDesc);
        mMileage.setVehicle(mVehicleType.trim());
        mMileage.setFztxt(mVehicleDesc.trim());

        try{
            // Non-numeric miles throw before any price is set. The exception is printed, and the
            // previous amount stays.
            double miles = Double.parseDouble(fTotalMiles.getText().toString().trim());
            // Every matching rate recomputes the price, so the last match in `mMileageRates` wins.
            for(MileageRateCollectionModel rate : mMileageRates) {
                if(rate.getKZPMF().equalsIgnoreCase(mVehicleType.trim())) {
                    updateFuelPrice(miles,rate);
                    mVehicleFound = true;
                }
            }
            // Without a matching rate, the price is set to "0.0" in the bank key currency.
            if(!mVehicleFound) {
                fAmountValue.setText("0.0"+" "+mApp.getBankKey().getCurrency());
                mMileage.setFuelPrice("0.0");
                mMileage.setFuelPriceCurr(mApp.getBankKey().getCurrency());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void updateFuelPrice(double miles,MileageRateCollectionModel mileage){
        try{
            // The amount is the rate times the distance, rounded to cents. For example, a BETFA of
            // 0.5 and 120 miles gives 60.0, shown followed by the bank key currency.
            BigDecimal price = new BigDecimal(mileage.getBETFA()).multiply(BigDecimal.valueOf(miles)).setScale(2, BigDecimal.ROUND_HALF_UP);
            // The display uses the double value while the item stores the plain string. For
            // example, 60.00 is shown as "60.0" but stored as "60.00". With a BETFA of 0.125 and 3
            // miles, the product 0.375 rounds half up to 0.38.
            fAmountValue.setText(price.doubleValue()+" "+mApp.getBankKey().getCurrency());
            mMileage.setFuelPrice(price.toPlainString());
            mMileage.setFuelPriceCurr(mApp.getBankKey().getCurrency());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Filters the custom drop-down collection by the extension's table name, destination field,
     * text table and field name.
     */
    public ODataFilter buildDropDownParams(Object object){
        ODataFilter oft = new ODataFilter();
        ExtensionModel obj = (ExtensionModel) object;
        if (object instanceof ExtensionModel) {
            oft.addCondition("TABLENAME", obj.getTableName());
            oft.addCondition("DESTFIELDNAME", obj.getDDFieldName());
            oft.addCondition("TEXTTABLE", obj.getTextTable());
            oft.addCondition("FIELDNAME", obj.getFieldName());
        }
        return oft;
    }
    private void fetchRemoteData(String path){
        // The path is prefixed with "/". The task's sixth argument is true when no network is
        // available. Edit mode uses this call for the cost-distribution batch.
        OfflineStoreTask oft1 = new OfflineStoreTask(this, getString(R.string.retrive), this, "/" + path, true, (isNetworkAvailable() ? false : true),false);
        oft1.execute();
    }

    private void loadMileageRates(List<ODataEntity> mMileageRateList){
        MileageRateCollectionModel collectionModel;
        for (int i = 0; i < mMileageRateList.size(); i++) {
            ODataEntity rawEntity = mMileageRateList.get(i);
            ODataPropMap properties = rawEntity.getProperties();
            // Missing properties default to "0" for MOREI, "0.0" for BETFA and an empty string
            // otherwise. Rates are appended without clearing earlier ones.
            collectionModel = new MileageRateCollectionModel(properties.containsKey("MOREI") ? properties.get("MOREI").getValue().toString() : "0",
                    properties.containsKey("LAND1") ? properties.get("LAND1").getValue().toString() : "",
                    properties.containsKey("KZPMF") ? properties.get("KZPMF").getValue().toString() : "",
                    properties.containsKey("BETFA") ? properties.get("BETFA").getValue().toString() : "0.0",
                    properties.containsKey("BEGDA") ? properties.get("BEGDA").getValue().toString() : "",
                    properties.containsKey("ENDDA") ? properties.get("ENDDA").getValue().toString() : "");
            mMileageRates.add(collectionModel);
        }
    }
    private void initCostAssignment(){
        // Only an item without cost assignments gets a default. It is created only when extension
        // fields exist and assigns 100 percent to the application's current value.
        if (mMileage.getCostAssignmentModelsList().size() == 0) {
            ArrayList<CostAssignmentModel> mCostDistList = new ArrayList<CostAssignmentModel>();
            if(mExtensionFields != null && mExtensionFields.size() > 0) {
                mCostCenter = mApp.getCurrentValue();
                CostAssignmentModel costAssignment = new CostAssignmentModel(100, 0, mCostCenter);
                mCostDistList.add(costAssignment);
                mMileage.setCostAssignmentModelsList(mCostDistList);
            }
        }
    }

    private void showCostAssignment(MileageModel mMileage) {
        String costText="";
        if (mMileage!=null ) {
            // Only the first assignment is summarized: its cost center, then its WBS account on a
            // new line when present. The title is reset even when nothing is shown.
            if(mMileage.getCostAssignmentModelsList() != null && mMileage.getCostAssignmentModelsList().size()>0) {
                if (mMileage.getCostAssignmentModelsList().get(0).getCost_center().length() > 0) {
                    costText = CommonUtils.stripLeadingZeros(mMileage.getCostAssignmentModelsList().get(0).getCost_center());
                }
                if (mMileage.getCostAssignmentModelsList().get(0).getWbs_account().length() > 0) {
                    costText = costText + "\n" + (mMileage.getCostAssignmentModelsList().get(0).getWbs_account());
                }
                Log.i("Result back", ":::::" + costText);
                fCostAssignment.setText(getResources().getString(R.string.cost_center_WBS) + " " + costText);
            }
        }
        setActionBarTitle(getString(R.string.expense_report));
    }

    /**
     * `result` must be a `MileageModel`. Its cost assignments replace those of the current item,
     * and the summary is refreshed from it.
     */
    public void applyCostAssignmentResult(Object result){
        Log.i("Result back", ":::::" + result);
        MileageModel model = (MileageModel) result;
        model.getCostAssignmentModelsList();
        mMileage.setCostAssignmentModelsList(model.getCostAssignmentModelsList());
        showCostAssignment(model);
    }
    /**
     * Fields are checked in order: date, then miles, then vehicle. Only the first empty one
     * triggers its alert.
     */
    private boolean validateInput(){
        boolean validate = false;
        if(fDateInput.getText().toString().length()>0) {
            if (fTotalMiles.getText().toString().length() > 0) {
                if (fVehicleDropDownLeft.getText().toString().length() > 0) {
                    validate = true;
                } else {
                    CommonUtils.showInfoDialog(this, getString(R.string.vehicles_alert));
                }
            } else {
                CommonUtils.showInfoDialog(this, getString(R.string.miles_alert));
            }
        } else {
            CommonUtils.showInfoDialog(this, getString(R.string.mileage_date_alert));
        }
        return validate;
    }
}
