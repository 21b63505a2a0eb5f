/*
 * Binds each entry of the static CostAssignmentFragment.costAssignmentModels list to a row that
 * has a percentage input, cost center and WBS inputs, and optional extension fields, and writes
 * edits straight back into that list. A dropdown tap records the row in position and the list kind
 * in mode. Options then come from the cached lists, from the OfflineStoreTask callback onSuccess,
 * or from buildODataEntities, and every path ends in showOptionsDialog. The dialog's item click
 * calls applySelection, which reads position and mode, so both fields must be set before any
 * option load starts. Splitting a percentage appends a new model that holds the remainder.
 */
package com.brivatec.mtravel.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.fragments.CostAssignmentFragment;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.CostAssignmentModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.ui.BaseActivity;
import com.brivatec.mtravel.utils.CommonUtils;
import com.brivatec.mtravel.utils.DateUtils;
import com.brivatec.mtravel.utils.FiledTypes;
import com.brivatec.mtravel.utils.ODataFilter;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row adapter over the shared CostAssignmentFragment.costAssignmentModels. It also acts as the
 * search listener for the options dialog and as the callback that receives fetched cost-center or
 * WBS options.
 */
public class CostAssignmentAdapter extends BaseAdapter implements SearchView.OnQueryTextListener, StoreCallback {

    private Activity activity;
    /**
     * Holds whichever row holder getView bound last, not one per row. addDynamicFields adds views
     * through it, so that method must run right after the holder is set.
     */
    private ViewHolder holder = null;
    private LayoutInflater inflater = null;
    private CommonUtils helper;
    private ViewActionListener listener;

    /**
     * Like currentModel below, this is overwritten on every getView call and only describes the
     * row being bound at that moment.
     */
    private View currentView = null;
    private CostAssignmentModel currentModel = null;
    private String emptyValue = "";
    /**
     * Set from the tag of the chosen dialog row just before applySelection writes it into the
     * model.
     */
    private String selectedValue = "";

    private ODataFilter queryParams;

    /**
     * Set by the dropdown click handlers and read later by onSuccess, populateOptions and
     * applySelection. A second tap before a fetch returns changes which list and row the result
     * goes to.
     */
    private int mode = 0; //0 for cost center & 1 for wbs element
    private HashMap<String, String> fieldValues = new HashMap<String, String>();
    private ArrayList<ExtensionModel> extensions;

    /**
     * Rebuilt by each showOptionsDialog call; onQueryTextChange filters whichever dialog adapter
     * was created last.
     */
    private DialogAdapter dialogAdapter;
    /**
     * Both lists are the application's cached lists and serve as a cache: once either is
     * non-empty, a dropdown tap shows it without fetching.
     */
    private List<NamedPair> costCenters;
    private List<NamedPair> wbsElements;

    private int screenType;
    private String travelType;
    /**
     * The list index that applySelection updates. It is captured from getView's position when a
     * dropdown icon is tapped.
     */
    private int position;
    /**
     * Stores the last value parsed from the percentage field; it is only used inside the
     * editor-action handler.
     */
    private int enteredPercent;


    private TravelApplication app;
    /**
     * Inner, not static, because its constructor reads the adapter's activity to load a drawable.
     */
    class ViewHolder {

        @Bind(R.id.txt_company_count)
        TextView fTxtCompanyCountTV;
        @Bind(R.id.txt_cost_inpercent)
        EditText fTxtCostInpercentET;

        // Allocation fields
        @Bind(R.id.cost_center)
        EditText fCostCenterET;
        @Bind(R.id.wbs_account)
        EditText fWbsAccountET;
        @Bind(R.id.cost_center_dropdown_select)
        ImageView fCostCenterDropdownSelectTV;
        @Bind(R.id.wbs_account_dropdown_select)
        ImageView fWbsAccountDropdownSelectTV;

        // A Dynamic Layout for Extendable Fields
        @Bind(R.id.myinfo_dynamic_views_root)
        LinearLayout fDynamicLayout;


