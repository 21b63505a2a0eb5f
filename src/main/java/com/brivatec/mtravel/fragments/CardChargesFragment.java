/*
 * Shows card charge transactions in a swipe-to-refresh list. When ApplicationEnum.isLoginPressed
 * is set, the list is loaded through an OfflineStoreTask query; otherwise it is built from
 * CCTransactionCollection.json. Both paths end in parseTransactions, which turns OData entities
 * into CCTransaction objects, sorts them and builds the adapter. It then publishes the list to
 * Common and, outside dashboard mode, to the application. The dashboard flag is read once from the
 * activity's "to" extra and picks the expense-type field, the navigation icon, the module name
 * sent to the sort and filter screens, and what the up button does. Sort and filter results come
 * back through getFilteredObject, which swaps the shown list and remembers the sort key, direction
 * and filter text so openTab can pass them on next time.
 */
package com.brivatec.mtravel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.adapters.CardChargesRecyclerAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.CCTransaction;
import com.brivatec.mtravel.ui.BaseActivity;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.utils.CommonUtils;
import com.drabenor.app.fragments.FilterFragment;
import com.drabenor.app.fragments.SortFragment;
import com.drabenor.app.listeners.FilterListener;
import com.drabenor.app.utils.Common;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CardChargesFragment - Fragment contains the list of card charge transactions
 * 
 */
