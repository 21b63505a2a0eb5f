/*
 * Builds a search form from field definitions kept in app preferences, collects one value per
 * field name, and passes the map to an expense list screen when Search is pressed. Each row
 * reports user actions through onAction, which routes by input type. Text is read directly,
 * dropdowns fetch an OData collection that onSuccess turns into a filterable pick-list dialog, and
 * dates are formatted and stored by onResult. Fields such as currentView, currentFieldName,
 * currentKeyField, multiSelect and lookupMode are set when an action starts and read when its
 * answer arrives, so each answer lands in the field of the most recent action. One instance is
 * held in a static field, and its view tree is built only once.
 */
package com.brivatec.mtravel.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.adapters.DialogAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.listener.ResultCallback;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.prefs.AppPrefs;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.ui.BaseActivity;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.utils.CommonUtils;
import com.brivatec.mtravel.utils.FiledTypes;
import com.brivatec.mtravel.utils.ODataFilter;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicSearchFragment extends BaseFragment implements SearchView.OnQueryTextListener,
        View.OnClickListener,android.widget.SearchView.OnQueryTextListener, StoreCallback,ResultCallback,ViewActionListener,OtherModulesMainFragmentActivity.BackPressListener{

    /**
     * Shared by getInstance until clearInstance resets it, so the form and its entered values
     * outlive a single navigation.
     */
    private static DynamicSearchFragment instance = null;
    private View rootView;
    private CommonUtils utils;
    private DialogAdapter adapter;
    private View currentView;
    private TravelApplication application;
    /**
     * Selects what onSuccess does with a fetched feed: 0 rebuilds the field rows, 1 shows a
     * dropdown. Shown code only ever sets it to 1.
     */
    private int lookupMode = 0;
    /**
     * Picks which half of a range value onResult writes: true fills the part before the comma
     * ("from"), false the part after it ("to").
     */
    private boolean multiSelect;
    private String defaultText ="";
    private String emptyValue ="";

    @Bind(R.id.add_search_expense_layout)
    TableLayout fAddSearchExpenseLayoutTL;

    @Bind(R.id.button)
    Button fSaveB;

    private List<ExtensionModel> extensionModels;
    /**
     * Field name to entered value. Insertion order follows the position-sorted models, so the map
     * handed to the list screen keeps row order. Range fields hold "from,to".
     */
    private LinkedHashMap<String,String> fieldValues = new LinkedHashMap<>();
    /**
     * Field name to UI label for every field whose mandatory flag is non-empty, used to build the
     * required-field message on Search.
     */
    private HashMap mandatoryLabels = new HashMap<>();

    /**
     * Guards onCreateView so inflation, binding and row creation happen only on the first call for
     * this instance.
     */
    private int initialized = 0;
    /**
     * Property names read from each fetched entity when building dropdown pairs. They are set
     * together with the fetch that needs them.
     */
    private String keyColumn = "";
    private String descColumn = "";
    private String currentFieldName ="";
    /**
     * Non-empty only for actions arriving through the five-argument onAction, which switches
     * onResult into range mode for this field.
     */
    private String currentKeyField ="";

    public static DynamicSearchFragment getInstance() {
        if (instance == null) {
            instance = new DynamicSearchFragment();
        }
        return instance;
    }

    /**
     * Dispatches on the model's input type code. The checks test distinct codes, so at most one
     * branch runs per call. For DD/ID fields, keyboardPlusDropdRange means the user typed the
     * value, which is stored as-is instead of opening a lookup.
     */
    private void handleFieldInput(View view,Object action,String actionName,boolean keyboardPlusDropdRange){
        if (action!=null) {
            ExtensionModel extensionModel = (ExtensionModel) action;
            if (extensionModel.getUIFieldInputType().equalsIgnoreCase("TF"))
            {
                EditText editText = (EditText)  currentView;
                fieldValues.put(extensionModel.getFieldName(), editText.getText().toString().trim());
            }
            if (extensionModel.getUIFieldInputType().equalsIgnoreCase("DD") ||
                    extensionModel.getUIFieldInputType().equalsIgnoreCase("ID"))
            {
                lookupMode = 1;
                currentFieldName = extensionModel.getFieldName();
                if (keyboardPlusDropdRange) {
                    fieldValues.put(currentFieldName, ((EditText) view).getText().toString().trim());
                } else {
                    // A model with a collection name is looked up in "<name>Collection" with
                    // "<name>KEY"/"<name>DESC" columns. Otherwise the generic custom collection is
                    // queried and narrowed by the model's table and field attributes.
                    if (CommonUtils.emptyIfBlank(extensionModel.getDDCollectionName()).length()>0) {
                        keyColumn = extensionModel.getDDCollectionName() + "KEY";
                        descColumn = extensionModel.getDDCollectionName() + "DESC";
                        fetchCollection(extensionModel.getDDCollectionName()+"Collection",null, 0,extensionModel.getFieldName());
                    }else {
                        keyColumn = ApplicationEnum.FIELD_KEY.getCollectionName();
                        descColumn = ApplicationEnum.FIELD_VALUE.getCollectionName();
                        fetchCollection(ApplicationEnum.DDCUSTOMCOLLECTION.getCollectionName(),
                                buildFilterParams(extensionModel), 0,extensionModel.getFieldName());
                    }
                }
            }
            if(extensionModel.getUIFieldInputType().equalsIgnoreCase("DFR") ||
                    extensionModel.getUIFieldInputType().equalsIgnoreCase("DF"))
            {
                currentFieldName = extensionModel.getFieldName();
                openPicker();
             }
        }
    }

    /**
     * Queries only after a login. With a network connection the ODataFilter is passed to
     * buildQueryPath directly; without one it is first converted with
     * CommonUtils.buildFilterParams. The task receives this fragment as its first argument.
     */
    private void fetchCollection(String collectionName,ODataFilter fieldFilters,int scope,String keyField){
        if (ApplicationEnum.isLoginPressed.isaBoolean()) {
            if(CommonUtils.isNetworkAvailable(getActivity())) {
                new OfflineStoreTask(this, getString(R.string.retrive), getActivity(),
                        CommonUtils.buildQueryPath(collectionName, fieldFilters, false), false).execute();
            }else{
                new OfflineStoreTask(this, getString(R.string.retrive), getActivity(),
                        CommonUtils.buildQueryPath(collectionName, CommonUtils.buildFilterParams(fieldFilters), false),
                        false).execute();
            }
        } else {
            CommonUtils.showInfoDialog(getActivity(), "No Data Found");
        }
    }

    /**
     * Starts the list with an empty pair so the user can pick a blank entry, which the dialog's
     * click handler turns into clearing the field. When no description column is set, each pair
     * gets an empty description.
     */
    private void populateDropdown(String keyColumn,String decsColumn,List<ODataEntity> entities,String keyField){
        List<NamedPair> namedPairList = new ArrayList<>();
        NamedPair namedPair = new NamedPair("","");
        namedPairList.add(namedPair);
        if(decsColumn.length()>0) {
            for (ODataEntity accountEntity : entities) {
                ODataPropMap properties = accountEntity.getProperties();
                NamedPair namedPair1 = new NamedPair(properties.get(keyColumn).getValue().toString(),
                        properties.get(decsColumn).getValue().toString());
                namedPairList.add(namedPair1);
            }
        }else{
            for (ODataEntity accountEntity : entities) {
                ODataPropMap properties = accountEntity.getProperties();
                NamedPair namedPair1 = new NamedPair(properties.get(keyColumn).getValue().toString(),"");
                namedPairList.add(namedPair1);
            }
        }
        // The de-duplicated list is what the dialog shows. It is passed on with keyField, which
        // becomes the dialog title.
        List<NamedPair> values = utils.removeDuplicates(namedPairList);
        showSearchDialog(values,keyField);
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Must run after ButterKnife.bind, because it wires fSaveB. The extensionModels list it
     * creates is replaced by the parsed preferences list in onCreateView.
     */
    private void setUpViews(){
        setHasOptionsMenu(true);
        utils = new CommonUtils(this);
        extensionModels = new ArrayList<>();
        fSaveB.setOnClickListener(this);
        fSaveB.setText(getString(R.string.search));
    }

    /**
     * Seeds each field's value with its default before the row is drawn, so untouched fields still
     * reach the search map. Calling it again adds another set of rows and resets the values to
     * their defaults.
     */
    private void addFieldViews(){
        for(ExtensionModel extensionModel: extensionModels) {
            fieldValues.put(extensionModel.getFieldName(), extensionModel.getDdDefaultValue());
            if(extensionModel.getMandatory().length()>0){
                mandatoryLabels.put(extensionModel.getFieldName(),extensionModel.getUiLabel());
            }
            fAddSearchExpenseLayoutTL.addView(utils.buildFieldView(FiledTypes.fromString(extensionModel.getUIFieldInputType()),
                    getActivity(), extensionModel.getUiLabel()
                    ,extensionModel));
        }
    }

    /**
     * Shows any store error text unchanged in an info dialog.
     */
    @Override
    public void onError(String error) {
        CommonUtils.showInfoDialog(getActivity(),error);
    }

    @Override
    public void onResult(String fieldname, Object result) {

        // Range fields keep their value as "from,to"
        if(currentKeyField.length()>0) {
            // Range example, with F and T standing for formatted dates. From an empty value, a
            // "from" pick stores "F,", and a later "to" pick splits "F," into ["F"] and stores
            // "F,T". Picking "to" first stores ",T", and a later "from" pick splits it into ["",
            // "T"] and stores "F,T".
            if (!fieldValues.containsKey(currentKeyField) || fieldValues.get(currentKeyField).isEmpty()) {
                if (multiSelect) {
                    fieldValues.put(currentKeyField, (result.toString().length() > 0 ? formatDate(result.toString()) : "") + ",");
                } else {
                    fieldValues.put(currentKeyField, "," + (result.toString().length() > 0 ? formatDate(result.toString()) : ""));
                }
            } else {
                String[] fromTo = fieldValues.get(currentKeyField).split(",");
                if (multiSelect) {
                    // A stored lone "," splits into an empty array, because String.split drops
                    // trailing empty strings. This branch rebuilds the value from the new date
                    // alone.
                    if (fromTo.length == 0) {
                        fieldValues.put(currentKeyField, (result.toString().length() > 0 ? formatDate(result.toString()) : "") + ",");
                    } else {
                        fieldValues.put(currentKeyField, (result.toString().length() > 0 ? formatDate(result.toString()) : "") + ","
                                + (fromTo.length > 1 ? fromTo[1] : ""));
                    }
                } else {
                    if (fromTo.length == 0) {
                        fieldValues.put(currentKeyField, "," + (result.toString().length() > 0 ? formatDate(result.toString()) : ""));
                    } else {
                        fieldValues.put(currentKeyField, fromTo[0] + "," + (result.toString().length() > 0 ? formatDate(result.toString()) : ""));
                    }
                }
            }
        }else {
            // Non-range fields store just the formatted date. An unparseable result also becomes
            // "", because formatDate returns "" on failure.
            fieldValues.put(currentFieldName, result.toString().length() > 0 ? formatDate(result.toString()) : "");
        }

    }

    /**
     * Single-value path: clearing currentKeyField makes onResult overwrite the whole value instead
     * of one half of a range.
     */
    @Override
    public void onAction(String action, Object actionObj, View view, boolean selected) {
        currentView = view;
        currentKeyField = "";
        handleFieldInput(view,actionObj,action,selected);
    }

    /**
     * Range path: remembers which field and which half the coming date belongs to before
     * dispatching like the other overload.
     */
    @Override
    public void onAction(String action, Object actionObj, View view, boolean selected, boolean multiSelect) {
        currentView = view;
        ExtensionModel extensionModel = (ExtensionModel) actionObj;
        currentKeyField = extensionModel.getFieldName();
        this.multiSelect = multiSelect;
        handleFieldInput(view,actionObj,action,selected);
    }

    /**
     * Used for lookupMode 0. The entities themselves are not read; rows are rebuilt from
     * extensionModels.
     */
    public void onEntitiesLoaded(List<ODataEntity> oDataEntity) {
        addFieldViews();
    }

    /**
     * Each call replaces adapter, so onQueryTextChange always filters the most recently opened
     * dialog's list.
     */
    public void showSearchDialog(List<NamedPair> namedPairList,final String fieldName) {
        View view = View.inflate(getActivity(), R.layout.listview_search, null);
        SearchView searchView = (SearchView) view.findViewById(R.id.searchView1);
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        CommonUtils.styleSearchView(searchView,getActivity());
        ListView listView = (ListView) view.findViewById(R.id.list_view);

        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(fieldName);
        adapter = new DialogAdapter(getActivity(),namedPairList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                dialog.dismiss();
                TextView tv = (TextView) view.findViewById(R.id.dialog_text);
                EditText editText = (EditText) currentView;
                if(tv.getText().toString().length()>0) {
                    // Only the text before the first hyphen of the row is kept as the key. An
                    // empty row clears both the EditText and the stored value.
                    String lKey = tv.getText().toString().split("-")[0];
                    editText.setText(lKey.trim());
                    fieldValues.put(currentFieldName,editText.getText().toString().trim());
                }else{
                    editText.setText("");
                    fieldValues.put(currentFieldName,"");
                }
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The dialog is built even when the list is empty, but it is shown only when there is at
        // least one entry. Otherwise a toast is shown.
        if(namedPairList.size()>0) {
            dialog.show();
        }else{
            CommonUtils.showToast(getActivity(),"No Results Found...");
        }
    }

    @Override
    public void onSuccess(Object successObj) {
        // Assumes the payload is an entity set. A null entity list gives a "no data" toast, and an
        // empty list in dropdown mode clears the current field's value.
        ODataResponseSingle entitySet = (ODataResponseSingle) successObj;
        ODataEntitySet feed = (ODataEntitySet) entitySet.getPayload();
        List<ODataEntity> entities = feed.getEntities();
        if (entities != null) {
            switch (lookupMode) {
                case 0:
                    onEntitiesLoaded(feed.getEntities());
                    break;
                case 1:
                    if(entities.size()>0){
                        // Passes an empty keyField, so the pick-list dialog gets an empty title.
                        populateDropdown(keyColumn,descColumn,entities,"");
                    }else{
                        fieldValues.put(currentFieldName,"");
                        CommonUtils.showToast(getActivity(), getString(R.string.no_results));
                    }
                    break;
                default:
                    break;
            }
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.no_data_found));
        }
    }

    /**
     * Adds the four attributes that narrow the custom dropdown collection to one field. With null
     * input the filter comes back with no conditions.
     */
    public ODataFilter buildFilterParams(Object postRequestObject) {
        ODataFilter requestFilter = new ODataFilter();
        ExtensionModel extensionModel = (ExtensionModel) postRequestObject;
        if (postRequestObject instanceof ExtensionModel) {
            requestFilter.addCondition("TABLENAME", extensionModel.getTableName());
            requestFilter.addCondition("DESTFIELDNAME", extensionModel.getDDFieldName());
            requestFilter.addCondition("TEXTTABLE", extensionModel.getTextTable());
            requestFilter.addCondition("FIELDNAME", extensionModel.getFieldName());
        }
        return requestFilter;
    }

    /**
     * Converts text in the "MMM dd, yyyy" pattern (month names in the default locale) to
     * "yyyyMMdd". Input that does not parse logs a stack trace and yields "".
     */
    public String formatDate(String s) {
        SimpleDateFormat sdf1= new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat sdf2= new SimpleDateFormat("yyyyMMdd");
        String dateformat1="";
        try {
            Date d1 =sdf1.parse(s);
            dateformat1=sdf2.format(d1);
            Log.i("date is", dateformat1);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return dateformat1;
    }

    /**
     * Runs the activity's back handling first, then unregisters this listener. onCreateView
     * registers it again whenever the view is shown.
     */
    @Override
    public void onBackRequested() {
        ((OtherModulesMainFragmentActivity)getActivity()).handleBackNavigation();
        ((OtherModulesMainFragmentActivity)getActivity()).clearBackPressListener();
    }

    /**
     * Any exception from opening the picker is printed and swallowed, leaving the field value
     * unchanged.
     */
    public void openPicker(){
        try {
            utils.showDatePicker(getActivity(),currentView,this,"X","");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Stops on the first problem: a non-empty message from the required-field check is
                // shown and nothing is submitted.
                if(CommonUtils.emptyIfBlank(CommonUtils.validateRequiredFields(mandatoryLabels,fieldValues)).length()>0){
                    CommonUtils.showInfoDialog(getActivity(),CommonUtils.validateRequiredFields(mandatoryLabels,fieldValues));
                    return;
                }
                for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                    String lValue = entry.getValue();
                    Log.e("testing ", " key ==>"+entry.getKey() +"value===>"+entry.getValue());
                    // A range value starting with a comma and longer than two characters has a
                    // "to" without a "from" and blocks the search. A lone "," means neither end
                    // was chosen and is cleared. Entries are rewritten in place, so values cleared
                    // before a later entry aborts the search stay cleared.
                    if(lValue.startsWith(",") && lValue.length()>2) {
                        CommonUtils.showInfoDialog(getActivity(), getString(R.string.missing_from_date));
                        return;
                    }else{
                        if(lValue.startsWith(",") && lValue.length()==1){
                            entry.setValue("");
                        }
                    }
                }
                ExpenseListFragment expenseListFragment = new ExpenseListFragment();
                Bundle bundleNew = new Bundle();
                // The LinkedHashMap itself is put in the bundle under "hashmap" as the search
                // criteria for the expense list.
                bundleNew.putSerializable("hashmap",fieldValues);
                expenseListFragment.setArguments(bundleNew);
                ((OtherModulesMainFragmentActivity) getActivity()).replaceFragment(expenseListFragment, "ExpenseList");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = (TravelApplication) getActivity().getApplication();
        // The view tree and field rows are built only once per instance. Later calls return the
        // same rootView and keep the values already entered.
        if(initialized == 0) {
            initialized = 1;
            rootView = inflater.inflate(R.layout.fragment_extended_search, container, false);
            ButterKnife.bind(this, rootView);
            utils = new CommonUtils(this);
            setUpViews();
            // Field definitions come from the saved search list and are sorted by position before
            // rows are added, so the screen order and the map order both follow that position.
            extensionModels = CommonUtils.parseToList(AppPrefs.getInstance().getSearchList(),
                    ExtensionModel[].class);
            Collections.sort(extensionModels,ExtensionModel.positionComparator);
            addFieldViews();
        }
        ((BaseActivity) getActivity()).setNavigationIcon(R.drawable.home_icon);
        ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.search_my_expenses));
        ((OtherModulesMainFragmentActivity)getActivity()).setBackPressListener(this);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button runs the same back handling as onBackRequested, but this path does
            // not clear the back-press listener. super is still called afterwards.
            case android.R.id.home:
                ((OtherModulesMainFragmentActivity) getActivity()).handleBackNavigation();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Returning false leaves submit handling to the SearchView. Filtering happens as the user
     * types.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Does nothing until a dialog has created an adapter. Empty text restores the full list,
        // and other text filters through the adapter's filter.
        if (adapter != null) {
            if (TextUtils.isEmpty(newText)) {
                adapter.resetItems();
            } else {
                adapter.getFilter().filter(newText);
            }
        }
        return false;
    }

}
