/*
 * Builds the bank-details screen in code as a scrolling table whose rows come from the
 * application's BankKeyModel, and registers itself with the application each time its view is
 * created. showBankDetails rebuilds every row from app.getBankKey(). open passes that same model
 * to an edit fragment under "bankKeyObject". onItem stores the model that comes back and rebuilds
 * once the view exists. With no bank key the table stays empty and neither edit row appears.
 */
package com.brivatec.mtravel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.listener.ObjectCallback;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.BankKeyModel;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.utils.CommonUtils;

/**
 * The user's bank details. The account number row opens AccountNumberFragment and the cost
 * assignment row opens CostAssignmentFragment("MyInfo"); both hand the edited BankKeyModel back
 * through onItem, which keeps it in the application.
 */
public class MyInfoFragment extends BaseFragment implements ObjectCallback {

    private TravelApplication app;
    private TableLayout rowsLayout;

    public static MyInfoFragment newInstance() {
        return new MyInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (TravelApplication) getActivity().getApplication();
        app.setMyInfoFragment(this);
        ScrollView scrollView = new ScrollView(getActivity());
        rowsLayout = new TableLayout(getActivity());
        rowsLayout.setColumnStretchable(1, true);
        scrollView.addView(rowsLayout);
        showBankDetails();
        ((OtherModulesMainFragmentActivity) getActivity()).setActionBarTitle(getString(R.string.my_info));
        return scrollView;
    }

    private void showBankDetails() {
        // Cleared first so a rebuild from onItem replaces the rows rather than adding a second set
        // below the old ones.
        rowsLayout.removeAllViews();
        final BankKeyModel bankKey = app.getBankKey();
        if (bankKey == null) {
            return;
        }
        CommonUtils utils = new CommonUtils((ViewActionListener) null);
        // Labels and values alternate, so the loop steps by two and pairs rows[i] with rows[i +
        // 1]; the seven pairs give seven plain rows above the two clickable ones.
        String[] rows = {"Name", bankKey.getUsername(), "Personal No.", bankKey.getPERSONALNO(),
                "Company Code", bankKey.getComanycode(), "Bank", bankKey.getBANKNAME(),
                "Bank Key", bankKey.getBANKKEY(), "Country", bankKey.getBANKCOUNTRY(), "City", bankKey.getCITY()};
        for (int i = 0; i < rows.length; i += 2) {
            rowsLayout.addView(utils.buildLabelRow(getActivity(), row(rows[i], rows[i + 1]), false));
        }
        View accountRow = utils.buildLabelRow(getActivity(), row(getString(R.string.account_number), bankKey.getBANKACCOUNTNO()), false);
        accountRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(AccountNumberFragment.newInstance(), null, getString(R.string.account_number));
            }
        });
        rowsLayout.addView(accountRow);
        // This row carries no value of its own, so row() gives it a blank value part.
        View costRow = utils.buildLabelRow(getActivity(), row(getString(R.string.cost_assignment), ""), false);
        costRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(CostAssignmentFragment.newInstance(), "MyInfo", getString(R.string.cost_assignment));
            }
        });
        rowsLayout.addView(costRow);
    }

    /** A "label*value" row; an empty value shows as a blank, as the row builder needs a value part. */
    private static String row(String label, String value) {
        return label + "*" + (CommonUtils.emptyIfBlank(value).length() > 0 ? value : " ");
    }

    private void open(Fragment fragment, String from, String tag) {
        Bundle bundle = new Bundle();
        // Only the cost assignment editor gets a "from" argument ("MyInfo"); the account editor is
        // opened with null and gets none.
        if (from != null) {
            bundle.putString("from", from);
        }
        // The model read from the application at tap time is passed, so an edit already returned
        // through onItem is what the next editor receives.
        bundle.putSerializable("bankKeyObject", app.getBankKey());
        fragment.setArguments(bundle);
        ((OtherModulesMainFragmentActivity) getActivity()).replaceFragment(fragment, tag);
    }

    @Override
    public void onItem(Object object) {
        app.setBankKey((BankKeyModel) object);
        // onItem can arrive before onCreateView has built the table; the model is then only stored
        // and is shown when the view is next created.
        if (rowsLayout != null) {
            showBankDetails();
        }
    }
}
