/*
 * Edits how a personal-info record, a mileage record, or a card-charge or cash-expense receipt
 * splits its cost across percentage rows, each row with a cost center and optional extension
 * fields. onCreateView loads the host's rows into the static costAssignmentModels list, and
 * renderCostAssignments redraws one row view per entry with its listeners. Lookups for cost
 * centers or drop-down extensions go through an OfflineStoreTask when logged in (answering in
 * onSuccess) or through bundled JSON otherwise; both end in fillCollection and a searchable dialog
 * whose pick goes to setSelectedValue. Typed, picked and dated extension values collect in
 * extensionValues. Saving hands the rows back to the host by screen before the host activity
 * navigates back.
 */
package com.brivatec.mtravel.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dialog.alert.widget.ConfirmationDialog;
import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.adapters.CostAssignmentAdapter;
import com.brivatec.mtravel.adapters.DialogAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.listener.ObjectCallback;
import com.brivatec.mtravel.listener.ResultCallback;
import com.brivatec.mtravel.listener.ViewActionWithDataListener;
import com.brivatec.mtravel.models.BankKeyModel;
import com.brivatec.mtravel.models.CostAssignmentModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.ui.AddMileageActivity;
import com.brivatec.mtravel.ui.BaseActivity;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.utils.CommonUtils;
import com.brivatec.mtravel.utils.DateUtils;
import com.brivatec.mtravel.utils.FiledTypes;
import com.brivatec.mtravel.utils.ODataFilter;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the callback for store reads (onSuccess, onError), for the date picker (onResult), for
 * extension field actions (onAction) and as the back handler for either host activity.
 */
