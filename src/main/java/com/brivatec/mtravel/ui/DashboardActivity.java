/*
 * Shows the home screen as a grid of module tiles built from application settings that arrive as a
 * batch of OData collections. The same load also hands counts, extension fields, bank details,
 * trips and collection names to the application object or to preferences. After a login, the
 * collections are requested through an offline store task with this activity as the callback;
 * otherwise six JSON files named after the collections are read in turn. Each result carries its
 * collection position, and handleResponse dispatches on it, so the counts at position 1 can only
 * update tiles already built from position 0. Progress is dismissed on a delay once trips arrive
 * or an error is reported, and the menu refresh resets tile state before reloading.
 */
package com.brivatec.mtravel.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dialog.alert.listener.CancelClickListener;
import com.dialog.alert.listener.ConfirmClickListener;
import com.dialog.alert.widget.ConfirmationDialog;
import com.google.gson.Gson;
import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.adapters.DashBoardAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.listener.OfflineStoreHolder;
import com.brivatec.mtravel.listener.RefreshStatusListener;
import com.brivatec.mtravel.listener.StatusListener;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.BankKeyModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.TripsCreated;
import com.brivatec.mtravel.models.DashboardItem;
import com.brivatec.mtravel.models.AppSetting;
import com.brivatec.mtravel.prefs.AppPrefs;
import com.brivatec.mtravel.utils.CommonUtils;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the batch callback through onSuccess and onError, as the grid's click listener, and as
 * the status listener handed to scheduled refreshes.
 */
public class DashboardActivity extends BaseActivity implements AdapterView.OnItemClickListener, StoreCallback {

    /**
     * Milliseconds that scheduleHomeRefresh waits before dismissing the progress indicator.
     */
    private int refreshDelay = 3500;

    /**
     * Assigned by DashboardActivity$$ViewBinder during ButterKnife.bind in onCreate, so it is null
     * before that call and cannot be private.
     */
    @Bind(R.id.dashboard_view)
    GridView fModulesGridView;

