/*
 * Shows a read-only list of the expense's attachments held by the application object, and opens an
 * attachment once the OData store returns its content. onCreateView inflates and binds the layout
 * only on its first call, then initViews reads the attachment list from TravelApplication and
 * hands it to an AttachmentAdapter that gets this fragment as its action listener. The header's
 * amount text and add button are hidden. onSuccess takes a single-entity response, reads the file
 * name, id, content, type and description properties and passes them to AttachmentHelper; onError
 * shows the message in an info dialog.
 */
package com.brivatec.mtravel.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.adapters.AttachmentAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.AttachmentModel;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.utils.AttachmentHelper;
import com.brivatec.mtravel.utils.CommonUtils;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.util.ArrayList;

public class ExpenseAttachments extends BaseFragment implements View.OnClickListener, StoreCallback, ViewActionListener {
    private TravelApplication travelApp;
    private ArrayList<AttachmentModel> attachments;
    private AttachmentAdapter adapter;
    private CommonUtils utils;

    private View rootView;
    @Bind(R.id.title_text)
    TextView ftitleTextTV;
    @Bind(R.id.add_button)
    ImageView faddBtnIV;
    @Bind(R.id.amount_value)
    TextView fAmountValueTV;
    @Bind(R.id.attachments_recycler_view)
    RecyclerView fAttachmentListViewLV;
    /**
     * Set to 1 on the first onCreateView. Later calls return the cached rootView and do not
     * inflate, bind or set up the list again.
     */
    private int initialized = 0;

    private void initViews() {
        utils = new CommonUtils(this);
        attachments = new ArrayList<>();
        attachments.clear();
        attachments = travelApp.getAttachments();
        fAttachmentListViewLV.setHasFixedSize(true);
        fAttachmentListViewLV.setLayoutManager(new LinearLayoutManager(getActivity()));
        ftitleTextTV.setText(getString(R.string.attachments));
        fAmountValueTV.setVisibility(View.GONE);
        faddBtnIV.setVisibility(View.GONE);

        // An empty list leaves adapter null on first setup, so setAdapter below installs no
        // adapter and nothing is drawn.
        if (attachments.size() > 0) {
            adapter = new AttachmentAdapter(getActivity(), attachments, true, this);
        }

        fAttachmentListViewLV.setAdapter(adapter);
    }

    @Override
    public void onError(String message) {
        CommonUtils.showInfoDialog(getActivity(), message);
    }

    @Override
    public void onAction(String from, Object modelObject, View v, boolean stateOfObject) {

    }

    @Override
    public void onAction(String from, Object modelObject, View view, boolean stateOfObject, boolean bOverflow) {

    }

    @Override
    public void onSuccess(Object oDataResponse) {
        // The response must be an ODataResponseSingleDefaultImpl whose payload is an ODataEntity;
        // any other type throws ClassCastException here. Each value read below must be non-null,
        // since toString is called on it.
        ODataEntity copyEntity = (ODataEntity) ((ODataResponseSingleDefaultImpl) oDataResponse).getPayload();
        ODataPropMap properties = copyEntity.getProperties();
        AttachmentHelper attach = new AttachmentHelper(getActivity());
        // The first argument joins ObjName and ObjId with no separator, e.g. name report and id 42
        // give report42.
        attach.downloadAndOpen(getActivity(), properties.get("ObjName").getValue().toString() + properties.get("ObjId").getValue().toString(), properties.get("ExFilecontent").getValue().toString(),
                properties.get("ObjType").getValue().toString(), properties.get("ObjDescr").getValue().toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // travelApp is assigned on every call, before the first-time check, so initViews can read
        // it on the first pass.
        travelApp = (TravelApplication) getActivity().getApplication();
        if (initialized == 0) {
            initialized = 1;
            rootView = inflater.inflate(R.layout.attachments, container, false);
            // Binding has to come before initViews, which uses all four bound fields.
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            initViews();
        }
        return rootView;
    }
}
