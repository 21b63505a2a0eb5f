/*
 * Entry screen that puts SplashFragment, LoginFragment or SettingsFragment in frag_series on first
 * creation, depending on the intent's login extra and whether a resource path is stored.
 * addFragment hides a named fragment before adding the new one, and replaceFragment delegates to
 * the Common singleton. Back presses pop the fragment back stack or finish the activity. Activity
 * results and permission results are forwarded to whichever fragment sits in frag_series.
 */
package com.drabenor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RelativeLayout;

import com.drabenor.app.R;
import com.drabenor.app.commonviews.SplitPaneLayout;
import com.drabenor.app.fragments.LoginFragment;
import com.drabenor.app.fragments.SettingsFragment;
import com.drabenor.app.fragments.SplashFragment;
import com.drabenor.app.utils.Common;

public class LoginActivity extends BaseActivity {
	private Common common;
	private FragmentManager fragmentManager;

	public RelativeLayout parentLayout;
	private SplitPaneLayout splitPaneLayout;

	public void addFragment(Fragment fragment, String tag,
			Bundle bundle, String screenTag) {
		// Hides the fragment tagged screenTag first, in its own transaction, so the new fragment
		// is not drawn over it; a tag with no fragment is ignored.
		getFragmentByScreenName(screenTag);
		// A null bundle keeps whatever arguments the fragment already had.
		if (bundle != null) fragment.setArguments(bundle);

		// Begin a transaction to create a fragment
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Insert it into the FrameLayout
		fragmentTransaction.add(R.id.frag_series, fragment, tag);
		// commit the transaction
		fragmentTransaction.commit();
	}

	/**
	 * Hides the fragment found under tag, if there is one, in its own committed transaction;
	 * nothing is returned.
	 */
	public void getFragmentByScreenName(String tag) {
		Fragment fragmentToHide = fragmentManager.findFragmentByTag(tag);
		Log.i("TAG", "fragment =====>" + fragmentToHide);
		if (fragmentToHide != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.hide(fragmentToHide);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.main_frgament_activity_layout;
	}

	/**
	 * Back always goes through here. When getBackStackEntryCount() reports zero, the activity
	 * finishes instead.
	 */
	public void loadPopBackStack() {
		Log.i("", "count " + fragmentManager.getBackStackEntryCount());
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hands the result to the fragment currently in frag_series, so a fragment must be present
		// there when a result arrives.
		getSupportFragmentManager().findFragmentById(R.id.frag_series)
				.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		loadPopBackStack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		splitPaneLayout = (SplitPaneLayout) findViewById(R.id.split_layout_data);
		parentLayout = (RelativeLayout) findViewById(R.id.app_layout);
		common = Common.getInstace();

		fragmentManager = getSupportFragmentManager();

		if (savedInstanceState == null) {

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// With login true, isLogin (a stored resource path) picks Login over Settings; without
			// the extra, Splash is shown. The tag follows the same choice, so login=true with no
			// stored path gives SettingsFragment tagged "Settings".
			Fragment fragment = null;
			// Splash on first launch; afterwards Login once configured, otherwise Settings
			fragment = getIntent().getBooleanExtra("login", false) ? isLogin ? new LoginFragment()
					: new SettingsFragment() : new SplashFragment();
			fragmentTransaction.add(R.id.frag_series, fragment,
					getIntent().getBooleanExtra("login", false) ? isLogin ? "Login"
							: "Settings" : "Splash");
			fragmentTransaction.commit();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.frag_series);

		// Permission results reach only the fragment in frag_series; when the container is empty
		// they are not forwarded.
		if (fragment != null) {
			fragment.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}

	}

	public void replaceFragment(Fragment fragment, String tag,
			Bundle bundle) {
		common.replaceFragment(fragmentManager, fragment, tag, bundle,
				R.id.frag_series);
	}

}
