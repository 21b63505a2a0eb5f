/*
 * Builds a search form from field definitions fetched from an OData collection, collects the
 * values the user enters, and passes them on to a list screen. onCreateView requests the
 * definitions once, and onResponse uses servicePosition to tell whether a reply holds those
 * definitions (0) or dropdown entries (1). The generated widgets report back through passKeyValue
 * and rangePassKeyValue, which record values in mValuesHashMap and may fetch dropdown entries,
 * open a date picker or open a scan dialog. searchData checks mandatory fields against
 * mandatoryMap, copies the filters into the fragment's argument bundle, and opens the list in a
 * separate activity on tablets or as a replacement fragment on phones.
 */
package com.drabenor.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.drabenor.app.R;
import com.drabenor.app.asynctasks.RequestAsyncTask;
import com.drabenor.app.dialogs.ScanDialog;
import com.drabenor.app.listeners.DateDialogListener;
import com.drabenor.app.listeners.KeyValueListener;
import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.listeners.ScanListener;
import com.drabenor.app.listeners.ServiceListener;
import com.drabenor.app.models.ConfigModel;
import com.drabenor.app.models.MplDialogModel;
import com.drabenor.app.models.SearchModel;
import com.drabenor.app.ui.ListSplitActivity;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.ui.ScanActivity;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.DeviceDimensionsHelper;
import com.drabenor.app.utils.FiledTypes;
import com.drabenor.app.utils.FilterParams;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchScreenFragment extends BaseFragment implements ServiceListener, DateDialogListener, KeyValueListener, ScanListener {

    private View rootView;
    private Common common;
    Button confirmButton, searchButton, cancelButton;
    LinearLayout iconsLayout;
    /**
     * Field definitions sorted by position. loadDynamicViews only appends to it, so screenRefresh
     * must clear it before a reload or every field would appear twice.
     */
    private List<SearchModel> searchModelList;
    TableLayout extensionLayout;
    TextView headerRefresh, doneView, closeView;
    private Bundle mBundle;
    /**
     * The input view that raised the last key/value callback. The dropdown dialog, the date picker
     * and the scan result all write into this view.
     */
    private View commonView;
    /**
     * Property names read from each dropdown entity as the key and the description;
     * callExtensionService sets them before each dropdown request.
     */
    private String mKeyData = "", mValueData = "";
    RelativeLayout searchlayout;
    TextView screenTitle;
    private List<ConfigModel> configModels;
    private String screenName = "";
    private String fieldName = "";
    /**
     * Set to 1 on the first onCreateView, so a view re-created from the back stack reuses rootView
     * and its loaded fields instead of fetching them again.
     */
    private int checksavedInstanceState = 0;
    /**
     * Tells onResponse which request the reply belongs to. It is 0 for the field definitions and 1
     * for dropdown entries; key callbacks set it to 1 and only screenRefresh sets it back to 0.
     */
    private int servicePosition = 0;
    /**
     * Entered values keyed by FIELDNAME. The upper end of a range uses FIELDNAME plus "*".
     */
    private HashMap<String, String> mValuesHashMap = null;
    /**
     * FIELDNAME to UILABEL for every field whose MANDATORY value is non-empty, used to build the
     * "Please Fill" message.
     */
    private HashMap<String, String> mandatoryMap = null;
    private boolean isTablet = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup below runs only once per fragment instance; the steps after this block run on
        // every call.
        if (checksavedInstanceState == 0) {
            checksavedInstanceState = 1;
            rootView = inflater.inflate(R.layout.search_screen_layout, container, false);
            common = Common.getInstace();
            isTablet = getResources().getBoolean(R.bool.tablet);
            initViews();
            mValuesHashMap = new HashMap<String, String>();
            mValuesHashMap.clear();
            mandatoryMap = new HashMap<String, String>();
            mandatoryMap.clear();
            common.setKeyValueListener(this);
            searchModelList = new ArrayList<>();
            searchModelList.clear();
            configModels = new ArrayList<>();
            configModels.clear();
            mBundle = getArguments();

            // The first request goes out with servicePosition still 0, so its reply builds the
            // form.
            refresh(getBatchUrl(), false);
            if (isTablet) {
                iconsLayout.setVisibility(View.VISIBLE);
                searchlayout.setVisibility(View.GONE);

            } else {
                // Only phones get an options menu, so the menu callbacks below never fire on
                // tablets.
                setHasOptionsMenu(true);
                changeBackground(racePreferences.getPrefResColor(), ((MainFragmentActivity) getActivity()).toolbar);
                ((MainFragmentActivity) getActivity()).displayActionBar(common.checkHeaderButtons("BACKBTN","LEFTBTN",mBundle.getString("SCREENNAME")) != null ? true : false);
                searchlayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
        }
        // Registered on every call, not just the first, so this fragment is the key/value listener
        // again whenever its view is re-created.
        common.setKeyValueListener(this);
        // The title is set only once the configuration list exists, because showTitle reads from
        // it.
        if (common.getConfigModelList() != null)
            showTitle(mBundle.getString("SCREENNAME"), common.getConfigModelList());
        return rootView;
    }

    private void initViews() {
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        searchButton = (Button) rootView.findViewById(R.id.btn_search);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        headerRefresh = (TextView) rootView.findViewById(R.id.screen_icon);
        doneView = (TextView) rootView.findViewById(R.id.ic_done);
        closeView = (TextView) rootView.findViewById(R.id.ic_close);
        searchlayout = (RelativeLayout) rootView.findViewById(R.id.inner_button_layout);
        iconsLayout = (LinearLayout) rootView.findViewById(R.id.icons_layout);
        extensionLayout = (TableLayout) rootView.findViewById(R.id.extended_layout);
        screenTitle = (TextView) rootView.findViewById(R.id.screen_title);

        // Hidden here; the phone branch of onCreateView later removes them from layout entirely
        // with GONE.
        confirmButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);

        doneView.setText(common.getIcon("ee96", false));
        closeView.setText(common.getIcon("e102", false));

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchData();
            }
        });

        // The done and close icons behave exactly like the search and cancel actions.
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchData();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelData();
            }
        });
        // Guarded because findViewById returns null when the inflated layout has no view with this
        // id.
        if (headerRefresh != null) {
            headerRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    screenRefresh();
                }
            });
        }
        changeSplitLayout();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeSplitLayout();
    }

    /**
     * On tablets, moves the splitter to half the display width in portrait, or half plus 100 in
     * landscape. For example, a width of 1280 in landscape gives 740. It runs at setup and again
     * on each configuration change.
     */
    private void changeSplitLayout() {
        if (isTablet) {
            int splittPos;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                splittPos = DeviceDimensionsHelper.getDisplayWidth(getActivity()) / 2;
            } else {
                splittPos = (DeviceDimensionsHelper.getDisplayWidth(getActivity()) / 2) + 100;
            }
            ((MainFragmentActivity) getActivity()).splitPaneLayout.setSplitterPosition(splittPos);
        }
    }

    /**
     * Turns each definition entity into a SearchModel, sorts the models by position, and records
     * the mandatory fields. It then adds one generated input widget per field, each followed by a
     * one-pixel divider line.
     */
    private void loadDynamicViews(final List<ODataEntity> entities, final String keyData, final String valueData) {
        // Only the views are cleared here, not searchModelList; screenRefresh clears that list.
        extensionLayout.removeAllViews();
        for (ODataEntity entity : entities) {
            ODataPropMap properties = entity.getProperties();
            SearchModel searchModel = new SearchModel(common.checkObjectValue(properties.get("APPNAME").getValue()), common.checkObjectValue(properties.get("DDFIELDNAME").getValue()), common.checkObjectValue(properties.get("MANDATORY").getValue()),
                    common.checkObjectValue(properties.get("UIVALIDATION").getValue()), common.checkObjectValue(properties.get("MODULENAME").getValue()), common.checkObjectValue(properties.get("UIVALIDATIONMSG").getValue()),
                    common.checkObjectValue(properties.get("DDTABNAME").getValue()), common.checkObjectValue(properties.get("SCREENNAME").getValue()), common.checkObjectValue(properties.get("DDDEPENDECYFIELD").getValue()), common.checkObjectValue(properties.get("FIELDNAME").getValue()),
                    common.checkObjectValue(properties.get("DDCOLLECTIONNAME").getValue()), common.checkObjectValue(properties.get("TABLENAME").getValue()), common.checkObjectValue(properties.get("DDCOLLECTIONFILTER").getValue()),
                    common.checkObjectValue(properties.get("FIELDDESC").getValue()), common.checkObjectValue(properties.get("UILABEL").getValue()), common.checkObjectValue(properties.get("UIPOSITION").getValue()),
                    common.checkObjectValue(properties.get("ACTIVE").getValue()), common.checkObjectValue(properties.get("UIFIELDTYPE").getValue()), common.checkObjectValue(properties.get("DEFAULTVALUE").getValue()), common.checkObjectValue(properties.get("AUTHRELEVANT").getValue()),
                    common.checkObjectValue(properties.get("TEXTREQ").getValue()),common.checkObjectValue(properties.get("TEXTTABLE").getValue()), common.checkObjectValue(properties.get("TEXTFIELDNAME").getValue()));
            searchModelList.add(searchModel);
        }
        Collections.sort(searchModelList, SearchModel.postionComparator);
        // A field counts as mandatory when its MANDATORY value is non-empty after
        // Common.stringValidation, whatever the text is.
        List<SearchModel> searches = Common.searchIn(searchModelList, new Matcher<SearchModel>() {
            @Override
            public boolean matches(SearchModel model) {
                if (Common.stringValidation(model.MANDATORY).length() > 0)
                    return true;
                else
                    return false;
            }
        });
        for (SearchModel model : searches) {
            mandatoryMap.put(model.FIELDNAME, model.UILABEL);
        }
        for (SearchModel model : searchModelList) {
            extensionLayout.addView(common.getDynamicView(FiledTypes.fromString(model.getUIFIELDTYPE()), getActivity(), model.getUILABEL(), model, false));
            View view = new View(getActivity());
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(params);
            view.setBackgroundColor(getResources().getColor(R.color.dark_grey_alpha));
            extensionLayout.addView(view);
        }
    }

    /**
     * Maps every entity to a key/description pair, using the property names held in mKeyData and
     * mValueData, and shows them in a selection dialog. The dialog receives the value map, the
     * field name recorded by the last key callback, and the view that raised it.
     */
    private void loadDynamicDropDownData(final List<ODataEntity> entities, String keyData, String valueData) {
        List<MplDialogModel> mplDialogModels = new ArrayList<>();
        for (ODataEntity entity : entities) {
            ODataPropMap properties = entity.getProperties();
            MplDialogModel mplDialogModel = new MplDialogModel(properties.get(keyData).getValue().toString(), properties.get(valueData).getValue().toString());
            mplDialogModels.add(mplDialogModel);
        }
        common.showCustomDialog(mplDialogModels, true, getActivity(), commonView, mValuesHashMap, fieldName);
    }

    /**
     * Requests ExtentedSearchCollection filtered by the MODULENAME and APPNAME passed in the
     * fragment arguments.
     */
    private String getBatchUrl() {
        FilterParams filterParams = new FilterParams();
        filterParams.put("MODULENAME", mBundle.getString("MODULENAME"));
        filterParams.put("APPNAME", mBundle.getString("APPNAME"));
        return common.getAbsoluteUrl("ExtentedSearchCollection", common.getCommonFilters(checkNetWork(), filterParams));
    }

    // Stores the value for the field unless it is the "Scan" action marker
    private void storeValue(String paramValue, String value) {
        // The comparison ignores case, so "SCAN" is skipped as well. A scanned value only reaches
        // the EditText through onActivityResult.
        if (!"Scan".equalsIgnoreCase(value)) {
            mValuesHashMap.put(paramValue, value);
        }
    }

    /**
     * Returns the "Please Fill" message for the first mandatory field that is absent or empty, or
     * "" when all are filled. HashMap order is unspecified, so which field is named first is not
     * fixed. For example, with {PLANT: "Plant"} and values {PLANT: ""}, it returns "Please Fill
     * Plant".
     */
    private String checkMandatoryFields(HashMap<String, String> paramValuesMap, HashMap<String, String> mandatoryMap) {
        for (Map.Entry entry : mandatoryMap.entrySet()) {
            // This condition reduces to "the key is present and its value is non-empty"; when it
            // holds, the empty statement moves on to the next field.
            if (paramValuesMap.containsKey(entry.getKey()) && (!paramValuesMap.containsKey(entry.getKey()) || paramValuesMap.get(entry.getKey()).toString().length() != 0));
            else
                return "Please Fill " + entry.getValue();
        }
        return "";
    }

    @Override
    public void onResponse(Object payload) {
        // Only single responses are handled. An entity set goes to the form builder or the
        // dropdown according to servicePosition, and an OData error payload is shown to the user.
        if (payload instanceof ODataResponseSingle) {
            ODataResponseSingle response = (ODataResponseSingle) payload;
            if (response.getPayload() instanceof ODataEntitySet) {
                ODataEntitySet entitySet = (ODataEntitySet) response.getPayload();
                List<ODataEntity> entities = entitySet.getEntities();
                switch (servicePosition) {
                    case 0:
                        loadDynamicViews(entities, mKeyData, mValueData);
                        break;
                    case 1:
                        // An empty dropdown result shows a toast instead of an empty dialog.
                        if (entities != null && entities.size() > 0) {
                            loadDynamicDropDownData(entities, mKeyData, mValueData);
                        } else
                            common.toastMessage(getActivity(), getString(R.string.no_results));
                        break;
                }
            } else if (response.getPayload() instanceof ODataErrorDefaultImpl) {
                showODataErrorMessage(response.getPayload());
            }
        }
    }

    @Override
    public void onServiceError(String errorMessage) {
        common.showNewAlertDesign(getActivity(),SweetAlertDialog.ERROR_TYPE, errorMessage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();
        if (id == android.R.id.home) {
            loadPrevScreen();
        } else if (id == R.id.action_refresh) {
            screenRefresh();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the custom menu icons by parsing their tag as an int: 0 shows the logout dialog and
     * 1 refreshes. onPrepareOptionsMenu registers the refresh item with tag 1. A tag that is not
     * numeric would throw NumberFormatException.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (Integer.parseInt(v.getTag().toString())) {
                case 0:
                    ((MainFragmentActivity) getActivity()).showLogoutDialog();
                    break;
                case 1:
                    screenRefresh();
                    break;
            }
        }
    };

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Logout is hidden, and the refresh item gets a custom icon wired to onClickListener with
        // tag 1.
        menu.findItem(R.id.action_logout).setVisible(false);
        common.loadMenuItems(menu.findItem(R.id.action_refresh), common.getIcon("acb11", false), null, 1, onClickListener);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Navigates only when the screen's FOOTER configuration supplies an OnClick target; otherwise
     * the tap does nothing. The fragment's own argument bundle is changed and reused as the
     * arguments for the list screen.
     */
    public void searchData() {
        String screenName = getScreenName();
        mBundle.putBoolean("filterList", false);
        mBundle.putString("SCREENNAME1", screenName);
        if (screenName.length() != 0) {
            // A failed mandatory check shows an error alert and stops before any navigation.
            if (!mandatoryMap.isEmpty() && mandatoryMap.size() > 0) {
                String check = checkMandatoryFields(mValuesHashMap, mandatoryMap);
                if (check.length() > 0) {
                    common.showNewAlertDesign(getActivity(),SweetAlertDialog.ERROR_TYPE,check);
                    return;
                }
            }

            // Filters are removed when none apply, so filters from an earlier search in this
            // reused bundle are not carried into the list.
            if (common.checkFilters(mValuesHashMap))
                mBundle.putSerializable("filters", common.getNewHashMap(mValuesHashMap));
            else
                mBundle.remove("filters");

            // Tablets open ListSplitActivity with the bundle under "data"; phones replace this
            // fragment with ListScreenFragment, tagged "listScreen".
            if (isTablet) {
                Intent intent = new Intent(getActivity(), ListSplitActivity.class);
                intent.putExtra("data", mBundle);
                startActivity(intent);
            } else
                ((MainFragmentActivity) getActivity()).replaceFragment(new ListScreenFragment(), "listScreen", mBundle);
        }
    }

    /**
     * Clears the fields, the entered values and the mandatory set, and resets servicePosition to
     * 0, so the reply rebuilds the form from scratch.
     */
    public void screenRefresh() {
        searchModelList.clear();
        mValuesHashMap.clear();
        mandatoryMap.clear();
        servicePosition = 0;
        refresh(getBatchUrl(), false);
    }

    /**
     * Called by a generated input. It sets servicePosition to 1 first, so any reply is treated as
     * dropdown data. When filter values are not yet present it stores the field's DEFAULTVALUE;
     * otherwise it stores the given data. It then opens the scan dialog for "Scan", or else asks
     * callExtensionService for input.
     */
    @Override
    public void passKeyValue(String data, Object selectedObject, View view, boolean isFilterValuesPresent) {
        servicePosition = 1;
        commonView = view;
        SearchModel searchModel = (SearchModel) selectedObject;
        fieldName = searchModel.FIELDNAME;
        storeValue(searchModel.FIELDNAME, !isFilterValuesPresent ? searchModel.DEFAULTVALUE : data);
        if ("Scan".equalsIgnoreCase(data)) {
            new ScanDialog(getActivity(), this).show();
        } else {
            callExtensionService(isFilterValuesPresent, searchModel);
        }
    }

    /**
     * Acts only when no filter values are present yet. Date types DF and DFR open the date picker.
     * A field with DDCOLLECTIONNAME loads "<name>COLLECTION" and reads "<name>KEY" and
     * "<name>DESC"; for example, PLANT reads PLANTKEY and PLANTDESC. Any other field queries
     * DynamicDropDownCollection with the filters Common builds for that field.
     */
    private void callExtensionService(boolean isFilterValuesPresent, SearchModel searchModel) {
        if (!isFilterValuesPresent) {
            if (searchModel.UIFIELDTYPE.equalsIgnoreCase("DF") || searchModel.UIFIELDTYPE.equalsIgnoreCase("DFR")) {
                showDate();
            } else {
                if (Common.stringValidation(searchModel.DDCOLLECTIONNAME).length() > 0) {
                    mKeyData = searchModel.DDCOLLECTIONNAME + "KEY";
                    mValueData = searchModel.DDCOLLECTIONNAME + "DESC";
                    refresh(common.getAbsoluteUrl(searchModel.DDCOLLECTIONNAME + "COLLECTION", null), false);
                } else {
                    mKeyData = "FIELDKEYVALUE";
                    mValueData = "FIELDVALUEDESC";
                    refresh(common.getAbsoluteUrl("DynamicDropDownCollection", common.getFilterParams(searchModel, getActivity())), false);
                }
            }
        }
    }

    /**
     * Runs the request in the background with this fragment as its listener; the last argument is
     * true when no network is available.
     */
    private void refresh(String url, boolean isIdleTimeout) {
        new RequestAsyncTask(this, getString(R.string.retrive), getActivity(), url, isIdleTimeout, !common.isNetworkAvailable(getActivity())).execute();
    }

    /**
     * Stores the picked date as text under the parameter name supplied by the date dialog.
     */
    @Override
    public void setDateFromDialog(String paramName,Object selectedItem) {
        mValuesHashMap.put(paramName,selectedItem.toString());
    }

    private void showDate() {
        common.showDate(getActivity(), commonView, this, "");
    }

    @Override
    public void showCamera(int requestCode) {
        // Only request code 100 opens the scanner. It is started from the host activity with the
        // same code.
        if (requestCode == 100) {
            Intent i = new Intent(getActivity(), ScanActivity.class);
            getActivity().startActivityForResult(i, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. On RESULT_OK, the "result" extra
        // is written into commonView, which is assumed to be an EditText.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (commonView != null)
                    ((EditText) commonView).setText(data.getStringExtra("result"));
                break;
        }
    }

    /**
     * Like passKeyValue, but for the two ends of a range. The FROM end stores its value under
     * FIELDNAME. The TO end is stored under FIELDNAME plus "*" only for the range types DDR, DFR,
     * TFR, NFR and IDR; for example, ERDAT becomes ERDAT*. There is no Scan check here; the
     * request is always passed to callExtensionService.
     */
    @Override
    public void rangePassKeyValue(String data, Object selectedObject, View view, boolean isFilterValuesPresent, boolean isFROM) {
        servicePosition = 1;
        commonView = view;
        SearchModel searchModel = (SearchModel) selectedObject;
        fieldName = searchModel.FIELDNAME;
        if (isFROM) {
            storeValue(searchModel.FIELDNAME, !isFilterValuesPresent ? searchModel.DEFAULTVALUE : data);
        } else {
            if (searchModel.UIFIELDTYPE.equalsIgnoreCase("DDR") || searchModel.UIFIELDTYPE.equalsIgnoreCase("DFR") || searchModel.UIFIELDTYPE.equalsIgnoreCase("TFR") || searchModel.UIFIELDTYPE.equalsIgnoreCase("NFR") || searchModel.UIFIELDTYPE.equalsIgnoreCase("IDR")) {
                storeValue(searchModel.FIELDNAME+"*", !isFilterValuesPresent ? searchModel.DEFAULTVALUE : data);
            }
        }
        callExtensionService(isFilterValuesPresent, searchModel);
    }

    /**
     * The fragment returned for the screen name is not used here; the cancel action then hides the
     * activity's views.
     */
    public void cancelData() {
        ((MainFragmentActivity) getActivity()).getFragmentByScreenName(mBundle.getString("SCREENNAME"));
        ((MainFragmentActivity) getActivity()).hideViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainFragmentActivity) getActivity()).hideViews();
    }

    /**
     * Returns the OnClick target of the first configuration entry for this screen with ScreenArea
     * FOOTER, or "" when there is none. searchData treats "" as "do not navigate".
     */
    private String getScreenName() {
        List<ConfigModel> modelList = Common.searchIn(common.getConfigModelList(), new Matcher<ConfigModel>() {
            @Override
            public boolean matches(ConfigModel model) {
                return model.ScreenName.equalsIgnoreCase(mBundle.getString("SCREENNAME")) && model.ScreenArea.equalsIgnoreCase("FOOTER");
            }
        });
        return modelList != null && modelList.size() > 0 ? modelList.get(0).OnClick : "";
    }

    /**
     * Tablets write the title into the layout's own title view. Phones set the action bar title
     * through the activity, or clear it when the configuration list is empty.
     */
    public void showTitle(String parameter, List<ConfigModel> configModels) {
        if (isTablet)
            screenTitle.setText(((MainFragmentActivity) getActivity()).getScreenTitle(parameter, configModels));
        else {
            if (configModels.size() > 0 && !isTablet)
                ((MainFragmentActivity) getActivity()).showScreenTitle(mBundle.getString("SCREENNAME"), configModels);
            else if (!isTablet)
                ((MainFragmentActivity) getActivity()).setActionBarTitle("");
        }
    }
}
