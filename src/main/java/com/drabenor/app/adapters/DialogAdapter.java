/*
 * Lists MplDialogModel key/value pairs as tappable rows with text search. Two fields start as the
 * same list: mFilterItemsList keeps the full list from the constructor, and mItemsList is what is
 * shown. ValueFilter results replace mItemsList, and clearFilter restores it. Tapping a row sends
 * the model stored in the row's tag back through AdapterListener.getObjectFromAdapter.
 */
package com.drabenor.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.listeners.AdapterListener;
import com.drabenor.app.models.MplDialogModel;
import com.drabenor.app.utils.Common;

import java.util.ArrayList;
import java.util.List;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.ViewHolder> implements Filterable {
    /**
     * The rows currently shown; the filter and clearFilter replace this list object and never
     * change its contents.
     */
    private List<MplDialogModel> mItemsList;

    private AdapterListener adapterListener;
    private boolean isFlag;
    /**
     * The full unfiltered list that every search runs over and that clearFilter goes back to.
     */
    private List<MplDialogModel> mFilterItemsList;
    private ValueFilter valueFilter;

    public DialogAdapter(List<MplDialogModel> itemsList, AdapterListener adapterListener, boolean isFlag) {
        this.mItemsList = itemsList;
        this.adapterListener = adapterListener;
        this.mFilterItemsList = itemsList;
        this.isFlag=isFlag;
    }

    @Override
    public DialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DialogAdapter.ViewHolder holder, int position) {
        holder.bind(mItemsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.dialog_text);
            itemView.setOnClickListener(this);
        }

        /**
         * The model is put in the tag so onClick can return it without tracking the position. Key
         * "A1" with value "Pump" shows "A1 - Pump"; with an empty value only "A1" shows.
         */
        public void bind(MplDialogModel mplDialogModel) {
            itemName.setTag(mplDialogModel);
            if (Common.stringValidation(mplDialogModel.mModelValue).length() > 0)
                itemName.setText(mplDialogModel.mModelKey + " - " + mplDialogModel.mModelValue);
            else
                itemName.setText(mplDialogModel.mModelKey);
        }

        @Override
        public void onClick(View view) {
            // Reads the tag set by the latest bind, so a recycled holder reports the item it shows
            // now.
            adapterListener.getObjectFromAdapter(itemName.getTag());
        }
    }

    /**
     * Indexes the shown list, so while a filter is active a position refers to the filtered rows.
     */
    public MplDialogModel getItem(int position) {
        return mItemsList.get(position);
    }

    public void clearFilter() {
        mItemsList = mFilterItemsList;
        notifyDataSetChanged();
    }

    /**
     * One ValueFilter is created on first use and reused for later searches.
     */
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public long getItemId(int position) {
        return position;
    }

    // =======================================================================
    // search filter
    // =======================================================================
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                List<MplDialogModel> filterStringList = new ArrayList<>();
                for (MplDialogModel name : mFilterItemsList) {
                    if (name.mModelKey.toUpperCase().contains(constraint.toString().toUpperCase())
                            || ((Common.stringValidation(name.mModelValue).length() > 0) && (name.mModelValue.toUpperCase().contains(constraint.toString().toUpperCase()) )))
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
            mItemsList = (List<MplDialogModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
