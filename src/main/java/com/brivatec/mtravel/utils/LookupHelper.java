/*
 * Builds the field views for one screen into a container and tracks each field's value by field
 * name. The constructor lays out each matching extension model through CommonUtils, and taps come
 * back through onAction. handleFieldInput then reads text, opens a date picker or starts a lookup.
 * A lookup fetches options online through OfflineStoreTask, answered in onSuccess, or before login
 * from a local JSON file. populateOptions then de-duplicates the options and showResultsDialog
 * lists them under a search box. Picking an entry writes its key into the tapped EditText and into
 * fieldValues.
 */
package com.brivatec.mtravel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.adapters.DialogAdapter;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.listener.ResultCallback;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LookupHelper implements SearchView.OnQueryTextListener,StoreCallback, ResultCallback,ViewActionListener {

    private Context context;
    private ArrayList<ExtensionModel> extensionModels = new ArrayList<>();
    private ViewGroup container;
    /**
     * View from the latest onAction call; the text, lookup and date-picker paths all read it.
     */
    private View anchorView;
    /**
     * Property names for the pending lookup. They are set before fetching and read when onSuccess
     * arrives, so a second lookup started before the first answers overwrites them.
     */
    private String keyField = "";
    private String descField = "";
    private ArrayList<NamedPair> options;
    /**
     * Field that the next picked lookup entry is stored under; set only for DD and ID fields.
     */
    private String fieldName = "";
    /**
     * Maps field name to current value; getFieldValues hands out this live map.
     */
    private HashMap<String,String> fieldValues = new HashMap<>();
    private int lookupState=0;
    private boolean editable;
    private String currentFieldName="";
    private boolean fieldEnabled;
    private String screenName;
    private CommonUtils fieldViewFactory;
    /**
     * Adapter of the open results dialog; each showResultsDialog call replaces it, and the search
     * box filters it.
     */
    private DialogAdapter adapter;


    public LookupHelper(Context context, ArrayList extensionModels, ViewGroup container, boolean editable, String screenName) {
        this.context = context;
        this.extensionModels = extensionModels;
        this.container = container;
        this.editable = editable;
        // Created before buildFields, which uses it to build every view, and given this helper as
        // its callback.
        fieldViewFactory = new CommonUtils(this);
        this.screenName = screenName;
        buildFields(screenName);

    }

    /**
     * The editable parameter comes from the tapped view and shadows the field; an editable DD or
     * ID field just stores its typed text and skips the lookup.
     */
    private void handleFieldInput(View view, Object inputData, String id, boolean editable) {
        if (inputData != null) {
            ExtensionModel model = (ExtensionModel) inputData;

            // Text fields read anchorView, which onAction has just set to this same view.
            if (model.getUIFieldInputType().equalsIgnoreCase(FiledTypes.TF.toString())) {
                EditText editText = (EditText) anchorView;
                fieldValues.put(model.getFieldName(), editText.getText().toString().trim());
            }

            if (model.getUIFieldInputType().equalsIgnoreCase(FiledTypes.DD.toString()) || model.getUIFieldInputType().equalsIgnoreCase(FiledTypes.ID.toString())) {

                lookupState=1;
                fieldName = model.getFieldName();
                if(editable){
                    fieldValues.put(fieldName,((EditText)view).getText().toString().trim());
                    return;
                }
                // A named collection gives key and description property names by suffix, so
                // "Country" reads CountryKEY and CountryDESC from CountryCollection. Without a
                // name, the custom collection is queried with a filter built from the model.
                if (CommonUtils.emptyIfBlank(model.getDDCollectionName()).length() > 0) {
                    keyField = model.getDDCollectionName() + "KEY";
                    descField = model.getDDCollectionName() + "DESC";
                    fetchLookupData(model.getDDCollectionName() + "Collection", null,0,model.getFieldName());
                } else {
                    keyField = ApplicationEnum.FIELD_KEY.getCollectionName();
                    descField = ApplicationEnum.FIELD_VALUE.getCollectionName();
                    ODataFilter filter = buildQueryFilter(model);
                    fetchLookupData(ApplicationEnum.DDCUSTOMCOLLECTION.getCollectionName(), filter,0,model.getFieldName());
                }
            }
            if(model.getUIFieldInputType().equalsIgnoreCase(FiledTypes.DFR.toString()) || model.getUIFieldInputType().equalsIgnoreCase(FiledTypes.DF.toString())){
                openFieldDialog();
            }


        }
    }

    /**
     * Data base methods
     */
    private void fetchLookupData(String collectionName, ODataFilter filter, int requestCode,String labelName) {
        // With the login flag set, the request goes online and its answer arrives in onSuccess, or
        // only a toast shows when offline. Otherwise entities come synchronously from
        // "<collectionName>.json".
        if(ApplicationEnum.isLoginPressed.isaBoolean()) {
            if (CommonUtils.isNetworkAvailable(context)) {

                String storePath = CommonUtils.buildQueryPath(collectionName, filter, false);
                // The cast requires context to be an Activity.
                OfflineStoreTask dialog = new OfflineStoreTask(this, context.getString(R.string.retrive), (Activity) context, storePath, false);
                dialog.execute();
            } else
                CommonUtils.showToast(context, context.getString(R.string.network_error));
        }else{
            populateOptions(keyField, descField, fieldViewFactory.buildODataEntities(context, collectionName+".json"), "");
        }

    }

    /**
     * Each entity must carry keyField, and descField when that is non-empty; an empty descField
     * gives every pair a blank description. fieldName becomes the dialog title, and both callers
     * pass "".
     */
    private void populateOptions(String keyField, String descField, List<ODataEntity> oDataEntities, String fieldName) {
        options = new ArrayList<>();
        if(descField.length() > 0){
            for (ODataEntity entity : oDataEntities) {
                ODataPropMap row = entity.getProperties();
                NamedPair pair = new NamedPair(row.get(keyField).getValue().toString(), row.get(descField).getValue().toString());
                options.add(pair);
            }
        }else{
            for (ODataEntity entity : oDataEntities) {
                ODataPropMap row = entity.getProperties();
                NamedPair pair = new NamedPair(row.get(keyField).getValue().toString(), "");
                options.add(pair);
            }
        }
        // Duplicates are removed before the dialog opens.
        showResultsDialog(fieldViewFactory.removeDuplicates(options), fieldName);
    }


    @SuppressLint("ResourceAsColor")
    private void buildFields(String inputScreenName) {
        for(Object extension : extensionModels){
            ExtensionModel model = (ExtensionModel) extension;
            if (model.getScreenName().toString().equalsIgnoreCase(inputScreenName) ) {
                if(("X".equalsIgnoreCase(model.getDetails()) || "X".equalsIgnoreCase(model.getOverview()))) {
                    // A non-empty value is stored whether the helper is editable or not; otherwise
                    // both the map and the model get "".
                    if (model.getFieldvalue() != null && !model.getFieldvalue().isEmpty() && editable) {
                        fieldValues.put(model.getFieldName(), model.getFieldvalue());
                    } else if (model.getFieldvalue() != null && !model.getFieldvalue().isEmpty()) {
                        fieldValues.put(model.getFieldName(), model.getFieldvalue());
                    } else {
                        fieldValues.put(model.getFieldName(), "");
                        model.setFieldvalue("");

                    }
                    // An unknown input type reaches buildFieldView as null from fromString.
                    View fieldView = fieldViewFactory.buildFieldView(FiledTypes.fromString(model.getUIFieldInputType()), (Activity) context, model.getUiLabel(), model);
                    container.addView(fieldView);
                    // A one-pixel, full-width divider follows each field.
                    View view=new View(context);
                    TableLayout.LayoutParams layoutParams=new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    view.setBackgroundColor(container.getResources().getColor(R.color.dark_grey_alpha));
                    view.setLayoutParams(layoutParams);
                     container.addView(view);
                }
            }
        }
    }

    public void openFieldDialog(){
        try {
            // The picker is anchored on the last tapped view, with this helper as its callback;
            // failures are only printed.
            fieldViewFactory.showDatePicker((Activity) context, anchorView, this, "X","");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Expects an ODataResponseSingle whose payload is an ODataEntitySet; the options reuse the
        // keyField and descField saved when the lookup began.
        populateOptions(keyField, descField, ((ODataEntitySet) ((ODataResponseSingle) result).getPayload()).getEntities(), "");
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onResult(String itemKey, Object resultObject) {

    }

    @Override
    public void onAction(String viewId, Object inputData, View view, boolean editable) {
        this.anchorView = view;
        handleFieldInput(view,inputData,viewId,editable);
    }

    @Override
    public void onAction(String viewId, Object inputData, View view, boolean editableFlag, boolean enable) {
        this.anchorView = view;
        // inputData is cast here, before handleFieldInput's null check, so this overload needs a
        // non-null model.
        this.currentFieldName=((ExtensionModel)inputData).getFieldName();
        this.fieldEnabled=enable;
        handleFieldInput(view,inputData,viewId,editableFlag);
    }

    /**
     * Adds four equality conditions from the model: table name, destination field, text table and
     * field name.
     */
    public ODataFilter buildQueryFilter(Object selectedObj) {

        ODataFilter filter = new ODataFilter();
        ExtensionModel model = (ExtensionModel) selectedObj;
        if (selectedObj instanceof ExtensionModel) {
            filter.addCondition("TABLENAME", model.getTableName());
            filter.addCondition("DESTFIELDNAME", model.getDDFieldName());
            filter.addCondition("TEXTTABLE", model.getTextTable());
            filter.addCondition("FIELDNAME", model.getFieldName());
        }
        return filter;
    }

    public HashMap<String, String> getFieldValues() {
        return fieldValues;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (adapter != null) {
            // An empty query restores the full list; returning false leaves the SearchView's
            // default handling in place.
            if (TextUtils.isEmpty(newText)) {
                adapter.resetItems();
            } else {
                adapter.getFilter().filter(newText);
            }
        }
        return false;
    }
    public void showResultsDialog(final List<NamedPair> values, String fieldLabel) {

        // The search box opens expanded and is wired to this helper's onQueryTextChange.
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.listview_search, null);
        SearchView searchView= (SearchView)view.findViewById(R.id.searchView1);
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        fieldViewFactory.styleSearchView(searchView,context);
        ListView listView = (ListView)view.findViewById(R.id.list_view);
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(fieldLabel);
        adapter =new DialogAdapter(context, values);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                TextView textView = (TextView) view.findViewById(R.id.dialog_text);
                // The key, before the first "-", goes into the field and its value
                String value = textView.getText().toString().split("-")[0].trim();
                ((EditText) anchorView).setText(value);
                // Stored under fieldName, the last DD or ID field tapped, so a row "IN - India"
                // stores "IN".
                fieldValues.put(fieldName, value);
            }
        });

        // requestWindowFeature must come before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // An empty list shows a toast instead of an empty dialog.
        if (values.size() > 0) {
            dialog.show();
        } else {
            CommonUtils.showToast(context, "No Results Found...");
        }

    }
}
