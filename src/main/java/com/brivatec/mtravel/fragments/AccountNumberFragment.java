/*
 * Edits the bank account number of a BankKeyModel passed in the fragment arguments. The first
 * onCreateView inflates, binds, reads the arguments and fills the field. Later calls reuse the
 * same root and only refresh the title and up arrow. Saving accepts only a trimmed value of 12
 * characters. It stores the value in the model, hands the model to the listener taken from the
 * application's my-info fragment, and navigates back.
 */
package com.brivatec.mtravel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.listener.ObjectCallback;
import com.brivatec.mtravel.models.BankKeyModel;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.utils.CommonUtils;

public class AccountNumberFragment extends BaseFragment implements View.OnClickListener, ObjectCallback, OtherModulesMainFragmentActivity.BackPressListener {

	private static AccountNumberFragment instance;
	private View rootView;
	private TravelApplication app;
	private ObjectCallback listener;
	private BankKeyModel bankKeyModel;
	private Bundle arguments;

	@Bind(R.id.button)
	Button fSaveButtonB;
	@Bind(R.id.txt_account_number)
	EditText fTxtAccountNumberET;

	private int viewInitialized = 0;

	/**
	 * Each call replaces the stored static instance with a new fragment.
	 */
	public static AccountNumberFragment newInstance() {
		instance = new AccountNumberFragment();
		return instance;
	}

	private void setListener(Fragment fragment) {
		this.listener = (ObjectCallback) fragment;
	}

	private void readArguments() {
		arguments = getArguments();
		// getArguments must be non-null here. Without the bankKeyObject key, bankKeyModel stays
		// null and populateFields fails on it.
		if (arguments.containsKey("bankKeyObject")) {
			bankKeyModel = (BankKeyModel) arguments
					.getSerializable("bankKeyObject");
		}
	}

	/**
	 * The my-info fragment returned by the application must implement ObjectCallback, or the cast
	 * in setListener throws. Setting the listener here lets a later save report back to it.
	 */
	public void populateFields() {

		// The child fragment should be cast with its parent fragment
		setListener(app.getMyInfoFragment());
		fTxtAccountNumberET.setText(bankKeyModel.getBANKACCOUNTNO());
		fSaveButtonB.setOnClickListener(this);


	}

	@Override
	public void onItem(Object object) {

	}

	@Override
	public void onBackRequested() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button:
				String accntNumber = fTxtAccountNumberET.getText().toString().trim();
				// Only the length is checked. " 123456789012 " trims to 12 characters and is
				// saved, while an 11-character value shows the info dialog and keeps the screen
				// open.
				if (accntNumber.length() == 12) {
					bankKeyModel.setBANKACCOUNTNO(accntNumber);
					listener.onItem(bankKeyModel);
					((OtherModulesMainFragmentActivity) getActivity())
							.handleBackNavigation();
				} else {
					CommonUtils.showInfoDialog(getActivity(), getString(R.string.valid_account_number));
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		app = (TravelApplication) getActivity().getApplication();
		if (viewInitialized == 0) {
			viewInitialized = 1;
			rootView = inflater.inflate(R.layout.fragment_account_number,
					container, false);
			ButterKnife.bind(this, rootView);

			setHasOptionsMenu(true);
			readArguments();
			populateFields();
		}
		((OtherModulesMainFragmentActivity) getActivity())
				.setActionBarTitle(getString(R.string.my_info));
		((OtherModulesMainFragmentActivity) getActivity()).enableHomeAsUp();


		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:

			((OtherModulesMainFragmentActivity) getActivity()).handleBackNavigation();

			break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}


}
