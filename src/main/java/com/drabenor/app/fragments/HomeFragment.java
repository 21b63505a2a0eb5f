/*
 * Shows the user's modules as a grid and, when one is tapped, fetches that module's screen
 * configuration before moving to its screen. onCreateView builds the grid once and starts
 * screenRefresh, which loads one collection online and another offline. Results come back through
 * onServiceResponse, keyed by request type: type 0 fills the grid and type 1 opens the stored
 * screen. The fields servicePosition, bundle and mplService are shared across these steps.
 * screenRefresh must run before getScreenConfigData, because it creates the mplService that
 * getScreenConfigData reuses.
 */
package com.drabenor.app.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabenor.app.R;
import com.drabenor.app.adapters.ModulesAdapter;
import com.drabenor.app.commonviews.ItemDecorationAlbumColumns;
import com.drabenor.app.listeners.RaceServiceListener;
import com.drabenor.app.listeners.TouchListeners;
import com.drabenor.app.models.Modules;
import com.drabenor.app.odatalisteners.OfflineOpenListener;
import com.drabenor.app.odatalisteners.OfflineScheduleRefreshListener;
import com.drabenor.app.ui.ListSplitActivity;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.FilterParams;
import com.drabenor.app.utils.MPLService;
import com.sap.smp.client.odata.exception.ODataException;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeFragment This Fragment is used for display the Modules based on user
 * authorization.
 */

