package com.drabenor.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.o;
import android.support.v4.app.t;
import android.view.View;

import com.drabenor.app.R;
import com.drabenor.app.commonviews.SplitPaneLayout;
import com.drabenor.app.fragments.ListScreenFragment;
import com.drabenor.app.utils.Common;

public class ListSplitActivity extends BaseActivity {

	public SplitPaneLayout splitPaneLayout;
	public SplitPaneLayout filterSplitPaneLayout;
	private o fragmentManager;

	private Common common;

	/**
	 * Makes the filter pane visible before adding into it. Arguments are set even when bundle is
	 * null.
	 */
	public void addFilterFragment(Fragment fragment, String tag,
			Bundle bundle, int layout) {
		filterSplitPaneLayout.setVisibility(View.VISIBLE);
		t fragmentTransaction = fragmentManager.a();

		fragment.setArguments(bundle);

		fragmentTransaction.a(layout, fragment, tag);

		fragmentTransaction.a(tag);

		fragmentTransaction.a();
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

		// "listScreen" is the tag given to the list fragment in onCreate, so both must change
		// together.
		Fragment fromFragment = common.getFragmentByScreenName(fragmentManager,
				"listScreen");

		if (fromFragment != null) {
			t fragmentTransaction = fragmentManager.a();
			fragmentTransaction.a(fromFragment);
			fragmentTransaction.a();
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

		common = new Common();
		fragmentManager = getSupportFragmentManager();

		// A recreated activity already has its fragments restored, so the list is added only on a
		// fresh start.
		if (savedInstanceState == null) {
			t fragmentTransaction = fragmentManager.a();
			Fragment listScreenFragment = new ListScreenFragment();
			// The "data" extra is passed unchanged as the list fragment's arguments and may be
			// null.
			listScreenFragment.setArguments(getIntent().getBundleExtra("data"));
			fragmentTransaction.a(R.id.span_1, listScreenFragment,
					"listScreen");
			fragmentTransaction.a();
		}

	}

	public void replaceFragment(Fragment fragment, String tag, Bundle bundle,
			int layout) {
		common.replaceFragment(fragmentManager, fragment, tag, bundle, layout);
	}
}
