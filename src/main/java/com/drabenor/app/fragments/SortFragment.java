/*
 * Shows a selectable list of fields for sorting (tab position 0) or grouping (other positions), a
 * search box that filters the list, and a toggle for sort direction. The list is built from
 * extension entries flagged for overview. The arguments tabPos, group, sort and sortType seed the
 * state, and upDateSortModel pre-checks the current key. updateObject keeps one item checked.
 * applyFilters passes the chosen field back through FilterListener when no login listener is set.
 * Otherwise sortProductList reorders Common's product list before passing it back and returns to
 * the previous screen.
 */
package com.drabenor.app.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.drabenor.app.R;
import com.drabenor.app.adapters.SortAdapter;
import com.drabenor.app.listeners.FilterListener;
import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.models.MplExtensionModel;
import com.drabenor.app.models.SortModel;
import com.drabenor.app.ui.ListSplitActivity;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.utils.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    ///////////////////////////////// View Declarations /////////////////////////////////
    // RecyclerView
    RecyclerView recyclerView;
    // Button
    Button btnApply, cancelButton, confirmButton;
    // SearchView
    SearchView searchView;
    // RelativeLayout
    RelativeLayout sortingLayout, searchlayout;
    // TextView
    TextView sortType, sortingLabel, customeTitle, backArrow;
    // Toolbar
    Toolbar customeToolbar;
    /////////////////////////////////////////////////////////////////////////////////////
    // Common instance
    private Common common;
    // root view instance
    private View rootView;
    // Adapter to set the data to views
    private SortAdapter sortAdapter;
    // List containing all items to be displayed
    private List<SortModel> sortModelList;
    //FilterListener instance
    private FilterListener filterListener;
    /**
     * Products keyed by the value of their grouping field, filled by addDataToMap and read by
     * sortProductList when both sorting and grouping apply.
     */
    public Multimap<String, Object> sortMap;

    //sort flag check for order by flag (ascending or descending)
    private boolean sortFlag = false;
    /**
     * 0 means sort mode; 2 means group mode with a leading None entry. sortProductList acts only
     * on 0 and 2.
     */
    private int position = 0;
    /**
     * Current grouping field name; empty means no grouping.
     */
    private String group = "";
    /**
     * Current sort field name, passed back with every result.
     */
    private String sorting = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sort_list, container, false);
        common = Common.getInstace();

        // Init all views
        initViews();

        //change apply button text
        btnApply.setText(common.getLocalName("apply", getString(R.string.apply)));
        //Set as options menu is true
        setHasOptionsMenu(true);

        // A fresh multimap per view creation, so groups built for an earlier view are not kept.
        sortMap = ArrayListMultimap.create();
        sortMap.clear();

        //Calling function to set properties for search view
        common.searchViewProperties(searchView, getActivity());
        //to set query text listener
        searchView.setOnQueryTextListener(this);

        // getArguments must not be null here; missing keys fall back to position 0, empty group
        // and sort, and false direction.
        position = getArguments().getInt("tabPos", 0);
        group = getArguments().getString("group", "");
        sorting = getArguments().getString("sort", "");
        sortFlag = getArguments().getBoolean("sortType", false);

        // The direction label shows the "acb26" icon when sortFlag is true and the "acb27" icon
        // otherwise; getSortType later reads the direction back from this label.
        sortType.setText(sortFlag ? common.getIcon("acb26", false) : common.getIcon("acb27", false));
        filterListener = common.getFilterListener();

        if (!isTablet) {
            if (getActivity() instanceof MainFragmentActivity) {
                changeBackground(racePreferences.getPrefResColor(), ((MainFragmentActivity) getActivity()).toolbar);
                ((MainFragmentActivity) getActivity()).setActionBarTitle(position == 0 ? common.getLocalName("sort", getString(R.string.sort_by)) : common.getLocalName("group", getString(R.string.group_by)));
            }
        } else {
            customeTitle.setText(position == 0 ? common.getLocalName("sort", getString(R.string.sort_by)) : common.getLocalName("group", getString(R.string.group_by)));
            customeToolbar.setVisibility(View.VISIBLE);
            changeBackground(racePreferences.getPrefResColor(), customeToolbar);

        }
        try {
            if (position == 0) {
                sortingLabel.setText(common.getLocalName("sort_label", getString(R.string.sorting)));
                // Without a login listener, the entries of the first generic model are used, or an
                // empty list when there are none. With a listener, the extension list built from
                // the product list is used.
                sortModelList = getSortItems(common.getLoginListener() == null ? common.getGenericModelList() != null ? common.getGenericModelList().size() > 0 ? common.getGenericModelList().get(0).jsonModel.getEntries() : new ArrayList<MplExtensionModel>() : new ArrayList<MplExtensionModel>() : common.getExtensionList(common.getProductList()));
                upDateSortModel(sorting);
            } else {
                sortModelList = getSortItems(common.getLoginListener() == null ? common.getGenericModelList() != null ? common.getGenericModelList().size() > 0 ? common.getGenericModelList().get(0).jsonModel.getEntries() : new ArrayList<MplExtensionModel>() : new ArrayList<MplExtensionModel>() : common.getExtensionList(common.getProductList()));

                // The direction toggle is hidden in group mode, because grouping has no direction.
                sortingLayout.setVisibility(View.INVISIBLE);
                Log.i("TAG", "GroupingKey ======>" + group);
                upDateSortModel(group);
            }

            // Grouping data is needed only on the path that sorts products locally. A reflection
            // failure in addDataToMap is only printed, and the field list is still shown.
            if(group.length() > 0 && common.getLoginListener() != null)
                addDataToMap();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        common.setRecyclerViewProperties(recyclerView, getActivity());

        sortAdapter = new SortAdapter(sortModelList, this);
        recyclerView.setAdapter(sortAdapter);

        searchlayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * When the validated key is empty, nothing is changed. Otherwise each item is checked only if
     * its field name equals the trimmed key, ignoring case. For example, key " Price " checks
     * field "price" and unchecks the rest, including the None entry.
     */
    private void upDateSortModel(String sortingKey) {
        if (Common.stringValidation(sortingKey).length() != 0) {
            for (SortModel model : sortModelList)
                model.setButtonChecked(model.getFieldName().equalsIgnoreCase(sortingKey.trim()));

        }
    }

    private List<SortModel> getSortItems(List<MplExtensionModel> extensionModels) {
        //sort the extension Models acc to position
        Collections.sort(extensionModels, MplExtensionModel.postionComparator);

        List<SortModel> sortModelList = new ArrayList<>();
        // The None entry has an empty field name and starts checked; choosing it clears grouping
        // in sortProductList.
        if (position == 2)
            sortModelList.add(new SortModel("", common.getLocalName("none", "None"), true));

        for (MplExtensionModel extensionModel : extensionModels) {
            // Only entries whose Overview value is "X", in any letter case, become choices.
            if ("X".equalsIgnoreCase(extensionModel.Overview)) {
                SortModel sortModel = new SortModel();
                sortModel.setFieldName(extensionModel.Fieldname);
                sortModel.setUiLabel(extensionModel.Uilabel);
                sortModel.setButtonChecked(false);
                sortModelList.add(sortModel);
            }
        }
        return sortModelList;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * An empty query restores the full list. Returning false leaves the SearchView's default
     * handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (sortAdapter != null) {
            if (TextUtils.isEmpty(newText))
                sortAdapter.clearFilter();
            else
                sortAdapter.getFilter().filter(newText);

        }
        return false;
    }

    // Initialize views and click listeners
    private void initViews() {

        //RecyclerView
        recyclerView = rootView.findViewById(R.id.recyclerview);

        //Buttion
        btnApply = rootView.findViewById(R.id.btn_search);

        //Search view
        searchView = rootView.findViewById(R.id.searchView1);

        //relativelayout
        sortingLayout = rootView.findViewById(R.id.sort_layout);

        //textviews
        sortType = rootView.findViewById(R.id.item_sort_type);
        sortingLabel = rootView.findViewById(R.id.item_name);

        //Toolbar
        customeToolbar = rootView.findViewById(R.id.custom_toolbar);

        //textviews
        customeTitle = rootView.findViewById(R.id.toolbar_title);
        backArrow = rootView.findViewById(R.id.toolbar_arrow);

        //Relative layout
        searchlayout = rootView.findViewById(R.id.inner_button_layout);

        //Button
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        confirmButton = rootView.findViewById(R.id.btn_confirm);

        //backarrow click listener
        backArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //to go back
                loadPrevScreen();
            }
        });

        //create onclick listener for sort layout
        sortingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //to set sort type
                setSortType();
            }
        });

        btnApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //to apply filters
                applyFilters();
            }
        });
    }

    /**
     * Groups each product under the string form of its grouping field. For example, products with
     * values A, B and A give A mapped to the first and third products and B to the second.
     * ArrayListMultimap keeps insertion order within each key.
     */
    private void addDataToMap() throws NoSuchFieldException, IllegalAccessException {

        //get product list from common
        for (Object object : common.getProductList()) {
            //group products by the value of the grouping field
            sortMap.put(common.getProductMap(object).get(group).toString(), object);
        }
    }

    /**
     * Position 0 sorts by sortKey, ascending or reversed according to getSortType. Position 2 sets
     * group and sorts by it unless the key is empty (None). Both hand the resulting list to the
     * filter listener and go back.
     */
    private void sortProductList(String sortKey, int pos) {
        switch (pos) {
            case 0:
                sorting = sortKey;
                if (group.length() > 0) {
                    ArrayList<Object> sortedList = new ArrayList<>();
                    // Each group is sorted on its own, then the groups are appended one after
                    // another.
                    for (String key : sortMap.keySet()) {
                        ArrayList<Object> tempList = new ArrayList<>(sortMap.get(key));
                        Collections.sort(tempList,
                                getSortType(sortType.getText().toString()) ? common.callComparator(sortKey) : Collections.reverseOrder(common.callComparator(sortKey)));
                        sortedList.addAll(tempList);
                    }

                    // Collections.sort is stable, so ordering by group afterwards keeps each
                    // group's internal sort order.
                    Collections.sort(sortedList, common.callComparator(group));
                    filterListener.getFilteredObject(sortedList, pos, getSortType(sortType.getText().toString()), sorting, group, "");
                    loadPrevScreen();

                } else {
                    // Without grouping, the shared product list in Common is reordered in place.
                    Collections.sort(common.getProductList(),
                            getSortType(sortType.getText().toString()) ? common.callComparator(sortKey) : Collections.reverseOrder(common.callComparator(sortKey)));

                    filterListener.getFilteredObject(common.getProductList(), pos, getSortType(sortType.getText().toString()), sorting, group, "");
                    loadPrevScreen();
                }
                break;
            case 2:
                group = sortKey;
                if (Common.stringValidation(sortKey).length() > 0) {
                    Collections.sort(common.getProductList(), common.callComparator(sortKey));
                }
                filterListener.getFilteredObject(common.getProductList(), pos, getSortType(sortType.getText().toString()), sorting, group, "");
                loadPrevScreen();
                break;
            default:
                break;
        }
    }

    public void applyFilters() {
        // Collects the checked items; updateObject keeps at most one, so only the first is used.
        List<SortModel> selectedSortList = Common.searchIn(sortModelList, new Matcher<SortModel>() {
            @Override
            public boolean matches(SortModel item) {
                return item.isButtonChecked();
            }
        });

        if (common.getLoginListener() == null) {
            // Passes only the chosen field name, or an empty string when nothing is checked, and
            // leaves the sorting to the listener.
            filterListener.getFilteredObject(selectedSortList.size() > 0 ? selectedSortList.get(0).getFieldName() : "", position, getSortType(sortType.getText().toString()), sorting, group, "");
            loadPrevScreen();
        } else {
            // With a login listener and nothing checked, nothing happens and the screen stays
            // open.
            if (selectedSortList.size() > 0) {
                Log.i("TAG", "FieldName ====>" + selectedSortList.get(0).getFieldName());
                sortProductList(selectedSortList.get(0).getFieldName(), position);
            }

        }
    }

    // To remove the selection from the current selected item
    public void removeSelection() {
        int i = 0;
        for (SortModel sortModel : sortModelList) {
            sortModel.setButtonChecked(false);
            sortModelList.set(i, sortModel);
            i++;
        }
    }

    // To update the radio button status in case of single selection
    public void updateObject(SortModel data) {
        removeSelection();
        data.setButtonChecked(true);
        this.sortModelList.set(this.sortModelList.indexOf(data), data);
        sortAdapter.notifyDataSetChanged();
    }

    /**
     * Flips sortFlag and swaps the direction icon so that getSortType, which reads the label,
     * follows the change.
     */
    public void setSortType() {
        if (sortFlag) {
            sortFlag = false;
            sortType.setText(common.getIcon("acb27", false));
        } else {
            sortFlag = true;
            sortType.setText(common.getIcon("acb26", false));
        }
    }

    /**
     * Returns true unless the label shows the "acb27" icon. true applies the comparator as it is;
     * false applies its reverse.
     */
    private boolean getSortType(String sortValue) {
        Log.i("TAG", "SortValue ====>" + sortValue);
        return !sortValue.equalsIgnoreCase(common.getIcon("acb27", false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back the same way as the back arrow, and the item is still passed
        // on to super.
        switch (item.getItemId()) {
            // action with ID android.R.id.home was selected
            case android.R.id.home:
                loadPrevScreen();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When hosted in ListSplitActivity, that activity's views are hidden as this fragment goes
        // away.
        if (getActivity() instanceof ListSplitActivity)
            ((ListSplitActivity) getActivity()).hideViews();

    }
}
