/*
 * Hosts one screen fragment in the frag_series container and lets the app stack more fragments on
 * top of it. On first creation, onCreate reads the "screen", "data" and "screenName" extras, and
 * getFragment picks which fragment to add under the screenName tag. addFragment and
 * getFragmentByScreenName handle later screens through the back stack, and replaceFragment hands
 * the work to the shared Common instance. The Back key goes through loadPopBackStack, which pops
 * the stack while it has entries. Once the stack is empty, it either asks to log out or closes the
 * activity.
 */
package com.drabenor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenor.app.R;
import com.drabenor.app.commonviews.SplitPaneLayout;
import com.drabenor.app.fragments.HomeFragment;
import com.drabenor.app.fragments.SearchScreenFragment;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.Constants;

/**
 * Common class to hosting the fragments by passing the fragment name
 */

public class MainFragmentActivity extends BaseActivity {

    /**
     * Made visible by addFragment and hidden again by hideViews.
     */
    public SplitPaneLayout splitPaneLayout;
    public RelativeLayout parentLayout;
    private Common common;
    private FragmentManager fragmentManager;
    /**
     * Chooses the branch in getFragment: 0 means the home or search screen, 1 means Common's
     * navigation lookup, and any other value means a new HomeFragment.
     */
    private int position = 0;
    private Bundle dataBundle;
    /**
     * Used as the fragment tag here; for position 1, it also selects the screen in
     * Common.checkNavigation.
     */
    private String screenName = "";

    @Override
    protected int getLayoutResource() {
        return R.layout.main_frgament_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splitPaneLayout = (SplitPaneLayout) findViewById(R.id.split_layout_data);
        parentLayout = (RelativeLayout) findViewById(R.id.app_layout);

        common = Common.getInstace();
        fragmentManager = getSupportFragmentManager();

        // The fragment is only added when the activity starts fresh, because on recreation the
        // FragmentManager restores the fragments it already had, and adding again would stack a
        // duplicate. With no extras, the defaults are screen 0, no arguments and the tag "HOME".
        if (savedInstanceState == null) {
            position = getIntent().hasExtra("screen") ? getIntent().getIntExtra("screen", 0) : 0;
            dataBundle = getIntent().hasExtra("data") ? getIntent().getBundleExtra("data") : null;
            screenName = getIntent().hasExtra("screenName") ? getIntent().getStringExtra("screenName") : "HOME";
            common.layoutBackground(racePreferences.getPrefResPath(), isTablet, parentLayout, this);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = getFragment();
            if (dataBundle != null) {
                fragment.setArguments(dataBundle);
            }
            transaction.add(R.id.frag_series, fragment, screenName).commit();
        }
    }

    /**
     * For position 0, a home fragment already held by Common is reused. If there is none, the
     * boolean "isSearch" extra picks a new SearchScreenFragment when true and a new HomeFragment
     * otherwise.
     */
    private Fragment getFragment() {
        Fragment fragment;

        switch (position) {
            case 0:
                if (common.getHomeFragment() != null) {
                    fragment = common.getHomeFragment();
                } else {
                    boolean isSearch = getIntent().getBooleanExtra("isSearch", false);

                    if (isSearch) {
                        fragment = new SearchScreenFragment();
                    } else {
                        fragment = new HomeFragment();
                    }
                }
                break;
            case 1:
                fragment = common.checkNavigation(screenName);
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        return fragment;
    }

    /**
     * Shows the split pane and sets arguments only when the bundle has at least one entry. It
     * first runs getFragmentByScreenName, in its own transaction, to deal with a fragment that
     * already has this tag. Then it adds the new fragment to frameId and records a back-stack
     * entry named screenName, so Back removes it again.
     */
    public void addFragment(Fragment fragment, String screenName, Bundle dataBundle, int frameId) {
        splitPaneLayout.setVisibility(View.VISIBLE);
        if (dataBundle != null && dataBundle.size() > 0)
            fragment.setArguments(dataBundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        getFragmentByScreenName(screenName);

        transaction.add(frameId, fragment, screenName);
        transaction.addToBackStack(screenName);
        transaction.commit();
    }

    /**
     * Method to replace fragments by passing the screen name
     *
     * @param fragment   fragment instance
     * @param screenName fragment name
     * @param dataBundle passing values
     */
    public void replaceFragment(Fragment fragment, String screenName, Bundle dataBundle) {
        // The container is always frag_series, whatever container addFragment was given.
        common.replaceFragment(fragmentManager, fragment, screenName, dataBundle, R.id.frag_series);

    }

    /**
     * Removes the fragment with the given screen name, if present, and pops the back stack
     *
     * @param screenName fragment name
     */
    public void getFragmentByScreenName(String screenName) {
        // A fragment found by this tag is hidden in a separate committed transaction, and then the
        // top back-stack entry is popped asynchronously; nothing happens if no fragment has this
        // tag.
        Fragment prev_f = fragmentManager.findFragmentByTag(screenName);
        if (prev_f != null) {
            FragmentTransaction mTransaction = fragmentManager.beginTransaction();
            mTransaction.hide(prev_f);
            mTransaction.commit();
            fragmentManager.popBackStack();
        }
    }

    /**
     * Method will load previous fragment on back pressed button action
     */
    public void loadPopBackStack() {
        Log.i("", "count " + fragmentManager.getBackStackEntryCount());
        // When getBackStackEntryCount() is positive, popBackStack() is called. Only otherwise does
        // the fragment in frag_series decide the outcome.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frag_series);
            // The logout prompt appears when the container holds a HomeFragment or Common still
            // holds a home fragment; otherwise Back simply closes the activity.
            if (fragment != null && (fragment instanceof HomeFragment || common.getHomeFragment() != null)) {
                showLogoutDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        loadPopBackStack();
    }

    /**
     * Reverses the visibility change that addFragment makes.
     */
    public void hideViews() {
        splitPaneLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Results are forwarded to the fragment in frag_search on tablets and to the one in
        // frag_series on phones.
        Fragment fragment = fragmentManager.findFragmentById(isTablet ? R.id.frag_search : R.id.frag_series);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    public void showLogoutDialog() {
        // Each label is looked up through Common.getLocalName, with the string resource as the
        // fallback value.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(common.getLocalName(Constants.LOGOUT, getString(R.string.logout)))
                .setContentText(common.getLocalName(Constants.LOGOUT_MSG, getString(R.string.logout_msg)))
                .setCancelText(common.getLocalName(Constants.CANCEL, getString(R.string.cancel)))
                .setConfirmText(common.getLocalName(Constants.OK, getString(R.string.ok)))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // NEW_TASK together with CLEAR_TASK clears every activity in the task
                        // before LoginActivity starts, so Back cannot return to this screen after
                        // logout.
                        Intent intent = new Intent(MainFragmentActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("login", true);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }
}
