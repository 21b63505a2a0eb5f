/*
 * Builds a filter screen with two lists: tapping a step in the left list fills the right list with
 * choices for that step, and tapping a choice records it in shared maps that later steps read. A
 * step's choices can be a field, a relation, values taken from the loaded products or generic
 * models, or the names of saved filters. Steps unlock in order, because each left tap checks
 * whether the earlier step has a value and each right tap marks the next step as ready. Completed
 * choices can be saved under a name as JSON in preferences, tagged with the module name from the
 * arguments. Checked saved filters are applied through the FilterListener, either as raw maps or,
 * when a login listener exists, after their predicates are run over the product list. The apply
 * button's label decides between saving and applying, and it is reset each time the right list is
 * rebuilt.
 */
package com.drabenor.app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.FluentIterable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drabenor.app.R;
import com.drabenor.app.adapters.DynamicFilterAdapter;
import com.drabenor.app.adapters.FilterAdapter;
import com.drabenor.app.adapters.ItemTouchListenerAdapter;
import com.drabenor.app.dialogs.InputDialog;
import com.drabenor.app.listeners.FilterListener;
import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.models.FilterModel;
import com.drabenor.app.models.GenericModel;
import com.drabenor.app.models.MplExtensionModel;
import com.drabenor.app.ui.ListSplitActivity;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.utils.Common;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterFragment extends BaseFragment implements SearchView.OnQueryTextListener,
        ItemTouchListenerAdapter.RecyclerViewOnItemClickListener {

    private View rootView;
    RecyclerView rightRecyclerView;
    RecyclerView leftRecyclerView;
    Button applyButton;
    SearchView searchView;

    /**
     * Left-hand steps, one per entry of the filter_array resource; the last entry stands for the
     * saved filters and its label carries their count.
     */
    private List<FilterModel> filterModelList;
    /**
     * Choices made so far, keyed by step name and holding each choice's tag, plus a "filter" key
     * with the resolved field name and a "filterName" key for the last checked saved filter; its
     * size is compared with checkMapSize() before saving, and it is copied into every saved
     * filter.
     */
    private HashMap<String, String> datamap;
    /**
     * Saved filter maps for this module, kept index-aligned with filterNamesList so that a name's
     * index finds its map.
     */
    private List<HashMap> filterDataList;
    /**
     * Selection handed to the right-hand adapter: one step-name entry for ordinary steps, or
     * entries keyed by the trimmed filter text plus a saved filter's index for checked saved
     * filters.
     */
    private HashMap<String, String> filterMap;
    private List<String> filterNamesList;
    /**
     * Trimmed names of the saved filters currently checked; right taps on the saved-filter step
     * toggle membership.
     */
    private List<String> checkList;
    Button confirmButton;
    Button cancelButton;
    private RelativeLayout rightLayout;
    private FilterListener filterListener;
    private FilterAdapter filterAdapter;
    private DynamicFilterAdapter dynamicFilterAdapter;
    private TextView customeTitle;
    Toolbar customeToolbar;
    /**
     * Field name resolved from the label picked in the first step; getSelectedItems() uses it to
     * choose which key's values to list.
     */
    private String fieldName = "";
    /**
     * Key of the most recently toggled saved filter, built as the trimmed filter text plus the
     * name's index in filterNamesList.
     */
    private String filterName = "";
    private String grouping = "";
    /**
     * Left row currently selected, so that the next left tap can unselect it.
     */
    private RelativeLayout prevView;
    /**
     * Step model behind prevView; right taps write their choice into it.
     */
    private FilterModel filterModel;
    private TextView backArrow;
    private Common common;
    /**
     * Comma-separated saved filter names to preselect, from the arguments; while it is non-empty,
     * left taps do not clear filterMap.
     */
    private String filterData = "";
    private RelativeLayout searchlayout;
    private String group = "";
    private String sorting = "";
    private boolean sortFlag = false;
    /**
     * Index of the step last opened in the left list; right taps use it to choose between a single
     * choice and saved-filter toggling, and to pick the step to unlock next.
     */
    private int leftPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filter_screen_layout, container, false);
        setHasOptionsMenu(true);
        common = Common.getInstace();

        /*** LOAD ALL VIEWS ***/
        loadViews();
        filterModelList = new ArrayList<FilterModel>();
        filterModelList.clear();
        filterNamesList = new ArrayList<String>();
        filterNamesList.clear();
        filterDataList = new ArrayList<HashMap>();
        filterDataList.clear();
        checkList = new ArrayList<>();
        checkList.clear();
        filterListener = common.getFilterListener();
        // grouping is read here without a default and is the value used later to sort results and
        // report them to the listener.
        grouping = getArguments().getString("group");
        filterData = getArguments().getString("filterData");
        group = getArguments().getString("group", "");
        sorting = getArguments().getString("sort", "");
        sortFlag = getArguments().getBoolean("sortType", false);
        applyButton.setText(common.getLocalName("save_filter", getString(R.string.save_filter)));
        setRecyclerViewproperties(leftRecyclerView);
        setRecyclerViewproperties(rightRecyclerView);

        common.searchViewProperties(searchView, getActivity());
        searchView.setOnQueryTextListener(this);
        // On phones the activity's toolbar is recoloured and titled; on tablets the layout's own
        // toolbar is shown instead.
        if (!isTablet) {
            if (getActivity() instanceof MainFragmentActivity) {
                changeBackground(racePreferences.getPrefResColor(), ((MainFragmentActivity) getActivity()).toolbar);
                ((MainFragmentActivity) getActivity()).setActionBarTitle(getString(R.string.filter));
            }
        } else {
            customeTitle.setText(common.getLocalName("filter", getString(R.string.filter)));
            customeToolbar.setVisibility(View.VISIBLE);
            changeBackground(racePreferences.getPrefResColor(), customeToolbar);
        }

        /*** INITIALIZE THE HASHMAP**/
        datamap = new HashMap<>();
        datamap.clear();
        filterMap = new HashMap<String, String>();
        filterMap.clear();
        // Must run after the maps and lists above exist, because it fills them from preferences
        // and from the filterData argument.
        addFilterValues();

        // The right list stays hidden until a left step is tapped and showRightRecyclerView()
        // reveals it.
        rightLayout.setVisibility(View.INVISIBLE);
        // Both lists send taps to this fragment, and onItemClick() tells them apart by the
        // RecyclerView id.
        leftRecyclerView.addOnItemTouchListener(new ItemTouchListenerAdapter(leftRecyclerView, this));

        rightRecyclerView.addOnItemTouchListener(new ItemTouchListenerAdapter(rightRecyclerView, this));

        /***SET ADAPTER FOR THE LEFT RECYCLERVIEW ***/
        filterAdapter = new FilterAdapter(this, filterModelList);
        leftRecyclerView.setAdapter(filterAdapter);
        searchlayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        return rootView;
    }


    /**
     * INSTANTIATING ALL THE VIEWS
     ***/
    private void loadViews() {

        // Every view is found in rootView, so this must run after inflation in onCreateView().
        confirmButton = (Button) common.getView(rootView, R.id.btn_confirm);
        cancelButton = (Button) common.getView(rootView, R.id.btn_cancel);
        searchlayout = (RelativeLayout) common.getView(rootView, R.id.inner_button_layout);
        customeTitle = (TextView) common.getView(rootView, R.id.toolbar_title);
        backArrow = (TextView) common.getView(rootView, R.id.toolbar_arrow);
        customeToolbar = (Toolbar) common.getView(rootView, R.id.custom_toolbar);
        applyButton = (Button) common.getView(rootView, R.id.btn_search);
        searchView = (SearchView) common.getView(rootView, R.id.searchView1);
        rightRecyclerView = (RecyclerView) common.getView(rootView, R.id.right_recyclerview);
        leftRecyclerView = (RecyclerView) common.getView(rootView, R.id.left_recyclerview);
        rightLayout = (RelativeLayout) common.getView(rootView, R.id.right_layout);

        backArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadPrevScreen();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                applyFilter();
            }
        });

    }

    /**
     * SETTING PROPERTIES FOR RECYCLERVIEW  **/
    private void setRecyclerViewproperties(RecyclerView recyclerView) {
        // Each list gets a fixed size and a vertical LinearLayoutManager.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * SHOW THE RESPECTIVE RECYCLERVIEW OF THE MENU ITEM SELECTED *
     */
    private void showRightRecyclerView(int position) throws NoSuchFieldException, IllegalAccessException {
        rightLayout.setVisibility(View.VISIBLE);

        // Step 1 lists the relation_array labels with datamap as the selection, and step 4 lists
        // saved filter names with filterMap as the selection and switches the button to the apply
        // label. Every other step lists values from getSelectedItems() and switches the button
        // back to the save label, which applyFilter() reads.
        if (position == 1 || position == 4) {
            if (position != 4) {
                applyButton.setText(common.getLocalName("save_filter", getString(R.string.save_filter)));
                dynamicFilterAdapter = new DynamicFilterAdapter(this, Arrays.asList(getResources().getStringArray(R.array.relation_array)),
                        datamap, filterModel.filterName, checkList, position);
                rightRecyclerView.setAdapter(dynamicFilterAdapter);
            } else {
                applyButton.setText(common.getLocalName("apply_filter", getString(R.string.apply_filter)));
                dynamicFilterAdapter = new DynamicFilterAdapter(this, filterNamesList, filterMap, filterName, checkList, position);
                rightRecyclerView.setAdapter(dynamicFilterAdapter);
            }
        } else {
            applyButton.setText(common.getLocalName("save_filter", getString(R.string.save_filter)));
            dynamicFilterAdapter = new DynamicFilterAdapter(this, getSelectedItems(position),
                    filterMap, filterModel.filterName, checkList, position);
            rightRecyclerView.setAdapter(dynamicFilterAdapter);

        }

    }

    /**
     * RETURNS THE ITEMS FOR THE SELECTED FILTER POSITION **/
    private List<String> getSelectedItems(int position) throws IllegalAccessException, NoSuchFieldException {
        // Step 0 lists the fields that can be chosen; other steps list the values stored under
        // fieldName. With a login listener the data comes from common.getProductList(); otherwise
        // it comes from the generic model list, where step 0 reads only the first model.
        List<String> valuesList = new ArrayList<String>();
        if (position != 0) {
            if (common.getLoginListener() != null) {
                getProductsList(false, common.getProductList(), valuesList, fieldName, position);
            } else {
                for (GenericModel genericModel : common.getGenericModelList()) {
                    iterateHashMap(valuesList, genericModel, false, fieldName, position);
                }
            }
        } else {
            if (common.getLoginListener() != null) {
                getProductsList(true, common.getProductList(), valuesList, "", position);
            } else {
                // A null or empty generic list simply yields an empty choice list.
                if (common.getGenericModelList() != null && common.getGenericModelList().size() > 0)
                    iterateHashMap(valuesList, common.getGenericModelList().get(0), true, "", position);
            }

        }
        return valuesList;
    }


    /*** GETTING PRODUCT LISTS**/
    private void getProductsList(boolean isExtension, List<Object> attributes, List<String> filterValues, String field, int position) throws IllegalAccessException, NoSuchFieldException {
        // For the field step, only extension models whose Overview is "X" in any case contribute
        // their Uilabel, in list order and without removing duplicates; otherwise every product's
        // map is searched for the field key.
        if (isExtension) {
            List<MplExtensionModel> extensionModels = common.getExtensionList(attributes);
            for (MplExtensionModel model : extensionModels) {
                if ("X".equalsIgnoreCase(model.Overview)) {
                    filterValues.add(model.Uilabel);
                }
            }
        } else {
            for (Object item : attributes) {
                iterateHashMap(filterValues, common.getProductMap(item), field, position);
            }
        }

    }

    /*** GETTING GENERICMODEL LIST**/
    private void iterateHashMap(List<String> filterValues, GenericModel model, boolean isDetails, String field, int
            position) {
        Set<? extends Map.Entry<?, ?>> entries = null;
        // isDetails picks the data map for the field step or the extension map for the value
        // steps.
        if (isDetails) {
            entries = model.getDataHashMap().entrySet();
        } else {
            entries = model.getExtensionHashMap().entrySet();
        }
        for (Map.Entry<?, ?> value : entries) {
            // With a field, only entries whose key matches it ignoring case go through
            // checkMapValues(); with an empty field every value is added untrimmed, so duplicates
            // and spaces are kept.
            if (field.length() > 0) {
                if (field.equalsIgnoreCase(value.getKey().toString())) {
                    checkMapValues(position, value, filterValues);
                }
            } else {
                if (field.length() == 0) {
                    filterValues.add(value.getValue().toString());
                }
            }
        }
    }

    /*** GETTING HASHMAP LIST**/
    private void iterateHashMap(List<String> filterValues, HashMap map, String field, int position) {
        // The key match ignores case, so one map with several keys differing only in case
        // contributes each of their values.
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> value : entries) {
            if (field.equalsIgnoreCase(value.getKey().toString())) {
                checkMapValues(position, value, filterValues);
            }
        }
    }

    private void checkMapValues(int position, Map.Entry value, List<String> filterValues) {
        // For step 3, numeric values are kept only when greater than the chosen min_value, while
        // non-numeric values are kept as they are. Example: a minimum of 10 with "5", "12" and
        // "abc" yields "12" and "abc". Other steps keep every value, and each value goes through
        // addValues().
        if (position == 3) {
            if (common.isInteger(value.getValue().toString())) {
                // Reads the min_value entry from datamap, which getObjectState() requires before
                // step 3 can be opened.
                if (Double.parseDouble(datamap.get(getString(R.string.min_value)).toString()) < Double.parseDouble(value.getValue().toString())) {
                    addValues(filterValues, value.getValue().toString());
                }
            } else {
                addValues(filterValues, value.getValue().toString());
            }
        } else {
            addValues(filterValues, value.getValue().toString());
        }
    }

    /**
     * ADD CHECK BOX FOR ALL THE FILTER VALUES*
     */
    private void addFilterValues() {
        // Only the first step starts with status true; icons come from filter_icon_array at the
        // same index, so that array must be at least as long as filter_array.
        String[] strings = getResources().getStringArray(R.array.filter_array);
        int count = 0;
        for (String string : strings) {
            FilterModel filterModel = new FilterModel(string, "",
                    (getResources().getStringArray(R.array.filter_icon_array))[count], count == 0);
            filterModelList.add(filterModel);
            count++;
        }

        // Saved filters from every module share one JSON list; only maps whose MODULENAME matches
        // this fragment's argument, ignoring case, are kept here.
        if (racePreferences.getPrefFilterList().length() != 0) {

            Type listType = new TypeToken<List<HashMap>>() {
            }.getType();
            filterDataList = new Gson().fromJson(racePreferences.getPrefFilterList(), listType);

            filterDataList = Common.searchIn(filterDataList, new Matcher<HashMap>() {
                @Override
                public boolean matches(HashMap hashMap) {
                    return getArguments().getString("MODULENAME").equalsIgnoreCase(hashMap.get("MODULENAME").toString());
                }
            });
            updateLastObject();
            // Names are added in the same order as filterDataList, which keeps the two lists
            // index-aligned.
            for (HashMap map : filterDataList) {
                filterNamesList.add(map.get("filterName").toString());
            }
        }
        // filterData holds preselected saved filter names, comma-separated when several. Each is
        // keyed as a tap keys it, the trimmed filter text plus its index in filterNamesList, and
        // goes into checkList.
        if (Common.stringValidation(filterData).length() > 0) {
            if (filterData.contains(",")) {
                String[] filterArray = filterData.split(",");
                for (String value : filterArray) {
                    filterName = getString(R.string.filter).trim() + filterNamesList.indexOf(value);
                    filterMap.put(filterName, value);
                    checkList.add(value);
                }
            } else {
                filterName = getString(R.string.filter).trim() + filterNamesList.indexOf(filterData);
                filterMap.put(filterName, filterData);
                checkList.add(filterData);
            }
        }
    }


    private void updateLastObject() {
        // Relabels the last step with the localized filter label, a space and the saved count;
        // with 3 saved filters the count 3 follows the label, and with none only the trailing
        // space follows. Its status is true only when saved filters exist.
        FilterModel filterModel = filterModelList.get(filterModelList.size() - 1);
        filterModel.setFilterName(common.getLocalName(getString(R.string.font_filter), getString(R.string.filter)) + " " +
                ((filterDataList.size() > 0) ? filterDataList.size() : ""));
        filterModel.setFilterStatus(filterDataList.size() > 0);
        filterModelList.set(filterModelList.indexOf(filterModel), filterModel);
    }

    private void addValues(List<String> filterValues, String value) {
        // Trims before both the check and the add, so " 7" and "7" collapse into one "7".
        if (!filterValues.contains(value.trim())) {
            filterValues.add(value.trim());
        }
    }

    /**
     * APPLY THE FILTER CONDITIONS AND DISPLAY THE FILTERED RESULTS  *
     */
    public void applyFilter() {

        // The button's current label decides the branch: the save label means the step choices are
        // being saved, and any other label means checked saved filters are applied.
        List filterList = new ArrayList<HashMap>();
        if (applyButton.getText().toString().equalsIgnoreCase(common.getLocalName("save_filter", getString(R.string.save_filter)))) {

            // Saving needs every step filled, which is 4 datamap entries normally and 5 when the
            // relation is the between type; fewer entries show a warning instead of the name
            // dialog.
            if (datamap.size() < checkMapSize()) {
                common.showNewAlertDesign(getActivity(), SweetAlertDialog.WARNING_TYPE, common.getLocalName("all_valid", getString(R.string.filter_valid_msg)));
            } else {
                filterDialog();
            }

        } else {
            // The left tap on the saved-filter step always adds that step's own entry, so at most
            // one entry means no saved filter is checked; the listener then gets a null list and
            // the screen closes.
            if (filterMap.size() <= 1) {
                filterListener.getFilteredObject(null, 1, false, "", "", "");
                loadPrevScreen();

            } else {
                String filterName = "";
                for (Map.Entry<String, String> map : filterMap.entrySet()) {
                    Log.i("TAG", "filterMap ====>" + filterMap);
                    // Empty values, such as the step's own entry, and names that are no longer
                    // saved are skipped; each remaining name's map is taken from the same index in
                    // filterDataList, and the name is appended with a trailing comma.
                    if (map.getValue().toString().length() > 0) {

                        if (filterNamesList.contains(map.getValue())) {
                            filterName = filterName + map.getValue() + ",";
                            filterList.add(filterDataList.get(filterNamesList.indexOf(map.getValue())));
                        }
                    }
                }
                // With a login listener the maps are evaluated here against the product list;
                // otherwise the raw maps go to the listener with the final comma cut off, so
                // "a,b," becomes "a,b".
                if (common.getLoginListener() != null) {
                    filterObjectList(filterList, filterName);
                } else {
                    filterListener.getFilteredObject(filterList, 1, false, "", "", filterName.length() > 0 ? filterName.substring(0, filterName.length() - 1) : filterName);
                }
                loadPrevScreen();

            }
        }
    }

    /**
     * ASK FOR FILTER NAME **
     */

    private void filterDialog() {
        new InputDialog.Builder(getActivity())
                .setTitle(common.getLocalName("create_filter", getString(R.string.create_filter)))
                .setInputHint(common.getLocalName("filter_name", getString(R.string.filter_name)))
                .setPositiveButton(common.getLocalName("ok", getString(R.string.ok)), new InputDialog.ButtonActionListener() {

                    @Override
                    public void onClick(CharSequence inputText) {
                        // An empty name, or a trimmed name that is already saved, shows a warning
                        // and saves nothing.
                        if (inputText.length() == 0) {
                            common.showNewAlertDesign(getActivity(), SweetAlertDialog.WARNING_TYPE, common.getLocalName("filter_valid_Name", getString(R.string.filter_valid_name)));
                        } else {
                            if (filterNamesList.contains(inputText.toString().trim())) {
                                common.showNewAlertDesign(getActivity(), SweetAlertDialog.WARNING_TYPE, common.getLocalName("unique_filter", getString(R.string.filter_unique)));
                            } else {
                                Type listType = new TypeToken<List<HashMap>>() {
                                }.getType();
                                // Reloads the whole stored list and keeps only other modules'
                                // entries; this module's full filterDataList is appended later, so
                                // the stored JSON becomes the other modules' filters plus this
                                // module's.
                                List<HashMap> filterData = new Gson().fromJson(racePreferences.getPrefFilterList(), listType);

                                if (filterData == null) {
                                    filterData = new ArrayList<>();
                                }
                                filterData = Common.searchIn(filterData, new Matcher<HashMap>() {
                                    @Override
                                    public boolean matches(HashMap hashMap) {
                                        return !getArguments().getString("MODULENAME").equalsIgnoreCase(hashMap.get("MODULENAME").toString());
                                    }
                                });
                                racePreferences.setPrefFilterList("");
                                // The name and its map are added to the two parallel lists within
                                // the same click, which keeps them index-aligned.
                                filterNamesList.add(inputText.toString().trim());
                                FilterModel model = filterModelList.get(filterModelList.size() - 1);
                                // The last step's label becomes either the custom label followed
                                // directly by the count, or the filters format string filled with
                                // the count; after a third save the count is 3.
                                if (common.getLabelsMap().containsKey(getString(R.string.font_filter))) {
                                    model.setFilterName(common.getLabelsMap().get(getString(R.string.font_filter)).toString() + filterNamesList.size());
                                } else {
                                    model.setFilterName(String.format(getResources().getString(R.string.filters), filterNamesList.size()));
                                }
                                HashMap<String, String> map = new HashMap<>();
                                // datamap entries are copied before the two fixed keys, so the
                                // fixed keys win on a key clash.
                                map.putAll(datamap);
                                map.put("filterName", inputText.toString().trim());
                                map.put("MODULENAME", getArguments().getString("MODULENAME"));
                                filterDataList.add(map);
                                filterData.addAll(filterDataList);
                                racePreferences.setPrefFilterList(new Gson().toJson(filterData));
                                filterModelList.set(filterModelList.indexOf(model), model);
                                filterAdapter.notifyDataSetChanged();

                                common.hideKeyboard(getActivity());

                            }
                        }

                    }
                }).setNegativeButton(common.getLocalName("cancel", getString(R.string.cancel)), new InputDialog.ButtonActionListener() {
            public void onClick(CharSequence inputText) {

            }
        }).setOnCancelListener(new InputDialog.OnCancelListener() {
            public void onCancel(CharSequence inputText) {

            }
        }).interceptButtonAction(new InputDialog.ButtonActionIntercepter() {
            @Override
            public boolean onInterceptButtonAction(int buttonWhich, CharSequence inputText) {
                return "/sdcard/my".equals(inputText) && buttonWhich == DialogInterface.BUTTON_POSITIVE;
            }
        }).show();
    }


    /**
     * FILTER THE PRODUCT OBJECTS LIST AND DISPLAY WITH GIVEN FILTER**/

    private void filterObjectList(List<HashMap> filterList, String filter) {
        // Each saved map's relation label is looked up in relation_array, and the operator at the
        // same index of relation_op_array picks the predicate, so both arrays must stay in the
        // same order.
        List<String> checkList = Arrays.asList(getResources().getStringArray(R.array.relation_array));
        List<String> checkOpList = Arrays.asList(getResources().getStringArray(R.array.relation_op_array));
        Collection filterModels = new ArrayList<>();
        int position = 0;
        // The first map filters the full product list and each later map narrows the previous
        // result, so a product must pass every map; for example, 100 products may drop to 20 after
        // the first map and 5 after the second. An empty result ends the loop early.
        for (HashMap hashMap : filterList) {
            if (filterModels.size() > 0) {
                position = checkList.indexOf(hashMap.get(getString(R.string.relation)));
                filterModels = FluentIterable.from(filterModels).filter(common.getFilterPredicate(checkOpList.get(position), hashMap, getActivity())).toList();
            } else {
                position = checkList.indexOf(hashMap.get(getString(R.string.relation)));
                filterModels = FluentIterable.from(common.getProductList()).filter(common.getFilterPredicate(checkOpList.get(position), hashMap, getActivity())).toList();
            }
            if (filterModels.size() == 0)
                break;

        }

        // Copied into a mutable list so it can be sorted; when a grouping key was given,
        // common.callComparator orders it before it reaches the listener.
        List products = new ArrayList<>(filterModels);
        if (Common.stringValidation(grouping).length() > 0) {
            Collections.sort(products, common.callComparator(grouping));
        }
        filterListener.getFilteredObject(products, 1, false, "", grouping, filter);
    }

    /**
     * DIALOG FOR DELETING SAVED FILTERS **
     *
     * @param filterName name of the saved filter to delete
     */
    public void deleteFilterDialog(final String filterName) {

        // Asks for confirmation before deleting; cancelling only dismisses the dialog.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(common.getLocalName("filter_delete", getString(R.string.filter_delete)))
                .setContentText(common.getLocalName("filter_msg", getString(R.string.filter_content_dynamic, filterName)))
                .setCancelText(common.getLocalName("cancel", getString(R.string.cancel)))
                .setConfirmText(common.getLocalName("ok", getString(R.string.ok)))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismiss();
                        Type listType = new TypeToken<List<HashMap>>() {
                        }.getType();
                        // As in filterDialog(), other modules' stored entries are kept, and this
                        // module's list is appended after the removal.
                        List<HashMap> storedFilters = new Gson().fromJson(racePreferences.getPrefFilterList(), listType);
                        if (storedFilters == null) {
                            storedFilters = new ArrayList<>();
                        }
                        storedFilters = Common.searchIn(storedFilters, new Matcher<HashMap>() {
                            @Override
                            public boolean matches(HashMap hashMap) {
                                return !getArguments().getString("MODULENAME").equalsIgnoreCase(hashMap.get("MODULENAME").toString());
                            }
                        });
                        racePreferences.setPrefFilterList("");
                        // The key is built from the name's index before the name is removed, so it
                        // matches the key that was used when the name was checked.
                        String filterKey = getString(R.string.filter).trim() + filterNamesList.indexOf(filterName);
                        if (filterMap.containsKey(filterKey)) {
                            filterMap.remove(filterKey);
                            checkList.remove(filterName.trim());
                            datamap.remove("filterName");
                        }
                        // The map is removed by the name's index before the name itself is
                        // removed, so both parallel lists lose the same position.
                        filterDataList.remove(filterNamesList.indexOf(filterName));
                        filterNamesList.remove(filterName);
                        updateLastObject();
                        filterAdapter.notifyDataSetChanged();
                        // The long press that opens this dialog comes from the right list, so
                        // dynamicFilterAdapter has already been created by then.
                        dynamicFilterAdapter.notifyDataSetChanged();
                        storedFilters.addAll(filterDataList);
                        racePreferences.setPrefFilterList(new Gson().toJson(storedFilters));

                    }
                })
                .show();


    }

    private int checkMapSize() {
        // A relation whose value contains the rel_bt text needs one more entry, for the max_value
        // step, so the required count is 5 instead of 4.
        if (datamap.containsKey(getString(R.string.relation))) {
            if (datamap.get(getString(R.string.relation)).toString().contains(getString(R.string.rel_bt))) {
                return 5;
            }
            return 4;
        }
        return 4;
    }

    /**
     * UPDATE FILTER VALUES *
     */

    private void updateField(int position, String item) {
        // Marks the step at position as ready; a position past the end of the list is ignored.
        if (filterModelList.size() > position) {
            FilterModel model = filterModelList.get(position);
            // Under a between-type relation, step 4 becomes ready only once a max_value choice
            // exists.
            if (position == 4 && datamap.get(getString(R.string.relation)).toString().contains(getString(R.string.rel_bt))) {
                model.setFilterStatus(datamap.containsKey(getString(R.string.max_value)) ? datamap.get(getString(R.string.max_value)) != null : false);
            } else {
                model.setFilterStatus(true);
            }
            filterModelList.set(position, model);
            filterAdapter.notifyDataSetChanged();
            // Position 2 follows the relation step, so after a relation is chosen, step 3 is
            // enabled only when the tag contains "between" and is disabled otherwise.
            if (position == 2) {
                FilterModel model1 = filterModelList.get(3);
                if (item.contains("between")) {
                    model1.setFilterStatus(true);
                } else {
                    model1.setFilterStatus(false);
                }
                filterModelList.set(3, model1);
                filterAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the split activity to hide its views when this fragment is destroyed.
        if (getActivity() instanceof ListSplitActivity) {
            ((ListSplitActivity) getActivity()).hideViews();
        }
    }

    private boolean getObjectState(int position) {
        // Returns true while the step at position still blocks the next one. Step 2 blocks unless
        // step 1's tag contains "between" and a min_value has been chosen, so step 3 opens only
        // for between-type relations. Every other step blocks while its value is empty.
        if (position == 2) {
            return (filterModelList.get(1).getFilterTag() != null ? (filterModelList.get(1).getFilterTag().contains("between") ? !datamap.containsKey(getString(R.string.min_value)) : true) : true);
        } else {
            return filterModelList.get(position).getFilterValue().length() <= 0;
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View
            view, int position) {
        switch (parent.getId()) {
            case R.id.left_recyclerview:
                RelativeLayout layout = (RelativeLayout) view;
                // Unless preselected names came in through filterData, each left tap drops the
                // previous selection entries.
                if (filterData.length() == 0) {
                    filterMap.clear();
                }
                // Step 0 is always open, and step 4 skips the previous-step check but needs saved
                // filters to exist or a complete set of choices; other steps need the step before
                // them filled. For example, tapping step 2 before a relation is chosen does
                // nothing.
                if (position == 0 || position == 4 || !getObjectState(position - 1)) {
                    if ((position != 4 || filterNamesList.size() != 0 || datamap.size() >= checkMapSize())) {
                        if (prevView != null) {
                            prevView.setSelected(false);
                        }
                        prevView = layout;
                        leftPosition = position;
                        filterModel = (FilterModel) prevView.getTag();
                        // Seeds the adapter's selection with the step's current choice, or with an
                        // empty value when there is none.
                        filterMap.put(filterModel.filterName, datamap.containsKey(filterModel.filterName) ? datamap.get(filterModel.filterName) : "");
                        view.setSelected(true);
                        try {
                            showRightRecyclerView(position);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        if (dynamicFilterAdapter != null) {
                            dynamicFilterAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case R.id.right_recyclerview:
                TextView textView = (TextView) view.findViewById(R.id.item_name);

                // Ordinary steps allow one choice: the selection is reset, the row's text becomes
                // the value shown, and the row's tag is what datamap stores.
                if (leftPosition != filterModelList.size() - 1) {
                    filterMap.clear();
                    filterModel.setFilterValue(textView.getText().toString());
                    filterModel.setFilterTag(textView.getTag().toString());
                    filterMap.put(filterModel.filterName, textView.getTag().toString());
                    datamap.put(filterModel.filterName, textView.getTag().toString());
                } else {
                    // The saved-filter step toggles: a checked name is unchecked and its key
                    // removed; otherwise the name is checked and keyed as the filter text plus its
                    // index.
                    if (common.getLabelsMap().containsKey(getString(R.string.font_filter))) {
                        filterModel.setFilterName(common.getLabelsMap().get(getString(R.string.font_filter)).toString() + filterNamesList.size());
                        filterName = getString(R.string.filter).trim() + filterNamesList.indexOf(textView.getText().toString());
                    } else {
                        filterModel.setFilterName(String.format(getResources().getString(R.string.filters), filterNamesList.size()));
                        filterName = getString(R.string.filter).trim() + filterNamesList.indexOf(textView.getText().toString());
                    }
                    if (checkList.contains(textView.getText().toString().trim())) {
                        filterMap.remove(filterName);
                        datamap.remove("filterName");
                        checkList.remove(textView.getText().toString().trim());
                    } else {
                        filterMap.put(filterName, textView.getText().toString());
                        checkList.add(textView.getText().toString().trim());
                        dynamicFilterAdapter.setSelectedKey(filterName);
                        datamap.put("filterName", textView.getText().toString());
                    }

                }
                // Only the field step resolves fieldName, by matching the tapped label against the
                // Uilabel of the first generic model's entries or of the products' extension
                // models.
                if (common.getLoginListener() == null) {
                    if (leftPosition == 0) {
                        if ((common.getGenericModelList() != null && common.getGenericModelList().size() > 0)) {
                            setFieldName(common.getGenericModelList().get(0).jsonModel.getEntries(), textView.getText().toString());
                        }
                    }
                } else {
                    if (leftPosition == 0) {
                        if (common.getProductList() != null && common.getProductList().size() > 0) {
                            try {
                                setFieldName(common.getExtensionList(common.getProductList()), textView.getText().toString());
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The "filter" entry is rewritten on every right tap, even while fieldName is
                // still empty.
                datamap.put("filter", fieldName);
                filterModelList.set(filterModelList.indexOf(filterModel), filterModel);
                filterAdapter.notifyDataSetChanged();
                dynamicFilterAdapter.notifyDataSetChanged();
                // Choosing a minimum value in step 2 unlocks step 4 directly, because
                // updateField() enables step 3 separately for between-type relations; any other
                // step unlocks the step after it.
                if (leftPosition == 2) {
                    updateField(leftPosition + 2, textView.getTag().toString());
                } else {
                    updateField(leftPosition + 1, textView.getTag().toString());
                }
                break;
        }

    }

    private void setFieldName(List<MplExtensionModel> modelList, String item) {

        // The first trimmed, case-insensitive match wins; with no match, the previous fieldName
        // stays.
        for (MplExtensionModel field : modelList) {
            if (field.Uilabel.toString().trim().equalsIgnoreCase(item.trim())) {
                fieldName = field.Fieldname;
                break;
            }
        }
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View
            view, int position) {
        switch (parent.getId()) {
            case R.id.right_recyclerview:
                TextView textView = (TextView) view.findViewById(R.id.item_name);
                // Deletion is offered only for long presses on saved names, and only while the
                // saved-filter step is open.
                if (leftPosition == 4) {
                    if (filterNamesList.contains(textView.getText().toString())) {
                        deleteFilterDialog(textView.getText().toString());
                    }
                }
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home button closes the screen without applying anything.
            case android.R.id.home:
                loadPrevScreen();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submitting does nothing, because filtering happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the current right list as the text changes and clears the filter when the text
        // is empty; nothing happens before a step has been opened.
        if (dynamicFilterAdapter != null) {

            if (TextUtils.isEmpty(newText)) {
                dynamicFilterAdapter.clearFilter();
            } else {
                dynamicFilterAdapter.getFilter().filter(newText);
            }
        }
        return false;
    }

}
