/*
 * Lists the advances of a report being created and keeps their total in step with the application
 * and the host CreateReportActivity. The application's advance cache is the shared list: setup,
 * removal and the return from the add/edit screen each read or write it. After each of these,
 * updateTotalAmount adds up the amounts again, shows the sum with the currency, stores the total
 * and refreshes the host's badge. One instance is kept statically until clearInstance, and its
 * view is built once.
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
import com.brivatec.mtravel.adapters.AdvancesAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.models.AdvanceModel;
import com.brivatec.mtravel.ui.AddAdvancesActivity;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.CreateReportActivity;
import com.brivatec.mtravel.ui.DisplayAdvancesMileagesActivity;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.ArrayList;

public class AdvancesFragment extends BaseFragment implements View.OnClickListener {

	private static AdvancesFragment instance;

	private View rootView;
	private TravelApplication app;
	private AdvancesAdapter adapter;
	private ArrayList<AdvanceModel> advances;

	@Bind(R.id.title_text)
	TextView fTitleTextTV;
	@Bind(R.id.add_button)
	ImageView fAddBtnIV;
	@Bind(R.id.amount_value)
	TextView fAmountValueTV;
	@Bind(R.id.advances_recycler_view)
	RecyclerView fAdvancesRecylerViewRV;

	private int viewInitialized = 0;
	public static int REQUEST_CODE = 100;

	public static AdvancesFragment getInstance() {
		if (instance == null) {
			instance = new AdvancesFragment();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Needs app set and the views bound. The list comes from the application's cache, and its
	 * arrow texts are blanked before the adapter is created.
	 */
	private void setupRecyclerView() {

		fAddBtnIV.setOnClickListener(this);
		advances = new ArrayList<AdvanceModel>();
		advances.clear();
		advances = app.getAdvanceCache();
		updateAdvanceStatus();
		fAdvancesRecylerViewRV.setHasFixedSize(true);
		fAdvancesRecylerViewRV.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new AdvancesAdapter(this, advances, false);
		fAdvancesRecylerViewRV.setAdapter(adapter);
		updateTotalAmount();
	}

	private void updateAdvanceStatus() {
		for (AdvanceModel model : advances) {
			model.setArrowText("");
		}

		app.setAdvanceCache(advances);
	}

	/**
	 * Each amount string is parsed as a double, so a value that is not a number throws
	 * NumberFormatException. Example: "100.50" and "49.50" sum to 150.0, shown through
	 * formatDecimal with the currency. A zero sum shows the Double 0.0, printed as "0.0" before
	 * the currency.
	 */
	private void updateTotalAmount() {
		double amount = 0;
		if (advances != null) {
			for (AdvanceModel model : advances) {
				amount = amount + Double.parseDouble(model.getAdvanceAmount());
			}
		}
		if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
			fAmountValueTV.setText((amount == 0 ? new Double(0.00)
					: CommonUtils.formatDecimal(amount))
					+ " " + app.getBankKey().getCurrency());
		} else {
			fAmountValueTV.setText((amount == 0 ? new Double(0.00)
					: CommonUtils.formatDecimal(amount))
					+ " " + app.getBankKey().getCurrency());
		}
		// The total is stored before the badge refresh, and the host must be a
		// CreateReportActivity for the cast that follows.
		app.setAdvancesTotal(amount);
		((CreateReportActivity) getActivity()).updateAdvancesBadge();
	}

	/**
	 * position must be a valid index while the list is non-empty. On an empty list nothing is
	 * removed, but the totals are still worked out again.
	 */
	public void removeAdvance(int position) {
		if (advances.size() > 0) {
			advances.remove(position);
			fAdvancesRecylerViewRV.getAdapter().notifyDataSetChanged();
			// A non-empty list is written back to the cache. When the last advance is gone, the
			// cache's own list is cleared instead.
			if (advances.size() > 0) {
				app.setAdvanceCache(advances);
			} else if (advances.size() == 0) {
				app.getAdvanceCache().clear();
			}
		}

		updateTotalAmount();
		((CreateReportActivity) getActivity()).updateTotals();
	}


	public void onAdvanceClicked(AdvanceModel advance, int position) {

		// Status is compared ignoring case. U opens DisplayAdvancesMileagesActivity; C opens
		// AddAdvancesActivity for a result, with the position as a string. Any other status does
		// nothing, and a null status throws.
		if (advance.getStatus().equalsIgnoreCase("U")) {
			Intent advancesIntent = new Intent(getActivity(), DisplayAdvancesMileagesActivity.class);
			advancesIntent.putExtra("from", "advances");
			advancesIntent.putExtra("Object", advance);
			startActivity(advancesIntent);
		} else if (advance.getStatus().equalsIgnoreCase("C")) {
			Intent intent = new Intent(getActivity(), AddAdvancesActivity.class);
			intent.putExtra("from", "advancesAdapter");
			intent.putExtra("position", String.valueOf(position));
			intent.putExtra("advancesObject", advance);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are not checked. Only a "fromOnclickOf" extra of
		// "save" reloads the list from the cache.
		String fromOnClickOf = data == null ? null : data.getStringExtra("fromOnclickOf");
		// The literal comes first, so a missing extra or null data does not throw. An adapter is
		// created here if none is attached yet; otherwise the existing one is told to redraw.
		if ("save".equalsIgnoreCase(fromOnClickOf)) {
			advances = app.getAdvanceCache();
			if (fAdvancesRecylerViewRV.getAdapter() == null) {
				adapter = new AdvancesAdapter(this, advances, false);
				fAdvancesRecylerViewRV.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			updateTotalAmount();

			((CreateReportActivity) getActivity()).updateTotals();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_button:
				Intent intent = new Intent(getActivity(), AddAdvancesActivity.class);
				intent.putExtra("from", "Advances");
				// The new advance comes back through onActivityResult, which reloads the list from
				// the cache.
				startActivityForResult(intent, REQUEST_CODE);
				break;
			default:
				break;
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		app = (TravelApplication) getActivity().getApplication();
		// Only the first call inflates and binds. Later calls return the same root without binding
		// again or rereading the cache.
		if (viewInitialized == 0) {
			viewInitialized = 1;
			rootView = inflater.inflate(R.layout.advances, container, false);
			ButterKnife.bind(this, rootView);
			setHasOptionsMenu(true);
			fTitleTextTV.setText(getString(R.string.advances));
			setupRecyclerView();
		}
		return rootView;
	}

}
