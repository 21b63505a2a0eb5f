/*
 * Shows the details of one list record and posts its extension values. On the first view creation
 * it reads the "data" record and "style" config from the arguments, builds the header extension
 * views, requests the posting config, and adds one tab per BODY TAB config, each of which swaps a
 * child fragment into frame_container. Extension views report edits through passKeyValue and
 * rangePassKeyValue, which write the value into the matching line item and may open a date picker
 * or request dropdown data; replies come back through onResponse, routed by serviceposition. A
 * confirm button starts validation, and on success getValidationsResult serialises the header and
 * every line item into one EXTENSION property and sends it in the shared change set
 * mChangeSetItem, which is replaced with an empty set after a success or an error.
 */
package com.drabenor.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import com.drabenor.app.R;
import com.drabenor.app.asynctasks.RequestAsyncTask;
import com.drabenor.app.dialogs.ScanDialog;
import com.drabenor.app.listeners.DateDialogListener;
import com.drabenor.app.listeners.KeyValueListener;
import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.listeners.ScanListener;
import com.drabenor.app.listeners.ServiceListener;
import com.drabenor.app.listeners.UiValidationListener;
import com.drabenor.app.models.ConfigModel;
import com.drabenor.app.models.GenericModel;
import com.drabenor.app.models.ItemModel;
import com.drabenor.app.models.MplDialogModel;
import com.drabenor.app.models.MplExtensionModel;
import com.drabenor.app.models.StyleModel;
import com.drabenor.app.ui.ListSplitActivity;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.ui.ScanActivity;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.ExtensionValidation;
import com.drabenor.app.utils.FiledTypes;
import com.drabenor.app.utils.FilterParams;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.impl.ODataEntityDefaultImpl;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropertyDefaultImpl;
import com.sap.smp.client.odata.store.ODataRequestChangeSet;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataRequestChangeSetDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataRequestParamSingleDefaultImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the callback target for date dialogs, extension views, scanning, service replies and
 * validation, so most of its state is written in one callback and read in a later one.
 */
