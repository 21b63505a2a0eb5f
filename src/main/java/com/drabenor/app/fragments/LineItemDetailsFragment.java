package com.drabenor.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.models.ItemModel;
import com.drabenor.app.models.MplExtensionModel;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.FiledTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * LineItemsDetailsFragment This Fragment is used for display the selected line
 * item and handle the click functionalities for navigating back to previous
 * screen or displaying the next and previous list item details.
 */

public class LineItemDetailsFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private ArrayList<ItemModel> itemsModelsList;
	private Common common;
	TableLayout extensionLayout;
	RelativeLayout buttonLayout;
	TextView screenTitle, backArrow;
	private ImageView fBack_down, fBack_up;
	private int position = 0;

	/**
	 * This ia a overrided method of Fragment life cycle, this will be called
	 * when a fragment will created for the first time.
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(isTablet ? R.layout.items_details_layout : R.layout.search_screen_layout, container,
				false);
		setHasOptionsMenu(true);
		initViews();
		itemsModelsList = new ArrayList<ItemModel>();
		itemsModelsList.clear();
		itemsModelsList = getArguments().getParcelableArrayList(
				"dataArray");
		common = Common.getInstace();
		// The tablet and phone layouts differ, so the button layout may be absent.
		if (buttonLayout != null)
			buttonLayout.setVisibility(View.GONE);
		ItemModel itemModel = getArguments().getParcelable(
				"itemModel");
		// The selected item is found with indexOf, so the arguments must carry "itemModel" and a
		// "dataArray" holding an equal item.
		position = itemsModelsList.indexOf(itemModel);

		// Only tablets load the item here. On phones the first load waits for
		// onPrepareOptionsMenu, because loadDynamicViews then calls showNavArrows, which needs the
		// arrow views bound from the menu.
		if (isTablet) {
			screenTitle.setText("Details");
			loadDynamicViews(itemsModelsList.get(
					position).itemsData);
		}

		return rootView;
	}

	/**
	 * This Method used for do the view and assign the objects to view objects
	 * inside the Fragment screen.
	 */

	private void initViews() {
		extensionLayout = (TableLayout) rootView
				.findViewById(R.id.extended_layout);
		buttonLayout = (RelativeLayout) rootView
				.findViewById(R.id.button_layout);
		screenTitle = (TextView) rootView
				.findViewById(R.id.toolbar_title);
		backArrow = (TextView) rootView
				.findViewById(R.id.toolbar_arrow);
		if (backArrow != null)
			backArrow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					loadPrevScreen();
				}
			});

	}

	/**
	 * This function dynamically adds the child views to the parent view.
	 */
	private void loadDynamicViews(List<MplExtensionModel> extensionModels) {

		View view;
		// Existing rows are removed first because this runs again on every navigation and every
		// menu preparation.
		extensionLayout.removeAllViews();
		// Each field is followed by a 1 px full-width divider row; an empty list leaves the table
		// empty.
		for (MplExtensionModel model : extensionModels) {
			view = common.getDynamicView(FiledTypes
					.fromString(model.UiFieldInputtype), getActivity(),
					model.Uilabel, model, false);
			extensionLayout.addView(view);
			view = new View(getActivity());
			view.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, 1));
			view.setBackgroundColor(getResources()
					.getColor(R.color.dark_grey_alpha));
			extensionLayout.addView(view);

		}
		if (!isTablet)
			showNavArrows();
	}

	/**
	 * This function used for the Enabling and Disabling the Tab
	 * NavigationMenus. Based on data size and position.
	 */

	private void showNavArrows() {
		fBack_up.setOnClickListener(this);
		fBack_down.setOnClickListener(this);
		// Arrow states, using 3 items as an example: at position 2 forward (up) is disabled, at
		// position 1 both are enabled, and at position 0 back (down) is disabled. A single item
		// disables both. The "_over" images mark a disabled arrow.
		if (itemsModelsList.size() > 1
				&& position == itemsModelsList.size() - 1) {
			fBack_up.setImageResource(R.drawable.right_btn_over);
			fBack_up.setClickable(false);
			fBack_down.setImageResource(R.drawable.left_btn);
			fBack_down.setClickable(true);

		} else if (position < itemsModelsList.size() - 1 && position >= 1) {
			fBack_up.setImageResource(R.drawable.right_btn);
			fBack_down.setImageResource(R.drawable.left_btn);
			fBack_up.setClickable(true);
			fBack_down.setClickable(true);

		} else if (itemsModelsList.size() > 1) {
			fBack_down.setImageResource(R.drawable.left_btn_over);
			fBack_down.setClickable(false);
			fBack_up.setImageResource(R.drawable.right_btn);
			fBack_up.setClickable(true);
		} else if (itemsModelsList.size() <= 1) {
			fBack_up.setImageResource(R.drawable.right_btn_over);
			fBack_up.setClickable(false);
			fBack_down.setImageResource(R.drawable.left_btn_over);
			fBack_down.setClickable(false);
		}

	}

	/**
	 * This function captures the click event of the Navigation items.
	 */

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_up:

			if (itemsModelsList.size() - 1 > position
					|| itemsModelsList.size() - 1 > 0) {
				position++;
				if (itemsModelsList.size() > position)
					loadDynamicViews(itemsModelsList.get(
							position).itemsData);
			} else if (itemsModelsList.size() - 1 == position
					|| itemsModelsList.size() - 1 == position) {
				if (position > 0) {
					position--;
					loadDynamicViews(itemsModelsList.get(
							position).itemsData);

				}

			} else {
				fBack_up.setImageResource(R.drawable.right_btn_over);
			}

			break;

		case R.id.back_down:

			if (itemsModelsList.size() > position
					|| itemsModelsList.size() > 0) {
				// position never goes below 0 here.
				if (position > 0) {
					position--;
					if (itemsModelsList.size() > position)
						loadDynamicViews(itemsModelsList.get(
								position).itemsData);

				}
			} else if (itemsModelsList.size() == position
					|| itemsModelsList.size() == position) {
				if (position > 0) {
					position--;
					loadDynamicViews(itemsModelsList.get(
							position).itemsData);

				}

			} else {
				fBack_down.setImageResource(R.drawable.left_btn_over);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Handles the ActionBar home item by returning to the previous screen.
	 * */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item returns to the previous screen, and the event is still passed on to the
		// superclass.
		case android.R.id.home:
			loadPrevScreen();
			break;
		default:
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_details_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * This function binds the navigation arrows of the ActionBar menu and
	 * loads the current item.
	 * */

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem itemList = menu.findItem(R.id.action_back_right);
		LinearLayout buttonLayout = (LinearLayout) itemList.getActionView();
		// The action view of action_back_right must be a LinearLayout that holds both arrow
		// images.
		fBack_down = (ImageView) buttonLayout.findViewById(R.id.back_down);
		fBack_up = (ImageView) buttonLayout.findViewById(R.id.back_up);
		loadDynamicViews(itemsModelsList.get(
				position).itemsData);
		super.onPrepareOptionsMenu(menu);
	}

}
