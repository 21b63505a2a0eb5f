/*
 * Shows a configurable list screen: on first creation it builds the view, sends a RequestAsyncTask
 * for the screen's OData collection, parses the returned entities into GenericModel rows and hands
 * them to a ListScreenAdapter, with sticky group headers when a grouping key is set. The screen's
 * BODY configuration supplies the data provider and decides whether a search box appears, while
 * header and footer configuration decide which toolbar, menu and footer buttons show. Sort, filter
 * and group results arrive through getFilteredObject, the FilterListener registered with Common,
 * which rearranges genericModelList and pushes it back into the adapter. responseModelList keeps
 * the unfiltered parse result so each filter run starts from the full set, and sortMap and
 * uniqueMap mirror the current grouping for the graph screen.
 */
package com.drabenor.app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.common.base.Predicate;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Multimap;
import com.drabenor.app.R;
import com.drabenor.app.adapters.ListScreenAdapter;
import com.drabenor.app.asynctasks.RequestAsyncTask;
import com.drabenor.app.commonviews.DividerDecoration;
import com.drabenor.app.listeners.FilterListener;
import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.listeners.ServiceListener;
import com.drabenor.app.models.ConfigModel;
import com.drabenor.app.models.GenericModel;
import com.drabenor.app.models.IconModel;
import com.drabenor.app.ui.ListDetailsSplitActivity;
import com.drabenor.app.ui.ListSplitActivity;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.FilterParams;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListScreenFragment extends BaseFragment implements SearchView.OnQueryTextListener, FilterListener, ServiceListener {

	/**
	 * Shared helper obtained from Common.getInstace(); it is used for dialogs, configuration
	 * lookups, icons, parsing and URL building, and it receives this fragment as its filter
	 * listener.
	 */
	private Common common;
	SearchView searchView;
	TextView checkView, filterView, screenTitle, backArrow,emptyView;
	private View rootView;
	RecyclerView recyclerView;
	RelativeLayout buttonsLayout;
	private ListScreenAdapter listScreenAdapter;
	/**
	 * responseModelList is the full parsed result of the last response and is never narrowed;
	 * genericModelList is the working list that is filtered, grouped, sorted and shown.
	 */
	private ArrayList<GenericModel> responseModelList,genericModelList;
	/**
	 * multiMap is passed to listDataParsing to be filled during parsing; sortMap maps each value
	 * of the grouping field to every row with that value, in list order, and is rebuilt by
	 * addDataToMap.
	 */
	public  Multimap<String, GenericModel> multiMap, sortMap;
	private StickyRecyclerHeadersDecoration headersDecor;
	/**
	 * groupingKey and sortKey name GenericModel extension fields; an empty groupingKey means no
	 * sticky headers. dataProvider is the trimmed DataProvider of the screen's BODY configuration,
	 * or empty when there is none.
	 */
	private String groupingKey = "", dataProvider = "", sortKey = "",filterKey = "";
	/**
	 * Holds one row per grouping value; because HashMap.put overwrites, the last row of each group
	 * is the one kept.
	 */
	private HashMap uniqueMap = null;
	/**
	 * Sort direction used by sortList: true sorts ascending, false reverses the comparator.
	 */
	private boolean sortType = false;
	Toolbar customeToolbar;
	TabLayout allTabs;
	/**
	 * One-time guard for onCreateView: after the first call the same rootView, adapter and loaded
	 * data are returned, and only the toolbar setup below runs again.
	 */
	private int checksavedInstanceState = 0;
	private Bundle mBundle;
	private boolean isFilterData = false;
	RelativeLayout graphLayout,searchButtonlayout;
	private Button confirmButton,searchButton,cancelButton;
	/**
	 * BODY configuration of this screen, set by getDataProvider; it is passed to the adapter and
	 * to the details screen as "style".
	 */
	private ConfigModel configModel;
	/**
	 * Shared click handler keyed by the view's tag: 1 toggles the sort and filter tabs, 2 toggles
	 * the adapter's check boxes, and 0 does nothing. onPrepareOptionsMenu assigns these tags to
	 * the menu items and checkView is given tag 2.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag must parse as an integer; a view without a tag would fail on
			// getTag().toString().
			switch (Integer.parseInt(v.getTag().toString())) {
				case 0:
					break;
				case 1:
					if(allTabs.getVisibility() == View.VISIBLE)
						allTabs.setVisibility(View.GONE);
					else
						allTabs.setVisibility(View.VISIBLE);

					break;
				case 2:
					if (listScreenAdapter != null) {
						// Flipping the flag alone does not redraw the rows, so
						// notifyDataSetChanged follows.
						listScreenAdapter.setCheckVisible(!listScreenAdapter.isCheckVisible());
						listScreenAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Everything in this block must run once only, because the request, the adapter and the
		// decorations would otherwise be created again each time the view is recreated.
		if (checksavedInstanceState == 0) {
			checksavedInstanceState = 1;
			rootView = inflater.inflate(R.layout.mpl_list_screen, container, false);
			common = Common.getInstace();
			// mBundle is read before initViews because initViews and getDataProvider use its
			// SCREENNAME1, MODULENAME and APPNAME entries.
			mBundle = getArguments();
			initViews();
			common.setFilterListener(this);
			setHasOptionsMenu(true);
			genericModelList = new ArrayList<GenericModel>();
			multiMap = ArrayListMultimap.create();
			multiMap.clear();
			sortMap = ArrayListMultimap.create();
			sortMap.clear();
			genericModelList.clear();
			uniqueMap = new HashMap();
			uniqueMap.clear();
			showTabs();
			// Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
			LinearLayoutManager mLayMan = new LinearLayoutManager(getActivity(), 1, false);
			recyclerView.setLayoutManager(mLayMan);
			listScreenAdapter = new ListScreenAdapter(this);
			recyclerView.setAdapter(listScreenAdapter);
			// The sticky header decoration is created once and later removed and added again as
			// grouping turns off and on.
			headersDecor = new StickyRecyclerHeadersDecoration(listScreenAdapter);
			recyclerView.addItemDecoration(headersDecor);
			recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
			// The progress dialog stays up until onResponse or onServiceError dismisses it.
			common.showProgressDialog(getActivity(), getString(R.string.retrive));
			getListData();
		}
		// Phones use the hosting activity's toolbar, while tablets show the custom toolbar in this
		// layout; the visibility of each button follows whether a matching header configuration
		// exists for the screen.
		if (!isTablet) {
			changeBackground(racePreferences.getPrefResColor(), ((MainFragmentActivity)getActivity()).toolbar);
			((MainFragmentActivity) getActivity()).displayActionBar(common.checkHeaderButtons("BACKBTN", "LEFTBTN", mBundle.getString("SCREENNAME1")) != null);
			((MainFragmentActivity) getActivity()).showScreenTitle(mBundle.getString("SCREENNAME1"), common.getConfigModelList());
		} else {
			checkView.setVisibility(common.checkHeaderButtons("MULSELBTN", "RIGHTBTN", mBundle.getString("SCREENNAME1")) != null ? View.VISIBLE : View.GONE);
			filterView.setVisibility(common.checkHeaderButtons("FILTERBTN", "RIGHTBTN", mBundle.getString("SCREENNAME1")) != null ? View.VISIBLE : View.GONE);
			filterView.setText(common.getIcon("acb14",false));
			checkView.setText(common.getIcon("acb21",false));
			checkView.setTag(2);
			checkView.setOnClickListener(onClickListener);
			screenTitle.setText(((ListSplitActivity) getActivity()).getScreenTitle(mBundle.getString("SCREENNAME1"),common.getConfigModelList()));
			backArrow.setVisibility(common.checkHeaderButtons("BACKBTN", "LEFTBTN", mBundle.getString("SCREENNAME1")) != null ? View.VISIBLE : View.GONE);
			customeToolbar.setVisibility(View.VISIBLE);
			changeBackground(racePreferences.getPrefResColor(), customeToolbar);
		}
		return rootView;
	}

	/**
	 * Builds the request filters from the screen arguments and the BODY data provider, then
	 * requests the DynamicExtensionCollection entity set; the answer arrives in onResponse or
	 * onServiceError.
	 */
	private void getListData() {
		FilterParams filterParams = new FilterParams();
		filterParams.put("MODULENAME",mBundle.getString("MODULENAME"));
		filterParams.put("APPNAME",mBundle.getString("APPNAME"));
		filterParams.put("SCREENNAME",mBundle.getString("SCREENNAME1"));
		// getDataProvider also stores configModel and may show the search view, so it has to run
		// before the response is parsed.
		dataProvider = getDataProvider().trim();
		filterParams.put("DATAPROVIDER",dataProvider);
		refresh("DynamicExtensionCollection", common.getCommonFilters(checkNetWork(),filterParams));
	}

	@Override
	public void onResponse(Object object) {
		if (object != null) {
			ODataResponseSingle oDataResponseSingle = (ODataResponseSingle) object;
			if (oDataResponseSingle.getPayload() instanceof ODataEntitySet) {
				List<ODataEntity> oDataEntityList = ((ODataEntitySet) oDataResponseSingle.getPayload()).getEntities();
				if (oDataEntityList != null && oDataEntityList.size() > 0) {
					emptyView.setVisibility(View.GONE);
					// Schedules an extra delayed dismissal that scales with the size of the
					// result.
					showScreen(oDataEntityList.size());
					viewData(oDataEntityList);
				}else {
					emptyView.setVisibility(View.VISIBLE);
					common.dismissDialog();
					common.toastMessage(getActivity(), getString(R.string.no_results));
				}
			} else if (oDataResponseSingle.getPayload() instanceof ODataErrorDefaultImpl) {
				common.dismissDialog();
				showODataErrorMessage( oDataResponseSingle.getPayload());
			}
		}
		common.dismissDialog();
	}

	/**
	 * Parses the entities, stores an unfiltered snapshot, applies any filters passed in the
	 * arguments, then either sorts by the grouping key and rebuilds the group maps or drops the
	 * header decoration, and finally refreshes the adapter.
	 */
	private void viewData(List<ODataEntity> oDataEntityList) {
		// The word LISTDATA is stripped from the provider before parsing, so a provider written as
		// "ORDERSLISTDATA" is parsed as "ORDERS".
		genericModelList = common.listDataParsing(oDataEntityList, multiMap, dataProvider.replaceAll("LISTDATA", ""));
		// A copy is taken so that later narrowing of genericModelList leaves the snapshot used by
		// filterObjectList intact.
		responseModelList = new ArrayList<>(genericModelList);
		common.setGenericModelList(responseModelList);
		groupingKey = common.getGroupingKey();
		listScreenAdapter.setConfigModel(configModel);
		genericModelList = getFilteredList(genericModelList);
		// Sorting by the grouping field keeps the rows of each group next to each other, which the
		// sticky headers need.
		if (groupingKey.length() > 0) {
			Collections.sort(genericModelList, GenericModel.callComparator(groupingKey));
			addDataToMap();
		} else {
			recyclerView.removeItemDecoration(headersDecor);
		}
		listScreenAdapter.addAll(genericModelList);
		listScreenAdapter.setGroupKey(groupingKey);
		listScreenAdapter.notifyDataSetChanged();
	}

	/**
	 * Applies the "filters" map from the arguments as AND conditions: each entry names a field and
	 * a value, and a row is kept only when its field equals the value ignoring case. If no filters
	 * apply, the list passed in is returned unchanged.
	 */
	private ArrayList<GenericModel> getFilteredList(ArrayList<GenericModel> genericModelList)	{
		HashMap<String, String> filterHashMap = (HashMap) getArguments().getSerializable("filters");
		Collection<GenericModel> filteredCollections = new ArrayList<>();
		if (filterHashMap != null && common.checkFilters(filterHashMap)) {
			for (final Map.Entry pair : filterHashMap.entrySet()) {
				Predicate predicate = new Predicate<GenericModel>() {
					@Override
					public boolean apply(GenericModel img) {
						return img.getExtensionHashMap().get(pair.getKey()).toString().equalsIgnoreCase(pair.getValue().toString());
					}
				};
				// The first pass starts from the full list and each later pass narrows the
				// previous result. Because the loop stops as soon as a pass leaves nothing, an
				// empty collection here always means the first pass, and an early stop gives an
				// empty result.
				filteredCollections = FluentIterable.from(filteredCollections.size() > 0 ? filteredCollections : genericModelList).filter(predicate).toList();
				if (filteredCollections.size() == 0)
					break;
			}
			genericModelList = new ArrayList<GenericModel>(filteredCollections);
		}
		return genericModelList;
	}

	/**
	 * Closes the progress dialog after a delay: 5000 ms when there are more than 200 rows,
	 * otherwise 2000 ms, so exactly 200 rows waits 2000 ms and 201 rows waits 5000 ms.
	 */
	private void showScreen(int size) {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				common.dismissDialog();
			}
		}, (size > 200 ? 5000 : 2000));
	}

	/**
	 * Rebuilds both group maps from genericModelList using each row's grouping field as a string.
	 * For rows with group values A, B, A, sortMap holds A with two rows and B with one row, while
	 * uniqueMap holds A mapped to the third row.
	 */
	private void addDataToMap() {
		sortMap.clear();
		uniqueMap.clear();
		for (GenericModel genericModel : genericModelList) {
			sortMap.put(genericModel.getExtensionHashMap().get(groupingKey).toString(), genericModel);
			uniqueMap.put(genericModel.getExtensionHashMap().get(groupingKey).toString(), genericModel);
		}
	}

	/**
	 * Opens the details screen for the tapped row, passing the row, this screen's style
	 * configuration and the module and app names. On tablets it is added into the second pane, and
	 * on phones it replaces this fragment. The selectedView argument is not read.
	 */
	public void getListDetails(GenericModel listViewDataModel, RelativeLayout selectedView) {

		Bundle mListBundle = new Bundle();
		mListBundle.putParcelable("data", listViewDataModel);
		mListBundle.putParcelable("style", configModel);
		mListBundle.putString("MODULENAME", mBundle.getString("MODULENAME"));
		mListBundle.putString("APPNAME", mBundle.getString("APPNAME"));
		if (isTablet) {
			((ListSplitActivity) getActivity()).addFragment(new ListDetailsScreenFragment(), "ListDetails", mListBundle, R.id.span_2);
		} else {
			((MainFragmentActivity) getActivity()).replaceFragment(new ListDetailsScreenFragment(), "ListDetails", mListBundle);
		}
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// Returning false leaves submit handling to the SearchView; filtering happens as the text
		// changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String s) {
		if (listScreenAdapter != null) {
			if (TextUtils.isEmpty(s)) {
				listScreenAdapter.clearFilter();
			} else {
				listScreenAdapter.getFilter().filter(s);
			}
		}
		return false;
	}

	/**
	 * Looks up all views from rootView, so it must run after the layout is inflated and after
	 * common and mBundle are set.
	 */
	private void initViews() {
		searchView = (SearchView) rootView.findViewById(R.id.searchView1);
		checkView = (TextView) rootView.findViewById(R.id.toolbar_multiselect);
		filterView = (TextView) rootView.findViewById(R.id.toolbar_filter);
		screenTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
		backArrow = (TextView) rootView.findViewById(R.id.toolbar_arrow);
		emptyView = (TextView) rootView.findViewById(R.id.empty_view);
		customeToolbar = (Toolbar) rootView.findViewById(R.id.custom_toolbar);
		allTabs = (TabLayout) rootView.findViewById(R.id.tabs);
		graphLayout = (RelativeLayout) rootView.findViewById(R.id.graph_layout);
		buttonsLayout = (RelativeLayout) rootView.findViewById(R.id.button_layout);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
		confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
		searchButton = (Button) rootView.findViewById(R.id.btn_search);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		searchButtonlayout = (RelativeLayout) rootView.findViewById(R.id.inner_button_layout);

		// This local configModel shadows the field and only controls whether analytics icons are
		// drawn into graphLayout.
		ConfigModel configModel = common.checkHeaderButtons("ANALYTICSBTN","RIGHTBTN",mBundle.getString("SCREENNAME1"));
		if(configModel != null && configModel.baseModel != null && configModel.baseModel.getIOS() != null) {
			drawGraph(configModel.baseModel.getIOS().getICONS());
		}

		List<ConfigModel> configModels = common.checkFotterButtons(mBundle.getString("SCREENNAME1"),"FOOTER","BTN");

		// The footer is shown only when at least one FOOTER button is configured for this screen.
		buttonsLayout.setVisibility((configModels != null && configModels.size() > 0)?View.VISIBLE:View.GONE);
		updateButtons(mBundle.getString("SCREENNAME1"), searchButtonlayout, searchButton, cancelButton, confirmButton);
		filterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFilterScreen();
			}
		});
		graphLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showGraphChart();
			}
		});
		backArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow closes the whole hosting activity, not just this fragment.
				getActivity().finish();
			}
		});
	}

	/**
	 * Adds one styled TextView per configured icon to graphLayout, with the color taken from
	 * ICOLOR. The single-argument setTextAppearance exists only from API 23 (M), so older devices
	 * use the Context overload.
	 */
	private void drawGraph(List<IconModel> icons) {
		for(IconModel icon : icons){
			TextView textView = new TextView(getActivity());
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				textView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
			else
				textView.setTextAppearance(android.R.style.TextAppearance_Large);
			// ICON is written as a hex character reference, so "e001" becomes "&#xe001;". The
			// glyph comes from the typeface set on the next line.
			textView.setText(Html.fromHtml("&#x" + icon.ICON + ";"));
			textView.setTypeface(common.raceTypeFace(getActivity()));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setTextColor(Color.parseColor(icon.ICOLOR));
			graphLayout.addView(textView);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_filter_settings, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem items = menu.findItem(R.id.action_check);
		MenuItem filter = menu.findItem(R.id.action_filter);
		MenuItem forward = menu.findItem(R.id.action_forward);

		common.hideMenuItems(common.checkHeaderButtons("FILTERBTN","RIGHTBTN",mBundle.getString("SCREENNAME1")) != null,filter);
		common.hideMenuItems(common.checkHeaderButtons("FRWDBTN","RIGHTBTN",mBundle.getString("SCREENNAME1")) != null,forward);
		common.hideMenuItems(common.checkHeaderButtons("MULSELBTN","RIGHTBTN",mBundle.getString("SCREENNAME1")) != null, items);

		common.loadMenuItems(items, common.getIcon("acb21",false), common.checkHeaderButtons("MULSELBTN", "RIGHTBTN",mBundle.getString("SCREENNAME1")), 2, onClickListener);
		common.loadMenuItems(filter, common.getIcon("acb14",false), common.checkHeaderButtons("FILTERBTN", "RIGHTBTN",mBundle.getString("SCREENNAME1")), 1, onClickListener);
		common.loadMenuItems(forward, common.getIcon("acb30",false), common.checkHeaderButtons("FRWDBTN", "RIGHTBTN",mBundle.getString("SCREENNAME1")), 0, onClickListener);


		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onServiceError(String error) {
		common.dismissDialog();
		common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, error);
	}

	/**
	 * Finds the first configuration of this screen whose ScreenArea is BODY, ignoring case. As
	 * side effects it stores that configuration in configModel and shows the search view when its
	 * ElementType is SEARCHLV, and it returns the DataProvider or an empty string when no such
	 * configuration exists.
	 */
	private String getDataProvider() {
		List<ConfigModel> configModelList = Common.searchIn(common.getConfigModelList(), new Matcher<ConfigModel>() {
			@Override
			public boolean matches(ConfigModel model) {
				return model.ScreenName.equalsIgnoreCase(mBundle.getString("SCREENNAME1")) && model.ScreenArea.equalsIgnoreCase("BODY");
			}
		});
		if (configModelList != null && configModelList.size() > 0) {
			ConfigModel model = configModelList.get(0);
			if("SEARCHLV".equalsIgnoreCase(model.ElementType))
				showSearchScreen();
			configModel = model;
			return model.DataProvider;
		}
		return "";
	}

	/**
	 * Makes the search box visible and routes its text changes to onQueryTextChange.
	 */
	private void showSearchScreen() {
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnQueryTextListener(this);
		common.searchViewProperties(searchView, getActivity());
	}

	/**
	 * Sets up the sort and filter tabs through Common; a newly selected tab and a reselected tab
	 * both open the matching screen, so tapping the current tab again reopens it.
	 */
	private void showTabs() {
		common.showTabs(allTabs, getActivity());
		allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				loadFragments(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tabLayout) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				loadFragments(tab.getPosition());
			}
		});
	}

	/**
	 * Opens the sort or filter screen with the current group, sort key, filter key and sort
	 * direction, so that screen can show the active choices. Positions 0 and 2 both open
	 * SortFragment, position 1 opens FilterFragment, and any other position does nothing.
	 */
	private void loadFragments(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("tabPos", position);
		bundle.putString("MODULENAME", mBundle.getString("MODULENAME"));
		bundle.putString("group", groupingKey);
		bundle.putString("sort", sortKey);
		bundle.putString("filterData", filterKey);
		bundle.putBoolean("sortType", sortType);
		switch (position) {
			case 0:
				if (isTablet) {
					((ListSplitActivity) getActivity()).addFilterFragment(new SortFragment(), "sort", bundle, R.id.span_1_data);
				} else {
					((MainFragmentActivity) getActivity()).replaceFragment(new SortFragment(), "sort", bundle);
				}
				break;
			case 1:
				if (isTablet) {
					((ListSplitActivity) getActivity()).addFilterFragment(new com.drabenor.app.fragments.FilterFragment(), "filter", bundle, R.id.span_1_data);
				} else {
					((MainFragmentActivity) getActivity()).replaceFragment(new com.drabenor.app.fragments.FilterFragment(), "filter", bundle);
				}
				break;
			case 2:
				if (isTablet) {
					((ListSplitActivity) getActivity()).addFilterFragment(new SortFragment(), "sort", bundle, R.id.span_1_data);
				} else {
					((MainFragmentActivity) getActivity()).replaceFragment(new SortFragment(), "sort", bundle);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Starts the request for the given entity set; the last argument is true when no network is
	 * available.
	 */
	private void refresh(String oDataEntityName, Object param) {
		new RequestAsyncTask(this, getString(R.string.retrive), getActivity(), common.getAbsoluteUrl(oDataEntityName, param), false, !common.isNetworkAvailable(getActivity())).execute();
	}

	@Override
	public void getFilteredObject(Object object, int filterType, boolean sortType, String group, String filterData, String filterKey) {
		switch (filterType) {
			case 0:
				this.sortType = sortType;
				sortList(object.toString(), sortType);
				break;
			case 1:
				this.filterKey = filterKey;
				filterObjectList((List<HashMap>) object);
				break;
			case 2:
				this.sortType = sortType;
				this.sortKey = group;
				updateGroup(object, false);
				break;
			case 3:
				updateAdapter((ArrayList<GenericModel>) object);
				break;
			default:
				break;
		}
	}

	/**
	 * With a non-empty name it sorts by that field, rebuilds the group maps and shows sticky
	 * headers. Otherwise it turns grouping off, and only when isFilter is true does it reload the
	 * adapter with genericModelList.
	 */
	private void updateGroup(Object groupName, boolean isFilter) {

		if (groupName != null && groupName.toString().length() > 0) {
			groupingKey = groupName.toString();
			Collections.sort(genericModelList, GenericModel.callComparator(groupingKey));
			addDataToMap();
			// The decoration is removed before it is added so it stays attached exactly once,
			// whether or not headers were already showing.
			recyclerView.removeItemDecoration(headersDecor);
			recyclerView.addItemDecoration(headersDecor);
			listScreenAdapter.addAll(genericModelList);
			listScreenAdapter.setGroupKey(groupingKey);
			listScreenAdapter.notifyDataSetChanged();
		} else {
			groupingKey = "";
			if (isFilter)
				listScreenAdapter.addAll(genericModelList);
			recyclerView.removeItemDecoration(headersDecor);
			listScreenAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies the given rows into genericModelList, regroups them when a grouping key is active and
	 * clears the cached header views, then reloads the adapter.
	 */
	private void updateAdapter(ArrayList<GenericModel> genericModelList) {

		this.genericModelList = new ArrayList<GenericModel>(genericModelList);

		if (groupingKey.length() > 0) {
			Collections.sort(this.genericModelList, GenericModel.callComparator(groupingKey));
			addDataToMap();
			headersDecor.invalidateHeaders();
			listScreenAdapter.setGroupKey(groupingKey);
		}
		listScreenAdapter.addAll(this.genericModelList);
		listScreenAdapter.notifyDataSetChanged();
	}

	/**
	 * Applies filter conditions chosen on the filter screen as AND conditions over the unfiltered
	 * responseModelList, not over the list currently shown. A null list resets to the full
	 * response and reapplies the current grouping and sort.
	 */
	private void filterObjectList(List<HashMap> filterParams) {
		if (filterParams != null) {

			List<String> allOperators = Arrays.asList(getResources().getStringArray(R.array.relation_array));
			List<String> opCodeOperators = Arrays.asList(getResources().getStringArray(R.array.relation_op_array));
			Collection<GenericModel> filteredCollections = new ArrayList<>();

			for (final HashMap filterItem : filterParams) {
				// The relation label chosen by the user is looked up in relation_array, and the
				// entry at the same index of relation_op_array gives the operator code, such as
				// "LT", that is checked below.
				int position = allOperators.indexOf(filterItem.get(getString(R.string.relation)));
				Predicate predicate = getFilterPredicate(opCodeOperators.get(position), filterItem);
				// Each condition narrows the previous result, and the loop stops as soon as
				// nothing is left, so an empty collection after the first pass means every row
				// failed.
				filteredCollections = FluentIterable.from(filteredCollections.size() > 0 ? filteredCollections : responseModelList).filter(predicate).toList();
				if (filteredCollections.size() == 0)
					break;
			}
			updateAdapter(new ArrayList<>(filteredCollections));
		} else {
			// work on a copy so later sorting cannot clear the original response list
			genericModelList = new ArrayList<>(responseModelList);
			// Passing true makes updateGroup reload the adapter even when grouping is off, so the
			// reset list is always shown.
			updateGroup(groupingKey, true);
			if (sortKey.length() > 0) {
				sortList(sortKey, sortType);
			}
		}
	}

	/**
	 * Wraps one condition in a Guava Predicate so FluentIterable can filter with it; position
	 * carries the operator code.
	 */
	private Predicate getFilterPredicate(final String position, final HashMap filterParam) {
		Predicate filterMOdel = new Predicate<GenericModel>() {
			@Override
			public boolean apply(GenericModel genericModel) {
				return getFilteredList(position, filterParam, genericModel);
			}
		};
		return filterMOdel;
	}

	/**
	 * Checks one row against one condition. The field named by "filter" is read from the row, and
	 * when common.isInteger accepts it the value is compared as a double with the min value, or
	 * with both min and max for BT and NBT. Values it rejects pass every operator except EQ, which
	 * compares text ignoring case, and unknown operators pass.
	 */
	private boolean getFilteredList(String conditionType, HashMap filterParam, GenericModel model) {
		switch (conditionType) {
			case "LT":
				if (common.isInteger(model.getExtensionHashMap().get(filterParam.get("filter")).toString())) {
					if (Double.parseDouble(model.getExtensionHashMap().get(filterParam.get("filter")).toString()) < Double.parseDouble(filterParam.get(getString(R.string.min_value)).toString()))
						return true;
					else
						return false;
				} else
					return true;
			case "LE":
				if (common.isInteger(model.getExtensionHashMap().get(filterParam.get("filter")).toString())) {
					if (Double.parseDouble(model.getExtensionHashMap().get(filterParam.get("filter")).toString()) <= Double.parseDouble(filterParam.get(getString(R.string.min_value)).toString()))
						return true;
					else
						return false;
				} else
					return true;
			case "EQ":
				if (common.isInteger(model.getExtensionHashMap().get(filterParam.get("filter")).toString())) {
					if (Double.parseDouble(model.getExtensionHashMap().get(filterParam.get("filter")).toString()) == Double.parseDouble(filterParam.get(getString(R.string.min_value)).toString()))
						return true;
					else
						return false;
				} else
					return model.getExtensionHashMap().get(filterParam.get("filter")).toString().equalsIgnoreCase(
							filterParam.get(getString(R.string.min_value)).toString());
			case "NE":
				if (common.isInteger(model.getExtensionHashMap().get(filterParam.get("filter")).toString())) {
					if (Double.parseDouble(model.getExtensionHashMap().get(filterParam.get("filter")).toString()) != Double.parseDouble(filterParam.get(getString(R.string.min_value)).toString()))
						return true;
					else
						return false;
				} else
					return true;
			case "GE":
				if (common.isInteger(model.getExtensionHashMap().get(filterParam.get("filter")).toString())) {
					if (Double.parseDouble(model.getExtensionHashMap().get(filterParam.get("filter")).toString()) >= Double.parseDouble(filterParam.get(getString(R.string.min_value)).toString()))
						return true;
					else
						return false;
				} else
					return true;
			case "GT":
				if (common.isInteger(model.getExtensionHashMap().get(filterParam.get("filter")).toString())) {
					if (Double.parseDouble(model.getExtensionHashMap().get(filterParam.get("filter")).toString()) > Double.parseDouble(filterParam.get(getString(R.string.min_value)).toString()))
						return true;
					else
						return false;
				} else
					return true;
			// Both bounds are exclusive: with min 10 and max 20, a value of 15 passes, while 10
			// and 20 fail.
			case "BT":
				if (common.isInteger(model.getExtensionHashMap().get(filterParam.get("filter")).toString())) {
					if (Double.parseDouble(model.getExtensionHashMap().get(filterParam.get("filter")).toString()) > Double.parseDouble(filterParam.get(getString(R.string.min_value)).toString()) &&
							Double.parseDouble(model.getExtensionHashMap().get(filterParam.get("filter")).toString()) < Double.parseDouble(filterParam.get(getString(R.string.max_value)).toString()))
						return true;
					else
						return false;
				} else
					return true;
			// Also exclusive: with min 10 and max 20, the values 5 and 25 pass, while 10, 15 and
			// 20 fail.
			case "NBT":
				if (common.isInteger(model.getExtensionHashMap().get(filterParam.get("filter")).toString())) {
					if (Double.parseDouble(model.getExtensionHashMap().get(filterParam.get("filter")).toString()) < Double.parseDouble(filterParam.get(getString(R.string.min_value)).toString()) ||
							Double.parseDouble(model.getExtensionHashMap().get(filterParam.get("filter")).toString()) > Double.parseDouble(filterParam.get(getString(R.string.max_value)).toString()))
						return true;
					else
						return false;
				} else
					return true;
			default:
				return true;
		}
	}

	/**
	 * Toggles the sort and filter tabs, the same as the tag 1 branch of onClickListener.
	 */
	public void showFilterScreen() {
		if(allTabs.getVisibility() == View.VISIBLE)
			allTabs.setVisibility(View.GONE);
		else
			allTabs.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the current group maps, the grouping key and the first shown row, if there is one, to
	 * the graph screen. On tablets the bundle is stored in Common and a separate activity is
	 * started, and on phones the graph fragment replaces this one.
	 */
	public void showGraphChart() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("sortmap", (Serializable) sortMap);
		bundle.putSerializable("unique", uniqueMap);
		bundle.putString("group",groupingKey);
		// Sets the class loader so the GenericModel values can be read back from the bundle.
		bundle.setClassLoader(GenericModel.class.getClassLoader());
		if(genericModelList.size() > 0) {
			bundle.putParcelable("data", genericModelList.get(0));
		}
		if(isTablet){
			common.setBundle(bundle);
			Intent intent = new Intent(getActivity(), ListDetailsSplitActivity.class);
			intent.putExtra("homeEnabled",false);
			intent.putExtra("screen","graph");
			startActivity(intent);
		} else {
			((MainFragmentActivity) getActivity()).replaceFragment(new GraphFragment(), "graph", bundle);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's home button goes back through loadPrevScreen instead of the default
			// handling.
			case android.R.id.home:
				loadPrevScreen();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows a prepared list taken from the arguments' "filterData" and "group" entries, with the
	 * header count set to the list size and sticky headers dropped when the group is empty.
	 */
	private void loadFilterList() {

		ArrayList<GenericModel> filterData = mBundle.getParcelableArrayList("filterData");
		if(mBundle.getString("group").length() == 0)
			recyclerView.removeItemDecoration(headersDecor);
		listScreenAdapter.addAll(filterData);
		listScreenAdapter.setHeaderCount(filterData.size());
		listScreenAdapter.setGroupKey(mBundle.getString("group"));
		listScreenAdapter.notifyDataSetChanged();
	}


	/**
	 * With grouping active, it sorts the rows inside each sortMap group by keyName, joins the
	 * groups and sorts the whole list by the grouping key. Without grouping, it sorts the whole
	 * list by keyName and drops the headers. true means ascending and false means descending.
	 */
	private void sortList(final String keyName, boolean sortOrder) {
		if(groupingKey.length() > 0) {
			this.sortKey = keyName;
			ArrayList<GenericModel> genericModelArrayList = new ArrayList<>();
			// sortMap must already reflect genericModelList; it is rebuilt by addDataToMap
			// whenever grouping is applied.
			for (String list : sortMap.keySet()) {
				Collection<GenericModel> indexList = sortMap.get(list);
				ArrayList<GenericModel> tempList = new ArrayList<>(indexList);
				Collections.sort(tempList, sortOrder ? GenericModel.callComparator(keyName) : Collections.reverseOrder(GenericModel.callComparator(keyName)));
				genericModelArrayList.addAll(tempList);
			}
			genericModelList.clear();
			genericModelList = genericModelArrayList;
			// Collections.sort is stable, so regrouping by the grouping key keeps the per-group
			// order just built. For example, group A with rows 3, 1 and group B with row 2, sorted
			// ascending, becomes A: 1, 3 then B: 2, whatever order the keys were visited in.
			Collections.sort(genericModelList, GenericModel.callComparator(groupingKey));
			listScreenAdapter.setGroupKey(groupingKey);
		}else{
			Collections.sort(genericModelList, sortOrder ? GenericModel.callComparator(keyName) : Collections.reverseOrder(GenericModel.callComparator(keyName)));
			recyclerView.removeItemDecoration(headersDecor);
		}
		listScreenAdapter.addAll(genericModelList);
		listScreenAdapter.notifyDataSetChanged();
	}
}