    /**
     * Replaced on every setupModules call with a new adapter over the current gridItems.
     */
    private DashBoardAdapter adapter;
    /**
     * Active settings gathered by storeAppSettings; loadDashboard clears it at the start of each
     * load so a reload does not duplicate rows.
     */
    private ArrayList<AppSetting> appSettingsList;
    /**
     * Tiles shown in the grid; only resetModuleFlags empties it, and updateModuleCounts finds
     * tiles here by moduleId.
     */
    private ArrayList<DashboardItem> gridItems;
    /**
     * Receives the rows from saveExtensionFields, and the whole list is then written to
     * preferences as JSON; loadDashboard clears it first.
     */
    private ArrayList<ExtensionModel> extensionModels;
    /**
     * Guards so each of the four tile types is added at most once, even when several settings map
     * to the same module number; resetModuleFlags sets them back to false.
     */
    private boolean createReportAdded = false,
            expensesAdded = false,
            myInfoAdded = false,
            cardChargesAdded = false;
    /**
     * Star-separated names of the collections to fetch, kept in a field so the delayed offline
     * runnable can read them later.
     */
    private String collectionNames;
    private AppPrefs dataStore;
    private TravelApplication application;
    /**
     * Position cursor for loadLocalCollections; loadDashboard resets it to 0.
     */
    private int collectionIndex = 0;
    private ViewActionListener listener;
    private CommonUtils utils;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dashboard;
    }

    /**
     * Returns this activity typed as a StatusListener, so the inner RefreshTask can wrap it in a
     * RefreshStatusListener.
     */
    public StatusListener getStatusListener() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it asks for logout confirmation, and the
        // confirm path starts login and finishes this activity.
        showLogoutDialog();
    }

    /**
     * A failed fetch shows the message and still schedules dismissal, so the progress shown by
     * loadDashboard does not stay on screen.
     */
    @Override
    public void onError(String s) {
        CommonUtils.showToast(this, s);
        scheduleHomeRefresh();
    }

    /**
     * Expects the result to be an ODataResponseBatch whose items are single responses tagged with
     * their collection position. Each tag is parsed as an int, so a non-numeric tag throws
     * NumberFormatException. Error items are dropped, except at position 5, where the progress is
     * still dismissed. Successful items with a null entity set are skipped.
     */
    @Override
    public void onSuccess(Object o) {
        ODataResponseBatch batchResponse = (ODataResponseBatch) o;
        //Loop through the individual Responses
        for (ODataResponseBatchItem br : batchResponse.getResponses()) {
            ODataResponseSingleDefaultImpl bri = (ODataResponseSingleDefaultImpl) br;
            if (bri.getPayload() instanceof ODataErrorDefaultImpl) {
                // Error responses are skipped, but the progress dismissal is still scheduled
                // when the trips collection fails.
                if (Integer.parseInt(bri.getCustomTag()) == 5) {
                    scheduleHomeRefresh();
                }
            } else {
                Log.i("position is", ":" + Integer.parseInt(bri.getCustomTag()));
                // The payload of a successful response is the ODataEntitySet
                ODataEntitySet entitySet = (ODataEntitySet) bri.getPayload();
                if (entitySet != null) {
                    // get the entities from the entity set
                    List<ODataEntity> odataEntities = entitySet.getEntities();
                    // The CustomTag is the position of the collection in the batch request
                    handleResponse(Integer.parseInt(bri.getCustomTag()), odataEntities);
                }
            }
        }

    }

    /**
     * Requests the offline store's scheduled refresh off the main thread and reports its status to
     * this activity. The request is made only when a network is available and the holder has a
     * store. The posted flag in preferences is cleared afterwards either way, including when
     * scheduling throws ODataException, because the catch only prints the trace.
     */
    public class RefreshTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (isNetworkAvailable()) {
                    if (OfflineStoreHolder.getInstance() != null && OfflineStoreHolder.getInstance().getStore() != null) {
                        OfflineStoreHolder.getInstance().getStore().scheduleRefresh(new RefreshStatusListener(getStatusListener()));
                    }
                }
            } catch (ODataException e) {
                e.printStackTrace();
            }
            AppPrefs.getInstance().setPosted(false);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Routes one collection's entities by batch position; this numbering must match the name order
     * in loadDashboard and getCollectionName. Positions outside 0 to 6 are ignored.
     */
    private void handleResponse(int position, List<ODataEntity> odataEntities) {
        switch (position) {
            case 0: {
                //Store CollectionData
                storeAppSettings(odataEntities);
                break;

            }
            // This has effect only after position 0 has built the tiles; with an empty grid no row
            // matches.
            case 1: {
                //Updating the Grid Module Counts
                updateModuleCounts(odataEntities);
                break;
            }
            // Positions 2 and 3 both carry extension fields: position 2 goes to preferences as the
            // search list, and position 3 goes to the application object.
            case 2: {
                //Store CollectionData
                saveExtensionFields(odataEntities);
                break;
            }
            case 3: {
                //Store CollectionData
                storeExtensionFields(odataEntities);
                break;
            }
            case 4: {
                //Store CollectionData
                storeBankDetails(odataEntities);
                break;
            }
            case 5: {
                //Store CollectionData
                storeTrips(odataEntities);
                // The sync flag is set only when trips arrive successfully, and this is also the
                // point where progress dismissal is scheduled.
                ApplicationEnum.IsSync.setaBoolean(true);
                scheduleHomeRefresh();
                break;
            }
            // Present only in online batches, where loadDashboard appends the config collection as
            // the seventh name.
            case 6:
            {
                storeCollections(odataEntities);
                break;
            }
        }
    }

    /**
     * Turns sorted settings into grid tiles. Only app ids containing "APP" are considered; the
     * characters at indexes 3 to 5 are stripped of leading zeros and parsed. For example, "APP002"
     * gives "002", then "2", which selects the expenses tile. An id shorter than six characters
     * makes substring throw, and numbers other than 1 to 4 add nothing. Every call sets a new
     * adapter over gridItems.
     */
    private void setupModules(ArrayList<AppSetting> dashModulesList)
    {
        for (AppSetting appSetting : dashModulesList) {
            if (appSetting.appId.contains("APP")) {
                switch (Integer.parseInt(CommonUtils.stripLeadingZeros(appSetting.appId.substring(3, 6)))) {
                    case 1: {
                        if (!createReportAdded) {
                            // The stored moduleId is the stripped string ("1" rather than "001"),
                            // which updateModuleCounts compares and onItemClick parses.
                            DashboardItem scopeItem1 = new DashboardItem(R.drawable.ic_home_createexpense, getString(R.string.create_report), appSetting.value, CommonUtils.stripLeadingZeros(appSetting.appId.substring(3, 6)));
                            gridItems.add(scopeItem1);
                            createReportAdded = true;
                        }
                        break;
                    }
                    case 2: {
                        if (!expensesAdded) {
                            DashboardItem scopeItem2 = new DashboardItem(R.drawable.ic_home_expenses, getString(R.string.expenses), appSetting.value, CommonUtils.stripLeadingZeros(appSetting.appId.substring(3, 6)));
                            gridItems.add(scopeItem2);
                            expensesAdded = true;
                        }
                        break;
                    }
                    case 3: {
                        if (!cardChargesAdded) {
                            DashboardItem scopeItem3 = new DashboardItem(R.drawable.ic_home_cardcharge, getString(R.string.card_charges), appSetting.value, CommonUtils.stripLeadingZeros(appSetting.appId.substring(3, 6)));
                            gridItems.add(scopeItem3);
                            cardChargesAdded = true;
                        }
                        break;
                    }
                    case 4: {
                        if (!myInfoAdded) {
                            DashboardItem scopeItem4 = new DashboardItem(R.drawable.ic_home_myinfo, getString(R.string.my_info), appSetting.value, CommonUtils.stripLeadingZeros(appSetting.appId.substring(3, 6)));
                            gridItems.add(scopeItem4);
                            myInfoAdded = true;
                        }
                        break;
                    }
                    default: {
                    }
                }
            }
        }
        adapter = new DashBoardAdapter(DashboardActivity.this, gridItems);
        fModulesGridView.setAdapter(adapter);
    }
    /**
     * Builds a fresh local list that shadows the field of the same name, then replaces the
     * application's extensions with it. Each absent property becomes an empty string. A row whose
     * module is MY_INFO and screen is DEFAULT, ignoring case, sets the application's current
     * value; when several rows match, the last one wins.
     */
    private void storeExtensionFields(List<ODataEntity> oDataEntities) {
        ArrayList<ExtensionModel> extensionModels = new ArrayList<>();

        for (ODataEntity oDataEntity : oDataEntities) {
            ODataPropMap odPropMap = oDataEntity.getProperties();
            ExtensionModel extensionModel = new ExtensionModel();
            extensionModel.setTextFieldname(odPropMap.containsKey("TEXTFIELDNAME") ? odPropMap.get("TEXTFIELDNAME").getValue().toString() : "");
            extensionModel.setTextTable(odPropMap.containsKey("TEXTTABLE") ? odPropMap.get("TEXTTABLE").getValue().toString() : "");
            extensionModel.setDDCollectionFilter(odPropMap.containsKey("DDCOLLECTIONFILTER") ? odPropMap.get("DDCOLLECTIONFILTER").getValue().toString() : "");
            extensionModel.setmCategoryValue(odPropMap.containsKey("CATEGORY") ? odPropMap.get("CATEGORY").getValue().toString() : "");
            extensionModel.setDDCollectionName(odPropMap.containsKey("DDCOLLECTIONNAME") ? odPropMap.get("DDCOLLECTIONNAME").getValue().toString() : "");
            extensionModel.setDDDependencyField(odPropMap.containsKey("DDDEPENDENCYFIELD") ? odPropMap.get("DDDEPENDENCYFIELD").getValue().toString() : "");
            extensionModel.setDDTablename(odPropMap.containsKey("DDTABNAME") ? odPropMap.get("DDTABNAME").getValue().toString() : "");
            extensionModel.setDDFieldName(odPropMap.containsKey("DDFIELDNAME") ? odPropMap.get("DDFIELDNAME").getValue().toString() : "");
            extensionModel.setText(odPropMap.containsKey("TEXT") ? odPropMap.get("TEXT").getValue().toString() : "");
            extensionModel.setTextReq(odPropMap.containsKey("TEXTREQ") ? odPropMap.get("TEXTREQ").getValue().toString() : "");
            extensionModel.setmModuleName(odPropMap.containsKey("MODULENAME") ? odPropMap.get("MODULENAME").getValue().toString() : "");
            extensionModel.setBapiFieldName(odPropMap.containsKey("BAPIFIELDNAME") ? odPropMap.get("BAPIFIELDNAME").getValue().toString() : "");
            extensionModel.setUIFieldInputType(odPropMap.containsKey("UIFIELDINPUTTYPE") ? odPropMap.get("UIFIELDINPUTTYPE").getValue().toString() : "");
            extensionModel.setUIPosition(odPropMap.containsKey("UIPOSITION") ? odPropMap.get("UIPOSITION").getValue().toString() : "");
            extensionModel.setUiLabel(odPropMap.containsKey("UILABEL") ? odPropMap.get("UILABEL").getValue().toString() : "");
            extensionModel.setDetails(odPropMap.containsKey("DETAILS") ? odPropMap.get("DETAILS").getValue().toString() : "");
            extensionModel.setOverview(odPropMap.containsKey("OVERVIEW") ? odPropMap.get("OVERVIEW").getValue().toString() : "");
            extensionModel.setFieldvalue(odPropMap.containsKey("FIELDVALUE") ? odPropMap.get("FIELDVALUE").getValue().toString() : "");
            extensionModel.setFieldTypeLength(odPropMap.containsKey("FIELDTYPELENGTH") ? odPropMap.get("FIELDTYPELENGTH").getValue().toString() : "");
            extensionModel.setFieldType(odPropMap.containsKey("FIELDTYPE") ? odPropMap.get("FIELDTYPE").getValue().toString() : "");
            extensionModel.setFieldName(odPropMap.containsKey("FIELDNAME") ? odPropMap.get("FIELDNAME").getValue().toString() : "");
            extensionModel.setTableName(odPropMap.containsKey("TABLENAME") ? odPropMap.get("TABLENAME").getValue().toString() : "");
            extensionModel.setScreenName(odPropMap.containsKey("SCREENNAME") ? odPropMap.get("SCREENNAME").getValue().toString() : "");
            extensionModel.setUIValMsg(odPropMap.containsKey("UIVALMSG") ? odPropMap.get("UIVALMSG").getValue().toString() : "");
            extensionModel.setUIValidation(odPropMap.containsKey("UIVALIDATION") ? odPropMap.get("UIVALIDATION").getValue().toString() : "");
            extensionModel.setmActive(odPropMap.containsKey("ACTIVE") ? odPropMap.get("ACTIVE").getValue().toString() : "");

            extensionModels.add(extensionModel);

            if (extensionModel.getmModuleName().equalsIgnoreCase("MY_INFO") && extensionModel.getScreenName().equalsIgnoreCase("DEFAULT"))
                application.setCurrentValue(extensionModel.getFieldvalue());
        }
        application.setExtensions(extensionModels);
    }
    // Getting the position wise Collection
    private String getCollectionName(int position) {
        // Maps positions 0 to 5 in the same order that loadDashboard joins the names; any other
        // position, 6 included, yields an empty string.
        String collectionName = "";
        switch (position) {
            case 0: {
                collectionName = ApplicationEnum.SCOPING_COLLECTION_NAME.getCollectionName();
                break;
            }
            case 1: {
                collectionName = ApplicationEnum.COUNT_COLLECTION.getCollectionName();
                break;
            }
            case 2: {
                collectionName = ApplicationEnum.EXTENDED_SEARCH_COLLECTION.getCollectionName();
                break;
            }
            case 3: {
                collectionName = ApplicationEnum.EXTENSION_FIELDS_COLLECTION.getCollectionName();
                break;
            }
            case 4: {
                collectionName = ApplicationEnum.BANK_DETAILS_COLLECTION.getCollectionName();
                break;
            }
            case 5: {
                collectionName = ApplicationEnum.TRIPSCREATEDCOLLECTION.getCollectionName();
                break;
            }
        }
        return collectionName;
    }

    /**
     * Unlike storeExtensionFields, this also reads DEFAULTVALUE and MANDATORY and appends to the
     * activity's extensionModels field rather than a local list. It then persists the whole field
     * as JSON through setSearchList. Because loadDashboard clears the field first, the saved JSON
     * holds only the current load's rows; absent properties become empty strings.
     */
    private void saveExtensionFields(List<ODataEntity> oDataEntities) {
        for (ODataEntity oDataEntity : oDataEntities) {
            ODataPropMap odPropMap = oDataEntity.getProperties();
            ExtensionModel extensionModel = new ExtensionModel();
            extensionModel.setTextFieldname(odPropMap.containsKey("TEXTFIELDNAME") ? odPropMap.get("TEXTFIELDNAME").getValue().toString() : "");
            extensionModel.setTextTable(odPropMap.containsKey("TEXTTABLE") ? odPropMap.get("TEXTTABLE").getValue().toString() : "");
            extensionModel.setDDCollectionFilter(odPropMap.containsKey("DDCOLLECTIONFILTER") ? odPropMap.get("DDCOLLECTIONFILTER").getValue().toString() : "");
            extensionModel.setmCategoryValue(odPropMap.containsKey("CATEGORY") ? odPropMap.get("CATEGORY").getValue().toString() : "");
            extensionModel.setDDCollectionName(odPropMap.containsKey("DDCOLLECTIONNAME") ? odPropMap.get("DDCOLLECTIONNAME").getValue().toString() : "");
            extensionModel.setDDDependencyField(odPropMap.containsKey("DDDEPENDENCYFIELD") ? odPropMap.get("DDDEPENDENCYFIELD").getValue().toString() : "");
            extensionModel.setDDTablename(odPropMap.containsKey("DDTABNAME") ? odPropMap.get("DDTABNAME").getValue().toString() : "");
            extensionModel.setDDFieldName(odPropMap.containsKey("DDFIELDNAME") ? odPropMap.get("DDFIELDNAME").getValue().toString() : "");
            extensionModel.setText(odPropMap.containsKey("TEXT") ? odPropMap.get("TEXT").getValue().toString() : "");
            extensionModel.setTextReq(odPropMap.containsKey("TEXTREQ") ? odPropMap.get("TEXTREQ").getValue().toString() : "");
            extensionModel.setmModuleName(odPropMap.containsKey("MODULENAME") ? odPropMap.get("MODULENAME").getValue().toString() : "");
            extensionModel.setBapiFieldName(odPropMap.containsKey("BAPIFIELDNAME") ? odPropMap.get("BAPIFIELDNAME").getValue().toString() : "");
            extensionModel.setUIFieldInputType(odPropMap.containsKey("UIFIELDINPUTTYPE") ? odPropMap.get("UIFIELDINPUTTYPE").getValue().toString() : "");
            extensionModel.setUIPosition(odPropMap.containsKey("UIPOSITION") ? odPropMap.get("UIPOSITION").getValue().toString() : "");
            extensionModel.setUiLabel(odPropMap.containsKey("UILABEL") ? odPropMap.get("UILABEL").getValue().toString() : "");
            extensionModel.setDetails(odPropMap.containsKey("DETAILS") ? odPropMap.get("DETAILS").getValue().toString() : "");
            extensionModel.setOverview(odPropMap.containsKey("OVERVIEW") ? odPropMap.get("OVERVIEW").getValue().toString() : "");
            extensionModel.setFieldvalue(odPropMap.containsKey("FIELDVALUE") ? odPropMap.get("FIELDVALUE").getValue().toString() : "");
            extensionModel.setFieldTypeLength(odPropMap.containsKey("FIELDTYPELENGTH") ? odPropMap.get("FIELDTYPELENGTH").getValue().toString() : "");
            extensionModel.setFieldType(odPropMap.containsKey("FIELDTYPE") ? odPropMap.get("FIELDTYPE").getValue().toString() : "");
            extensionModel.setFieldName(odPropMap.containsKey("FIELDNAME") ? odPropMap.get("FIELDNAME").getValue().toString() : "");
            extensionModel.setTableName(odPropMap.containsKey("TABLENAME") ? odPropMap.get("TABLENAME").getValue().toString() : "");
            extensionModel.setScreenName(odPropMap.containsKey("SCREENNAME") ? odPropMap.get("SCREENNAME").getValue().toString() : "");
            extensionModel.setUIValMsg(odPropMap.containsKey("UIVALMSG") ? odPropMap.get("UIVALMSG").getValue().toString() : "");
            extensionModel.setUIValidation(odPropMap.containsKey("UIVALIDATION") ? odPropMap.get("UIVALIDATION").getValue().toString() : "");
            extensionModel.setDdDefaultValue(odPropMap.containsKey("DEFAULTVALUE") ? odPropMap.get("DEFAULTVALUE").getValue().toString() : "");
            extensionModel.setMandatory(odPropMap.containsKey("MANDATORY") ? odPropMap.get("MANDATORY").getValue().toString() : "");
            extensionModel.setmActive(odPropMap.containsKey("ACTIVE") ? odPropMap.get("ACTIVE").getValue().toString() : "");
            extensionModels.add(extensionModel);
        }
        Gson gson = new Gson();
        dataStore.setSearchList(gson.toJson(extensionModels));
    }

    // Fetches the collections from the store after login, otherwise loads them from the local json files
    private void loadDashboard() {
        // Resets per-load state; gridItems is not cleared here, only by resetModuleFlags before a
        // menu refresh.
        collectionIndex = 0;
        appSettingsList.clear();
        extensionModels.clear();
        // The login flag picks the source: a store batch when set, local JSON files otherwise.
        if (ApplicationEnum.isLoginPressed.isaBoolean()) {
            // Goes through runOnUiThread so the progress is shown on the UI thread whichever
            // thread runs this.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    application.showProgress(DashboardActivity.this);
                }
            });
            // Joined with '*' in handleResponse position order, for example the scoping collection
            // as position 0 and trips as position 5.
            collectionNames = ApplicationEnum.SCOPING_COLLECTION_NAME.getCollectionName() + "*"
                    + ApplicationEnum.COUNT_COLLECTION.getCollectionName() + "*"
                    + ApplicationEnum.EXTENDED_SEARCH_COLLECTION.getCollectionName() + "*"
                    + ApplicationEnum.EXTENSION_FIELDS_COLLECTION.getCollectionName() + "*"
                    + ApplicationEnum.BANK_DETAILS_COLLECTION.getCollectionName() + "*"
                    + ApplicationEnum.TRIPSCREATEDCOLLECTION.getCollectionName();
            // Offline: opens the offline store, printing any failure, and starts the fetch 4000 ms
            // later on a new thread; the no-argument Handler posts on the calling thread's looper.
            if (!isNetworkAvailable()) {
                OfflineStoreTask offlineStoreTask = new OfflineStoreTask(this, this);
                try {
                    offlineStoreTask.openOfflineStore(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fetchCollections(collectionNames);
                            }
                        }).start();
                    }
                }, 4000L);
            } else {
                // Online: the config collection is appended as position 6, whose rows feed
                // storeCollections.
                collectionNames = collectionNames + "*" + ApplicationEnum.APPDATACONFIGCOLLECTION.getCollectionName();
                fetchCollections(collectionNames);
            }
        } else {
            loadLocalCollections();
        }
    }

    // Resetting the module flags before a refresh starts
    private void resetModuleFlags() {
        // Flags and tiles must be cleared together; with only the flags reset, the next
        // setupModules would append a second copy of every tile to the old grid.
        myInfoAdded = false;
        cardChargesAdded = false;
        expensesAdded = false;
        createReportAdded = false;
        gridItems.clear();
    }

    private void storeCollections(List<ODataEntity> odataEntities) {
        // Takes each row's COLLECTION value as a name, replaces the application's collection list
        // with these names, and then opens the offline store, printing any exception.
        ArrayList<String> collections = new ArrayList<>();
        for (ODataEntity oDataEntity : odataEntities) {
            ODataPropMap odPropMap = oDataEntity.getProperties();
            collections.add(odPropMap.get("COLLECTION").getValue().toString());
        }
        application.getCollectionNames().clear();
        application.setCollectionNames(collections);
        OfflineStoreTask offlineStoreTask = new OfflineStoreTask(this, this);
        try {
            offlineStoreTask.openOfflineStore(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Schedule to dismiss the progress on screen
    private void scheduleHomeRefresh() {
        // Bound to the main looper so it can be called from any thread, including the worker
        // thread the offline fetch starts on. Each call posts its own dismissal after refreshDelay
        // (3500 ms).
        Handler handlerRefresh = new Handler(Looper.getMainLooper());
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                application.dismissProgress();
            }
        }, refreshDelay);
    }

    /**
     * Starts an OfflineStoreTask on the query path built from the star-separated names, passing
     * this activity as the callback and whether the network is currently unavailable; results come
     * back through onSuccess or onError.
     */
    private void fetchCollections(String collectionNames) {
        OfflineStoreTask ost = new OfflineStoreTask(this, getString(R.string.retrive), this, CommonUtils.buildQueryPath(collectionNames, null, false), true, !isNetworkAvailable(), this, true);
        ost.execute();
    }

    /**
     * Builds a start and end date per trip from DATV1 and DATB1, formatted by utils. A date stays
     * empty when its property is absent, its value is null, or emptyIfBlank gives empty text. The
     * application's trip list is then cleared and replaced.
     */
    private void storeTrips(List<ODataEntity> odataEntities) {
        ArrayList<TripsCreated> trips = new ArrayList<>();
        for (ODataEntity oDataEntity : odataEntities) {
            ODataPropMap odPropMap = oDataEntity.getProperties();
            String starDate = "";
            if (odPropMap.containsKey("DATV1")) {
                if (odPropMap.get("DATV1").getValue() != null) {
                    if (CommonUtils.emptyIfBlank(odPropMap.get("DATV1").getValue().toString()).length() > 0) {
                        starDate = utils.formatDisplayDate(odPropMap.get("DATV1").getValue());
                    }
                }
            }
            String endDate = "";
            if (odPropMap.containsKey("DATB1")) {
                if (odPropMap.get("DATB1").getValue() != null) {
                    if (CommonUtils.emptyIfBlank(odPropMap.get("DATB1").getValue().toString()).length() > 0) {
                        endDate = utils.formatDisplayDate(odPropMap.get("DATB1").getValue());
                    }
                }
            }
            trips.add(new TripsCreated(starDate, endDate));
        }
        application.getTripsCreated().clear();
        application.setTripsCreated(trips);
    }

    /**
     * Keeps only rows whose STATUS is "X", ignoring case, as AppSetting entries, and records APPID
     * to STATUS in a permission map. The accumulated list is sorted with AppSetting.COMPARATOR
     * before setupModules, so tile order follows that comparator. The map then replaces the
     * application's permissions.
     */
    private void storeAppSettings(List<ODataEntity> oDataEntities) {

        HashMap<String, String> map = new HashMap<>();
        for (ODataEntity oDataEntity : oDataEntities) {
            ODataPropMap odPropMap = oDataEntity.getProperties();
            if (odPropMap.get("STATUS").getValue().toString().equalsIgnoreCase("X")) {
                AppSetting dashboardModule = new
                        AppSetting(odPropMap.get("APPID").getValue().toString(),
                        odPropMap.get("BOROBJID").getValue().toString(),
                        odPropMap.get("APPDESC").getValue().toString(),
                        odPropMap.get("VALUE").getValue().toString(),
                        odPropMap.get("APPNAME").getValue().toString(),
                        odPropMap.get("DATEFORMAT").getValue().toString(),
                        odPropMap.get("DATEFORMATDESC").getValue().toString(),
                        odPropMap.get("PUSHINTERVAL").getValue().toString());
                map.put(odPropMap.get("APPID").getValue().toString(), odPropMap.get("STATUS").getValue().toString());
                appSettingsList.add(dashboardModule);
            }
        }
        Collections.sort(appSettingsList, AppSetting.COMPARATOR);
        setupModules(appSettingsList);
        application.setAppPermissions(map);
    }

    /**
     * For each count row, the app id is reduced as in setupModules ("APP003" becomes "3"). Every
     * tile whose moduleId matches, ignoring case, takes COUNT1 as its count; rows for modules
     * without a tile change nothing.
     */
    private void updateModuleCounts(List<ODataEntity> oDataEntities) {
        Log.i("TAG", "ScopingListSize =====>" + oDataEntities.size());
        for (ODataEntity oDataEntity : oDataEntities) {
            ODataPropMap odPropMap = oDataEntity.getProperties();
            for (int i = 0; i < gridItems.size(); i++) {
                if (gridItems.get(i).moduleId.equalsIgnoreCase(CommonUtils.stripLeadingZeros(odPropMap.get("APPID").getValue().toString().substring(3, 6)))) {
                    Log.i("appid", odPropMap.get("APPID").getValue().toString() + ":" + odPropMap.get("COUNT1").getValue().toString());
                    gridItems.get(i).setCount(odPropMap.get("COUNT1").getValue().toString());
                }
            }
        }

    }

    /**
     * Copies each row into a BankKeyModel and sets it on the application; with several rows each
     * one overwrites the previous, so the last row stays.
     */
    private void storeBankDetails(List<ODataEntity> oDataEntities) {
        for (ODataEntity oDataEntity : oDataEntities) {
            ODataPropMap odPropMap = oDataEntity.getProperties();
            Log.i("PERSONALNO", odPropMap.get("PERSONALNO").getValue().toString());
            BankKeyModel bankKey = new BankKeyModel();
            bankKey.setComanycode(odPropMap.get("COMANYCODE").getValue().toString());
            bankKey.setCurrency(odPropMap.get("CURRENCY").getValue().toString());
            bankKey.setUsername(odPropMap.get("USERNAME").getValue().toString());
            bankKey.setUSERID(odPropMap.get("USERID").getValue().toString());
            bankKey.setPERSONALNO(odPropMap.get("PERSONALNO").getValue().toString());
            bankKey.setBANKCOUNTRY(odPropMap.get("BANKCOUNTRY").getValue().toString());
            bankKey.setBANKKEY(odPropMap.get("BANKKEY").getValue().toString());
            bankKey.setBANKACCOUNTNO(odPropMap.get("BANKACCOUNTNO").getValue().toString());
            bankKey.setBANKNAME(odPropMap.get("BANKNAME").getValue().toString());
            bankKey.setHNOSTREET(odPropMap.get("HNOSTREET").getValue().toString());
            bankKey.setREGION(odPropMap.get("REGION").getValue().toString());
            bankKey.setCITY(odPropMap.get("CITY").getValue().toString());
            bankKey.setBRANCH(odPropMap.get("BRANCH").getValue().toString());
            application.setBankKey(bankKey);
        }
    }

    private void showLogoutDialog() {
        // The dialog cannot be dismissed by touch; its listeners are attached after show(), and
        // cancel only closes it.
        final ConfirmationDialog dialog = new ConfirmationDialog(this);
        dialog.setMessageText(getString(R.string.logout_msg))
                .setButtonTexts(getString(R.string.cancel), getString(R.string.logout))
                .setDismissible(false)
                .show();

        dialog.setCancelClickListener(new CancelClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });

        // Confirming clears the splash flag and starts login in a new task with the old task
        // cleared, passing login=true, then finishes this activity so it does not stay behind.
        dialog.setConfirmClickListener(new ConfirmClickListener() {

            @Override
            public void onClick() {
                dialog.dismiss();
                ApplicationEnum.SPLASH_FLAG.setaBoolean(false);

                Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("login", true);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Order matters here: ButterKnife.bind must run before the grid is used. The lists, prefs and
     * utils must exist before loadDashboard, which clears the lists and may read JSON through
     * utils. The unregister flag is reset on every creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActionBarTitle(getString(R.string.home));
        application = (TravelApplication) getApplication();
        appSettingsList = new ArrayList<>();
        gridItems = new ArrayList<>();
        extensionModels = new ArrayList<>();
        appSettingsList.clear();
        gridItems.clear();
        ApplicationEnum.sUNREGISTERSUCCESFULL.setaBoolean(false);
        fModulesGridView.setOnItemClickListener(this);
        dataStore = AppPrefs.getInstance();
        utils = new CommonUtils(listener);
        loadDashboard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads the tile from the tag on the cell's grid_text view rather than by position, then
     * parses its moduleId. Module 1 opens report creation; modules 2 to 4 (expenses, card charges
     * and my info, as numbered in setupModules) open the shared modules activity with a "to" extra
     * of "", "dashboard" or "MyInfo". Other ids do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view.findViewById(R.id.grid_text);
        DashboardItem gridData = (DashboardItem) tv.getTag();
        switch (Integer.parseInt(gridData.moduleId)) {
            case 1: {
                Log.e("", " dashboard ===>");
                startActivity(new Intent(DashboardActivity.this, CreateReportActivity.class));
                break;
            }
            case 2: {
                Intent intent = new Intent(DashboardActivity.this, OtherModulesMainFragmentActivity.class);
                intent.putExtra("to", "");
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(DashboardActivity.this, OtherModulesMainFragmentActivity.class);
                intent.putExtra("to", "dashboard");
                startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(DashboardActivity.this, OtherModulesMainFragmentActivity.class);
                intent.putExtra("to", "MyInfo");
                startActivity(intent);
                break;
            }
            default: {
            }
        }
    }

    /**
     * Refresh acts only after a login: it clears tiles and flags, starts the background store
     * refresh, and reloads at once without waiting for that task. All items return the base class
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_refresh: {
                if (ApplicationEnum.isLoginPressed.isaBoolean()) {
                    resetModuleFlags();
                    new RefreshTask().execute();
                    loadDashboard();
                }
                break;
            }
            case R.id.action_last_update: {
                startActivity(new Intent(DashboardActivity.this, LastUpdateReportActivity.class));
                break;
            }
            case R.id.action_settings: {
                startActivity(new Intent(DashboardActivity.this, SettingsActivity.class));
                break;
            }
            case R.id.action_logout: {
                showLogoutDialog();

                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadLocalCollections()
    {
        // Handles positions 0 to 5 in order, each from a file named after that position's
        // collection plus ".json". Running position 0 first builds the tiles that position 1 then
        // updates, and position 5 schedules the progress dismissal.
        String fileName = getCollectionName(collectionIndex) + ".json";
        List<ODataEntity> odataEntities = utils.buildODataEntities(this,fileName);
        handleResponse(collectionIndex, odataEntities);
        collectionIndex = collectionIndex+1;

        String fileName1 = getCollectionName(collectionIndex) + ".json";
        List<ODataEntity> odataEntities1 = utils.buildODataEntities(this,fileName1);
        handleResponse(collectionIndex, odataEntities1);
        collectionIndex = collectionIndex+1;

        String fileName2 = getCollectionName(collectionIndex) + ".json";
        List<ODataEntity> odataEntities2 = utils.buildODataEntities(this,fileName2);
        handleResponse(collectionIndex, odataEntities2);
        collectionIndex = collectionIndex+1;

        String fileName3 = getCollectionName(collectionIndex) + ".json";
        List<ODataEntity> odataEntities3 = utils.buildODataEntities(this,fileName3);
        handleResponse(collectionIndex, odataEntities3);
        collectionIndex = collectionIndex+1;

        String fileName4 = getCollectionName(collectionIndex) + ".json";
        List<ODataEntity> odataEntities4 = utils.buildODataEntities(this,fileName4);
        handleResponse(collectionIndex, odataEntities4);
        collectionIndex = collectionIndex+1;

        String fileName5 = getCollectionName(collectionIndex) + ".json";
        List<ODataEntity> odataEntities5 = utils.buildODataEntities(this,fileName5);
        // The index is left at 5; loadDashboard resets it to 0 before the next load.
        handleResponse(collectionIndex, odataEntities5);
    }
}
