/*
 * Builds a dynamic entry form from server configuration. onCreateView sets up footer buttons and
 * requests DynamicExtensionCollection with APPNAME and ACTIONTYPE=POST filters, which are
 * converted by Common when offline. onResponse turns the returned entities into postingPayloadlist
 * and calls addDynamicViews. That method keeps only the payload whose MODULENAME matches the
 * argument and sorts its fields by section. It then lays them out one per row on phones, or in
 * two-column sections on tablets, adding a header whenever the section name changes. The fragment
 * registers as Common's key-value listener but leaves those callbacks empty.
 */
package com.drabenor.app.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.drabenor.app.R;
import com.drabenor.app.asynctasks.RequestAsyncTask;
import com.drabenor.app.listeners.KeyValueListener;
import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.listeners.ServiceListener;
import com.drabenor.app.models.ConfigModel;
import com.drabenor.app.models.GenericModel;
import com.drabenor.app.models.MplExtensionModel;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.FiledTypes;
import com.drabenor.app.utils.FilterParams;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateFormFragment extends BaseFragment implements KeyValueListener, ServiceListener {

    Button confirmButton;
    Button cancelButton;
    Button searchButton;
    RelativeLayout searchlayout, buttonsLayout;
    LinearLayout extensionLayout;
    private View rootView;
    private TableLayout extensionDataLayout;
    private Common common;
    private Bundle mBundle;
    /**
     * Filled by Common.getPayload from the service response, then narrowed in addDynamicViews to
     * the entries for this screen's module.
     */
    private List<GenericModel> postingPayloadlist;

    /**
     * Only the first matching payload is used; with no match the form stays empty.
     */
    private void addDynamicViews() {
        // The field is reassigned to the filtered result, so payloads for other modules are
        // dropped.
        postingPayloadlist = Common.searchIn(postingPayloadlist, new Matcher<GenericModel>() {
            @Override
            public boolean matches(GenericModel item) {
                return item.MODULENAME.equalsIgnoreCase(mBundle.getString("MODULENAME"));
            }
        });
        if (postingPayloadlist == null || postingPayloadlist.size() == 0) {
            return;
        }

        List<MplExtensionModel> mplExtensionModels = postingPayloadlist.get(0).jsonModel.getEntries();
        // Sorting puts fields of the same section next to each other. The header logic below
        // depends on this, because it adds a header whenever a field's section differs from the
        // previous one.
        Collections.sort(mplExtensionModels, MplExtensionModel.sectionComparator());
        if (isTablet) {
            extensionDataLayout.setVisibility(View.GONE);
            extensionLayout.setVisibility(View.VISIBLE);
            addTabletsViews(mplExtensionModels);
        } else {
            extensionDataLayout.setVisibility(View.VISIBLE);
            extensionLayout.setVisibility(View.GONE);
            addPhoneViews(mplExtensionModels);
        }
    }

    /**
     * Adds a section header before the first field of each section, then each field view followed
     * by a divider, all into one table. Sections A, A, B give: header A, field, line, field, line,
     * header B, field, line.
     */
    private void addPhoneViews(List<MplExtensionModel> mplExtensionModels) {
        String headerTitle = null;
        for (MplExtensionModel mExt : mplExtensionModels) {

            // The current name is trimmed before comparing, and the stored headerTitle is trimmed too.
            if (!mExt.SectionName.trim().equalsIgnoreCase(headerTitle)) {
                TextView sectionHeader = new TextView(getActivity());
                sectionHeader.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                sectionHeader.setText(mExt.SectionName);
                sectionHeader.setPadding(10, 0, 0, 0);
                sectionHeader.setTextColor(getResources().getColor(R.color.ext_color));
                sectionHeader.setBackgroundColor(getResources().getColor(R.color.tab_default_color));
                sectionHeader.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
                extensionDataLayout.addView(sectionHeader);
                headerTitle = mExt.SectionName.trim();
            }

            FiledTypes fieldType = FiledTypes.fromString(mExt.UiFieldInputtype);
            View v = common.getDynamicView(fieldType, getActivity(), mExt.Uilabel, mExt, false);
            extensionDataLayout.addView(v);
            extensionDataLayout.addView(common.getLineView(getActivity()));
        }
    }

    /**
     * Each section gets a header layout with a title and two tables, and fields within a section
     * alternate left then right. For sections A, A, A, B: header A; field 0 left, field 1 right;
     * field 2 left. Field 3 is in B, so it is not placed right, and the next pass adds header B
     * and puts field 3 left. The index advances only in the body, so each pass places one or two
     * fields.
     */
    private void addTabletsViews(List<MplExtensionModel> mplExtensionModels) {
        String headerTitle = null;
        TableLayout left = null;
        TableLayout right = null;
        for (int i = 0; i < mplExtensionModels.size(); ) {

            if (!mplExtensionModels.get(i).SectionName.trim().equalsIgnoreCase(headerTitle)) {
                // Child 0 of the inflated header layout must be the title TextView, and child 1 a
                // LinearLayout holding the left and right TableLayouts.
                LinearLayout tempLayout = (LinearLayout) View.inflate(getActivity(), R.layout.mpl_form_header_layout, null);

                TextView tv = (TextView) tempLayout.getChildAt(0);
                tv.setText(mplExtensionModels.get(i).SectionName);

                LinearLayout ll = (LinearLayout) tempLayout.getChildAt(1);
                left = (TableLayout) ll.getChildAt(0);
                right = (TableLayout) ll.getChildAt(1);

                extensionLayout.addView(tempLayout);

                headerTitle = mplExtensionModels.get(i).SectionName.trim();
            }

            if (i > mplExtensionModels.size() - 1)
                break;
            FiledTypes fieldType2 = FiledTypes.fromString(mplExtensionModels.get(i).UiFieldInputtype);
            View v = common.getDynamicView(fieldType2, getActivity(), mplExtensionModels.get(i).Uilabel, mplExtensionModels.get(i), true);
            left.addView(v);
            left.addView(common.getLineView(getActivity()));

            ++i;
            if (i > mplExtensionModels.size() - 1)
                break;
            // The right column takes the next field only if it belongs to the same section.
            // Otherwise i stays on that field, so the next pass starts with a new header.
            if (mplExtensionModels.get(i).SectionName.trim().equalsIgnoreCase(headerTitle)) {
                FiledTypes fieldType3 = FiledTypes.fromString(mplExtensionModels.get(i).UiFieldInputtype);
                View v1 = common.getDynamicView(fieldType3, getActivity(), mplExtensionModels.get(i).Uilabel, mplExtensionModels.get(i), true);
                right.addView(v1);
                right.addView(common.getLineView(getActivity()));

                ++i;
            }
            if (i > mplExtensionModels.size() - 1)
                break;
        }
    }

    private void initViews() {
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        searchButton = (Button) rootView.findViewById(R.id.btn_search);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        searchlayout = (RelativeLayout) rootView.findViewById(R.id.inner_button_layout);
        extensionLayout = (LinearLayout) rootView.findViewById(R.id.extended_layout);
        extensionDataLayout = (TableLayout) rootView.findViewById(R.id.extension_layout);
        buttonsLayout = (RelativeLayout) rootView.findViewById(R.id.button_layout);
        // The whole footer bar is hidden when the screen configuration has no footer buttons.
        // updateButtons then treats search as the primary button, cancel as reject and confirm as
        // approve.
        List<ConfigModel> hfButtons = common.checkFotterButtons(mBundle.getString("SCREENNAME1"), "FOOTER", "BTN");
        buttonsLayout.setVisibility(hfButtons != null && hfButtons.size() > 0 ? View.VISIBLE : View.GONE);
        updateButtons(mBundle.getString("SCREENNAME1"), searchlayout, searchButton, cancelButton, confirmButton);
    }


    /**
     * Builds the request URL from the entity type and filter object and runs it in a
     * RequestAsyncTask, which reports back to onResponse or onServiceError. The last argument
     * tells the task whether the device is offline.
     */
    private void refresh(String entityType, Object data) {
        String url = common.getAbsoluteUrl(entityType, data);
        new RequestAsyncTask(this, getString(R.string.retrive),
                getActivity(), url, false, !common.isNetworkAvailable(getActivity())).execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies the background for the stored resource path after a rotation or other
        // configuration change. The cast requires the host to be MainFragmentActivity.
        common.layoutBackground(racePreferences.getPrefResPath(), isTablet, ((MainFragmentActivity) getActivity()).parentLayout, getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        common = Common.getInstace();
        common.setKeyValueListener(this);
        rootView = inflater.inflate(R.layout.mpl_form, container, false);
        mBundle = getArguments();
        setHasOptionsMenu(true);
        initViews();
        // The list must exist before refresh is called, because onResponse fills it.
        postingPayloadlist = new ArrayList<>();
        postingPayloadlist.clear();
        // The action bar is displayed only when the screen configuration defines a BACKBTN left
        // header button.
        Object headerData = common.checkHeaderButtons("BACKBTN", "LEFTBTN", mBundle.getString("SCREENNAME"));
        ((MainFragmentActivity) getActivity()).displayActionBar(headerData != null ? true : false);
        ((MainFragmentActivity) getActivity()).showScreenTitle(mBundle.getString("SCREENNAME"), common.getConfigModelList());
        final FilterParams portFilterParameters = new FilterParams();
        portFilterParameters.put("APPNAME", RacePreferences.getInstance().getPrefAppName());
        portFilterParameters.put("ACTIONTYPE", "POST");
        // Offline, Common converts the filter parameters into the form used for the local store
        // query.
        final Object filterObject = common.isNetworkAvailable(getActivity())
                ? portFilterParameters
                : common.getOfflineFilters(portFilterParameters);
        refresh("DynamicExtensionCollection", filterObject);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                loadPrevScreen();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void passKeyValue(String keyString, Object modelObject, View v, boolean isRemove) {

    }

    @Override
    public void rangePassKeyValue(String keyString, Object modelObject, View v, boolean isRemove, boolean fromFlag) {

    }

    @Override
    public void onResponse(Object response) {
        // Only an entity-set payload builds the form. An OData error payload is shown as an error
        // message, and any other response is ignored.
        if (response != null && response instanceof ODataResponseSingle) {
            ODataResponseSingle oDataResponseSingle = (ODataResponseSingle) response;
            if (oDataResponseSingle.getPayload() instanceof ODataEntitySet) {
                ODataEntitySet entitySet = (ODataEntitySet) oDataResponseSingle.getPayload();
                List modelList = entitySet.getEntities();
                Log.i("TAG", "entities ======>" + modelList.size());
                // An empty entity set shows a no-results toast and leaves the form empty.
                if (modelList != null && modelList.size() > 0) {
                    common.getPayload(modelList, postingPayloadlist);
                    addDynamicViews();
                } else {
                    common.toastMessage(getActivity(), getString(R.string.no_results));
                }
            } else if (oDataResponseSingle.getPayload() instanceof ODataErrorDefaultImpl) {
                showODataErrorMessage(oDataResponseSingle.getPayload());
            }
        }
    }

    @Override
    public void onServiceError(String errorString) {
        common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, errorString);
    }
}
