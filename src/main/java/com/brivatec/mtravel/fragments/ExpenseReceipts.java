/*
 * Shows the receipts held by the application object in a read-only list and opens the receipt
 * screen for a chosen position. onCreateView assigns travelApp on every call, but inflates the
 * receipts layout, binds it, enables the options menu and runs initViews only the first time.
 * initViews hides the amount text and add button and attaches a ReceiptsAdapter built from this
 * fragment, the host activity and TravelApplication's receipt list.
 */
package com.brivatec.mtravel.fragments;

import android.content.Intent;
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
import com.brivatec.mtravel.adapters.ReceiptsAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.ui.DisplayReceiptsActivity;
import com.brivatec.mtravel.ui.BaseFragment;

import java.util.ArrayList;

public class ExpenseReceipts extends BaseFragment {
    private TravelApplication travelApp;
    private ArrayList<ReceiptsModel> receiptItems;
    private ReceiptsAdapter adapter;

    @Bind(R.id.title_text)
    TextView ftitleTextTV;
    @Bind(R.id.add_button)
    ImageView faddBtnB;
    @Bind(R.id.amount_value)
    TextView famountValueTV;

    @Bind(R.id.receipts_recycler_view)
    RecyclerView fReceiptsRecylerViewRV;

    private View rootView;
    /**
     * Set to 1 on first creation. Later calls reuse rootView without inflating again.
     */
    private int initialized = 0;

    private void initViews() {
        ftitleTextTV.setText(getString(R.string.receipts));
        famountValueTV.setVisibility(View.GONE);
        faddBtnB.setVisibility(View.GONE);
        receiptItems = new ArrayList<>();
        receiptItems.clear();
        receiptItems = travelApp.getReceiptList();
        fReceiptsRecylerViewRV.setHasFixedSize(true);
        fReceiptsRecylerViewRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both the fragment and its host activity go to the adapter, so the fragment must be
        // attached when initViews runs.
        adapter = new ReceiptsAdapter(this, getActivity(), receiptItems, true);
        fReceiptsRecylerViewRV.setAdapter(adapter);
    }

    public void openReceiptDetail(Object receiptObject, int position) {
        // Only the position is sent, as a decimal string, e.g. 2 becomes "2".
        Intent i = new Intent(getActivity(), DisplayReceiptsActivity.class);
        i.putExtra("position", String.valueOf(position));
        getActivity().startActivity(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        travelApp = (TravelApplication) getActivity().getApplication();
        if (initialized == 0) {
            initialized = 1;
            rootView = inflater.inflate(R.layout.receipts, container, false);
            ButterKnife.bind(this, rootView);
            // setHasOptionsMenu runs once, with the first inflation; the flag stays set on the
            // fragment afterwards.
            setHasOptionsMenu(true);
            initViews();
        }
        return rootView;
    }
}