public class CardChargesFragment extends BaseFragment implements StoreCallback, ViewActionListener,
        OtherModulesMainFragmentActivity.BackPressListener, FilterListener {

    /**
     * Set by ButterKnife.bind in onCreateView; the view binder sets it back to null on unbind.
     */
    @Bind(R.id.my_recycler_view)
    RecyclerView fRecyclerViewRV;
    @Bind(R.id.contentView)
    SwipeRefreshLayout fContentViewSRL;

    /**
     * Overwritten with a new fragment on every getInstance call, so it holds only the most recent
     * one.
     */
    private static CardChargesFragment instance = null;

    private CardChargesRecyclerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TravelApplication app;
    private View rootView;
    private View lastView;
    private CommonUtils utils;
    private FragmentManager fragmentManager;
    /**
     * The list the adapter is built from; parseTransactions replaces it, and so do sort and filter
     * results.
     */
    private List transactions = null;
    /**
     * The unfiltered list from the last parse; a null filter result brings it back.
     */
    private List originalList;
    private boolean isDashboard = false;
    /**
     * How long scheduleHide waits before dismissing the progress indicator, in milliseconds.
     */
    private int delayMillis = 3500;
    /**
     * Current sort key, grouping, filter text and sort direction. openTab passes all four to the
     * sort and filter screens, and getFilteredObject updates all but groupKey.
     */
    private String sortKey = "";
    private String groupKey = "";
    private String filterData = "";
    private boolean sortDescending = false;
    /**
     * 0 until the first onCreateView has inflated the layout and started loading, then 1.
     */
    private int initState = 0;
    private MenuItem sortMenuItem;

    /**
     * Returns a new fragment on each call, not a shared one.
     */
    public static CardChargesFragment getInstance() {
        instance = new CardChargesFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed by showProgress in initData and by scheduleHide, so it is set before the first
        // load.
        app = (TravelApplication) getActivity().getApplication();

        // Inflating, binding, menu setup and the first load happen only on the first onCreateView.
        // Later calls reuse rootView and keep the current list, sort and filter. The title below
        // is reset every time.
        if (initState == 0) {
            initState = 1;
            rootView = inflater.inflate(R.layout.fragment_card_charges, container, false);
            ButterKnife.bind(this, rootView);

            setHasOptionsMenu(true);
            fragmentManager = getActivity().getSupportFragmentManager();
            utils = new CommonUtils(this);
            // Registers this fragment as Common's FilterListener, whose getFilteredObject receives
            // sort and filter results.
            Common.getInstace().setFilterListener(CardChargesFragment.this);
            // Must run before the icon choice below and before initData, since both depend on
            // isDashboard.
            readModuleFlag();

            if (isDashboard) {
                ((BaseActivity) getActivity()).setNavigationIcon(R.drawable.home_icon);
            } else {
                ((BaseActivity) getActivity()).enableHomeAsUp();
            }

            // Starts the first load and wires pull-to-refresh; it needs the views bound above
            // because it uses fContentViewSRL.
            initData();
        }

        ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.card_charges));
        return rootView;
    }

    /**
     * Builds the arguments shared by the sort and filter screens: the current sort key, grouping,
     * filter text and direction. It then replaces the current screen with the one for itemId,
     * where 0 opens sort and 1 opens filter.
     */
    private void openTab(int itemId) {
        Bundle bundle = new Bundle();
        bundle.putInt("tabPos", itemId);
        if (isDashboard) {
            // Dashboard mode tags the module as CARDCHARGES, otherwise as CARDCHARGESADD.
            bundle.putString("MODULENAME", "CARDCHARGES");
        } else {
            bundle.putString("MODULENAME", "CARDCHARGESADD");
        }
        bundle.putString("group", groupKey);
        bundle.putString("sort", sortKey);
        bundle.putString("filterData", filterData);
        bundle.putBoolean("sortType", sortDescending);
        switch (itemId) {
            case 0: {
                SortFragment sFragment = new SortFragment();
                sFragment.setArguments(bundle);
                ((OtherModulesMainFragmentActivity) getActivity()).replaceFragment(sFragment, "sort");
                break;
            }
            case 2: {

                SortFragment sFragment = new SortFragment();
                sFragment.setArguments(bundle);
                break;
            }
            case 1: {

                FilterFragment fragment = new FilterFragment();
                fragment.setArguments(bundle);
                ((OtherModulesMainFragmentActivity) getActivity()).replaceFragment(fragment, "filter");
                break;
            }
        }
    }

    /**
     * Rebuilds transactions from OData entities, then sorts the list, creates a new adapter, hands
     * the list to Common, and keeps it as originalList for when filters are cleared.
     */
    private void parseTransactions(List entities) {
        transactions = new ArrayList();

        int i = 0;
        for (Object entitie : entities) {

            ODataEntity entity = (ODataEntity) entitie;
            ODataPropMap properties = entity.getProperties();

            CCTransaction transObj = new CCTransaction();
            // A null property value becomes an empty string here and in the similar lines below.
            transObj.setmLabels(properties.get("LABELS").getValue() != null ? properties.get("LABELS").getValue().toString() : "");
            transObj.setmLANGU(properties.get("LANGU").getValue() != null ? properties.get("LANGU").getValue().toString() : "");
            transObj.setmRECEIPTNO(properties.get("RECEIPTNO").getValue() != null ? properties.get("RECEIPTNO").getValue().toString() : "");
            transObj.setmSPKZL(properties.get("SPKZL").getValue() != null ? properties.get("SPKZL").getValue().toString() : "");
            transObj.setmBETRG(properties.get("BETRG").getValue() != null ? properties.get("BETRG").getValue().toString() : "");
            transObj.setmWAERS(properties.get("WAERS").getValue() != null ? properties.get("WAERS").getValue().toString() : "");
            // BDATU becomes empty when the key is absent, its value is null, or emptyIfBlank
            // leaves it empty; otherwise the value is formatted for display.
            transObj.setmBDATU(properties.containsKey("BDATU") ? properties.get("BDATU").getValue() != null ? CommonUtils.emptyIfBlank(properties.get("BDATU").getValue().toString()).length() > 0 ? CommonUtils.formatDisplayDate(properties.get("BDATU").getValue()) : "" : "" : "");
            transObj.setmLNDFR(properties.get("LNDFR").getValue() != null ? properties.get("LNDFR").getValue().toString() : "");
            transObj.setmREGIO(properties.get("REGIO").getValue() != null ? properties.get("REGIO").getValue().toString() : "");
            transObj.setmCCOMP(properties.get("CCOMP").getValue() != null ? properties.get("CCOMP").getValue().toString() : "");
            transObj.setmCTXT(properties.get("CTXT").getValue() != null ? properties.get("CTXT").getValue().toString() : "");
            transObj.setmLOCAMOUNT(properties.get("LOCAMOUNT").getValue() != null ? properties.get("LOCAMOUNT").getValue().toString() : "");
            transObj.setmLOCCURR(properties.get("LOCCURR").getValue() != null ? properties.get("LOCCURR").getValue().toString() : "");
            transObj.setmSPTXT(properties.get("SPTXT").getValue() != null ? properties.get("SPTXT").getValue().toString() : "");

            // EXTENSION is parsed only when the key is present and its text is non-empty;
            // otherwise a new empty list is used.
            transObj.setExtensionsList(properties.containsKey("EXTENSION") ? (properties.get("EXTENSION").getValue().toString().length() > 0 ? utils.parseExtensionModels(properties.get("EXTENSION").getValue().toString(), null) : new ArrayList()) : new ArrayList());

            // Add the key fields to the extension list
            if (isDashboard) {
                // Five key fields are appended with labels. The expense type comes from SPTXT in
                // dashboard mode and from SPKZL otherwise.
                transObj.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("SPTXT", transObj.getmSPTXT(), "Expense Type", i));
            } else {
                transObj.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("SPKZL", transObj.getmSPKZL(), "Expense Type", i));
            }
            transObj.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("BETRG", transObj.getmBETRG(), "Amount", i));
            transObj.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("BDATU", transObj.getmBDATU(), "Date", i));
            transObj.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("CTXT", transObj.getmCTXT(), "Description", i));
            transObj.extensionList.add(((OtherModulesMainFragmentActivity) getActivity()).createExtensionModel("LNDFR", transObj.getmLNDFR(), "Destination", i));

            // i is the entity's position in the input list, e.g. 2 for the third. The map below
            // holds the same five field values keyed by property name.
            i++;
            // Map the key field names to their values
            if (isDashboard) {
                transObj.extensionMap.put("SPTXT", transObj.getmSPTXT());
            } else {
                transObj.extensionMap.put("SPKZL", transObj.getmSPKZL());
            }
            transObj.extensionMap.put("BETRG", transObj.getmBETRG());
            transObj.extensionMap.put("BDATU", transObj.getmBDATU());
            transObj.extensionMap.put("CTXT", transObj.getmCTXT());
            transObj.extensionMap.put("LNDFR", transObj.getmLNDFR());

            transactions.add(transObj);

        }

        // Sorted with CCTransaction.positionComparatorAsc before the adapter is built, so the list
        // is shown in that order.
        Collections.sort(transactions, CCTransaction.positionComparatorAsc);

        // Runs after the sort on every load, so each load or refresh creates a new adapter.
        setupRecyclerView();
        Common.getInstace().setProductList(transactions);
        // originalList and transactions now refer to the same list object until a sort or filter
        // result replaces transactions.
        originalList = transactions;
    }

    /**
     * Stops the pull-to-refresh spinner, then starts an OfflineStoreTask for queryPath with this
     * fragment as the StoreCallback. With a network connection it passes false and the activity's
     * status listener; without one it passes true.
     */
    private void fetchData(String queryPath) {

        fContentViewSRL.setRefreshing(false);

        if (hasNetworkConnection()) {
            new OfflineStoreTask(this, getString(R.string.retrive), getActivity(), queryPath, false, false, ((OtherModulesMainFragmentActivity) getActivity()).getStatusListener()).execute();
        } else {
            new OfflineStoreTask(this, getString(R.string.retrive), getActivity(), queryPath, false, true).execute();
        }
    }

    private void readModuleFlag() {
        // Dashboard mode is set only when the activity's "to" extra equals "dashboard", ignoring
        // case.
        String moduleKey = getActivity().getIntent().getStringExtra("to");

        if (moduleKey.equalsIgnoreCase("dashboard")) {
            isDashboard = true;
        } else {
            isDashboard = false;
        }
    }

    /**
     * After login, queries the card transaction collection through fetchData. Before login, it
     * builds entities from CCTransactionCollection.json with CommonUtils.buildODataEntities and
     * parses them at once.
     */
    private void loadData() {
        if (ApplicationEnum.isLoginPressed.isaBoolean()) {
            String cCTransQueryPath = CommonUtils.buildQueryPath(ApplicationEnum.CC_TRANSACTION_COLLECTION.getCollectionName(), null, false);
            fetchData(cCTransQueryPath);
        } else {
            List entities = CommonUtils.buildODataEntities(getActivity(), "CCTransactionCollection.json");
            parseTransactions(entities);
        }
    }

    /**
     * Dismisses the application's progress indicator on the main thread, delayMillis (3500 ms)
     * after the call, whether or not anything else has finished.
     */
    private void scheduleHide() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                app.dismissProgress();
            }
        }, delayMillis);
    }

    /**
     * Sets up a fixed-size linear list with the default item animator and a new adapter over the
     * current transactions.
     */
    private void setupRecyclerView() {
        fRecyclerViewRV.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        fRecyclerViewRV.setLayoutManager(layoutManager);
        fRecyclerViewRV.setItemAnimator(new DefaultItemAnimator());

        // specify an adapter
        adapter = new CardChargesRecyclerAdapter(getActivity(), transactions, isDashboard, this);
        fRecyclerViewRV.setAdapter(adapter);

        // The list is stored on the application only outside dashboard mode.
        if (!isDashboard) {
            app.setCardTransactions(transactions);
        }
        // Progress shown in initData is hidden 3.5 seconds after the list is set.
        scheduleHide();
    }

    /**
     * Parses only when the payload is an entity set; any other payload leaves the list unchanged.
     * Refresh is enabled afterwards either way.
     */
    @Override
    public void onSuccess(Object data) {

        ODataResponseSingle respMap = (ODataResponseSingle) data;

        if (respMap.getPayload() instanceof ODataEntitySet) {
            ODataEntitySet feed = (ODataEntitySet) respMap.getPayload();
            parseTransactions(feed.getEntities());
        }
        fContentViewSRL.setEnabled(true);
    }

    /**
     * Shows the message in a dialog and still schedules the progress indicator to hide.
     */
    @Override
    public void onError(String message) {

        CommonUtils.showInfoDialog(getActivity(), message);
        scheduleHide();
    }

    /**
     * Opens the details screen for one transaction, passing fromScreen under "position" and the
     * transaction itself as a Serializable.
     */
    public void openDetails(String fromScreen, CCTransaction transObj) {
        CardChargesDetailsFragment adf = new CardChargesDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", fromScreen);
        bundle.putSerializable("CCTransactionObject", transObj);
        adf.setArguments(bundle);
        ((OtherModulesMainFragmentActivity) getActivity()).replaceFragment(adf, "CardChargeDetails");
    }

    /**
     * Both onAction overloads only record the view that raised the action in lastView.
     */
    @Override
    public void onAction(String actionKey, Object identifier, View view, boolean isRefreshEnable) {
        lastView = view;
    }

    @Override
    public void onAction(String actionKey, Object identifier, View view, boolean isRefreshEnable, boolean isNum) {

        lastView = view;
    }

    /**
     * Shows progress, loads once, and makes every pull-to-refresh run loadData again; onCreateView
     * calls this on first creation.
     */
    public void initData() {
        app.showProgress(getActivity());
        loadData();

        fContentViewSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

    }

    @Override
    public void onBackRequested() {
        ((OtherModulesMainFragmentActivity) getActivity()).handleBackNavigation();
    }

    /**
     * Type 0 carries a sorted list with its key and direction; type 1 carries a filter result and
     * its filter text. Other types are ignored.
     */
    @Override
    public void getFilteredObject(Object object, int type, boolean sortDescOrder, String keyName, String groupBy, String filterData) {

        switch (type) {
            case 0:
                this.transactions = (ArrayList) object;
                adapter.notifyDataSetChanged();
                this.sortKey = keyName;
                this.sortDescending = sortDescOrder;
                break;
            case 1:
                this.filterData = filterData;
                // A null filter result means no filter, so the unfiltered list from the last parse
                // comes back, e.g. after all filters are cleared.
                if (object == null) {
                    this.transactions = originalList;
                } else {
                    this.transactions = (ArrayList) object;
                }
                adapter.setTransactions(transactions);
                break;

        }

    }

    /**
     * Result code sent to the calling activity when the user leaves by the up button outside
     * dashboard mode.
     */
    public static int RESULT_CODE = 100;

    /**
     * Outside dashboard mode, home finishes the activity with RESULT_CODE and "from"="back";
     * inside it, home navigates back. The filter and sort icons open the matching screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!isDashboard)
                {
                    Intent intent = new Intent();
                    intent.putExtra("from", "back");
                    getActivity().setResult(RESULT_CODE, intent);
                    getActivity().finish();
                }else
                {
                    ((OtherModulesMainFragmentActivity) getActivity()).handleBackNavigation();
                }
                break;
            case R.id.filterIcon:
                openTab(1);
                break;
            case R.id.sortIcon:
                openTab(0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The sort icon shows descending or ascending according to sortDescending, which
        // getFilteredObject updates after a sort.
        inflater.inflate(R.menu.expense_sort, menu);
        sortMenuItem = menu.findItem(R.id.sortIcon);
        if (sortDescending) {
            sortMenuItem.setIcon(getResources().getDrawable(R.drawable.exp_sort_desc));
        } else {
            sortMenuItem.setIcon(getResources().getDrawable(R.drawable.exp_sort_asc));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
}
