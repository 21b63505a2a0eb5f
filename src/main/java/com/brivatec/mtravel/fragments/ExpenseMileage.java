/*
 * Lists the expense's mileage entries from the application object in read-only form and opens a
 * detail screen for a chosen entry. onCreateView inflates the mileage layout, binds it and runs
 * initViews only on the first call; later calls return the cached root view. initViews hides the
 * amount text and add button and attaches a MileageAdapter over TravelApplication's mileages list.
 * openMileageDetail starts DisplayAdvancesMileagesActivity with an entry and its position.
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
import com.brivatec.mtravel.adapters.MileageAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.ui.DisplayAdvancesMileagesActivity;
import com.brivatec.mtravel.ui.BaseFragment;

import java.util.ArrayList;

public class ExpenseMileage extends BaseFragment {
    private TravelApplication travelApp;
    private MileageAdapter adapter;

    private ArrayList<MileageModel> mileageItems;

    @Bind(R.id.title_text)
    TextView ftitleTextTV;
    @Bind(R.id.add_button)
    ImageView faddBtnIV;
    @Bind(R.id.amount_value)
    TextView fAmountValueTV;

    @Bind(R.id.mileage_recycler_view)
    RecyclerView fMileageRecylerViewRV;
    private View rootView;
    /**
     * Set to 1 on first creation so rootView is inflated and bound only once.
     */
    private int initialized = 0;


    private void initViews() {
        ftitleTextTV.setText(getString(R.string.mileage));
        fAmountValueTV.setVisibility(View.GONE);
        faddBtnIV.setVisibility(View.GONE);
        mileageItems = new ArrayList<>();
        mileageItems.clear();
        mileageItems = travelApp.getMileages();
        fMileageRecylerViewRV.setHasFixedSize(true);
        fMileageRecylerViewRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The true flag sets this adapter apart from MileageFragment, which builds the same
        // adapter with false.
        adapter = new MileageAdapter(this, mileageItems, true);
        fMileageRecylerViewRV.setAdapter(adapter);
    }

    public void openMileageDetail(MileageModel mileageObject, int position) {
        // The detail screen gets three extras: from set to mileage, the position as a decimal
        // string (e.g. 3 becomes "3"), and the entry itself under Object, which requires
        // MileageModel to be a type an Intent can carry.
        Intent i = new Intent(getActivity(), DisplayAdvancesMileagesActivity.class);
        i.putExtra("from", "mileage");
        i.putExtra("position", String.valueOf(position));
        i.putExtra("Object", mileageObject);
        startActivity(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (initialized == 0) {
            initialized = 1;
            travelApp = (TravelApplication) getActivity().getApplication();
            rootView = inflater.inflate(R.layout.mileage, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }
}
