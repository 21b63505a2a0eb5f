/*
 * Lists the items passed in the arguments under "dataList" and opens LineItemDetailsFragment for
 * the tapped one. The view is built once, guarded by checksavedInstanceState. mBundle is the
 * fragment's own arguments bundle. displayDetails writes the chosen item and the full list into
 * it, then hands that same bundle to the details screen. On tablets the details go into the span_2
 * pane of ListSplitActivity; otherwise they replace the fragment in MainFragmentActivity.
 */
package com.drabenor.app.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabenor.app.R;
import com.drabenor.app.adapters.ListItemsScreenAdapter;
import com.drabenor.app.commonviews.LinearListView;
import com.drabenor.app.models.ItemModel;
import com.drabenor.app.ui.ListSplitActivity;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.utils.Common;

import java.util.ArrayList;

public class LineItemsScreenFragment extends BaseFragment implements
		LinearListView.OnItemClickListener {
	private View rootView;

	LinearListView itemsListView;

	private Common common;

	private Bundle mBundle;
	private int checksavedInstanceState = 0;

	/**
	 * This ia a overrided method of Fragment life cycle, this will be called
	 * when a fragment will created for the first time.
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (checksavedInstanceState == 0) {
			checksavedInstanceState = 1;
			rootView = inflater.inflate(R.layout.mpl_linear_listview,
					container, false);
			itemsListView = (LinearListView) rootView
					.findViewById(R.id.linear_list);
			common = Common.getInstace();
			// Kept as a field because displayDetails and onItemClick reuse this same bundle.
			mBundle = getArguments();
			Log.i("TAG", "Data Object =====>" + mBundle.getParcelable("data"));
			itemsListView.setDividerDrawable(new ColorDrawable(getResources()
					.getColor(R.color.dark_grey_alpha)));
			itemsListView.setShowDividers(6);
			itemsListView.setDividerThickness(getResources().getDimensionPixelSize(R.dimen.padding_small));
			itemsListView.setOnItemClickListener(this);
			ListItemsScreenAdapter itemsAdapter = new ListItemsScreenAdapter(
					getActivity(), this, mBundle
							.getParcelableArrayList("dataList"), common);

			itemsListView.setAdapter(itemsAdapter);

		}
		return rootView;

	}

	/**
	 * Method for replace the Fragment from existing one to required one
	 */

	public void displayDetails(ItemModel itemModel,
			ArrayList<ItemModel> dataArray) {

		// Each click overwrites the previous itemModel and dataArray entries.
		mBundle.putParcelable("itemModel", itemModel);
		mBundle.putParcelableArrayList("dataArray", dataArray);
		// The cast requires the host activity to match: ListSplitActivity on tablets and
		// MainFragmentActivity on phones.
		if (isTablet) {
			((ListSplitActivity) getActivity()).replaceFragment(
					new LineItemDetailsFragment(), "lineDetails", mBundle,
					R.id.span_2);
		} else {
			((MainFragmentActivity) getActivity()).replaceFragment(
					new LineItemDetailsFragment(), "lineDetails", mBundle);
		}

	}

	@Override
	public void onItemClick(LinearListView viewGroup, View view, int position,
			long id) {
		// The clicked row's extension_layout tag must hold its ItemModel; the cast fails
		// otherwise.
		LinearLayout extensionLayout = (LinearLayout) view
				.findViewById(R.id.extension_layout);
		ItemModel itemModel = (ItemModel) extensionLayout.getTag();
		// Passes the whole original list along with the chosen item.
		displayDetails(itemModel, mBundle.getParcelableArrayList("dataList"));
	}

}