public class HomeFragment extends BaseFragment implements
		RaceServiceListener, TouchListeners {

	private View rootView;
	RecyclerView fHeaderRecyclerView;
	LinearLayout dashboardLayout;
	private Common common;
	private List<Modules> modulesList;
	private GridLayoutManager gridLayoutManager;
	private MPLService mplService;
	private Bundle bundle;
	private List<String> offlineCollections;
	private boolean isSkipOffline = true;
	private int checksavedInstanceState = 0, servicePosition = 0;

	/**
	 * This Function is used for the Calculate No of Columns to display based on
	 * the screen width.
	 */

	private int getAutoFitColums() {

		// Converts the screen width to dp and divides it by the grid_count resource. For example,
		// 1080 px at density 3 gives 360 dp; with a resource value of 120 that rounds to 3
		// columns. GridLayoutManager needs a result of at least 1.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = getResources().getDisplayMetrics().density;
		float dpWidth = outMetrics.widthPixels / density;
		int columns = Math.round(dpWidth
				/ getResources().getInteger(R.integer.grid_count));
		Log.i("TAG", "columns ======>" + columns);
		return columns;

	}

	/**
	 * This Function is used for the Refresh the Data.
	 */

	private void screenRefresh() {
		// Online, the app config collection is refreshed with position 0. Offline, the logon user
		// details collection is read instead.
		if (checkNetWork()) {
			mplService = new MPLService(getActivity(),
					(MainFragmentActivity) getActivity(), this, servicePosition);
			mplService.refresh("AppDataConfigCollection",
					null);

		} else {
			// The offline path passes position 1 into the new MPLService and sets isSkipOffline
			// for the single-collection call.
			isSkipOffline = true;
			servicePosition = 1;
			mplService = new MPLService(getActivity(),
					(MainFragmentActivity) getActivity(), this, servicePosition);
			mplService.callSingleCollection(
					"LogonUserDetailsCollection",
					null, isSkipOffline);

		}

	}

	/**
	 * This function retrieves the OnService response based on the
	 * parameterinfo.
	 */

	@Override
	public void onServiceResponse(Object resultsObject, int requestType) {
		switch (requestType) {
		case 0:

			// The result for type 0 is expected to be a list of Modules. A new adapter replaces
			// the old one on each response.
			modulesList = (ArrayList<Modules>) resultsObject;
			fHeaderRecyclerView
					.setAdapter(new ModulesAdapter(this, modulesList));
			break;
		case 1:
			// bundle is set only by screenNavigation, so nothing happens here until a module has
			// been tapped.
			if (bundle != null)
				loadNextScreen(bundle.getString("SCREENNAME"),
						bundle);
			break;
		default:
			break;
		}

	}

	/**
	 * Method for replace the Fragment from existing one to required one
	 */

	private void loadNextScreen(String screenName, Bundle data) {
		// A screen name that is empty after validation does nothing. Matching is lowercase, so
		// "Search" and "search" are treated the same.
		if (Common.stringValidation(screenName).length() != 0) {
			// On tablets, screens whose names contain "search" are added into the frag_search
			// pane, and other non-create screens open ListSplitActivity with the bundle under
			// "data". On phones, and for any create screen, the current fragment is replaced.
			if (isTablet
					&& !screenName.toLowerCase().contains("create")) {
				if (checkScreenNavigation(screenName)) {
					((MainFragmentActivity) getActivity()).addFragment(
							common.checkNavigation(screenName), screenName,
							data, R.id.frag_search);

				} else {
					Intent intent = new Intent(getActivity(),
							ListSplitActivity.class);
					intent.putExtra("data", data);
					startActivity(intent);

				}

			} else {
				((MainFragmentActivity) getActivity()).replaceFragment(common.checkNavigation(screenName), screenName, data);
			}
		}
	}

	/**
	 * Checks whether the screen name refers to a search screen.
	 */

	private boolean checkScreenNavigation(String screenName) {
		return screenName.toLowerCase().contains("search");

	}

	/**
	 * Navigates to the screen configured for the selected module.
	 */

	public void screenNavigation(Modules modules) {
		// The click target is stored twice, under SCREENNAME and SCREENNAME1. loadNextScreen later
		// reads SCREENNAME from this bundle.
		Bundle bundle = new Bundle();
		bundle.putString("MODULENAME", modules.ModuleName);
		bundle.putString("APPNAME", modules.APPNAME);
		bundle.putString("SCREENNAME", modules.ONCLICK);
		bundle.putString("SCREENNAME1", modules.ONCLICK);
		Log.i("TAG", "ScreenName =====>" + modules.ONCLICK);
		// Position 3 and the bundle are stored on the fragment so the asynchronous config response
		// can still reach them.
		servicePosition = 3;
		this.bundle = bundle;
		getScreenConfigData(modules.ModuleName);

	}

	/**
	 * This Function retrieves the screen configuration for the given module,
	 * using offline filters when there is no network.
	 */

	private void getScreenConfigData(String ModuleName) {

		common.showProgressDialog(getActivity(),
				getString(R.string.retrive));
		FilterParams filterParams = new FilterParams();
		filterParams.put("ModuleName", ModuleName);
		filterParams.put("AppName",
				racePreferences.getPrefAppName());
		// Reuses the mplService built in screenRefresh and only changes its position.
		mplService.setServicePosition(servicePosition);
		// Without a network, the same module and app filters pass through getOfflineFilters before
		// the request.
		mplService
				.refresh(
						"APPScreenConfigCollection",
						!checkNetWork() ? common
								.getOfflineFilters(filterParams) : filterParams);

	}

	@Override
	public void enableDisableViewGroup(Object object) {

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem refreshItem = menu.findItem(R.id.action_refresh);
		MenuItem logoutItem = menu.findItem(R.id.action_logout);
		// onClickListener dispatches on the clicked view's tag parsed as an integer: 0 for logout
		// and 1 for refresh, matching the values passed here.
		common.loadMenuItems(refreshItem,
				common.getIcon("acb11", false), null,
				1, onClickListener);
		common.loadMenuItems(logoutItem,
				common.getIcon("acb03", false), null,
				0, onClickListener);
		super.onPrepareOptionsMenu(menu);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.home_settings, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * This function captures the click event of the ActionBar items.
	 */

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag must be a numeric string; otherwise parseInt throws.
			switch (Integer.parseInt(view.getTag().toString())) {
			case 0:
				// Both actions are ignored while splitPaneLayout is visible.
				if (((MainFragmentActivity) getActivity()).splitPaneLayout
						.getVisibility() == View.GONE)
					((MainFragmentActivity) getActivity()).showLogoutDialog();
				break;
			case 1:
				if (((MainFragmentActivity) getActivity()).splitPaneLayout
						.getVisibility() == View.GONE) {
					// The module list and offline collections are emptied and the position reset
					// to 0, so the grid is rebuilt from scratch, as on first creation.
					modulesList.clear();
					offlineCollections.clear();
					isSkipOffline = true;
					servicePosition = 0;
					common.showProgressDialog(getActivity(),
							getString(R.string.retrive));
					screenRefresh();
					// The offline store refresh is scheduled only when online.
					// THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of
					// queueing behind them.
					if (checkNetWork()) {
						loadTask loadTask = new loadTask();
						loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the background after a configuration change. The column count set in
		// onCreateView is not recomputed here.
		super.onConfigurationChanged(newConfig);
		common.layoutBackground(racePreferences.getPrefResPath(), isTablet,
				((MainFragmentActivity) getActivity()).parentLayout,
				getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and data loaded only on the first call. Later calls return the same
		// rootView and only reset the title and action bar.
		if (checksavedInstanceState == 0) {
			checksavedInstanceState = 1;
			rootView = inflater.inflate(R.layout.mpl_activity_home, container,
					false);
			fHeaderRecyclerView = (RecyclerView) rootView
					.findViewById(R.id.header_recycler_view);
			dashboardLayout = (LinearLayout) rootView
					.findViewById(R.id.dashboard_layout);
			common = Common.getInstace();
			setHasOptionsMenu(true);

			modulesList = new ArrayList<Modules>();
			modulesList.clear();
			fHeaderRecyclerView.setHasFixedSize(true);
			offlineCollections = new ArrayList<String>();
			offlineCollections.clear();

			gridLayoutManager = new GridLayoutManager(
					getActivity(), getAutoFitColums());
			fHeaderRecyclerView.setLayoutManager(gridLayoutManager);
			ItemDecorationAlbumColumns itemDecoration = new ItemDecorationAlbumColumns(
					getActivity());
			fHeaderRecyclerView.addItemDecoration(itemDecoration);
			// The progress dialog is shown before screenRefresh starts the first request.
			common.showProgressDialog(getActivity(),
					getString(R.string.retrive));
			servicePosition = 0;
			common.layoutBackground(racePreferences.getPrefResPath(), isTablet,
					((MainFragmentActivity) getActivity()).parentLayout,
					getActivity());
			screenRefresh();

			changeBackground(racePreferences.getPrefResColor(),
					((MainFragmentActivity) getActivity()).toolbar);

		}

		((MainFragmentActivity) getActivity())
				.setActionBarTitle(getString(R.string.home));
		((MainFragmentActivity) getActivity()).displayActionBar(false);
		return rootView;
	}

	/**
	 * This Class manages offline data refreshing for the perticular
	 * collection.
	 */

	public class loadTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Schedules a refresh of the offline store only when both the listener instance and its
		 * store exist. An ODataException is printed and the task still finishes.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			try {
				if (OfflineOpenListener.getInstance() != null
						&& OfflineOpenListener.getInstance().getStore() != null) {
					OfflineOpenListener
							.getInstance()
							.getStore()
							.scheduleRefresh(
									new OfflineScheduleRefreshListener(
											(MainFragmentActivity) getActivity()));
				}

			} catch (ODataException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
