/*
 * Base RecyclerView adapter that keeps a displayed list of GenericModel items plus a full list
 * used by filtering, along with shared display settings such as the group key, check-box
 * visibility, config and header count. Both lists start as the same object. CombineFilter replaces
 * the displayed list with a new matching subset, and clearFilter restores the full list. Changes
 * to the lists are made under mLock, and each one ends with notifyDataSetChanged.
 */
package com.drabenor.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;

import com.drabenor.app.models.ConfigModel;
import com.drabenor.app.models.GenericModel;

import java.util.ArrayList;

public abstract class RecyclerArrayAdapter<M, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {

    private String groupKey;
    private boolean isCheckVisible;
    /**
     * List currently shown; it is swapped for a filtered subset while a filter is active.
     */
    private ArrayList<GenericModel> mItems;
    /**
     * Full list that filtering searches. It is the same object as mItems until a filter publishes
     * a new list.
     */
    private ArrayList<GenericModel> mFilterItemsList;
    private ConfigModel configModel;
    private int headerCount;
    private final Object mLock = new Object();
    public RecyclerArrayAdapter() {
        mItems = new ArrayList<GenericModel>();
        mFilterItemsList = mItems;
        isCheckVisible = false;
        headerCount = 0;
        groupKey = "";
        // With stable ids on, getItemId must return a consistent id for each row.
        setHasStableIds(true);
    }

    public void add(int position, GenericModel item) {
        synchronized (mLock) {
            // While a filter is active the two lists differ, so the item is also appended to the
            // full list and stays reachable after the filter is cleared.
            if (mItems != mFilterItemsList) {
                mFilterItemsList.add(item);
            }
            mItems.add(position, item);
        }
        notifyDataSetChanged();
    }

    public void add(GenericModel item) {
        synchronized (mLock) {
            if (mItems != mFilterItemsList) {
                mFilterItemsList.add(item);
            }
            mItems.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the displayed list and makes it the full list again, which ends any
     * active filter view. A null collection changes nothing but the filter link.
     */
    public void addAll(ArrayList<GenericModel> collection) {
        if (collection != null) {
            synchronized (mLock) {
                mItems.clear();
                mItems.addAll(collection);
            }
            notifyDataSetChanged();
        }
        mFilterItemsList = mItems;
    }

    public void clear() {
        synchronized (mLock) {
            mItems.clear();
        }
        notifyDataSetChanged();
    }

    public void clearFilter(){
        // The full list is put back for display. Any subset from an earlier filter is dropped.
        mItems = mFilterItemsList;
        notifyDataSetChanged();
    }

    public ConfigModel getConfigModel() {
        return configModel;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public GenericModel getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items move.
        return position;
    }

    public ArrayList<GenericModel> getItems() {
        return mItems;
    }

    public boolean isCheckVisible() {
        return isCheckVisible;
    }

    public void remove(GenericModel item) {
        synchronized (mLock) {
            mItems.remove(item);
        }
        notifyDataSetChanged();
    }

    public void setCheckVisible(boolean checkVisible) {
        isCheckVisible = checkVisible;
    }

    public void setConfigModel(ConfigModel configModel) {
        this.configModel = configModel;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    protected class CombineFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Matching is a case-insensitive substring test on each item's extension string. "abc"
            // matches an item whose string contains "ABC". An empty or null constraint returns the
            // full list unchanged.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<GenericModel> tempList = new ArrayList<GenericModel>();
                synchronized (mLock) {
                    for (GenericModel mModel : mFilterItemsList) {
                        if (mModel.getExtensionString().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            tempList.add(mModel);
                        }
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
            } else {
                filterResults.count = mFilterItemsList.size();
                filterResults.values = mFilterItemsList;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // results.values is always an ArrayList built or kept by performFiltering, so the cast
            // holds.
            mItems = (ArrayList<GenericModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
