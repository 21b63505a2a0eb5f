/*
 * Hosts one fragment container, R.id.fragment, and picks its first fragment from the "to" string
 * extra. The choices are card charges (also used for dashboard), my info, cash expenses, or card
 * or cash charge details, which receive "to" and "position" as arguments. The expense search is
 * used when nothing matches or there are no extras. Fragments call replaceFragment to move deeper,
 * which records each step on the back stack, and handleBackNavigation pops that stack or finishes
 * the activity once it is empty. A fragment can take over the back key by registering a
 * BackPressListener, which is dropped on clear and in onDestroy. Activity results are forwarded to
 * whichever fragment is in the container.
 */
package com.brivatec.mtravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.fragments.CardChargesDetailsFragment;
import com.brivatec.mtravel.fragments.CardChargesFragment;
import com.brivatec.mtravel.fragments.CashExpenseDetailsFragment;
import com.brivatec.mtravel.fragments.CashExpenseListFragment;
import com.brivatec.mtravel.fragments.DynamicSearchFragment;
import com.brivatec.mtravel.fragments.ExpenseListFragment;
import com.brivatec.mtravel.fragments.MyInfoFragment;
import com.brivatec.mtravel.listener.StatusListener;
import com.drabenor.app.models.MplExtensionModel;

public class OtherModulesMainFragmentActivity extends BaseActivity implements View.OnClickListener {

    private TravelApplication application;
    /**
     * When set, the back key is handed entirely to this listener instead of the default handling.
     */
    protected OtherModulesMainFragmentActivity.BackPressListener backPressListener;

    private FragmentManager fragmentManager;

    /**
     * Initial fragments are added without a back stack entry, so handleBackNavigation on the first
     * screen finds a count of 0 and finishes. Matching ignores case: an extra of CARDCHARGES also
     * selects the card charges list.
     */
    private void showInitialFragment() {

        if(getIntent().getExtras()!=null && (getIntent().getStringExtra("to").equalsIgnoreCase("CardCharges") || (getIntent().getStringExtra("to").equalsIgnoreCase("dashboard")))){
            fragmentManager.beginTransaction().add(R.id.fragment, CardChargesFragment.getInstance(), "CardChargesList").commit();
        } else if(getIntent().getExtras()!=null && getIntent().getStringExtra("to").equalsIgnoreCase("MyInfo")){
            fragmentManager.beginTransaction().add(R.id.fragment, MyInfoFragment.newInstance(), getString(R.string.my_info)).commit();
        } else if(getIntent().getExtras()!=null && getIntent().getStringExtra("to").equalsIgnoreCase("CashExpense")){
            fragmentManager.beginTransaction().add(R.id.fragment, CashExpenseListFragment.getInstance(), "CashExpenseList").commit();
        } else if(getIntent().getExtras()!=null && getIntent().getStringExtra("to").equalsIgnoreCase("CardChargesDetails")) {
            // The detail screens get a new fragment carrying the intent's "to" and "position"
            // strings as arguments; the list screens come from their getInstance or newInstance
            // factories.
            CardChargesDetailsFragment cardChargesDetailsFragment = new CardChargesDetailsFragment();

            Bundle bundle=new Bundle();
            bundle.putString("to", getIntent().getStringExtra("to"));
            bundle.putString("position", getIntent().getStringExtra("position"));
            cardChargesDetailsFragment.setArguments(bundle);

            fragmentManager.beginTransaction().add(R.id.fragment, cardChargesDetailsFragment, "CardChargesDetailsList").commit();
        } else if(getIntent().getExtras()!=null && getIntent().getStringExtra("to").equalsIgnoreCase("CashChargesDetails")){
            CashExpenseDetailsFragment cashExpenseDetailsFragment = new CashExpenseDetailsFragment();
            Bundle bundle=new Bundle();
            bundle.putString("to", getIntent().getStringExtra("to"));
            bundle.putString("position", getIntent().getStringExtra("position"));
            cashExpenseDetailsFragment.setArguments(bundle);

            fragmentManager.beginTransaction().add(R.id.fragment, cashExpenseDetailsFragment, "CashChargesDetails").commit();
        } else {
            // Reached when there are no extras or when "to" matches none of the names above.
            fragmentManager.beginTransaction().add(R.id.fragment, DynamicSearchFragment.getInstance(), getString(R.string.search_my_expenses)).commit();
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_other_modules;
    }

    /**
     * Builds a model for one extension field. The position is stored as its decimal string, so 3
     * becomes "3", and the overview value is always X.
     */
    public MplExtensionModel createExtensionModel(String fieldName, String fieldValue, String uiLabel, int position){

        MplExtensionModel mplExtensionModel = new MplExtensionModel();
        mplExtensionModel.setFieldname(fieldName);
        mplExtensionModel.setFieldvalue(fieldValue);
        mplExtensionModel.setUilabel(uiLabel);
        mplExtensionModel.setUiPosition(position+"");
        mplExtensionModel.setOverview("X");

        return mplExtensionModel;
    }


    /**
     * Unlike the initial add, each replacement is pushed on the back stack under its tag, so
     * popping it brings back the fragment it replaced.
     */
    public void replaceFragment(Fragment fragment,String tagFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tagFragment);
        transaction.addToBackStack(tagFragment);
        transaction.commit();
    }

    /**
     * Returns this activity, which is a StatusListener through its supertype because this class
     * does not declare that interface itself.
     */
    public StatusListener getStatusListener() {
        return this;
    }

    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    public void clearBackPressListener() {
        backPressListener = null;
    }

    /**
     * With two replaced fragments stacked, two calls pop back to the initial fragment and a third
     * call finishes the activity.
     */
    public void handleBackNavigation() {
        Log.i("","count "+fragmentManager.getBackStackEntryCount());
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Requests started from a fragment through the support library carry the fragment index in
        // the upper 16 bits and are routed by the base call. Only codes with those bits clear are
        // forwarded below: for example 5, but not 0x10005.
        super.onActivityResult(requestCode, resultCode, intent);
        // Results of requests started by the activity go to whatever fragment currently occupies
        // R.id.fragment, after the base call. A fragment must be present there.
        if ((requestCode & 0xffff0000) == 0)
            getSupportFragmentManager().findFragmentById(R.id.fragment).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The listener fully replaces the default: super.onBackPressed is not called, so the
        // listener must pop or finish itself if the screen should be left.
        if (backPressListener != null) {
            backPressListener.onBackRequested();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // No view ids are handled; every click falls to default and does nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        application = (TravelApplication) getApplication();
        fragmentManager = getSupportFragmentManager();
        // These two static calls run before any fragment is added, on every creation including
        // recreation.
        DynamicSearchFragment.clearInstance();
        ExpenseListFragment.resetInstance();
        // After recreation the fragment manager restores the earlier fragments itself, so adding
        // the initial one again would put a second fragment in the container.
        if (savedInstanceState == null) {
            showInitialFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the reference here means no registered listener is reached through this field
        // after destruction.
        backPressListener = null;
        super.onDestroy();
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        super.startActivityForResult(intent, requestCode, bundle);
    }


    /**
     * Implemented by whatever intercepts the back key while it is registered through
     * setBackPressListener.
     */
    public interface BackPressListener {
        void onBackRequested();
    }
}
