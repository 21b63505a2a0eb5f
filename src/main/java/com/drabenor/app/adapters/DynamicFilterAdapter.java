/*
 * Shows a list of strings as checkable options with a check mark on the selected ones, plus text
 * filtering. The constructor keeps the caller's list both as the shown list and as
 * mFilterItemsList, the full list. addItems, clearFilter and ValueFilter each replace the shown
 * list. Each bind chooses the check mark either from the single value stored in hashMap under
 * selectedKey or, when the constructor position is 4, from membership in checkStringList. The row
 * text comes from Common.getLocalName.
 */
package com.drabenor.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicFilterAdapter extends RecyclerView.Adapter<DynamicFilterAdapter.ViewHolder> implements Filterable {

    /**
     * dataStringList is the shown list, mFilterItemsList the full list, and checkStringList the
     * values checked when position is 4.
     */
    private List<String> dataStringList, mFilterItemsList, checkStringList;
    private ValueFilter mValueFilter;
    /**
     * Holds the selected value for each key; bind compares a row's trimmed text with the value
     * under selectedKey.
     */
    private HashMap hashMap;
    private Common common;
    private Fragment context;
    private String selectedKey;
    /**
     * Fixed at construction and chooses the check rule in bind. It is separate from the row
     * positions RecyclerView passes to onBindViewHolder.
     */
    private int position;

    public DynamicFilterAdapter(Fragment context, List<String> dataStringList, final HashMap hashMap, String selectedKey,
                                List<String> checkStringList, int position) {
        this.dataStringList = dataStringList;
        this.mFilterItemsList = dataStringList;
        this.context = context;
        this.hashMap = hashMap;
        common = Common.getInstace();
        this.selectedKey = selectedKey;
        this.checkStringList = checkStringList;
        this.position = position;
    }

    @Override
    public DynamicFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_filter_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DynamicFilterAdapter.ViewHolder holder, final int position) {
        holder.bind(dataStringList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataStringList.size();
    }

    public void addItems(List<String> filter) {
        // clear() empties the current list object, unless that object is also mFilterItemsList,
        // which holds the full list and may be the caller's list.
        if (this.dataStringList != mFilterItemsList)
            this.dataStringList.clear();
        // The new list is stored without copying and becomes the shown list; mFilterItemsList is
        // left unchanged.
        this.dataStringList = filter;
        notifyDataSetChanged();
    }

    /**
     * Goes back to the full list saved at construction and redraws.
     */
    public void clearFilter() {
        dataStringList = mFilterItemsList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the key; no redraw happens here, so shown check marks change only when rows are
     * bound again.
     */
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemChecked, itemName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemChecked = (TextView) itemView.findViewById(R.id.item_selection);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemView.setOnClickListener(this);
        }

        public void bind(String data) {
            Log.i("TAG", "selectedKey ====>" + selectedKey);
            Log.i("TAG", "data ====>" + data);
            // This is the adapter's constructor position, not the bound row. For 4 the check mark
            // follows checkStringList. Otherwise it needs selectedKey present in the map and the
            // trimmed text equal to the value stored under selectedKey.
            if (position != 4) {
                if (hashMap.containsKey(selectedKey) && data.trim().equals(hashMap.get(selectedKey)))
                    itemChecked.setText(context.getString(R.string.font_check));
                else
                    itemChecked.setText("");
            } else {
                if (checkStringList.contains(data))
                    itemChecked.setText(context.getString(R.string.font_check));
                else
                    itemChecked.setText("");
            }
            // The tag keeps the raw string, while the text shown is Common.getLocalName with that
            // string passed as both arguments.
            itemName.setTag(data);
            itemName.setText(common.getLocalName(data, data));
        }

        @Override
        public void onClick(View view) {
        }
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            if (constraint != null && constraint.length() > 0) {
                ArrayList<String> filterStringList = new ArrayList<>();
                for (String name : mFilterItemsList) {
                    if (name.toUpperCase().contains(constraint.toString().toUpperCase()))
                        filterStringList.add(name);
                }
                filterResults.count = filterStringList.size();
                filterResults.values = filterStringList;
            } else {
                filterResults.count = mFilterItemsList.size();
                filterResults.values = mFilterItemsList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // On the main thread, replaces the shown list with the filter result and redraws.
            dataStringList = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * One ValueFilter is created on first use and reused.
     */
    public Filter getFilter() {
        if (mValueFilter == null) {
            mValueFilter = new ValueFilter();
        }
        return mValueFilter;
    }
}