        /**
         * The bind must come first so the two edit fields exist. Their heights are then set to the
         * pixel height of the small right-arrow drawable, which lines them up with the dropdown
         * icons next to them.
         */
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
            Bitmap image = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.ic_input_right_small);
            fCostCenterET.getLayoutParams().height = image.getHeight();
            fWbsAccountET.getLayoutParams().height = image.getHeight();
        }
    }

    /**
     * The option lists and extensions come from TravelApplication, so rows share whatever options
     * an earlier screen already loaded. screenType and travelType are kept for getView and for the
     * models created when a percentage is split.
     */
    public CostAssignmentAdapter(Activity activity, int screenType, String travelType) {
        this.activity = activity;
        this.helper = new CommonUtils(listener);
        app = (TravelApplication) activity.getApplicationContext();

        costCenters = new ArrayList<NamedPair>();
        wbsElements = new ArrayList<NamedPair>();

        costCenters = app.getCostCenterItems();
        wbsElements = app.getWbsItems();
        extensions = app.getExtensions();

        this.screenType = screenType;
        this.travelType = travelType;
    }

    /**
     * Used when isLoginPressed is false. It passes the collection name plus ".json" to
     * buildODataEntities and hands the result to populateOptions at once, so the dialog opens
     * without waiting for a task. The key and description property names differ per collection.
     */
    private void loadOptionsFromServer() {
        if (mode == 0) {
            populateOptions("KOSTLKEY", "KOSTLDESC", helper.buildODataEntities(this.activity, ApplicationEnum.COST_CENTER_COLLECTION.getCollectionName() + ".json"), ApplicationEnum.COST_CENTER_COLLECTION.getCollectionName());
        } else {
            populateOptions("POSID", "POST1", helper.buildODataEntities(this.activity, ApplicationEnum.WBS_ELEMENT_COLLECTION.getCollectionName() + ".json"), ApplicationEnum.WBS_ELEMENT_COLLECTION.getCollectionName());
        }
    }

    /**
     * Turns entities into key/description pairs and appends them to the list chosen by mode. For
     * example, a cost-center entity with KOSTLKEY "0000004711" and KOSTLDESC "Sales" yields the
     * pair ("4711", "Sales") after stripLeadingZeros. collectionId is accepted but not read.
     */
    private void populateOptions(String key, String value, List<ODataEntity> entries, String collectionId) {

        // An empty value name takes the second loop, which keeps the key unchanged and uses an
        // empty description. Every call shown here passes a non-empty name.
        if (value.length() > 0) {
            for (ODataEntity entity : entries) {
                ODataPropMap properties = entity.getProperties();
                NamedPair thisPair = new NamedPair(helper.stripLeadingZeros(properties.get(key).getValue().toString()), properties.get(value).getValue().toString());
                if (mode == 0) {
                    costCenters.add(thisPair);
                } else {
                    wbsElements.add(thisPair);
                }
            }
        } else {
            for (ODataEntity entity : entries) {
                ODataPropMap properties = entity.getProperties();
                NamedPair thisPair = new NamedPair(properties.get(key).getValue().toString(), "");
                if (mode == 0) {
                    costCenters.add(thisPair);
                } else {
                    wbsElements.add(thisPair);
                }
            }
        }

        // Only the dialog gets the list with duplicates removed; the stored list keeps every
        // appended entry.
        if (mode == 0) {
            showOptionsDialog(helper.removeDuplicates(costCenters), activity.getResources().getString(R.string.myinfo_cost_cost_center));
        } else {
            showOptionsDialog(helper.removeDuplicates(wbsElements), activity.getResources().getString(R.string.myinfo_cost_wbs_account));
        }
        // Writes both lists back to the application, so later taps and other adapters find them
        // non-empty and skip the fetch.
        app.setCostCenterItems(costCenters);
        app.setWbsItems(wbsElements);
    }
    /**
     * Adds one input view to the current holder's dynamic layout for each extension whose screen
     * name matches, ignoring case. Each field name is also registered in fieldValues with an empty
     * value. A repeated field name keeps a single map entry but still gets its own view.
     */
    private void addDynamicFields(String screenName) {
        ExtensionModel thisExt = null;

        for (ExtensionModel model : extensions) {
            if (model.getScreenName().toString().equalsIgnoreCase(screenName)) {
                // Always default to String
                thisExt = model;
                this.fieldValues.put(thisExt.getFieldName(), "");
                holder.fDynamicLayout.addView(helper.buildFieldView(FiledTypes.fromString(thisExt.getUIFieldInputType()), activity, thisExt.getUiLabel(), model));
            }
        }
    }

    /**
     * The two calls differ only in the final flag, which is true only when BaseActivity reports no
     * network. The task reports back to this adapter through onSuccess or onError.
     */
    private void fetchOptions(String queryPath) {
        if (((BaseActivity) activity).isNetworkAvailable()) {
            new OfflineStoreTask(this, activity.getString(R.string.retrive), activity, queryPath, false, false).execute();
        } else {
            new OfflineStoreTask(this, activity.getString(R.string.retrive), activity, queryPath, false, true).execute();
        }
    }

    /**
     * Writes the picked key into the model at the stored position, not into the view, then asks
     * the shared adapter to rebind, so the edit field shows the value from the model.
     */
    private void applySelection(String data) {
        if (mode == 0) {
            CostAssignmentFragment.costAssignmentModels.get(position).setCost_center(data);


        } else {

            CostAssignmentFragment.costAssignmentModels.get(position).setWbs_account(data);

        }
        CostAssignmentFragment.costAssignmentAdapter.notifyDataSetChanged();

    }

    /**
     * Fetch failures only show the message; no option list or model is changed.
     */
    @Override
    public void onError(String message) {
        CommonUtils.showToast(activity, message);
    }

    /**
     * Builds a new dialog each time, with a search box whose text changes go to onQueryTextChange
     * and a list backed by a new DialogAdapter.
     */
    public void showOptionsDialog(List<NamedPair> listItems, String dialogTitle) {

        View dialogView = View.inflate(activity, R.layout.listview_search, null);
        SearchView sv = (SearchView) dialogView.findViewById(R.id.searchView1);
        sv.setIconified(false);
        sv.setIconifiedByDefault(false);
        // This adapter is the query listener, which is why it keeps dialogAdapter as a field.
        sv.setOnQueryTextListener(this);

        helper.styleSearchView(sv,activity);

        final ListView listView = (ListView) dialogView.findViewById(R.id.list_view);
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(dialogTitle);

        dialogAdapter = new DialogAdapter(activity, listItems);
        listView.setAdapter(dialogAdapter);

        // The position argument here is the dialog row; applySelection uses the adapter's own
        // position field set by the dropdown tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();

                TextView listTV = (TextView) view.findViewById(R.id.dialog_text);
                // The value written to the model is the list row's tag, not its displayed text.
                selectedValue = listTV.getTag().toString();
                applySelection(selectedValue);
            }
        });

        // Requesting the feature before setContentView follows Android's rule that window features
        // must be set before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);

        // With an empty list, no dialog appears and the user only sees a toast.
        if (listItems.size() > 0) {
            dialog.show();
        } else {
            CommonUtils.showToast(activity, "No Results Found...");
        }
    }

    @Override
    public void onSuccess(Object result) {
        Log.e("testing", " result ===> " + result);

        ODataResponseSingle response = (ODataResponseSingle) result;
        ODataEntitySet feed = (ODataEntitySet) response.getPayload();
        List<ODataEntity> entries = null;

        entries = feed.getEntities();

        // A null entity list gives a toast and leaves both option lists unchanged.
        if (entries != null) {
            switch (mode) {

                case 0:
                    populateOptions("KOSTLKEY", "KOSTLDESC", entries, ApplicationEnum.COST_CENTER_COLLECTION.getCollectionName());
                    break;

                case 1:
                    populateOptions("POSID", "POST1", entries, ApplicationEnum.WBS_ELEMENT_COLLECTION.getCollectionName());
                    break;
            }

        } else {
            CommonUtils.showToast(activity, activity.getString(R.string.no_data_found));
        }

    }
    /**
     * Row count always follows the static model list, so changes made anywhere in the app show
     * after notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return CostAssignmentFragment.costAssignmentModels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        currentView = convertView;

        if (currentView == null) {
            inflater = LayoutInflater.from(activity);
            currentView = inflater.inflate(R.layout.custom_cost_assignment, parent, false);
            holder = new ViewHolder(currentView);
            currentView.setTag(holder);
        } else {
            holder = (ViewHolder) currentView.getTag(); }
        currentModel = CostAssignmentFragment.costAssignmentModels.get(position);

        // The first label shows the bank key's company code, which is the same for every row.
        holder.fTxtCompanyCountTV.setText(""+ app.getBankKey().getComanycode());
        holder.fTxtCostInpercentET.setText(""+currentModel.getItem_count());
        // The tag stores "count/position", for example "100/0", and the editor handler reads the
        // count back from it.
        holder.fTxtCostInpercentET.setTag(currentModel.getItem_count() +"/" + currentModel.getposition());
        holder.fCostCenterDropdownSelectTV.setTag(""+ currentModel.getposition());
        holder.fWbsAccountDropdownSelectTV.setTag(""+ currentModel.getposition());



        Log.i("travel position",":"+position +":"+currentModel.getCost_center()+":"+currentModel.getWbs_account());
        // Null values are shown as empty text, so a recycled row never keeps the previous row's
        // text.
        if(currentModel.getWbs_account() != null) {
            holder.fWbsAccountET.setText(currentModel.getWbs_account());
        } else {
            holder.fWbsAccountET.setText("");
        }
        if(currentModel.getCost_center() != null) {
            holder.fCostCenterET.setText(currentModel.getCost_center());
        } else {
            holder.fCostCenterET.setText("");
        }

        // Extension fields appear only when screenType is 2 and at least one extension exists.
        if (screenType == 2
                && extensions != null && extensions.size() > 0) {

            DateUtils.getInstance().processExtensions(extensions);
            // Clearing first keeps a recycled row from collecting duplicate extension views on
            // every bind.
            holder.fDynamicLayout.removeAllViews();
            addDynamicFields("COST_DIST_REC");
        }
        // Runs on both gaining and losing focus, copying the trimmed text into the model. Blank
        // input is stored as an empty string, so the value survives recycling and rebinds.
        holder.fWbsAccountET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String editValue = ((EditText)view).getEditableText().toString().trim();
                Log.i("wbs_cost"+position, ":"+editValue);
                if(editValue.length() > 0)
                CostAssignmentFragment.costAssignmentModels.get(position).setWbs_account(editValue);
                else
                    CostAssignmentFragment.costAssignmentModels.get(position).setWbs_account("");

            }
        });
        holder.fCostCenterET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String editValue = ((EditText)view).getEditableText().toString().trim();
                Log.i("cost_center"+position, ":" + editValue);
                if(editValue.length() > 0)
                CostAssignmentFragment.costAssignmentModels.get(position).setCost_center(editValue);
                else
                    CostAssignmentFragment.costAssignmentModels.get(position).setCost_center("");
            }
        });
        // Acts only on the Done action with non-empty text. The typed number is the new share for
        // this row, and the row's count is read from the view's tag.
        holder.fTxtCostInpercentET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handle = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (view.getText().toString().length() > 0) {

                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        String itemCount = view.getTag().toString();
                        String[] items = itemCount.split("/");
                        int travel_size = Integer.parseInt(items[0]);
                        enteredPercent = Integer.parseInt(view.getText().toString().trim());
                        // The current list size becomes the position given to any model appended
                        // below.
                        int cost_assigned = CostAssignmentFragment.costAssignmentModels.size();
                        int travel_remaining = travel_size - enteredPercent;
                        Log.i("travelApplicationinside", enteredPercent + ":" + travel_size + ":" + travel_remaining + ":" + cost_assigned+":"+position+"="+position);


                        // Example: with a count of 100 and 40 typed, this row becomes 40 and a new
                        // model with 60 is appended at the end. Typing 0 or a value of 100 or more
                        // takes one of the other branches, which remove the row and append a new
                        // model with the full count.
                        if (enteredPercent < travel_size) {
                            if (enteredPercent > 0 && travel_remaining > 0) {
                                CostAssignmentFragment.costAssignmentModels.get(position).setItem_count(enteredPercent);
                                CostAssignmentModel model = new CostAssignmentModel(travel_remaining, cost_assigned, travelType);
                                CostAssignmentFragment.costAssignmentModels.add(model);
                                CostAssignmentFragment.costAssignmentAdapter.notifyDataSetChanged();

                            } else {
                                // Removing and then adding moves the reset row to the end of the
                                // list, and rows after it shift down by one.
                                CostAssignmentFragment.costAssignmentModels.remove(position);
                                CostAssignmentModel model = new CostAssignmentModel(travel_size, position, travelType);
                                CostAssignmentFragment.costAssignmentModels.add(model);
                                CostAssignmentFragment.costAssignmentAdapter.notifyDataSetChanged();
                            }
                        }
                        else {
                            CostAssignmentFragment.costAssignmentModels.remove(position);
                            CostAssignmentModel model = new CostAssignmentModel(travel_size, position, travelType);
                            CostAssignmentFragment.costAssignmentModels.add(model);
                            CostAssignmentFragment.costAssignmentAdapter.notifyDataSetChanged();
                        }
                        // Returning true marks the Done action as handled; any other action, or an
                        // empty field, returns false.
                        handle = true;
                    }
                }
                return handle;
            }
        });

        // Sets the target row and mode before anything else, because the async or dialog path
        // reads them later. Cost centers are requested by collection name alone; the BUKRS filter
        // built into queryParams is not added to that path.
        holder.fCostCenterDropdownSelectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CostAssignmentAdapter.this.position = position;
                mode = 0;

                if (costCenters.size() != 0) {
                    showOptionsDialog(helper.removeDuplicates(costCenters), activity.getResources().getString(R.string.myinfo_cost_cost_center));
                } else {
                    queryParams = new ODataFilter();
                    queryParams.addCondition("BUKRS", app.getBankKey().getComanycode());
                    String path = ApplicationEnum.COST_CENTER_COLLECTION.getCollectionName();

                    if (ApplicationEnum.isLoginPressed.isaBoolean()) {
                        fetchOptions(path);
                    } else {
                        loadOptionsFromServer();
                    }
                }
            }
        });

        holder.fWbsAccountDropdownSelectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = 1;
                CostAssignmentAdapter.this.position = position;

                // When the cache is empty, the WBS query is filtered by the company code. Online,
                // it goes through buildQueryPath; offline, it is written by hand, for example
                // "/<collection>?$filter=PBUKR eq '1000'".
                if (wbsElements.size() != 0) {
                    showOptionsDialog(helper.removeDuplicates(wbsElements), activity.getResources().getString(R.string.myinfo_cost_wbs_account));
                } else {
                    queryParams = new ODataFilter();
                    queryParams.addCondition("PBUKR", app.getBankKey().getComanycode());
                    String path;
                    if (((BaseActivity) activity).isNetworkAvailable()) {
                        path = CommonUtils.buildQueryPath(ApplicationEnum.WBS_ELEMENT_COLLECTION.getCollectionName(), queryParams, false);
                    } else {
                        path = "/" + ApplicationEnum.WBS_ELEMENT_COLLECTION.getCollectionName() + "?$filter=PBUKR eq '" + app.getBankKey().getComanycode() + "'";
                    }
                    if (ApplicationEnum.isLoginPressed.isaBoolean()) {
                        fetchOptions(path);
                    } else {
                        loadOptionsFromServer();
                    }

                }
            }
        });

        return currentView;
    }

    /**
     * An empty query restores the full list and any other text filters it. Returning false leaves
     * default handling to the SearchView.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (dialogAdapter != null) {
            if (TextUtils.isEmpty(newText)) {
                dialogAdapter.resetItems();
            } else {
                dialogAdapter.getFilter().filter(newText);
            }
        }
        return false;
    }

    /**
     * Submit does nothing extra, because filtering already happens as the user types.
     */
    @Override
    public boolean onQueryTextSubmit(String text) {
        return false;
    }
}
