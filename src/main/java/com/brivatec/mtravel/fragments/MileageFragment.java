/*
 * Manages the editable mileage list of a report being created: it shows the entries cached on the
 * application object, keeps their fuel-price total in the header, and starts AddMileageActivity to
 * add or edit an entry. Two lists are held: mileages, shown by the adapter, and savedMileages,
 * which becomes the pending list and is marked on delete while an expense is edited. Changes end
 * in updateTotal, which sums the cache and has the host refresh; the host must be a
 * CreateReportActivity or the casts throw.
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
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.ui.AddMileageActivity;
import com.brivatec.mtravel.ui.CreateReportActivity;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.ArrayList;

public class MileageFragment extends BaseFragment implements View.OnClickListener {
    private TravelApplication travelApp;
    private MileageAdapter adapter;
    private ArrayList<MileageModel> mileages;
    private ArrayList<MileageModel> savedMileages;

    @Bind(R.id.title_text)
    TextView fTitleTextTV;
    @Bind(R.id.add_button)
    ImageView fAddBtnB;
    @Bind(R.id.amount_value)
    TextView fAmountValueTV;
    @Bind(R.id.mileage_recycler_view)
    RecyclerView fMileageRecylerViewRV;

    /**
     * One request code serves both the add flow in onClick and the edit flow in editMileage.
     */
    public static int requestCode = 100;
    private View rootView;
    /**
     * Set to 1 on the first onCreateView so the layout is inflated, bound and loaded only once;
     * later calls return rootView.
     */
    private int initialized = 0;


    private void refreshMileages() {

        // Blanks the arrow text of every entry, then writes the same list back as the mileage
        // cache.
        for (MileageModel mo : mileages) {
            mo.setArrowText("");
        }

        travelApp.setMileageCache(mileages);
    }

    private void updateTotal() {
        // Sums getFuelPrice over the cache, not over mileages; each price must parse as a double
        // or parseDouble throws. E.g. "12.50" and "7.25" give 19.75, shown as the formatted value,
        // two spaces and USD.
        double nPrice = 0.00;
        ArrayList<MileageModel> allMileages = travelApp.getMileageCache();
        for (MileageModel mileageObject : allMileages) {
            nPrice = nPrice + Double.parseDouble(mileageObject.getFuelPrice());
        }
        // A zero sum, such as an empty cache, skips formatDecimal and shows 0.0  USD rather than
        // the 0.00 USD set in onCreateView.
        Object total = nPrice == 0.0 ? Double.valueOf(0.0) : CommonUtils.formatDecimal(nPrice);

        fAmountValueTV.setText(total + "  " + "USD");
        travelApp.setMileageTotal(nPrice);
        ((CreateReportActivity) getActivity()).updateTotals();
    }

    public void deleteMileage(int nPosition) {
        // While an expense is edited, the entry at the same index in savedMileages gets status D
        // and that list becomes the pending list, so both lists need matching positions.
        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
            MileageModel mo = savedMileages.get(nPosition);
            mo.setStatus("D");
            savedMileages.set(nPosition, mo);
            travelApp.setPendingList(savedMileages);
        }
        // An index outside mileages makes remove throw IndexOutOfBoundsException; when the last
        // entry goes, the cache is cleared in place.
        if (mileages.size() > 0) {
            mileages.remove(nPosition);
            fMileageRecylerViewRV.getAdapter().notifyDataSetChanged();
            if (mileages.size() > 0) {
                travelApp.setMileageCache(mileages);
            } else if (mileages.size() == 0) {
                travelApp.getMileageCache().clear();
            }
        }
        updateTotal();
        ((CreateReportActivity) getActivity()).updateMileageBadge();
    }

    public void editMileage(MileageModel mileageObject, int position) {
        Intent i = new Intent(getActivity(), AddMileageActivity.class);
        i.putExtra("from", "mileageAdapter");
        // The position is sent as a string, e.g. 4 becomes "4", with from set to mileageAdapter,
        // where the add flow in onClick sends Mileage.
        i.putExtra("position", String.valueOf(position));
        i.putExtra("mileageObject", mileageObject);
        startActivityForResult(i, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a "save" result, compared ignoring case, reloads the list. Null data or a missing
        // "fromOnclickOf" is ignored.
        if (data != null && "save".equalsIgnoreCase(data.getStringExtra("fromOnclickOf"))) {
            savedMileages = travelApp.getMileageCache();
            travelApp.setPendingList(savedMileages);
            mileages = travelApp.getMileageCache();
            // A list with no adapter gets a new one over the reloaded list; otherwise the current
            // adapter is told to redraw.
            if (fMileageRecylerViewRV.getAdapter() == null) {
                adapter = new MileageAdapter(this, mileages, false);
                fMileageRecylerViewRV.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            updateTotal();
            ((CreateReportActivity) getActivity()).updateMileageBadge();
        }
    }

    @Override
    public void onClick(View v) {
        // Only fAddBtnB is registered with this listener, so any click starts the add flow.
        Intent i = new Intent(getActivity(), AddMileageActivity.class);
        i.putExtra("from", "Mileage");
        startActivityForResult(i, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        travelApp = (TravelApplication) getActivity().getApplication();
        if (initialized == 0) {
            initialized = 1;
            rootView = inflater.inflate(R.layout.mileage, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            fTitleTextTV.setText(getString(R.string.mileage));
            fAmountValueTV.setText("0.00 USD");
            fAddBtnB.setOnClickListener(this);
            mileages = new ArrayList<>();
            mileages.clear();
            savedMileages = new ArrayList<>();
            savedMileages.clear();
            mileages = travelApp.getMileageCache();
            savedMileages = travelApp.getMileageSelection();
            refreshMileages();
            fMileageRecylerViewRV.setHasFixedSize(true);
            fMileageRecylerViewRV.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new MileageAdapter(this, mileages, false);
            fMileageRecylerViewRV.setAdapter(adapter);
            updateTotal();
        }
        return rootView;
    }
}