public class CostAssignmentFragment extends BaseFragment implements SearchView.OnQueryTextListener,
		View.OnClickListener, StoreCallback,
		ResultCallback, ObjectCallback,
		ViewActionWithDataListener, AddMileageActivity.BackHandler, OtherModulesMainFragmentActivity.BackPressListener {
	/**
	 * Last fragment made by newInstance; onDestroy clears it only while it still refers to this
	 * fragment.
	 */
	private static CostAssignmentFragment instance = null;
	/**
	 * Static, so every instance shares one list. The first onCreateView resets it, and
	 * loadArguments may replace it with the list held by the host model.
	 */
	public static ArrayList<CostAssignmentModel> costAssignmentModels;
	/**
	 * Set from the "from" argument; MyInfo, MileageDetails, CardChargeDetails and
	 * CashExpenseDetails select the branches in loadArguments, setupViews, saveAssignments and
	 * renderCostAssignments. It stays empty when the argument is absent, which falls into the
	 * receipt branches.
	 */
	private String sourceScreen = "";
	/**
	 * Host fragment told about the saved model for MyInfo, card-charge and cash-expense screens;
	 * loadArguments sets none for mileage.
	 */
	private ObjectCallback saveListener;
	private BankKeyModel bankKeyModel;
	private TravelApplication travelApplication;
	private ArrayList<ExtensionModel> extensionModels;
	private MileageModel mileageModel;
	private ReceiptsModel receiptsModel;
	private String currencyCode;
	private Bundle arguments;
	private List<NamedPair> costCenterItems;
	private List<NamedPair> wbsItems;
	private DialogAdapter dialogAdapter;
	private View rootView;
	public static CostAssignmentAdapter costAssignmentAdapter;
	/**
	 * selectedPosition is the row whose dropdown opened the cost-center dialog and is read by
	 * setSelectedValue; enteredCount holds the last percentage confirmed.
	 */
	private int enteredCount, selectedPosition;
	/**
	 * 0 means a row's cost-center lookup and 1 an extension drop-down; it picks the list that
	 * fillCollection rebuilds, the dialog title and the branch in onSuccess.
	 */
	private int dropDownType = 0;
	private String searchText = "";
	private String selectedCostCenter = "";
	private ODataFilter requestParams;

	/**
	 * Extension values, mostly keyed as "fieldName,rowIndex"; the mileage views from
	 * addExtensionViews use the plain field name. saveAssignments copies these back into each
	 * receipt row.
	 */
	private HashMap<String, String> extensionValues = new HashMap<>();
	/**
	 * Becomes true once renderCostAssignments has drawn at least one row; saveAssignments copies
	 * extension values into rows only after that.
	 */
	private boolean rowsRendered = false;
	private CommonUtils formUtils;
	private View currentView;
	private boolean useCustomCollection = false;
	/**
	 * Property names fillCollection reads from each entity for the pair key and text;
	 * handleFieldInput sets them before an extension lookup.
	 */
	private String keyField = "";
	private String descField = "";
	/**
	 * Key onResult writes to when currentFieldKey is empty; for date fields it includes the row
	 * index.
	 */
	private String currentFieldName = "";
	private String currentFieldKey = "";
	private String currentLabel = "";
	/**
	 * When currentFieldKey is set, chooses whether onResult replaces the part before or after the
	 * comma in the stored pair.
	 */
	private boolean valueFirst;
	/**
	 * Inflation, binding and argument loading run only on the first onCreateView. Later calls
	 * return the same rootView.
	 */
	private int viewCreated = 0;

	/**
	 * Stores the new fragment in instance before returning it.
	 */
	public static CostAssignmentFragment newInstance() {
		instance = new CostAssignmentFragment();
		return instance;
	}

	/**
	 * Returns a new list with the same model objects, after blanking each model whose
	 * "fieldName,index" entry in extensionValues is non-blank. Here index is the position in the
	 * given list, not a row index. The models are changed in place, so the given list sees the
	 * blanks too.
	 */
	private ArrayList<ExtensionModel> clearExtensionValues(ArrayList<ExtensionModel> mExtModels) {
		ArrayList<ExtensionModel> copy = new ArrayList<>(mExtModels);
		int index = 0;
		Log.i("TAG", "ExtensionValues ======>" + extensionValues);
		for(ExtensionModel model : mExtModels) {
			if(extensionValues.containsKey(model.getFieldName() + "," + index) &&
					extensionValues.get(model.getFieldName() + "," + index) != null &&
					CommonUtils.emptyIfBlank(extensionValues.get(model.getFieldName() + "," + index).toString()).length() > 0) {
				model.setFieldvalue("");
			}
			copy.set(index, model);
			index++;
		}
		return copy;
	}

	/**
	 * The cast throws ClassCastException if the host fragment does not implement ObjectCallback.
	 */
	private void attachSaveListener(Fragment fragment) {
		this.saveListener = (ObjectCallback) fragment;
	}

	@Override
	public void onItem(Object obj) {

	}

	/**
	 * Store errors are shown to the user as a toast.
	 */
	@Override
	public void onError(String error) {
		CommonUtils.showToast(getActivity(), error);
	}

	/**
	 * Stores a picked date, converted by formatDate from "MMM dd, yyyy" to "yyyyMMdd", into
	 * extensionValues; an empty result stores empty text. With currentFieldKey set, the entry is a
	 * comma-separated pair and valueFirst picks which half is replaced. Otherwise the whole entry
	 * under currentFieldName is overwritten.
	 */
	@Override
	public void onResult(String filed1, Object result) {
		if(currentFieldKey.length() > 0) {
			if(extensionValues.containsKey(currentFieldKey) && !extensionValues.get(currentFieldKey).isEmpty()) {
				// String.split drops trailing empty strings, so a stored "x," gives one element,
				// ",y" gives two, and a lone "," gives none.
				String[] values = extensionValues.get(currentFieldKey).split(",");
				if(valueFirst) {
					if(values.length == 0) {
						extensionValues.put(currentFieldKey, (result.toString().length() > 0 ? formatDate(result.toString()) : "") + ",");
					}
					else extensionValues.put(currentFieldKey, (result.toString().length() > 0 ? formatDate(result.toString()) : "") + "," + (values.length > 0 ? values[1] : ""));
				}
				else {
					if(values.length == 0) {
						extensionValues.put(currentFieldKey, "," + (result.toString().length() > 0 ? formatDate(result.toString()) : ""));
					}
					else extensionValues.put(currentFieldKey, values[0] + "," + (result.toString().length() > 0 ? formatDate(result.toString()) : ""));
				}
			}
			else {
				if (valueFirst)
					extensionValues.put(currentFieldKey, (result.toString().length() > 0 ? formatDate(result.toString()) : "") + ",");
				else extensionValues.put(currentFieldKey, "," + (result.toString().length() > 0 ? formatDate(result.toString()) : ""));
			}
		}
		else extensionValues.put(currentFieldName, result.toString().length() > 0 ? formatDate(result.toString()) : "");
	}

	/**
	 * Remembers the view that raised the action so handleFieldInput and a later dialog pick can
	 * write into it.
	 */
	@Override
	public void onAction(String name, Object obj, View view1, boolean setdefault) {
		currentView = view1;
		handleFieldInput(view1, obj, name, setdefault, null);
	}

	/**
	 * This overload carries the row model as item. In the overload above, item is null, so indexOf
	 * returns -1 and keys end in ",-1".
	 */
	@Override
	public void onAction(String name, Object obj, View view1, boolean setdefault, Object item) {
		currentView = view1;
		handleFieldInput(view1, obj, name, setdefault, item);
	}

	/**
	 * Dispatches on the extension's input type code. TF stores the typed text, and DD or ID either
	 * stores the current text (setdefault) or starts a lookup. DF or DFR opens the date picker
	 * with a row-specific key for onResult. Each key's row index is
	 * costAssignmentModels.indexOf(item).
	 */
	private void handleFieldInput(View view, Object obj, String field, boolean setdefault, Object item) {
		if (obj != null) {
			ExtensionModel eModel = (ExtensionModel) obj;
			CostAssignmentModel assignmentModel = (CostAssignmentModel) item;
			if(eModel.getUIFieldInputType().equalsIgnoreCase("TF")) {
				EditText editText = (EditText) currentView;
				extensionValues.put(eModel.getFieldName() + "," + costAssignmentModels.indexOf(assignmentModel), editText.getText().toString().trim());
			}
			if (eModel.getUIFieldInputType().equalsIgnoreCase("DD") || eModel.getUIFieldInputType().equalsIgnoreCase("ID")) {
				// Routes the coming results to the extension branch of onSuccess and makes
				// fillCollection rebuild wbsItems rather than costCenterItems.
				dropDownType = 1;
				currentFieldName = eModel.getFieldName();
				if (setdefault) {
					EditText view1 = (EditText) view;
					extensionValues.put(eModel.getFieldName() + "," + costAssignmentModels.indexOf(assignmentModel), view1.getText().toString().trim());
				} else {
					// With a collection name, the key and text properties are that name plus KEY
					// and DESC, and the queried set is that name plus Collection. Without one, the
					// custom collection is queried with filters from buildParams.
					if (CommonUtils.emptyIfBlank(eModel.getDDCollectionName()).length() > 0) {
						keyField = eModel.getDDCollectionName() + "KEY";
						descField = eModel.getDDCollectionName() + "DESC";
						loadCollection(eModel.getDDCollectionName() + "Collection", null, 0, eModel.getFieldName());
					}
					else {
						useCustomCollection = true;
						currentLabel = eModel.getUiLabel();
						keyField = ApplicationEnum.FIELD_KEY.getCollectionName();
						descField = ApplicationEnum.FIELD_VALUE.getCollectionName();
						loadCollection(ApplicationEnum.DDCUSTOMCOLLECTION.getCollectionName(), buildParams(eModel), 0, eModel.getFieldName());
					}
				}
			}
			if (eModel.getUIFieldInputType().equalsIgnoreCase("DFR") || eModel.getUIFieldInputType().equalsIgnoreCase("DF")) {
				// The row index in this key makes onResult write the picked date to this row's
				// entry.
				currentFieldName = eModel.getFieldName() + "," + costAssignmentModels.indexOf(assignmentModel);
				showPicker();
			}
		}
	}

	/**
	 * Adds a field view for each extension whose screen name matches, seeding its value with empty
	 * text under the plain field name.
	 */
	private void addExtensionViews(String screen, LinearLayout inflater) {
		for (ExtensionModel curMod : extensionModels) {
			if(curMod.getScreenName().toString().equalsIgnoreCase(screen)) {
				extensionValues.put(curMod.getFieldName(), "");
				inflater.addView(formUtils.buildFieldView(FiledTypes.fromString(curMod.getUIFieldInputType()),  getActivity(), curMod.getUiLabel(), curMod));
			}
		}
	}

	/**
	 * When logged in, it reads the store path built from name and filter if the network is up,
	 * else it shows a toast. When not logged in, it reads the bundled custom-collection JSON
	 * whatever name is given, using the current keyField and descField.
	 */
	private void loadCollection(String name, ODataFilter param, int type, String fieldName) {
		if (ApplicationEnum.isLoginPressed.isaBoolean()) {
			if (CommonUtils.isNetworkAvailable(getActivity()))
				new OfflineStoreTask(CostAssignmentFragment.this, getString(R.string.retrive), getActivity(), CommonUtils.buildQueryPath(name, param, false), false).execute();
			else CommonUtils.showToast(getActivity(), getString(R.string.network_error));
		} else
			fillCollection(keyField, descField, CommonUtils.buildODataEntities(getActivity(), ApplicationEnum.DDCUSTOMCOLLECTION.getCollectionName() + ".json"), "");
	}

	/**
	 * An empty descField yields key-only pairs, and those keys are not passed through
	 * stripLeadingZeros. Each lookup starts a new list for its type, which is then shared with
	 * travelApplication. Only the list shown in the dialog is de-duplicated.
	 */
	private void fillCollection(String keyField, String descField, List<ODataEntity> items, String type) {
		if(dropDownType == 0) costCenterItems = new ArrayList<>();
		else wbsItems = new ArrayList<>();
		if (!descField.isEmpty())
			for (ODataEntity item : items) {
				// Get the set of properties in the entity
				ODataPropMap props = item.getProperties();
				NamedPair namedPair = new NamedPair(CommonUtils.stripLeadingZeros(props.get(keyField).getValue().toString()),
						props.get(descField).getValue().toString());
				if(dropDownType == 0) {
					costCenterItems.add(namedPair);
				}
				else wbsItems.add(namedPair);
			}
		else for (ODataEntity item : items) {
			// Get the set of properties in the entity
			ODataPropMap props = item.getProperties();
			NamedPair namedPair = new NamedPair(props.get(keyField).getValue().toString(), "");
			if(dropDownType == 0) {
				costCenterItems.add(namedPair);
			}
			else wbsItems.add(namedPair);
		}
		if(dropDownType == 0) showSearchDialog(formUtils.removeDuplicates(costCenterItems), getActivity().getResources().getString(R.string.myinfo_cost_cost_center));
		else showSearchDialog(formUtils.removeDuplicates(wbsItems), getActivity().getResources().getString(R.string.myinfo_cost_wbs_account));

		// Both lists are stored each time, so the list not rebuilt by this call keeps its earlier
		// contents in travelApplication.
		travelApplication.setCostCenterItems(costCenterItems);
		travelApplication.setWbsItems(wbsItems);
	}

	/**
	 * For each extension of a row, the value comes from the row's saved map when there is one
	 * (null for a missing key), otherwise from extensionValues, with empty text seeded when
	 * absent. The field view is then built with the row model.
	 */
	private void addExtensionFields(ArrayList<ExtensionModel> extensionModels, LinearLayout myinfoRoot, int currentIndex, HashMap<String, String> mExtensionHashmap, CostAssignmentModel curMod) {
		for (ExtensionModel curMod1 : extensionModels) {
			String innerKey = curMod1.getFieldName() + "," + currentIndex;
			Log.i("load " + "fieldname", innerKey);
			if(mExtensionHashmap != null) {
				// Writing the saved value back into extensionValues means a saved map overrides
				// values typed since the last save whenever rows are redrawn.
				curMod1.setFieldvalue(mExtensionHashmap.get(innerKey));
				extensionValues.put(innerKey, mExtensionHashmap.get(innerKey));
			}
			else {
				if(extensionValues.get(innerKey) != null)curMod1.setFieldvalue(extensionValues.get(innerKey));
				else {
					extensionValues.put(innerKey, "");
					curMod1.setFieldvalue("");
				}
			}
			myinfoRoot.addView(formUtils.buildFieldViewWithListener(FiledTypes.fromString(curMod1.getUIFieldInputType()), getActivity(), curMod1.getUiLabel(), curMod1, curMod, false));
		}
	}

	/**
	 * Reads the named set with this fragment as callback; the last argument is false when the
	 * network is available and true otherwise.
	 */
	private void fetchCollection(String collectionName) {
		if (((BaseActivity) getActivity()).isNetworkAvailable())
			new OfflineStoreTask(CostAssignmentFragment.this, getActivity().getString(R.string.retrive), getActivity(), collectionName, false, false).execute();
		else
			new OfflineStoreTask(CostAssignmentFragment.this, getActivity().getString(R.string.retrive), getActivity(), collectionName, false, true).execute();
	}

	/**
	 * For a cost-center pick, stores the key on the row whose dropdown was tapped and redraws
	 * every row. The dropdown click clears currentView, so only extension picks write straight
	 * into a field view.
	 */
	private void setSelectedValue(String saveData) {
		if(dropDownType == 0) {
			costAssignmentModels.get(selectedPosition).setCost_center(saveData);
			renderCostAssignments();
		}
		if(currentView != null) {
			EditText view1 = (EditText) currentView;
			view1.setText(saveData);
		}
	}

	/**
	 * Reads the source screen and receipt, then the host model by screen. An empty host list gets
	 * one new 100 percent row added to the fresh static list; otherwise the host's list replaces
	 * it. MyInfo, card-charge and cash-expense screens attach the matching fragment from
	 * travelApplication as save listener.
	 */
	private void loadArguments() {
		arguments = this.getArguments();
		if (arguments.containsKey("from")) {
			this.sourceScreen = arguments.getString("from");
			receiptsModel = (ReceiptsModel) arguments.getSerializable("object");
		}

		if (sourceScreen.equalsIgnoreCase("MyInfo")) {
			bankKeyModel = (BankKeyModel) arguments.getSerializable("bankKeyObject");
			attachSaveListener(travelApplication.getMyInfoFragment());
			Log.i("size", bankKeyModel.getCostAssignmentModelsList().size() + "");
			if (bankKeyModel.getCostAssignmentModelsList().size() == 0) {
				// A single row carrying the full 100 percent at position 0.
				CostAssignmentModel model = new CostAssignmentModel(100, 0, currencyCode);
				costAssignmentModels.add(model);
			} else costAssignmentModels = bankKeyModel.getCostAssignmentModelsList();
		}
		else if(sourceScreen.equalsIgnoreCase("MileageDetails")) {
			mileageModel = (MileageModel)arguments.getSerializable("bankKeyObject");
			Log.i("size", mileageModel.getCostAssignmentModelsList().size() + "");
			if (mileageModel.getCostAssignmentModelsList().size() == 0) {
				CostAssignmentModel model = new CostAssignmentModel(100, 0, currencyCode);
				costAssignmentModels.add(model);
			} else costAssignmentModels = mileageModel.getCostAssignmentModelsList();
		}
		else {
			if (receiptsModel.getCostAssignmentModelsList().size() == 0) {
				CostAssignmentModel model = new CostAssignmentModel(100, 0, currencyCode);
				costAssignmentModels.add(model);
			}
			else costAssignmentModels = receiptsModel.getCostAssignmentModelsList();
			if (sourceScreen.equals("CardChargeDetails"))
				attachSaveListener(travelApplication.getCardChargesFragment());
			else if (sourceScreen.equals("CashExpenseDetails"))
				attachSaveListener(travelApplication.getCashExpenseFragment());
		}
	}

	/**
	 * Offline path of the dropdown: reads the bundled cost-center or WBS JSON according to
	 * dropDownType, with that set's key and text property names.
	 */
	private void loadLookupData() {
		if(dropDownType == 0)
			fillCollection("KOSTLKEY", "KOSTLDESC", CommonUtils.buildODataEntities(getActivity(), ApplicationEnum.COST_CENTER_COLLECTION.getCollectionName() + ".json"), ApplicationEnum.COST_CENTER_COLLECTION.getCollectionName());
		else fillCollection("POSID", "POST1", CommonUtils.buildODataEntities(getActivity(), ApplicationEnum.WBS_ELEMENT_COLLECTION.getCollectionName() + ".json"), ApplicationEnum.WBS_ELEMENT_COLLECTION.getCollectionName());
	}

	/**
	 * Hands the rows to the host by screen. For card charges and cash expenses, the listener is
	 * notified before each row's extension map is rebuilt. Row i gets an outer map keyed by i
	 * holding only its "fieldName,i" entries, which renderCostAssignments reads back with get(i).
	 */
	private void saveAssignments() {
		Log.i("size of ", "Extenion Map Values =====>" + extensionValues);
		if (sourceScreen.equalsIgnoreCase("MyInfo")) {
			Log.i("size", costAssignmentModels.size() + "");
			bankKeyModel.setCostAssignmentModelsList(costAssignmentModels);
			saveListener.onItem(bankKeyModel);
		} else if ((sourceScreen.equalsIgnoreCase("CardChargeDetails")) || (sourceScreen.equalsIgnoreCase("CashExpenseDetails"))) {
			receiptsModel.setCostAssignmentModelsList(costAssignmentModels);
			saveListener.onItem(receiptsModel);
			if(rowsRendered) {
				Log.i("size of ", costAssignmentModels.size() + "");
				for(int i = 0; i < costAssignmentModels.size(); i++) {
					String key = "";
					CostAssignmentModel eModel = costAssignmentModels.get(i);
					ArrayList<ExtensionModel> models = new ArrayList<>();
					// Rows with an extension string parse their own field list; the other rows
					// reuse their stored extension models.
					if(!eModel.getExtensions().isEmpty()) {
						models = DateUtils.getInstance().parseExtensions(eModel.getExtensions());
						DateUtils.getInstance().processExtensions(models);
					} else {
						models = eModel.getmExtensionModelsList();
						DateUtils.getInstance().processExtensions(models);
					}
					HashMap<String, String> mExtensionHashmap = new HashMap<>();
					HashMap<Integer, HashMap<String, String>> mHmap = new HashMap<Integer, HashMap<String, String>>();
					for(ExtensionModel curMod : models) {
						key = curMod.getFieldName() + "," + i;
						Log.i("fieldname", key);
						// Keys never written to extensionValues are stored as null.
						mExtensionHashmap.put(key, extensionValues.get(key));
					}
					mHmap.put(i, mExtensionHashmap);
					eModel.setmExtensionHashmap(mHmap);
					costAssignmentModels.set(i, eModel);
				}
			}
		} else if (sourceScreen.equalsIgnoreCase("MileageDetails")) {
			mileageModel.setCostAssignmentModelsList(costAssignmentModels);
			((AddMileageActivity) this.getActivity()).applyCostAssignmentResult(mileageModel);
		}
	}

	/**
	 * Builds a filterable list dialog and keeps its adapter in dialogAdapter so onQueryTextChange
	 * can filter it. A tap reads the key from the tapped item's tag and passes it to
	 * setSelectedValue. An empty list shows a toast instead of the dialog.
	 */
	public void showSearchDialog(List<NamedPair> searchItems, String Title) {
		View view = View.inflate(getActivity(), R.layout.listview_search, null);
		SearchView searchView = (SearchView) view.findViewById(R.id.searchView1);
		searchView.setIconified(false);
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(this);
		CommonUtils.styleSearchView(searchView, getActivity());
		final ListView listView = (ListView) view.findViewById(R.id.list_view);
		final Dialog dialog = new Dialog(getActivity());
		dialog.setTitle(Title);
		dialogAdapter = new DialogAdapter(getActivity(), searchItems);
		listView.setAdapter(dialogAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				TextView selectedWHText = (TextView) view.findViewById(R.id.dialog_text);
				selectedCostCenter = selectedWHText.getTag().toString();
				setSelectedValue(selectedCostCenter);
			}
		});
		// Android needs window features requested before setContentView, so this order is
		// required.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		if (searchItems.size() > 0)
			dialog.show();
		else
			CommonUtils.showToast(getActivity(), "No Results Found...");
	}

	/**
	 * The response payload is an entity set. Cost-center results are read with fixed property
	 * names and extension results with keyField and descField. A null entity list gives a toast.
	 */
	@Override
	public void onSuccess(Object o) {
		Log.e("testing", " result ===> " + o);
		ODataResponseSingle oDataResponseSingle = (ODataResponseSingle) o;
		ODataEntitySet entitySet = (ODataEntitySet) oDataResponseSingle.getPayload();
		List<ODataEntity> entities = entitySet.getEntities();
		if (null != entities) {
			switch (dropDownType) {
				case 0:
					fillCollection("KOSTLKEY", "KOSTLDESC", entities, ApplicationEnum.COST_CENTER_COLLECTION.getCollectionName());
					break;
				case 1:
					fillCollection(keyField, descField, entities, currentLabel);
					break;
			}
		} else {
			CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_data_found));
		}
	}

	/**
	 * Filter for the custom collection: table name, the field name cut at its first dollar sign
	 * (e.g. "ABC$2" becomes "ABC"), text table, text field and destination field.
	 */
	public ODataFilter buildParams(Object eModel) {
		ODataFilter parm = new ODataFilter();
		ExtensionModel extensionModel = (ExtensionModel) eModel;
		if (eModel instanceof ExtensionModel) {
			parm.addCondition("TABLENAME", extensionModel.getDDTablename());
			String fName = extensionModel.getFieldName();
			parm.addCondition("FIELDNAME", (fName.contains("$") ? extensionModel.getFieldName().split("\\$")[0] : fName));
			parm.addCondition("TEXTTABLE", extensionModel.getTextTable());
			parm.addCondition("TEXTFIELDNAME", extensionModel.getTextFieldname());
			parm.addCondition("DESTFIELDNAME", extensionModel.getDDFieldName());
		}
		return parm;
	}

	/**
	 * Empty text restores the full list and other text filters it; returning false keeps the
	 * SearchView's default handling.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		if(dialogAdapter != null) {
			if (TextUtils.isEmpty(newText)) {
				dialogAdapter.resetItems();
			} else {
				dialogAdapter.getFilter().filter(newText);
			}
		}
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * Picks the adapter mode by screen (1 for MyInfo, 2 for mileage, 3 otherwise) and registers
	 * this fragment as the host's back handler. The casts need mileage to run in
	 * AddMileageActivity and the other screens in OtherModulesMainFragmentActivity. Then the rows
	 * loaded by loadArguments are drawn.
	 */
	public void setupViews(){
		fSaveButtonB.setOnClickListener(this);
		if (sourceScreen.equalsIgnoreCase("MyInfo")) {
			costAssignmentAdapter = new CostAssignmentAdapter(getActivity(), 1, currencyCode);
			((OtherModulesMainFragmentActivity) this.getActivity()).setBackPressListener(this);
		} else if(sourceScreen.equalsIgnoreCase("MileageDetails")) {
			costAssignmentAdapter = new CostAssignmentAdapter(getActivity(), 2, currencyCode);
			((AddMileageActivity) this.getActivity()).setBackHandler(this);
		} else {
			costAssignmentAdapter = new CostAssignmentAdapter(getActivity(), 3, currencyCode);
			((OtherModulesMainFragmentActivity) this.getActivity()).setBackPressListener(this);
		}
		renderCostAssignments();
	}

	/**
	 * Confirming saves and returns to the host, the same as the save button; cancel only closes
	 * the dialog.
	 */
	public void showExitConfirmation(String message) {
		final ConfirmationDialog dialog = new ConfirmationDialog(getActivity());
		dialog.setCanceledOnTouchOutside(true);
		dialog
				.setDialogType(1)
				.setTitleText(getString(R.string.alert));
		dialog
				.setMessageText(message)
				.setButtonTexts(getString(R.string.cancel), getString(R.string.ok))
				.setDismissible(false)
				.show();
		dialog
				.setCancelClickListener(new com.dialog.alert.listener.CancelClickListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
					}
				});
		dialog.setConfirmClickListener(new com.dialog.alert.listener.ConfirmClickListener() {

			@Override
			public void onClick() {
				dialog.dismiss();
				saveAssignments();
				refreshHostScreen();
			}
		});
	}

	/**
	 * Parses with the default locale; text that does not parse is logged and yields an empty
	 * string.
	 */
	public String formatDate(String date) {
		SimpleDateFormat fromFormat = new SimpleDateFormat("MMM dd, yyyy");
		SimpleDateFormat toFormat = new SimpleDateFormat("yyyyMMdd");
		String formattedDate = "";
		try {
			formattedDate = toFormat.format(fromFormat.parse(date));
			Log.i("date is", formattedDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return formattedDate;
	}

	/**
	 * Back from either host shows the same confirmation as the home button.
	 */
	@Override
	public void onBackRequested() {
		showExitConfirmation(getString(R.string.cash_details_exit_message));
	}

	/**
	 * Only the save button is handled; it saves without asking and returns to the host.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button:
				fListViewLV.clearFocus();
				saveAssignments();
				refreshHostScreen();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		travelApplication = (TravelApplication) getActivity().getApplication();
		if(viewCreated == 0) {
			viewCreated = 1;
			// The static list is replaced on the first onCreateView, before loadArguments may swap
			// in the host's list.
			costAssignmentModels = new ArrayList<>();
			formUtils = new CommonUtils(this);
			rootView = inflater.inflate(R.layout.fragment_cost_assignment, container, false);
			ButterKnife.bind(this, rootView);
			extensionModels = new ArrayList<>();
			extensionModels = travelApplication.getExtensions();
			currencyCode = travelApplication.getCurrentValue();
			costCenterItems = new ArrayList<>();
			wbsItems = new ArrayList<>();
			costCenterItems = travelApplication.getCostCenterItems();
			wbsItems = travelApplication.getWbsItems();
			setHasOptionsMenu(true);
			// loadArguments must run before setupViews, which branches on sourceScreen and draws
			// the rows loaded here; new rows also need currencyCode, which is set above.
			loadArguments();
			setupViews();
		}
		((BaseActivity) getActivity()).enableHomeAsUp();
		((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.cost_assignment));
		return rootView;
	}

	/**
	 * Home asks for exit confirmation; the superclass result is still returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				showExitConfirmation(getString(R.string.cash_details_exit_message));
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clears the static instance and adapter; costAssignmentModels is left as is.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
		costAssignmentAdapter = null;
	}

	/**
	 * Rebuilds the whole container with one row view per model, each followed by a divider, so
	 * every list change ends in a full redraw. Each row's listeners capture its index in position,
	 * and the percentage field is tagged "count/position" with the values at draw time.
	 */
	public void renderCostAssignments() {
		fMainInflater.removeAllViews();
		for(int i = 0; i < costAssignmentModels.size(); i++) {
			// An empty list leaves rowsRendered unchanged, so saveAssignments skips its extension
			// copy.
			rowsRendered = true;
			final int position = i;
			CostAssignmentModel model = costAssignmentModels.get(position);
			RelativeLayout rowView = (RelativeLayout) View.inflate(getActivity(), R.layout.custom_cost_assignment, null);
			LinearLayout myinfoRoot = (LinearLayout) rowView.findViewById(R.id.myinfo_dynamic_views_root);
			final EditText percentageOfCost = (EditText) rowView.findViewById(R.id.txt_cost_inpercent);
			final EditText costCenter = (EditText) rowView.findViewById(R.id.cost_center);
			TextView companyCode = (TextView) rowView.findViewById(R.id.txt_company_count);
			companyCode.setText(travelApplication.getBankKey().getComanycode() + "");
			ImageView ddButton = (ImageView) rowView.findViewById(R.id.cost_center_dropdown_select);
			percentageOfCost.setText(model.getItem_count() + "");
			percentageOfCost.setTag(model.getItem_count() + "/" + model.getposition());
			ddButton.setTag(model.getposition() + "");
			if (null != model.getCost_center()) {
				costCenter.setText(model.getCost_center());
			} else {
				costCenter.setText("");
			}
			// Any editor action with text stores the typed cost center; empty text keeps the
			// earlier value.
			costCenter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if(v.getText().toString().length() > 0) {
						costAssignmentModels.get(position).setCost_center(v.getText().toString());
					}
					return false;
				}
			});

			percentageOfCost.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						if(textView.getText().toString().length() > 0) {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

							// The row's value at draw time, taken from the tag, serves as the
							// total to split.
							int totalCount = Integer.parseInt(textView.getTag().toString().split("/")[0]);

							enteredCount = Integer.parseInt(textView.getText().toString().trim());

							// Used as the position field of a row appended at the end.
							int secondItemPosition = costAssignmentModels.size();
							int remaningCount = (totalCount - enteredCount);
							Log.i("travelApplicationinside", enteredCount + ":" + totalCount + ":" + remaningCount + ":" + secondItemPosition + ":" + position + "=" + position);
							CostAssignmentModel model = null;
							ArrayList<ExtensionModel> mExtensionModels = new ArrayList<>();
							if(costAssignmentModels.get(position).getmExtensionModelsList().size() > 0)mExtensionModels = costAssignmentModels.get(position).getmExtensionModelsList();

							// Sum of all row percentages before this edit, which decides between
							// topping up and splitting.
							int size = 0;
							for(int i = 0; i < costAssignmentModels.size(); i++) {
								size += costAssignmentModels.get(i).getItem_count();
							}
							Log.i("size total item", ":" + size);

							// While the rows sum to under 100, the edited row is replaced in place
							// by one that tops the total up to 100, and one with the entered value
							// is appended at the end. Example: rows [60, 30], row 0 set to 50,
							// gives second = 50 - 90 + 60 = 20 and rows [20, 30, 50].
							if (size < 100) {
								// An entered value of 100 or more skips the change and only
								// redraws.
								if ((remaningCount < 100) && (enteredCount < 100)) {
									int secondItemCount = 100 - enteredCount;
									// With one row, the replacement keeps 100 minus the entered
									// value. With more rows, the edited row takes the gap so the
									// list adds up to 100.
									if(costAssignmentModels.size() > 1) {
										int diff = secondItemCount - size;
										secondItemCount = costAssignmentModels.get(position).getItem_count() + diff;
									}
									// A zero or negative top-up leaves the rows as they are.
									if(secondItemCount > 0) {
										// The replacement keeps the old row's extension string
										// when it has one; its extension models pass through
										// clearExtensionValues.
										if(costAssignmentModels.get(position).getExtensions().isEmpty()) {
											costAssignmentModels.remove(position);
											model = new CostAssignmentModel(secondItemCount, position, currencyCode);
										} else {
											String strExtension = costAssignmentModels.get(position).getExtensions();
											costAssignmentModels.remove(position);
											model = new CostAssignmentModel(secondItemCount, position, currencyCode, strExtension);
										}
										if(mExtensionModels.size() > 0)model.setmExtensionModelsList(clearExtensionValues(mExtensionModels));
										costAssignmentModels.add(position, model);

										// The appended row's position field is the list size after
										// the replacement.
										secondItemPosition = costAssignmentModels.size();
										if(costAssignmentModels.get(position).getExtensions().isEmpty()) {
											model = new CostAssignmentModel(enteredCount, secondItemPosition, currencyCode);
										} else {
											String strExtension = costAssignmentModels.get(position).getExtensions();
											model = new CostAssignmentModel(enteredCount, secondItemPosition, currencyCode, strExtension);
										}
										if(mExtensionModels.size() > 0)model.setmExtensionModelsList(clearExtensionValues(mExtensionModels));
										costAssignmentModels.add(model);
									}
								}

								renderCostAssignments();
							} else {
								if (enteredCount < totalCount) {  // we have to create the second mode record.
									// Splitting: the edited row takes the entered value and a new
									// row with the rest is appended. Example: a single row of 100
									// set to 40 keeps 40 and appends 60.
									if(enteredCount > 0 && remaningCount > 0) {
										costAssignmentModels.get(position).setItem_count(enteredCount);
										if(costAssignmentModels.get(position).getExtensions().isEmpty()) {
											model = new CostAssignmentModel(remaningCount, secondItemPosition, currencyCode);
										} else model = new CostAssignmentModel(remaningCount, secondItemPosition, currencyCode, costAssignmentModels.get(position).getExtensions());
										if(costAssignmentModels.get(position).getmExtensionModelsList().size() > 0)model.setmExtensionModelsList(clearExtensionValues(mExtensionModels));
										costAssignmentModels.add(model);
										renderCostAssignments();
										return true;
									} else {
										// Reached when the entered value is zero or less: the row
										// is rebuilt at the same index with its drawn value.
										if(costAssignmentModels.get(position).getExtensions().isEmpty()) {
											costAssignmentModels.remove(position);
											model = new CostAssignmentModel(totalCount, position, currencyCode);
										} else {
											String strExtension = costAssignmentModels.get(position).getExtensions();
											costAssignmentModels.remove(position);
											model = new CostAssignmentModel(totalCount, position, currencyCode, strExtension);
										}
										if(mExtensionModels.size() > 0)model.setmExtensionModelsList(clearExtensionValues(mExtensionModels));
										costAssignmentModels.add(position, model);
										renderCostAssignments();
										return true;
									}
								} else {
									// An entered value at or above the row's drawn value is
									// dropped; the row is rebuilt with the drawn value.
									if(costAssignmentModels.get(position).getExtensions().isEmpty()) {
										costAssignmentModels.remove(position);
										model = new CostAssignmentModel(totalCount, position, currencyCode);
									} else {
										String strExtension = costAssignmentModels.get(position).getExtensions();
										costAssignmentModels.remove(position);
										model = new CostAssignmentModel(totalCount, position, currencyCode, strExtension);
									}
									if(mExtensionModels.size() > 0)model.setmExtensionModelsList(clearExtensionValues(mExtensionModels));
									costAssignmentModels.add(position, model);
									renderCostAssignments();
									return true;
								}
							}
						}
					}
					// False leaves the action to default handling; the branches above return true
					// to consume it.
					return false;
				}
			});

			/**
			 * Handle the onClick event on the DropDown and fetches the CostCeters
			 */
			ddButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clearing currentView makes setSelectedValue write the pick only into this
					// row's model.
					selectedPosition = position;
					currentView = null;
					dropDownType = 0;
					requestParams = new ODataFilter();
					requestParams.addCondition("BUKRS", travelApplication.getBankKey().getComanycode());
					String collectionName = ApplicationEnum.COST_CENTER_COLLECTION.getCollectionName();
					if (ApplicationEnum.isLoginPressed.isaBoolean()) {
						fetchCollection(collectionName);
					} else {
						loadLookupData();
					}
				}
			});

			// Mileage rows get COST_DIST_REC views from the application-wide list, keyed by plain
			// field name, so every row shares the same keys.
			if(sourceScreen.equalsIgnoreCase("MileageDetails") && extensionModels != null && extensionModels.size() > 0) {
				DateUtils.getInstance().processExtensions(extensionModels);
				addExtensionViews("COST_DIST_REC", myinfoRoot);
			}

			// Card-charge and cash-expense rows draw their own extensions, parsed from the
			// extension string when present or else the stored models. Saved values come from the
			// row's map entry for index i.
			if (sourceScreen.equalsIgnoreCase("CardChargeDetails") || (sourceScreen.equalsIgnoreCase("CashExpenseDetails"))) {
				if(!model.getExtensions().isEmpty()) {
					HashMap<String, String> mExtensionHashmap = model.getmExtensionHashmap().get(i);
					ArrayList<ExtensionModel> models = DateUtils.getInstance().parseExtensions(model.getExtensions());
					DateUtils.getInstance().processExtensions(models);
					addExtensionFields(models, myinfoRoot, i, mExtensionHashmap, model);
				} else {
					HashMap<String, String> mExtensionHashmap = model.getmExtensionHashmap().get(i);
					ArrayList<ExtensionModel> models = model.getmExtensionModelsList();
					DateUtils.getInstance().processExtensions(models);
					addExtensionFields(models, myinfoRoot, i, mExtensionHashmap, model);
				}
			}

			fMainInflater.addView(rowView);
			// One-pixel, full-width divider drawn after each row.
			final View view = new View(getActivity());
			TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 1);
			view.setBackgroundColor(getResources().getColor(R.color.dark_grey_alpha));
			view.setLayoutParams(params);
			fMainInflater.addView(view);
		}
	}

	/**
	 * Returns through the host activity. In the main activity, the back listener registered by
	 * setupViews is cleared afterwards.
	 */
	public void refreshHostScreen() {
		if (getActivity() instanceof OtherModulesMainFragmentActivity) {
			((OtherModulesMainFragmentActivity) getActivity()).handleBackNavigation();
			((OtherModulesMainFragmentActivity) getActivity()).clearBackPressListener();
		} else if (getActivity() instanceof AddMileageActivity) {
			((AddMileageActivity) getActivity()).handleBackNavigation();
		}
	}

	/**
	 * Opens the date picker on the current field with this fragment as receiver; any exception is
	 * only logged.
	 */
	public void showPicker() {
		try {
			formUtils.showDatePicker(getActivity(), currentView, this, "X", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Declare all your UI Elements here
	 */
	@Bind(R.id.button)
	Button fSaveButtonB;

	/**
	 * Used here only to drop focus before saving.
	 */
	@Bind(R.id.listView)
	ListView fListViewLV;

	/**
	 * Container that renderCostAssignments empties and refills with row views and dividers.
	 */
	@Bind(R.id.mainInflater)
	LinearLayout fMainInflater;
}