public class ListDetailsScreenFragment extends BaseFragment implements
		DateDialogListener, KeyValueListener, ScanListener, ServiceListener, UiValidationListener {

	TableLayout headerExtensionLayout;
	TabLayout allTabs;
	Button searchButton, cancelButton, confirmButton;
	RelativeLayout searchlayout, buttonsLayout;

	// Bundle Objects
	private Bundle mBundle;
	/**
	 * The record being shown, read from the "data" argument; its GRLINEDATA line items are edited
	 * in place by updateLineItem.
	 */
	private GenericModel genericModel = null;
	private ConfigModel listConfigModel; // Holds the DataProvider Values

	// Common Variables
	private Common common;
	/**
	 * The last view that reported an edit; the dropdown dialog, the date picker and
	 * onActivityResult write their results into it.
	 */
	private View commonView; // It Holds Clicked View When Keyvalue Listener is
								// Called

	private List<GenericModel> postingPayloadlist; // Holds Posting Payload
	/**
	 * The extension model from the latest passKeyValue or rangePassKeyValue; setDateFromDialog
	 * writes the picked date into its line item.
	 */
	private MplExtensionModel extensionModel; // Holds Selected Dropdown Objects

	/**
	 * Guards onCreateView so inflation, argument parsing and tab setup run only on the first call;
	 * later calls reuse rootView and only refresh the toolbar.
	 */
	private int checksavedInstanceState = 0; // Save Instance
	/**
	 * When true, the tablet toolbar setup is skipped and viewData also forwards "itemModel" and
	 * "dataArray" from this fragment's arguments to the child.
	 */
	private boolean isTwoPane = false;

	// String Variables
	private String itemDataProvider = "", listDataProvider = "",
			postingDataProvider = "", mKeyData = "", mValueData = "",
			fieldName = ""; // DataProviders Holder
	/**
	 * getFiledValue prefers a value stored here under a field name over the extension model's own
	 * Fieldvalue.
	 */
	private HashMap extensionMap; // Extension Data holder

	// Values selected in the extension views
	private HashMap<String, String> mValuesHashMap = null;

	/**
	 * Picks the onResponse branch: 0 stores the posting config from the initial load, 2 opens the
	 * dropdown built from the reply; passKeyValue and rangePassKeyValue set it to 2.
	 */
	private int serviceposition = 0;
	/**
	 * Collects the batch create requests from addBatchItem; it is passed to every refresh call and
	 * replaced by a new empty set after a posting success or a service error.
	 */
	private ODataRequestChangeSet mChangeSetItem; // Holds the
													// OdataChangeSet Set

	private android.view.View rootView;

	TextView screenTitle, itemsCount, headerIcon;
	Toolbar customeToolbar;
	RelativeLayout itemsCountLayout;

	/**
	 * The Extension View Calls These Methods Based On the Actions
	 * 
	 * @param keyvalue
	 * @param obj
	 * @param view
	 * @param checkUIfield
	 */
	@Override
	public void passKeyValue(String keyvalue, Object obj, View view,
			boolean checkUIfield) {
		// Marks the coming reply as dropdown data, so onResponse hands it to
		// loadDynamicDropDownData instead of the posting-config branch.
		serviceposition = 2;
		// Saved for the later dialog, date or scan callbacks, which get no view or model of their
		// own.
		commonView = view;
		extensionModel = (MplExtensionModel) obj;
		fieldName = ((MplExtensionModel) obj).Fieldname;
		// A scan action only opens the scan dialog; no value is written to the line item until a
		// result comes back.
		if ("Scan".equalsIgnoreCase(keyvalue)) {
			new ScanDialog(getActivity(), this).show();
		} else {
			// An empty keyvalue writes back the model's current value; e.g. keyvalue "" with
			// Fieldvalue "10" stores "10" again.
			updateLineItem((MplExtensionModel) obj, (keyvalue.length() == 0) ? extensionModel.Fieldvalue : keyvalue);
			callExtensionService(checkUIfield, extensionModel);
		}
	}

	/**
	 * Range Values Passed From Extension Screen
	 * 
	 * @param keyvalue
	 * @param obj
	 * @param view
	 * @param checkUIfield
	 * @param rangeCheck
	 */
	@Override
	public void rangePassKeyValue(String keyvalue, Object obj, View view,
			boolean checkUIfield, boolean rangeCheck) {
		Log.i("TAG", "Details Screen range values Called");
		serviceposition = 2;
		commonView = view;
		extensionModel = (MplExtensionModel) obj;
		fieldName = ((MplExtensionModel) obj).Fieldname;
		updateLineItem((MplExtensionModel) obj, (keyvalue.length() == 0) ? extensionModel.Fieldvalue : keyvalue);
		// With rangeCheck the value is stored under the plain field name; otherwise only the range
		// input types store it, under the field name plus "*", e.g. "DATE*". When checkUIfield is
		// false the stored value is the model's DefaultValue, not keyvalue.
		if (rangeCheck) {
			storeValue(extensionModel.Fieldname,
					(!checkUIfield) ? extensionModel.DefaultValue : keyvalue);
		} else {
			if (extensionModel.UiFieldInputtype.equalsIgnoreCase("DDR") || extensionModel.UiFieldInputtype.equalsIgnoreCase("DFR")
					|| extensionModel.UiFieldInputtype.equalsIgnoreCase("TFR") || extensionModel.UiFieldInputtype.equalsIgnoreCase("NFR")
					|| extensionModel.UiFieldInputtype.equalsIgnoreCase("IDR")) {
				storeValue(extensionModel.Fieldname + "*",
						(!checkUIfield) ? extensionModel.DefaultValue : keyvalue);
			}
		}

		// Runs after the value is stored, so a following dropdown dialog sees the updated
		// mValuesHashMap.
		callExtensionService(checkUIfield, extensionModel);
	}

	/**
	 * Callback method when error happens in Asynctask
	 * 
	 * @param exception
	 */
	@Override
	public void onServiceError(String exception) {
		// A new empty change set keeps the requests from the failed call out of the next one.
		mChangeSetItem = null;
		mChangeSetItem = new ODataRequestChangeSetDefaultImpl();
		common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, exception);
	}

	/**
	 * {@inheritDoc Data holds OData Response or Posting Response Status}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(Object data) {
		// A null reply is ignored; an ODataResponseSingle is read as a data reply, any other
		// object as a posting success.
		if (data != null) {
			if (data instanceof ODataResponseSingle) {
				ODataResponseSingle oDataResponseSingle = (ODataResponseSingle) data;

				if (oDataResponseSingle.getPayload() instanceof ODataEntitySet) {
					ODataEntitySet entitySet = (ODataEntitySet) oDataResponseSingle
							.getPayload();
					List<ODataEntity> entities = entitySet.getEntities();
					Log.i("TAG", "entities ======>" + entities.size());
					if (entities != null && entities.size() > 0) {
						switch (serviceposition) {
						case 0:
							// Fills postingPayloadlist from the initial DynamicExtensionCollection
							// reply, then keeps only the entries of the posting data provider.
							common.getPayload(entities, postingPayloadlist);
							getPayloadList();
							break;

						case 2:
							loadDynamicDropDownData(entities, mKeyData,
									mValueData);
							break;

						default:
							break;
						}
					} else {
						common.toastMessage(getActivity(),
								getString(R.string.no_results));
					}
				} else if (oDataResponseSingle.getPayload() instanceof ODataErrorDefaultImpl) {
					// An OData error payload is shown as a message; nothing else is changed.
					showODataErrorMessage(oDataResponseSingle.getPayload());
				}
			} else {
				// After a successful posting the sent requests are dropped so a second confirm
				// starts from an empty batch.
				mChangeSetItem = new ODataRequestChangeSetDefaultImpl();
				common.showNewAlertDesign(getActivity(), SweetAlertDialog.SUCCESS_TYPE, getString(R.string.posting_msg));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Runs once per fragment instance; a recreated view reuses rootView and skips to the
		// toolbar setup.
		if (checksavedInstanceState == 0) {
			checksavedInstanceState = 1;
			rootView = inflater.inflate(R.layout.list_details_screen_item,
					container, false);
			mBundle = getArguments();

			// Both "data" and "style" are read from the arguments, so the caller must supply them
			// before the fragment is shown.
			genericModel = mBundle.getParcelable("data"); // GenericModel Object
			listConfigModel = mBundle.getParcelable("style"); // Selected
																// ListConfig
																// Object

			common = Common.getInstace();
			// Must follow the assignment of common and listConfigModel, because initViews uses
			// both to build the footer buttons.
			initViews();
			mValuesHashMap = new HashMap<>();
			mValuesHashMap.clear();
			// Registers this fragment with Common so extension views report edits to passKeyValue.
			common.setKeyValueListener(this);

			setHasOptionsMenu(true);
			postingPayloadlist = new ArrayList<>();
			postingPayloadlist.clear();
			searchButton.setText(getString(R.string.confirm));

			extensionMap = new HashMap();
			extensionMap.clear();
			mChangeSetItem = new ODataRequestChangeSetDefaultImpl();

			if (listConfigModel != null) {
				if (listConfigModel.baseModel != null && listConfigModel.baseModel.getIOS() != null) {
					StyleModel style = listConfigModel.baseModel.getIOS();
					headerIcon.setTextColor(Color.parseColor(style.ICOLOR));
					headerIcon.setText(common.getIcon(style.ICON, false));
				}

				// The list provider comes from the selected config itself, the item provider from
				// its BODY area and the posting provider from its FOOTER area; getDataProviders
				// returns "" when no such area exists.
				listDataProvider = listConfigModel.DataProvider;
				itemDataProvider = getDataProviders("BODY");
				postingDataProvider = getDataProviders("FOOTER");
			}

			// Load Default Values On Details Screen
			FilterParams filterParams = new FilterParams();
			filterParams.put("APPNAME", mBundle.getString("APPNAME"));
			filterParams.put("ACTIONTYPE", "POST");

			// Loads the posting config; serviceposition is still 0 here, so the reply fills
			// postingPayloadlist, which generateDynamicPayload needs before it validates.
			refresh("DynamicExtensionCollection",
					common.getCommonFilters(checkNetWork(), filterParams), 0,
					mChangeSetItem);

			if (genericModel != null && genericModel.jsonModel != null)
				loadDynamicViews((genericModel.jsonModel.getEntries() != null) ? genericModel.jsonModel
						.getEntries() : new ArrayList<MplExtensionModel>());

			// Each BODY config with element type TAB becomes one tab, in list order.
			List<ConfigModel> configModelList = common.checkFotterButtons(
					listConfigModel.OnClick, "BODY", "TAB");

			allTabs.setVisibility(View.VISIBLE);
			allTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
			// The indicator is made transparent, so the selection is shown only by the icon swap
			// in updateTabs.
			allTabs.setSelectedTabIndicatorColor(android.support.v4.content.ContextCompat.getColor(getActivity(), android.R.color.transparent));
			allTabs.setSelectedTabIndicatorHeight(2);

			for (ConfigModel model : configModelList) {
				TabLayout.Tab tab = allTabs.newTab();
				tab.setText(model.UiLabel);

				if (model.baseModel != null && model.baseModel.getIOS() != null) {
					StyleModel style = model.baseModel.getIOS();
					View view = common.getTabsView(style.ICON, getActivity(), style, R.layout.mpl_item_tabs_view);
					tab.setCustomView(view);
				}

				// The config is kept on the tab so the selection listener can find its data
				// provider and element type.
				tab.setTag(model);
				allTabs.addTab(tab);
			}

			// The listener is attached after the tabs are added, so the first tab's content is
			// loaded by this direct call.
			if (allTabs.getTabCount() > 0) {
				TabLayout.Tab tabView = allTabs.getTabAt(0);
				tabView.select();
				updateTabs(tabView);
				loadFragments(tabView.getPosition(), (ConfigModel) tabView.getTag());
			}

			allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					updateTabs(tab);
					loadFragments(tab.getPosition(), (ConfigModel) tab.getTag());
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					updateTabs(tab);
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});
		}

		// On a phone the host activity's toolbar is used and the back button is shown only when a
		// BACKBTN LEFTBTN header config exists for this screen; on a tablet the fragment's own
		// toolbar is shown unless it is in two-pane mode.
		if (!isTablet) {
			changeBackground(racePreferences.getPrefResColor(),
					((MainFragmentActivity) getActivity()).toolbar);
			((MainFragmentActivity) getActivity()).displayActionBar((common
					.checkHeaderButtons("BACKBTN", "LEFTBTN", listConfigModel.OnClick) == null) ? false
					: true);
			((MainFragmentActivity) getActivity()).showScreenTitle(listConfigModel.OnClick, common.getConfigModelList());
		} else {
			if (!isTwoPane) {
				screenTitle.setText(((ListSplitActivity) getActivity())
						.getScreenTitle(listConfigModel.OnClick, common.getConfigModelList()));
				customeToolbar.setVisibility(View.VISIBLE);
				changeBackground(racePreferences.getPrefResColor(),
						customeToolbar);
			}
		}

		return rootView;
	}

	/**
	 * Updates Tab value in Tabselected, Tab Unselected
	 * @param tab
	 */
	private void updateTabs(TabLayout.Tab tab) {
		// Only tabs built with a style have a custom view, so tabs without one keep their plain
		// label.
		View view = tab.getCustomView();
		if (view != null) {
			TextView tabIcon = (TextView) view.findViewById(R.id.tab_view_icon);

			ConfigModel configModel = (ConfigModel) tab.getTag();
			if (configModel.baseModel != null && configModel.baseModel.getIOS() != null) {
				StyleModel style = configModel.baseModel.getIOS();
				// A selected tab shows SELECTEDICON and an unselected one ICON, so calling this
				// for both the old and the new tab keeps the icons in step.
				tabIcon.setText((tab.isSelected()) ? common.getIcon(style.SELECTEDICON, false)
								: common.getIcon(style.ICON, false));
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDateFromDialog(String value, Object item) {
		// The date goes into the line item of the extension model saved by the last callback, and
		// into mValuesHashMap under the key passed as value.
		updateLineItem(extensionModel, item.toString());
		mValuesHashMap.put(value, item.toString());
	}

	/**
	 * Stores the value under the key unless it is the Scan action
	 */
	private void storeValue(String key, String value) {
		// The literal "Scan" is an action, not a value, so it is never stored.
		if (!"Scan".equalsIgnoreCase(value)) {
			mValuesHashMap.put(key, value);
		}
	}

	/**
	 * Resource ID Initialization
	 */
	private void initViews() {
		allTabs = (TabLayout) rootView.findViewById(R.id.tabs);
		headerExtensionLayout = (TableLayout) rootView.findViewById(R.id.extended_layout);
		searchButton = (Button) rootView.findViewById(R.id.btn_search);
		searchlayout = (RelativeLayout) rootView.findViewById(R.id.inner_button_layout);
		buttonsLayout = (RelativeLayout) rootView.findViewById(R.id.button_layout);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
		customeToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		screenTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
		itemsCountLayout = (RelativeLayout) rootView.findViewById(R.id.items_count_layout);
		itemsCount = (TextView) rootView.findViewById(R.id.items_count);
		headerIcon = (TextView) rootView.findViewById(R.id.icon);

		// The search button, relabelled confirm, and the confirm button both start the same
		// validation and posting.
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				generateDynamicPayload();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				generateDynamicPayload();
			}
		});

		List<ConfigModel> buttonsList = common.checkFotterButtons(
				listConfigModel.OnClick, "FOOTER", "BTN");

		// The footer is hidden when the screen has no FOOTER BTN configs or the lookup returns
		// null.
		buttonsLayout.setVisibility((buttonsList != null) ? (buttonsList.size() > 0) ? View.VISIBLE
				: View.GONE
				: View.GONE);
		updateButtons(listConfigModel.OnClick, searchlayout, searchButton,
				cancelButton, confirmButton);
	}

    /**
     * Loads Fragments into LineItems and Extensions
     * @param tabPosition
     * @param screenName
     */
	private void loadFragments(int tabPosition, ConfigModel screenName) {
		// Nothing is loaded when the record has no extension JSON.
		if (Common.stringValidation(genericModel.extensionJson).length() > 0) {
			// Parses the extension JSON into line items for the tab's data provider; line-item
			// tabs ignore it and show the record's GRLINEDATA instead.
			ArrayList<ItemModel> itemModels = (ArrayList) common.getObjectFromJson(common.checkObjectValue(genericModel.extensionJson), screenName.DataProvider);

			if (screenName.ElementType.equalsIgnoreCase("LINEITEMSTAB")) {
				viewData(genericModel.getGRLINEDATA(), screenName);
			} else {
				viewData(itemModels, screenName);
			}
		}
	}

    /**
     * get DataProvider based on screen name and Screen Area
     * @param screenArea
     * @return
     */
	private String getDataProviders(final String screenArea) {
		List<ConfigModel> mConfigModel = Common.searchIn(
				common.getConfigModelList(), new Matcher<ConfigModel>() {
					@Override
					public boolean matches(ConfigModel model) {
						// The first config whose screen name equals the selected config's OnClick
						// and whose area matches wins; the match ignores case.
						return (model.ScreenName
								.equalsIgnoreCase(listConfigModel.OnClick)
								&& model.ScreenArea.equalsIgnoreCase(screenArea));
					}
				});

		return (mConfigModel != null && mConfigModel.size() > 0) ? mConfigModel
				.get(0).DataProvider : "";
	}

	/**
	 * Service Call Method
	 * 
	 * @param entitySetName
	 * @param requestParams
	 * @param pos
	 * @param dataArray
	 */
	private void refresh(String entitySetName, Object requestParams, int pos,
			ODataRequestChangeSet dataArray) {
		// The offline flag is the opposite of network availability, and pos is passed through to
		// the task unchanged.
		new RequestAsyncTask(this, getString(R.string.retrive), getActivity(),
				common.getAbsoluteUrl(entitySetName, requestParams), false,
				!common.isNetworkAvailable(getActivity()), pos, dataArray)
				.execute();
	}

	/**
	 * Extension Data Based Service Call
	 * 
	 * @param checkUIfield
	 * @param model
	 */
	private void callExtensionService(boolean checkUIfield,
			MplExtensionModel model) {
		// Nothing is requested when checkUIfield is true.
		if (!checkUIfield) {
			// Date fields, plain or range, open the date picker instead of a dropdown.
			if (model.UiFieldInputtype.equalsIgnoreCase("DF")
					|| model.UiFieldInputtype.equalsIgnoreCase("DFR")) {
				showDate();
			} else {

				if (Common.stringValidation(model.DdCollectionName).length() > 0) {
					// A named collection gives the request and the property names; e.g. "PLANT"
					// requests "PLANTCOLLECTION" and reads "PLANTKEY" and "PLANTDESC" from each
					// entity.
					mKeyData = model.DdCollectionName + "KEY";
					mValueData = model.DdCollectionName + "DESC";
					refresh(model.DdCollectionName + "COLLECTION", null, 0,
							mChangeSetItem);
				} else {
					mKeyData = "FIELDKEYVALUE";
					mValueData = "FIELDVALUEDESC";
					FilterParams params = (FilterParams) common
							.getExtensionFilterparams(model);
					// Without a collection name the generic dropdown set is queried with the
					// field's filters, in online or offline form depending on the network.
					refresh("DynamicDropDownCollection",
							(checkNetWork()) ? params : common
									.getOfflineFilters(params),
							0, mChangeSetItem);
				}
			}
		}
	}

	/**
	 * Initiating View To Select Date
	 */
	private void showDate() {
		common.showDate(getActivity(), commonView, this, "");
	}

	/**
	 * Generates Payload Based On the Funtionality Or Operations
	 */
	public void generateDynamicPayload() {
		// Validation starts only after the posting config has loaded; an empty list makes the
		// confirm button do nothing. The result comes back through getValidationsResult.
		if (postingPayloadlist.size() != 0) {
			ExtensionValidation<ItemModel> validation = new ExtensionValidation<>(
					genericModel.GRLINEDATA, this, false);
			validation.checkValidations();
		}
	}

	/**
	 * Replaces Fragments with args
	 * @param fragment
	 * @param args
	 */
	public void replaceFragment(Fragment fragment, Bundle args) {
		// The arguments are set before the transaction, as a fragment's arguments must be set
		// before it is attached.
		fragment.setArguments(args);

		FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
		fragmentManager.replace(R.id.frame_container, fragment);
		fragmentManager.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentManager.commit();
	}

    /**
     * Update Header Extensions View
     * @param mJsonArray
     */
	private void loadDynamicViews(List<MplExtensionModel> mJsonArray) {
		for (MplExtensionModel mplModel : mJsonArray) {
			// Entries with empty Details get no header view.
			if (mplModel.Details.length() > 0) {
				headerExtensionLayout.addView(common.getDynamicView(FiledTypes
						.fromString(mplModel.UiFieldInputtype), getActivity(),
						mplModel.Uilabel, mplModel, true));
			}
		}
	}

    /**
     * update lineItems Data based on Field Name
     * @param model
     * @param value
     */
	private void updateLineItem(MplExtensionModel model, String value) {
		// Stops at the first line item whose items contain the model; when none does, the model's
		// value is left unchanged.
		for (ItemModel itemModel : genericModel.GRLINEDATA) {

			Log.i("TAG", "Index Position ====>"
					+ itemModel.getItemsData().indexOf(model));
			if (itemModel.getItemsData().indexOf(model) != -1) {
				// The value is written to the model, to the item's extension map under the field
				// name and back into both lists, so later reads of either see it.
				model.setFieldvalue(value);
				itemModel.getExtensionMap().put(model.Fieldname, value);
				itemModel.getItemsData().set(
						itemModel.getItemsData().indexOf(model), model);

				genericModel.GRLINEDATA.set(
						genericModel.GRLINEDATA.indexOf(itemModel), itemModel);

				break;
			}
		}
	}

	/**
	 * {@inheritDoc Returns Fragments Objects Based on the ElementType }
	 * 
	 * @param elementType
	 * @return
	 */
	private Fragment getFragments(String elementType) {
		Fragment fragment;
		// The two approver tab types get the approval screen; any other element type gets the
		// line-items screen.
		switch (elementType) {
		case "APPROVERSNOTETAB": case "APPROVERSTAB":
			fragment = new ApproveFragment();
			break;

		default:
			fragment = new LineItemsScreenFragment();
			break;
		}
		return fragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is handled: the "result" extra is written into the last reported view,
		// which is cast to EditText.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (commonView != null)
				((EditText) commonView).setText(data.getStringExtra("result"));
			break;

		default:
			break;
		}
	}

    /**
     * View Post Service data
     */
	private void getPayloadList() {
		// Keeps only the posting entries whose DATAPROVIDER equals the FOOTER provider, ignoring
		// case.
		postingPayloadlist = Common.searchIn(postingPayloadlist,
				new Matcher<GenericModel>() {
					@Override
					public boolean matches(GenericModel model) {
						return model.DATAPROVIDER
								.equalsIgnoreCase(postingDataProvider);
					}
				});
	}

	/**
	 * {@inheritDoc Adds Oddata entity to ChangeSetItem}
	 * 
	 * @param entity
	 * @param path
	 */
	private void addBatchItem(ODataEntity entity, String path) {
		ODataRequestParamSingle odataRequestParam;
		odataRequestParam = new ODataRequestParamSingleDefaultImpl();
		odataRequestParam.setResourcePath(path);
		// Each payload is sent as a create request with Atom XML content and accept headers.
		odataRequestParam.setMode(ODataRequestParamSingle.Mode.Create);
		odataRequestParam.setPayload(entity);
		Map<String, String> map = new HashMap<String, String>();
		map.put("content-type", "application/atom+xml");
		map.put("accept", "application/atom+xml");
		odataRequestParam.setOptions(map);
		// If the change set rejects the request, the error is printed and that request is not
		// sent.
		try {
			mChangeSetItem.add(odataRequestParam);
		} catch (ODataException e) {
			e.printStackTrace();
		}
		Log.i("TAG", "BatchSize ====>" + mChangeSetItem.size());
	}

	/**
	 * {@inheritDoc Just Loads Dynamic Dropdown Data }
	 * 
	 * @param entities
	 * @param key
	 * @param value
	 */
	private void loadDynamicDropDownData(List<ODataEntity> entities,
			String key, String value) {
		List<MplDialogModel> mModels = new ArrayList<>();
		MplDialogModel model;
		for (ODataEntity entity : entities) {
			ODataPropMap properties = entity.getProperties();
			// Each entity becomes one key and description pair read from the properties named by
			// mKeyData and mValueData, set in callExtensionService before the request.
			model = new MplDialogModel(properties.get(key).getValue().toString(), properties.get(value).getValue().toString());
			mModels.add(model);
		}

		// The dialog writes the choice into commonView and into mValuesHashMap under fieldName.
		common.showCustomDialog(mModels, true, getActivity(), commonView,
				mValuesHashMap, fieldName);
	}

	/**
	 * {@inheritDoc Update HashMap or Serialise Data }
	 * 
	 * @param converterMap
	 * @param mJsonArray
	 * @param SNO
	 * @return
	 */
	private List<HashMap> updateHashmap(List<HashMap> converterMap,
			List<MplExtensionModel> mJsonArray, String SNO) {
		List<HashMap> mExtensionList = new ArrayList<>();
		for (HashMap source : converterMap) {
			// Each line item needs its own copy so earlier rows are not overwritten
			HashMap map = new HashMap(source);
			// The value comes from the extension at the same UI position; SNO marks the row, "0"
			// for the header and 1, 2, ... for the line items.
			map.put("FieldValue",
					getFiledValue(map.get("UiPosition").toString(), mJsonArray));
			map.put("SNO", SNO);

			mExtensionList.add(map);
		}

		return mExtensionList;
	}

	/**
	 * {@inheritDoc Filters Based on FilterKey }
	 * 
	 * @param filterKey
	 * @return
	 */
	private List<HashMap> getFilteredMap(final String filterKey) {
		// Reads only the first posting entry's map, so postingPayloadlist must hold at least one
		// entry, which generateDynamicPayload checks.
		return common.searchIn(postingPayloadlist.get(0).postingMap,
                new Matcher<HashMap>() {
                    @Override
                    public boolean matches(HashMap map) {
                        return map.get("ScreenDataProvider").toString()
                                .equalsIgnoreCase(filterKey);
                    }
                });
	}

	/**
	 * Returns the value of the extension at the UI position, preferring the
	 * Extension Map
	 * 
	 * @param position
	 * @param extensions
	 * @return
	 */
	public String getFiledValue(final String position,
			List<MplExtensionModel> extensions) {
		// Positions are compared after trimming the model's side only and ignoring case, so " 3"
		// matches "3".
		List<MplExtensionModel> models = common.searchIn(extensions,
				new Matcher<MplExtensionModel>() {
					@Override
					public boolean matches(MplExtensionModel model) {
						return model.getUiPosition().trim()
								.equalsIgnoreCase(position);
					}
				});

		// Returns the extensionMap value for the first match's field name if present, else the
		// match's Fieldvalue, else "" when no extension has that position.
		return (models.size() > 0) ? (extensionMap
				.containsKey(models.get(0).Fieldname)) ? extensionMap.get(
				models.get(0).Fieldname).toString()
				: models.get(0).Fieldvalue : "";
	}

	/**
	 * {@inheritDoc Validation listener return data will be loaded here }
	 * 
	 * @param errorType
	 * @param mErrorMessage
	 */
	@Override
	public void getValidationsResult(int errorType, String mErrorMessage) {
		Log.i("TAG", "errorType ===>" + errorType + "\t Messages =====>"
				+ mErrorMessage);
		// Only errorType 0 builds and posts the payload; other results are logged and ignored.
		switch (errorType) {
		case 0:
			// Header rows come first with SNO "0", then each line item's rows in order; e.g. two
			// line items and three item rows per item give the header rows plus six more.
			List<HashMap> mList = updateHashmap(
					getFilteredMap(listDataProvider),
					genericModel.jsonModel.getEntries(), "0");
			List<HashMap> extensionList = getFilteredMap(itemDataProvider);
			int j = 1;
			for (ItemModel model : genericModel.getGRLINEDATA()) {
				mList.addAll(updateHashmap(extensionList, model.itemsData,
						String.valueOf(j)));
				j++;
			}

			Log.i("TAG", "PostJson ====>" + mList);
			ODataEntity oDataEntity = new ODataEntityDefaultImpl(
					getString(R.string.entity_type));
			ODataPropMap oDataPropMap = oDataEntity.getProperties();

			// The whole row list goes in as one JSON string in a single EXTENSION property.
			oDataPropMap.put(
					"EXTENSION",
					new ODataPropertyDefaultImpl("EXTENSION", new Gson()
							.toJson(mList)));
			oDataEntity.setResourcePath("DynamicExtensionCollection",
					"/DynamicExtensionCollection");
			addBatchItem(oDataEntity, "DynamicExtensionCollection");
			// Sends the queued change set; the reply arrives in onResponse, which reports the
			// posting and clears the batch.
			refresh("", null, 7, mChangeSetItem);
			break;

		default:
			break;
		}
	}

	/**
	 * {@inheritDoc Scan Values will be loadded here initiating the Scan View }
	 * 
	 * @param key
	 */
	@Override
	public void showCamera(int key) {
		// Only key 100 opens the scanner, and it is also used as the request code.
		if (key == 100) {
			Intent intent = new Intent(getActivity(), ScanActivity.class);
			getActivity().startActivityForResult(intent, key);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar home button goes back to the previous screen; the item is still passed to
		// the superclass.
		case android.R.id.home:
			loadPrevScreen();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reloads the header extensions from the given arguments
	 * 
	 * @param bundle
	 */
	public void updateUI(Bundle bundle) {
		// Replaces the arguments and record and rebuilds the header extension views; the tabs and
		// their child fragments are not reloaded.
		mBundle = bundle;
		genericModel = mBundle.getParcelable("data");

		headerExtensionLayout.removeAllViews();
		
		if (genericModel != null && genericModel.jsonModel != null)
			loadDynamicViews((genericModel.jsonModel.getEntries() != null) ? genericModel.jsonModel
					.getEntries() : new ArrayList<MplExtensionModel>());

	}

    /**
     * update fragments data while tab changes clicked
     * @param data
     * @param configModel
     */
	private void viewData(ArrayList<ItemModel> data, ConfigModel configModel) {
        itemsCountLayout.setVisibility(View.VISIBLE);
        // Shows the tab's item count, 0 when the list is null, in which case an empty list is
        // passed on as "dataList".
        itemsCount.setText(""+((data != null) ? data.size() : 0));
        Bundle mBundle = new Bundle();
        mBundle.putString("body", configModel.ElementType);
        mBundle.putParcelable("data", genericModel);
        mBundle.putParcelableArrayList("dataList", (data == null) ? new ArrayList<ItemModel>() : data);

        // Both branches replace the child fragment; two-pane mode also forwards the item and list
        // it was opened with.
        if (isTwoPane) {
            mBundle.putParcelable("itemModel", this.mBundle.getParcelable("itemModel"));
            mBundle.putParcelableArrayList("dataArray", this.mBundle.getParcelableArrayList("dataArray"));
            replaceFragment(getFragments(configModel.ElementType), mBundle);
        } else {
            replaceFragment(getFragments(configModel.ElementType), mBundle);
        }
    }
}
