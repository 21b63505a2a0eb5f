/*
 * Displays the history entries kept on the application object in a read-only list that reuses the
 * mileage layout. onCreateView inflates, binds and calls initViews only the first time, and
 * returns the same root view on later calls. initViews sets the title, hides the amount text and
 * add button, and wires a HistoryAdapter over TravelApplication's history list with a vertical
 * LinearLayoutManager.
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
import com.brivatec.mtravel.adapters.HistoryAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.models.HistoryModel;
import com.brivatec.mtravel.ui.BaseFragment;

import java.util.ArrayList;

public class ExpenseHistory extends BaseFragment {
    private TravelApplication travelApp;
    private HistoryAdapter adapter;
    private ArrayList<HistoryModel> historyItems;

    @Bind(R.id.mileage_recycler_view)
    RecyclerView fHistoryRecylerViewRV;
    @Bind(R.id.title_text)
    TextView ftitleTextTV;
    @Bind(R.id.add_button)
    ImageView faddBtnIV;
    @Bind(R.id.amount_value)
    TextView fAmountValueTV;
    private View rootView;
    /**
     * Set to 1 on first creation. Later calls return rootView as is, without inflating or
     * rebinding.
     */
    private int initialized = 0;

    private void initViews() {
        ftitleTextTV.setText(getString(R.string.history));
        fAmountValueTV.setVisibility(View.GONE);
        faddBtnIV.setVisibility(View.GONE);
        historyItems = new ArrayList<>();
        // The list is read only during first creation; later onCreateView calls do not read it
        // again.
        historyItems = travelApp.getHistory();
        fHistoryRecylerViewRV.setHasFixedSize(true);
        fHistoryRecylerViewRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives this fragment, not the activity, as its first argument.
        adapter = new HistoryAdapter(this, historyItems, true);
        fHistoryRecylerViewRV.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (initialized == 0) {
            initialized = 1;
            // Here travelApp is assigned only inside the first-time branch, which is the only path
            // that uses it.
            travelApp = (TravelApplication) getActivity().getApplication();
            // R.layout.mileage supplies the header and list views that ButterKnife binds next.
            rootView = inflater.inflate(R.layout.mileage, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }
}
