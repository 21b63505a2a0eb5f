/*
 * Shows the user's travel expense reports in a searchable, swipe-refreshable list. When the
 * isLoginPressed flag is set, data comes from the server collection through OfflineStoreTask.
 * Otherwise it is read from a bundled JSON file. populateList turns each entity into an
 * ExpenseCollectionModel, and onSuccess keeps requesting the next resource path with loadingMore
 * set until the server stops sending one. A delete is sent as a one-item change set through
 * ODataRequestTask. Because the same onSuccess and onError callbacks receive both fetch and delete
 * replies, deleteInProgress tells them apart. Sort and filter screens send their results back
 * through getFilteredObject.
 */
package com.brivatec.mtravel.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dialogs.alert.listener.DialogActionListener;
import com.dialogs.alert.widget.AlertDialogBuilder;
import com.brivatec.mtravel.R;
import com.brivatec.mtravel.adapters.MyExpenseAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.dialog.CustomProgressCancelHideDialog;
import com.brivatec.mtravel.listener.SyncCallback;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.ExpenseCollectionModel;
import com.brivatec.mtravel.service.ODataRequestTask;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.ui.BaseActivity;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.ExpenseActivity;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.utils.CommonUtils;
import com.drabenor.app.fragments.FilterFragment;
import com.drabenor.app.fragments.SortFragment;
import com.drabenor.app.listeners.FilterListener;
import com.drabenor.app.utils.Common;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.impl.ODataEntityDefaultImpl;
import com.sap.smp.client.odata.store.ODataRequestChangeSet;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataRequestChangeSetDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataRequestParamBatchDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataRequestParamSingleDefaultImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpenseListFragment extends BaseFragment implements SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener, StoreCallback, SyncCallback, ViewActionListener, OtherModulesMainFragmentActivity.BackPressListener, FilterListener {

    private static ExpenseListFragment instance = null;

    @Bind(R.id.searchView1)
    SearchView fSearchViewSV;
    @Bind(R.id.listView)
    ListView fListViewLV;
    @Bind(R.id.contentView)
    SwipeRefreshLayout fContentViewSRL;

    private TravelApplication app;
    private MenuItem sortMenuItem;
    private View rootView;
    private FragmentManager fragmentManager;
    /**
     * onSuccess passes a page to populateList only when this is 0, which is its starting value.
     */
    private int requestType = 0;
    // Determine whether already populated or not
    private int initialized = 0;

    /**
     * expenseList is the list the adapter shows. originalList is what a cleared filter falls back
     * to. After a full load both refer to the same list object.
     */
    private List expenseList;
    private List originalList;

    private MyExpenseAdapter adapter;
    /**
     * Holds the pending delete request. It is replaced by an empty set after every delete reply or
     * error, so the next delete does not carry old items.
     */
    private ODataRequestChangeSet changeSet;
    private View currentView;
    private ExpenseCollectionModel selectedExpense;
    private Bundle arguments;
    private LinkedHashMap<String, String> filterMap;
    // Dismiss delay
    private int dismissDelay = 1000;
    private boolean autoRefresh = true;
    /**
     * Set right after a delete request goes out, so that the next onSuccess is handled as the
     * delete reply.
     */
    private boolean deleteInProgress = false;
    /**
     * Position in the adapter of the report being deleted; onSuccess looks the model up again by
     * this index.
     */
    private int deletePosition = 0;
    private String sortField = "";
    private String groupField = "";
    private String filterData = "";
    private boolean sortDescending = false;
    /**
     * True while later pages are still being fetched; populateList then appends instead of
     * clearing.
     */
    private boolean loadingMore = false;
    /**
     * Running count passed to createExtensionModel. It grows by one per entity across every
     * populateList call and is never reset in this class.
     */
    private int itemIndex = 0;
    /**
     * Empty means the server sent no further page.
     */
    private String nextPageUrl = "";
    private OfflineStoreTask fetchTask = null;
    private CommonUtils utils;
    private CustomProgressCancelHideDialog progressDialog;

    /**
     * Opens the sort screen (position 0, tag "sort") or the filter screen (position 1, tag
     * "filter"). The current group, sort field, filter text and direction are passed along so that
     * screen opens with the last choices.
     */
    private void showTabFragment(int position) {
        Bundle args = new Bundle();
        args.putInt("tabPos", position);
        args.putString("MODULENAME", "EXPENSELIST");
        args.putString("group", groupField);
        args.putString("sort", sortField);
        args.putString("filterData", filterData);
        args.putBoolean("sortType", sortDescending);
        switch (position) {
            case 0:
                SortFragment tab1 = new SortFragment();
                tab1.setArguments(args);
                ((OtherModulesMainFragmentActivity) getActivity()).replaceFragment(tab1, "sort");
                break;
            case 1:
                FilterFragment tab2 = new FilterFragment();
                tab2.setArguments(args);
                ((OtherModulesMainFragmentActivity) getActivity()).replaceFragment(tab2, "filter");
                break;
            case 2:
                SortFragment tab3 = new SortFragment();
                tab3.setArguments(args);
                break;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The icon follows sortDescending, which getFilteredObject updates after a sort.
        inflater.inflate(R.menu.expense_sort, menu);
        sortMenuItem = menu.findItem(R.id.sortIcon);
        if (sortDescending)
            sortMenuItem.setIcon(getResources().getDrawable(R.drawable.exp_sort_desc));
        else
            sortMenuItem.setIcon(getResources().getDrawable(R.drawable.exp_sort_asc));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((OtherModulesMainFragmentActivity) getActivity()).handleBackNavigation();
                break;
            case R.id.sortIcon:
                showTabFragment(0);
                break;
            case R.id.filterIcon:
                showTabFragment(1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a one-button alert. Pressing OK also navigates back, so a "No Data Found" reply leaves
     * this screen. context must be an OtherModulesMainFragmentActivity.
     */
    private void showAlert(final Context context, String message) {
        final AlertDialogBuilder alert = new AlertDialogBuilder(context);
        alert.withMessage(message)
                .withButtonText(context.getString(R.string.ok))
                .withDialogType(1)
                .withButtonCount(1)
                .withTitle(context.getString(R.string.alert))
                .show();
        alert.setOnActionListener(new DialogActionListener() {
            @Override
            public void onButtonClick() {
                alert.dismiss();
                ((OtherModulesMainFragmentActivity) context).handleBackNavigation();
            }
        });
    }


    /**
     * The task is kept so that onSyncFailure and onDestroy can cancel it. The thread pool executor
     * lets it run alongside other AsyncTasks instead of waiting on the serial default.
     */
    private void executeTask(OfflineStoreTask task) {
        fetchTask = task;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Builds one DELETE request for path, with item as payload and Atom content-type and accept
     * headers, and appends it to the shared changeSet. An ODataException from add is only printed,
     * and the method returns normally.
     */
    private void addDeleteToBatch(ODataEntity item, ODataRequestParamBatch batch, String methodType, String path) {
        Log.e("testing", "tag====>  " + methodType);
        ODataRequestParamSingle batchItem;
        batchItem = new ODataRequestParamSingleDefaultImpl();
        batchItem.setResourcePath(path);
        batchItem.setMode(ODataRequestParamSingle.Mode.Delete);
        batchItem.setPayload(item);
        // update the content-type header to be atom/xml
        Map<String, String> requestOptions = new HashMap<String, String>();
        requestOptions.put("content-type", "application/atom+xml");
        requestOptions.put("accept", "application/atom+xml");
        batchItem.setOptions(requestOptions);
        try {
            changeSet.add(batchItem);
        } catch (ODataException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
        }
        Log.i("TAG", "BatchSize ====>" + changeSet.size());
    }

    /**
     * bound is a yyyyMMdd string. It is first turned into "MMM dd, yyyy" by formatDate so both
     * values parse with one pattern, since respDate already has that display form. With isStart, a
     * respDate before the bound fails; otherwise a respDate after it fails. Equal dates pass both
     * ways, so the range is inclusive. Any parse failure returns false, including the empty string
     * that formatDate gives for a bad bound.
     */
    private boolean isDateInRange(String docDateillusive, String respDate, boolean isStart) {
        boolean res = true;
        try {
            Date filterDate = new SimpleDateFormat("MMM dd, yyyy").parse(formatDate(docDateillusive));
            Date date2 = new SimpleDateFormat("MMM dd, yyyy").parse(respDate);

            if (isStart) {
                if (date2.compareTo(filterDate) < 0) {
                    res = false;
                }
            } else if (date2.compareTo(filterDate) > 0) {
                res = false;
            }

            return res;
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    /**
     * Returns true at the first entry whose value is non-empty; an empty map returns false.
     */
    private boolean hasAnyValue(HashMap filterValues) {
        boolean res = false;
        Iterator entries = filterValues.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            if (entry.getValue().toString().length() > 0) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * A value with a comma is read as a "start,end" pair of yyyyMMdd bounds, and both must hold.
     * For example, "abc," splits into just ["abc"] because split drops the trailing empty part;
     * that is fewer than two parts, so the result is false. A value without a comma must equal the
     * stored text, ignoring case.
     */
    private boolean matchesFilter(HashMap respMap, String key, String filterVal) {
        boolean res = true;
        if (filterVal.toString().contains(",")) {
            String[] rangeValues = filterVal.toString().split(",");
            if (rangeValues.length > 1) {
                if (isDateInRange(rangeValues[0], respMap.get(key).toString(), true)
                        && isDateInRange(rangeValues[1], respMap.get(key).toString(), false)) {
                    return res;
                }
            }
            return false;
        } else if (filterVal.equalsIgnoreCase(respMap.get(key).toString())) {
            return res;
        }

        return false;
    }

    /**
     * Filters are combined with AND. The first non-empty filter scans the input, and each later
     * one scans only the previous result. DATV1 with a comma is matched as a date range; every
     * other key needs a case-insensitive exact match. Models whose offlineCompare lacks the key
     * are dropped. If no filter has a value, the input list itself is returned unchanged.
     */
    private List applyFilters(List mDocumentList) {
        List filteredList = mDocumentList;
        if (filterMap != null && filterMap != null && hasAnyValue(filterMap)) {
            filteredList = new ArrayList();
            Iterator entries = filterMap.entrySet().iterator();
            boolean applied = false;
            while (entries.hasNext()) {
                Map.Entry filter = (Map.Entry) entries.next();
                if (filter.getValue().toString().length() > 0) {
                    // Makes each filter narrow what the earlier ones kept, rather than starting
                    // again from the full list.
                    List listForTraversal = applied ? filteredList : mDocumentList;
                    List matched = new ArrayList();
                    for (Iterator iterator = listForTraversal.iterator(); iterator.hasNext(); ) {
                        ExpenseCollectionModel model = (ExpenseCollectionModel) iterator.next();
                        HashMap offlineCompare = model.getOfflineCompare();
                        if (filter.getKey().toString().equalsIgnoreCase("DATV1") && offlineCompare.containsKey(filter.getKey()) && filter.getValue().toString().contains(",")) {
                            if (matchesFilter(offlineCompare, filter.getKey().toString(), filter.getValue().toString()) && !matched.contains(model))
                                matched.add(model);
                        } else if (offlineCompare.containsKey(filter.getKey()) && filter.getValue().toString().equalsIgnoreCase(offlineCompare.get(filter.getKey()).toString()) && !matched.contains(model))
                            matched.add(model);
                    }
                    filteredList = matched;
                    applied = true;
                }

            }
            // Duplicates are removed by passing the list through a HashSet. This depends on the
            // model's equals and hashCode, and the returned order is the set's iteration order.
            Set<ExpenseCollectionModel> listToSet = new HashSet();
            listToSet.addAll(filteredList);
            filteredList.clear();
            filteredList.addAll(listToSet);
        }
        return filteredList;
    }


    /**
     * The swipe spinner is stopped because the progress dialog replaces it. When online, the task
     * also gets the activity's status listener; offline, a different constructor is used.
     */
    private void loadExpenses(String path) {
        showProgress();
        fContentViewSRL.setRefreshing(false);
        if (hasNetworkConnection())
            executeTask(new OfflineStoreTask(this, getString(R.string.retrive), getActivity(), path, false, false, ((OtherModulesMainFragmentActivity) getActivity()).getStatusListener(), true));
        else
            executeTask(new OfflineStoreTask(this, getString(R.string.retrive), getActivity(), path, false, true, true));
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Expects the fragment to have arguments. An optional "hashmap" entry becomes filterMap, which
     * fetchFiltered and applyFilters use.
     */
    private void readArguments() {
        arguments = getArguments();
        if (arguments.containsKey("hashmap")) {
            filterMap = (LinkedHashMap<String, String>) arguments.getSerializable("hashmap");
        }
    }

    /**
     * Reads the bundled "<collection name>.json" through utils and fills the list directly, with
     * no task or progress dialog.
     */
    private void loadFromLocalJson() {
        List entities = utils.buildODataEntities(getActivity(), ApplicationEnum.TRAVEL_EXPENSE_COLLECTION.getCollectionName() + ".json");
        populateList(entities);
    }


    /**
     * Posting to the main looper lets this be called from any thread. It dismisses whatever
     * progressDialog points to when the delay ends, which is the dialog from the latest
     * showProgress.
     */
    private void dismissDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, dismissDelay);
    }

    @Override
    public void onSyncSuccess() {
        progressDialog.dismiss();
    }

    /**
     * The position is kept so that onSuccess can find the same model through adapter.getExpense.
     */
    public void confirmDelete(int position, final ExpenseCollectionModel model) {
        deletePosition = position;
        deleteExpense(model);
        deleteInProgress = true;
    }

    /**
     * The model is read back from the tag of the amount TextView in the clicked row. It is handed
     * to the application object, and ExpenseActivity is started. onActivityResult checks only the
     * result code, not request code 100.
     */
    public void onExpenseClicked(View view) {
        TextView subItemFld = (TextView) view.findViewById(R.id.expense_amount_txtvalue);
        Log.e("tesstong", " expenseColleciton model ==>" + subItemFld.getTag());
        selectedExpense = (ExpenseCollectionModel) subItemFld.getTag();
        Intent resolutionActivityIntent = new Intent(getActivity(), ExpenseActivity.class);
        app.setExpenseCollection(selectedExpense);
        startActivityForResult(resolutionActivityIntent, 100);

    }


    /**
     * The key path is the collection name followed by the two keys. For PERNR 123 and REINR 45 it
     * reads "<collection>(PERNR='123',REINR='45')". It is used both as the entity's resource path
     * and as the DELETE path. When offline, the task gets an extra true flag.
     */
    public void deleteExpense(ExpenseCollectionModel expenseCollectionModel) {
        ODataRequestParamBatchDefaultImpl batch = new ODataRequestParamBatchDefaultImpl();
        ODataEntity user = new ODataEntityDefaultImpl("/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV.TravelExpense");
        String getEntry = ApplicationEnum.TRAVEL_EXPENSE_COLLECTION.getCollectionName() + "(PERNR='" +
                expenseCollectionModel.getmPERNR() + "',REINR='" + expenseCollectionModel.getmREINR() + "')";
        if (!TextUtils.isEmpty(getEntry)) {
            user.setResourcePath("" + getEntry, "/" + getEntry);
        }
        addDeleteToBatch(user, batch, "D", getEntry);
        Log.i("TAG", "Posting ItemSet ====>" + changeSet);
        if (hasNetworkConnection())
            new ODataRequestTask(this, "Deleting...", getActivity(), "", batch, changeSet).execute();
        else
            new ODataRequestTask(this, "Deleting...", getActivity(), "", batch, changeSet, true).execute();
    }

    /**
     * Handles fetch and delete failures alike: the dialog closes after the delay, the message is
     * shown, and the delete state and change set are reset so the next delete starts clean.
     */
    @Override
    public void onError(String errMessage) {
        dismissDelayed();
        CommonUtils.showInfoDialog(getActivity(), errMessage);
        deleteInProgress = false;
        changeSet = null;
        changeSet = new ODataRequestChangeSetDefaultImpl();
    }

    @Override
    public void onAction(String process, Object data, View currentView, boolean isOnCreate) {
        this.currentView = currentView;

    }

    @Override
    public void onAction(String process, Object data, View currentView, boolean isOnCreate, boolean syncEnabled) {
        this.currentView = currentView;

    }

    /**
     * A fresh load clears the list first, while a page fetched with loadingMore set is appended.
     * Each entity becomes a model plus a flat key-to-text map for offline filtering.
     */
    public void populateList(List<ODataEntity> entities) {
        if (!loadingMore) {
            expenseList.clear();
            fContentViewSRL.setRefreshing(false);
        }
        for (ODataEntity entity : entities) {
            ODataPropMap mPropsMap = entity.getProperties();
            ExpenseCollectionModel model = new ExpenseCollectionModel();
            HashMap<String, String> combination = new HashMap<String, String>();

            // A missing property becomes "". Only UPDATE also allows a present property whose
            // value is null.
            model.setmLabels(mPropsMap.containsKey("LABELS") ? mPropsMap.get("LABELS").getValue().toString() : "");
            model.setmUPDATE(mPropsMap.containsKey("UPDATE") ? mPropsMap.get("UPDATE").getValue() != null ? mPropsMap.get("UPDATE").getValue().toString() : "" : "");
            model.setmLANGU(mPropsMap.containsKey("LANGU") ? mPropsMap.get("LANGU").getValue().toString() : "");
            model.setmPERNR(mPropsMap.containsKey("PERNR") ? mPropsMap.get("PERNR").getValue().toString() : "");
            model.setmREINR(mPropsMap.containsKey("REINR") ? mPropsMap.get("REINR").getValue().toString() : "");
            model.setmPERIO(mPropsMap.containsKey("PERIO") ? mPropsMap.get("PERIO").getValue().toString() : "");
            model.setmADDRESS(mPropsMap.containsKey("ADDRESS") ? mPropsMap.get("ADDRESS").getValue().toString() : "");
            model.setmTRIPTOTAL(mPropsMap.containsKey("TRIPTOTAL") ? mPropsMap.get("TRIPTOTAL").getValue().toString() : "");
            model.setmSumPayout(mPropsMap.containsKey("SUMPAYOUT") ? mPropsMap.get("SUMPAYOUT").getValue().toString() : "");
            model.setmSumAdvanc(mPropsMap.containsKey("SUMADVANC") ? mPropsMap.get("SUMADVANC").getValue().toString() : "");
            model.setmCURRENCY(mPropsMap.containsKey("CURRENCY") ? mPropsMap.get("CURRENCY").getValue().toString() : "");
            model.setmABOVELIMIT(mPropsMap.containsKey("ABOVELIMIT") ? mPropsMap.get("ABOVELIMIT").getValue().toString() : "");
            model.setmKUNDE(mPropsMap.containsKey("KUNDE") ? mPropsMap.get("KUNDE").getValue().toString() : "");
            model.setmAPPRTXT(mPropsMap.containsKey("APPRTXT") ? mPropsMap.get("APPRTXT").getValue().toString() : "");

            // A date that is missing, null or blank becomes ""; otherwise it goes through
            // formatDisplayDate. applyFilters later parses this DATV1 text with the "MMM dd, yyyy"
            // pattern.
            String startDate;
            String eDate;
            if (mPropsMap.containsKey("DATV1")) {
                if (mPropsMap.get("DATV1").getValue() != null) {
                    if (CommonUtils.emptyIfBlank(mPropsMap.get("DATV1").getValue().toString()).length() > 0)
                        startDate = utils.formatDisplayDate(mPropsMap.get("DATV1").getValue());
                    else startDate = "";
                } else {
                    startDate = "";
                }
            } else {
                startDate = "";
            }
            model.setmDATV1(startDate);
            if (mPropsMap.containsKey("DATB1")) {
                if (mPropsMap.get("DATB1").getValue() != null) {
                    if (CommonUtils.emptyIfBlank(mPropsMap.get("DATB1").getValue().toString()).length() > 0)
                        eDate = utils.formatDisplayDate(mPropsMap.get("DATB1").getValue());
                    else eDate = "";
                } else {
                    eDate = "";
                }
            } else {
                eDate = "";
            }
            model.setmDATB1(eDate);
            model.setmTRIPTYP(mPropsMap.containsKey("TRIPTYP") ? mPropsMap.get("TRIPTYP").getValue().toString() : "");
            model.setmZORT1(mPropsMap.containsKey("ZORT1") ? mPropsMap.get("ZORT1").getValue().toString() : "");
            model.setmZLAND(mPropsMap.containsKey("ZLAND") ? mPropsMap.get("ZLAND").getValue().toString() : "");
            model.setmHRGIO(mPropsMap.containsKey("HRGIO") ? mPropsMap.get("HRGIO").getValue().toString() : "");
            model.setmSCHEM(mPropsMap.containsKey("SCHEM") ? mPropsMap.get("SCHEM").getValue().toString() : "");
            model.setmSTEXT(mPropsMap.containsKey("STEXT") ? mPropsMap.get("STEXT").getValue().toString() : "");
            model.setmUSERNAME(mPropsMap.containsKey("USERNAME") ? mPropsMap.get("USERNAME").getValue().toString() : "");
            model.setmComments(mPropsMap.containsKey("COMMENTS") ? mPropsMap.get("COMMENTS").getValue().toString() : "");

            // A non-empty EXTENSION string is parsed into extension models; otherwise the list
            // starts empty. Five fixed entries for report, amount, status and the two dates are
            // then appended.
            model.setExtensionsList(mPropsMap.containsKey("EXTENSION") ? (mPropsMap.get("EXTENSION").getValue().toString().length() > 0 ? utils.parseExtensionModels(mPropsMap.get("EXTENSION").getValue().toString(), null) : new ArrayList<>()) : new ArrayList<>());

            model.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("REINR", model.getmREINR(), "Expense Report", itemIndex));
            model.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("TRIPTOTAL", model.getmTRIPTOTAL(), "Amount", itemIndex));
            model.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("APPRTXT", model.getmAPPRTXT(), "Status", itemIndex));
            model.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("DATV1", model.getmDATV1(), "Start Date", itemIndex));
            model.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("DATB1", model.getmDATB1(), "End Date", itemIndex));

            // Every entity gets a distinct index, continuing across pages.
            itemIndex = itemIndex + 1;

            model.extensionMap.put("REINR", model.getmREINR());
            model.extensionMap.put("TRIPTOTAL", model.getmTRIPTOTAL());
            model.extensionMap.put("APPRTXT", model.getmAPPRTXT());
            model.extensionMap.put("DATV1", model.getmDATV1());
            model.extensionMap.put("DATB1", model.getmDATB1());


            // Keys match the property names, so filterMap keys sent to the server work unchanged
            // for offline matching in applyFilters.
            combination.put("LABELS", model.getmLabels());
            combination.put("UPDATE", model.getmUPDATE());
            combination.put("LANGU", model.getmLANGU());
            combination.put("PERNR", model.getmPERNR());
            combination.put("REINR", model.getmREINR());
            combination.put("PERIO", model.getmPERIO());
            combination.put("ADDRESS", model.getmADDRESS());
            combination.put("TRIPTOTAL", model.getmTRIPTOTAL());
            combination.put("SUMPAYOUT", model.getmSumPayout());
            combination.put("SUMADVANC", model.getmSumAdvanc());
            combination.put("CURRENCY", model.getmCURRENCY());
            combination.put("ABOVELIMIT", model.getmABOVELIMIT());
            combination.put("KUNDE", model.getmKUNDE());
            combination.put("APPRTXT", model.getmAPPRTXT());
            combination.put("DATV1", model.getmDATV1());
            combination.put("DATB1", model.getmDATB1());
            combination.put("TRIPTYP", model.getmTRIPTYP());
            combination.put("ZORT1", model.getmZORT1());
            combination.put("ZLAND", model.getmZLAND());
            combination.put("HRGIO", model.getmHRGIO());
            combination.put("SCHEM", model.getmSCHEM());
            combination.put("STEXT", model.getmSTEXT());
            combination.put("USERNAME", model.getmUSERNAME());
            combination.put("COMMENTS", model.getmComments());
            model.setOfflineCompare(combination);
            expenseList.add(model);
        }
        // For a first page, the list is sorted and published to the application and the shared
        // Common instance, and a new adapter is set. originalList then refers to the same list
        // object.
        if (!loadingMore) {
            Collections.sort(expenseList, ExpenseCollectionModel.positionComparatorAsc);
            app.setPendingList(expenseList);
            adapter = new MyExpenseAdapter(getActivity(), ExpenseListFragment.this, expenseList, app.getAppPermissions());
            fListViewLV.setAdapter(adapter);
            Common.getInstace().setProductList(expenseList);
            originalList = expenseList;
        } else {
            // onSuccess sets nextPageUrl before calling this, so an empty value here means this
            // was the final page. Only then are the sort, publish and loadingMore reset done.
            if (nextPageUrl.isEmpty()) {
                Collections.sort(expenseList, ExpenseCollectionModel.positionComparatorAsc);
                originalList = expenseList;
                Common.getInstace().setProductList(expenseList);
                loadingMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        // Offline, the fetch used the whole collection (see fetchFiltered), so filterMap is
        // applied here on the device. Online, the server already filtered through $filter.
        if (!hasNetworkConnection()) {
            Log.i("size is before", expenseList.size() + "");
            expenseList = applyFilters(expenseList);
            Log.i("size is after", expenseList.size() + "");
            app.setPendingList(expenseList);
            adapter = new MyExpenseAdapter(getActivity(), ExpenseListFragment.this, expenseList, app.getAppPermissions());
            fListViewLV.setAdapter(adapter);
            Common.getInstace().setProductList(expenseList);
            originalList = expenseList;

            // An empty result after offline filtering is reported without leaving the screen,
            // unlike the alert in onSuccess.
            if (expenseList.size() == 0) {

                CommonUtils.showInfoDialog(getActivity(), "No Data Found");
            }
        }
    }

    /**
     * A delete reply removes the model at deletePosition; any other reply is treated as one page
     * of the collection.
     */
    @Override
    public void onSuccess(Object response) {
        if (deleteInProgress) {
            deleteInProgress = false;
            changeSet = null;
            changeSet = new ODataRequestChangeSetDefaultImpl();
            Log.i("DeleteItem", "Success");
            // The index refers to the adapter's current list, which may be a search result, so the
            // model is fetched from the adapter rather than from expenseList.
            ExpenseCollectionModel deletedExpense = adapter.getExpense(deletePosition);
            expenseList.remove(deletedExpense);
            // Both fields may reference the same list; remove only once then
            if (originalList != expenseList) {
                originalList.remove(deletedExpense);
            }
            adapter.notifyDataSetChanged();
            // A local search shows its own list: searching again drops the trip from it too
            if (fSearchViewSV.getQuery().length() > 0) adapter.getFilter().filter(fSearchViewSV.getQuery());
        } else {
            // The fetch branch expects a single response whose payload is an entity set.
            dismissDelayed();
            ODataResponseSingle odataRes = (ODataResponseSingle) response;
            ODataEntitySet entitySet = (ODataEntitySet) odataRes.getPayload();
            if (entitySet.getNextResourcePath() != null) {
                nextPageUrl = entitySet.getNextResourcePath();
            } else {
                nextPageUrl = "";
            }
            List<ODataEntity> response1 = entitySet.getEntities();
            // Any empty page, including a later one, shows the alert that navigates back.
            if (response1 == null || response1.size() == 0) {
                showAlert(getActivity(), "No Data Found");
            } else {
                switch (requestType) {
                    case 0:
                        populateList(entitySet.getEntities());
                        break;
                }
            }

            // loadingMore is set before the next request, so its reply is appended by
            // populateList. Later pages go straight to executeTask, without a new progress dialog.
            if (nextPageUrl != null && !nextPageUrl.isEmpty()) {
                loadingMore = true;
                fContentViewSRL.setRefreshing(false);
                if (hasNetworkConnection())
                    executeTask(new OfflineStoreTask(this, getString(R.string.retrive), getActivity(), nextPageUrl, false, false, ((OtherModulesMainFragmentActivity) getActivity()).getStatusListener(), true));
                else
                    executeTask(new OfflineStoreTask(this, getString(R.string.retrive), getActivity(), nextPageUrl, false, true, true));
            } else {
                // Swipe refresh is enabled again only after the last page has arrived.
                fContentViewSRL.setEnabled(true);
            }
        }

    }

    /**
     * Converts a yyyyMMdd string into "MMM dd, yyyy" for the device locale. Returns an empty
     * string when the input cannot be parsed.
     */
    public String formatDate(String inputDate) {
        SimpleDateFormat outFormat = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMdd");
        String output = "";
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range part such as month 13
            // rolls over into the next year rather than failing.
            Date date = inFormat.parse(inputDate);
            output = outFormat.format(date);
            Log.i("date is", output);
        } catch (ParseException p) {
            p.printStackTrace();
        }
        return output;
    }


    /**
     * Runs in server mode only; in that mode fetchTask is the request most recently started
     * through executeTask.
     */
    @Override
    public void onSyncFailure() {
        progressDialog.dismiss();
        if (ApplicationEnum.isLoginPressed.isaBoolean()) fetchTask.cancel(true);
    }

    /**
     * Returning false leaves submit handling to the SearchView; the list is filtered on every text
     * change instead.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Empty text restores the adapter's full list, and other text runs the adapter's filter.
     * Before the first load there is no adapter, and the change is ignored.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        if (adapter != null) {
            if (TextUtils.isEmpty(s)) {
                adapter.resetExpenses();
            } else {
                adapter.getFilter().filter(s);
            }
        }
        return false;
    }


    /**
     * Navigates back first, then removes this fragment as the activity's back listener.
     */
    @Override
    public void onBackRequested() {
        ((OtherModulesMainFragmentActivity) getActivity()).handleBackNavigation();
        ((OtherModulesMainFragmentActivity) getActivity()).clearBackPressListener();
    }


    /**
     * Online, every non-empty filterMap entry becomes an object with Field and Value. The array is
     * sent as one string literal compared with EXTENSION in $filter, and the whole expression is
     * URL-encoded. For example, {APPRTXT: Open} gives a one-element array holding Field APPRTXT
     * and Value Open. With no values, the whole collection is requested. Offline, the whole
     * collection is always read and populateList filters it. The online path iterates filterMap
     * directly, so it expects readArguments to have found a "hashmap" argument.
     */
    public void fetchFiltered() {
        String filter = "";
        if (hasNetworkConnection()) {
            JSONArray filters = new JSONArray();
            Iterator iterator = filterMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = filterMap.get(key);
                if (value.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("Value", value);
                        obj.put("Field", key);
                        filters.put(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e("testing ", " key ==>" + key + "value===>" + value + filters.toString() + filters.length());
            }
            try {
                if (filters.length() > 0) {
                    // Single quotes are doubled to stay inside the OData string literal
                    filter = ApplicationEnum.TRAVEL_EXPENSE_COLLECTION.getCollectionName() + "?$filter=" + URLEncoder.encode("EXTENSION eq '" + filters.toString().replace("'", "''") + "'", "UTF-8");
                } else {
                    filter = ApplicationEnum.TRAVEL_EXPENSE_COLLECTION.getCollectionName();
                }
                loadExpenses(filter);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            filter = ApplicationEnum.TRAVEL_EXPENSE_COLLECTION.getCollectionName();
            loadExpenses(filter);
        }

    }

    /**
     * Expects to run once, from onCreateView after readArguments. The search box is kept expanded.
     * Swipe refresh reloads from the same source as the first load; the local JSON path re-enables
     * swipe itself because it gets no onSuccess.
     */
    public void setupViews() {
        setHasOptionsMenu(true);
        utils = new CommonUtils(this);
        expenseList = new ArrayList();
        fSearchViewSV.setIconified(false);
        fSearchViewSV.setIconifiedByDefault(false);
        fSearchViewSV.setOnQueryTextListener(this);
        utils.styleSearchView(fSearchViewSV, getActivity());
        fContentViewSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ApplicationEnum.isLoginPressed.isaBoolean()) fetchFiltered();
                else {
                    loadFromLocalJson();
                    fContentViewSRL.setEnabled(true);
                }
            }
        });
        if (ApplicationEnum.isLoginPressed.isaBoolean()) fetchFiltered();
        else loadFromLocalJson();
    }


    /**
     * A new dialog is created each time, and the field is replaced, so dismissDelayed and
     * onSyncSuccess close the latest one.
     */
    public void showProgress() {
        progressDialog = new CustomProgressCancelHideDialog(getActivity(), this, getString(R.string.retrive));
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * Type 0 is a sort result: it replaces expenseList and stores the field and direction that
     * showTabFragment and the menu icon use next time. Type 1 is a filter result: null means the
     * filter was cleared, so originalList is shown again, and the filter text is kept for the next
     * visit.
     */
    @Override
    public void getFilteredObject(Object object, int type, boolean isType, String value, String group, String filter) {
        switch (type) {
            case 0:
                expenseList = (ArrayList) object;
                adapter.notifyDataSetChanged();
                sortField = value;
                sortDescending = isType;
                break;
            case 1:
                if (object == null)
                    expenseList = originalList;
                else
                    expenseList = (ArrayList) object;
                adapter.setExpenses(expenseList);
                filterData = filter;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with MESSAGE "Success" (ignoring case) removes the report opened by
        // onExpenseClicked from both lists.
        if (resultCode == 2) {
            String messsage = data.getStringExtra("MESSAGE");
            if (messsage.equalsIgnoreCase("Success")) {
                expenseList.remove(selectedExpense);
                originalList.remove(selectedExpense);
                adapter.notifyDataSetChanged();
                selectedExpense = null;
            }
        }

    }

    /**
     * The view is inflated and bound only on the first call. Later calls return the same
     * rootView, so the list and its state survive. The action bar and back listener are set on
     * every call because the activity is shared.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read on every call, since the view may be reused while the fragment is attached to a new
        // activity.
        app = (TravelApplication) getActivity().getApplication();

        if (initialized == 0) {
            initialized = 1;
            // Inflate the layout for this fragment
            rootView = inflater.inflate(
                    R.layout.fragment_cash_expense, container, false
            );
            setHasOptionsMenu(true);
            ButterKnife.bind(this, rootView);
            utils = new CommonUtils(ExpenseListFragment.this);
            fragmentManager = getActivity().getSupportFragmentManager();
            // Registers with the shared Common instance so the sort and filter screens can reach
            // getFilteredObject.
            Common.getInstace().setFilterListener(this);
            // Must exist before any delete is queued by addDeleteToBatch.
            changeSet = new ODataRequestChangeSetDefaultImpl();
            // Must run before setupViews, which may call fetchFiltered, and that reads filterMap.
            readArguments();
            setupViews();
        }
        ((BaseActivity) getActivity()).enableHomeAsUp();
        ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.my_expenses_reports));
        ((OtherModulesMainFragmentActivity) getActivity()).setBackPressListener(ExpenseListFragment.this);
        return rootView;
    }


    /**
     * In server mode, the fetch still running, if any, is cancelled so its reply does not reach a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ApplicationEnum.isLoginPressed.isaBoolean()) fetchTask.cancel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
