/*
 * Hosts one fragment in frag_series. On first creation it shows GraphFragment, given Common's
 * shared bundle as arguments, when the launching intent has a homeEnabled extra; otherwise it
 * shows ListDetailsScreenFragment, tagged with the intent's screen extra. addFragment later adds
 * fragments into any container the caller names.
 */
package com.drabenor.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RelativeLayout;

import com.drabenor.app.R;
import com.drabenor.app.fragments.GraphFragment;
import com.drabenor.app.fragments.ListDetailsScreenFragment;
import com.drabenor.app.utils.Common;

public class ListDetailsSplitActivity extends BaseActivity {

	private FragmentManager fragmentManager;

	public RelativeLayout parentLayout;

	public void addFragment(Fragment fragment, String tag, Bundle bundle,
			int layout) {

		// Arguments are attached only when the bundle has entries; a null or empty bundle leaves
		// the fragment as it was.
		if (bundle != null && bundle.size() > 0) {
			fragment.setArguments(bundle);
		}

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.add(layout, fragment, tag);

		// Not recorded on the back stack, so loadPopBackStack does not undo this add.
		fragmentTransaction.commit();

	}

	@Override
	protected int getLayoutResource() {
		return R.layout.main_frgament_activity_layout;
	}

	public void loadPopBackStack() {
		Log.i("", "count " + fragmentManager.getBackStackEntryCount());
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();

		parentLayout = (RelativeLayout) findViewById(R.id.app_layout);

		// On recreation the fragment manager restores the earlier fragments itself, so adding here
		// again would create a duplicate.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			Fragment fragment;

			if (getIntent().hasExtra("homeEnabled")) {
				fragment = new GraphFragment();
			} else {
				fragment = new ListDetailsScreenFragment();
			}

			// Only the presence of the extra matters, not its value.
			if (getIntent().hasExtra("homeEnabled")) {
				fragment.setArguments(Common.getInstace().getBundle());
			}

			fragmentTransaction.add(R.id.frag_series, fragment,
					getIntent().getStringExtra("screen"));
			fragmentTransaction.commit();
		}

	}
}
