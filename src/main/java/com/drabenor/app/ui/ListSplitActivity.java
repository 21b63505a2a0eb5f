/*
 * Split-pane screen whose span_1 pane holds a ListScreenFragment tagged listScreen, created on
 * first launch with the intent's data bundle. addFilterFragment opens filter fragments in
 * filterSplitPaneLayout and records them on the back stack so loadPopBackStack can remove them,
 * and hideViews collapses that pane. Other add and replace calls are delegated to a Common
 * instance owned by this activity.
 */
package com.drabenor.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drabenor.app.R;
import com.drabenor.app.commonviews.SplitPaneLayout;
import com.drabenor.app.fragments.ListScreenFragment;
import com.drabenor.app.utils.Common;

public class ListSplitActivity extends BaseActivity {

	public SplitPaneLayout splitPaneLayout;
	public SplitPaneLayout filterSplitPaneLayout;
	private FragmentManager fragmentManager;

	private Common common;

	public void addFilterFragment(Fragment fragment, String tag,
			Bundle bundle, int layout) {
		// The pane is made visible before the commit so the fragment has a visible container;
		// hideViews hides it again.
		filterSplitPaneLayout.setVisibility(View.VISIBLE);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		fragment.setArguments(bundle);

		fragmentTransaction.add(layout, fragment, tag);

		// Recording the add under its tag lets loadPopBackStack pop exactly this filter fragment.
		fragmentTransaction.addToBackStack(tag);

		fragmentTransaction.commit();
	}

	public void addFragment(Fragment fragment, String tag, Bundle bundle,
			int layout) {
		common.addFragment(fragmentManager, fragment, tag, bundle, layout);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.split_pane_layout;
	}

	public void hideFragment() {

		// Uses the same listScreen tag as onCreate; when no fragment carries it, nothing happens.
		Fragment fromFragment = common.getFragmentByScreenName(fragmentManager,
				"listScreen");

		if (fromFragment != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.hide(fromFragment);
			fragmentTransaction.commit();
		}
	}

	public void hideViews() {
		filterSplitPaneLayout.setVisibility(View.GONE);
	}

	public void loadPopBackStack() {
		loadPrevFragment(fragmentManager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		splitPaneLayout = (SplitPaneLayout) findViewById(R.id.split_layout);
		filterSplitPaneLayout = (SplitPaneLayout) findViewById(R.id.split_layout_data);

		// A new Common for each activity, not the Common.getInstace() instance that BaseActivity
		// and LoginActivity use.
		common = new Common();
		fragmentManager = getSupportFragmentManager();

		// Skipped after recreation, when the fragment manager has already restored the list
		// fragment.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Fragment listScreenFragment = new ListScreenFragment();
			listScreenFragment.setArguments(getIntent().getBundleExtra("data"));
			fragmentTransaction.add(R.id.span_1, listScreenFragment,
					"listScreen");
			fragmentTransaction.commit();
		}

	}

	public void replaceFragment(Fragment fragment, String tag, Bundle bundle,
			int layout) {
		common.replaceFragment(fragmentManager, fragment, tag, bundle, layout);
	}
}
