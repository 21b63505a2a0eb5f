/*
 * Lists SortModel options as radio rows that can be filtered by label. A tap on a row or its radio
 * button sends that row's model to the hosting SortFragment through updateObject. sortModelList is
 * what is shown, mFilterItemsList keeps the full list for filtering and clearing, and both start
 * as the list passed in. ValueFilter swaps in a new matching subset, and clearFilter restores the
 * full list.
 */
package com.drabenor.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.fragments.SortFragment;
import com.drabenor.app.models.SortModel;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> implements Filterable{

    private List<SortModel> sortModelList;
    private List<SortModel> mFilterItemsList;
    private ValueFilter mValueFilter;
    /**
     * Public so the fragment can read or set it. Bind compares it to each position.
     */
    public int mSelectedItem = -1;
    private Fragment fragment;

    public SortAdapter(List<SortModel> sortModelList, Fragment fragment) {
        this.sortModelList = sortModelList;
        this.fragment = fragment;
        mFilterItemsList = sortModelList;
    }

    /**
     * The full list is shown again, dropping whatever subset the last filter published.
     */
    public void clearFilter(){
        sortModelList = mFilterItemsList;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if(mValueFilter == null) {
            mValueFilter = new ValueFilter();
        }
        return mValueFilter;
    }

    public SortModel getItem(int position){
        return sortModelList.get(position);
    }

    @Override
    public int getItemCount()
    {
        return sortModelList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_list_item,parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton mRadio;
        TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
            mRadio = (RadioButton) itemView.findViewById(R.id.btn_radio);
            mText = (TextView) itemView.findViewById(R.id.item_name);
            // The row and the radio button share one handler, so tapping either has the same
            // effect.
            itemView.setOnClickListener(this);
            mRadio.setOnClickListener(this);
        }

        /**
         * The model's own checked flag is applied last, so it decides the final state of the radio
         * button.
         */
        public void bind(SortModel model, int position) {
            mRadio.setChecked(position == mSelectedItem);
            mText.setText(model.getUiLabel());
            mRadio.setChecked(model.isButtonChecked());
            mText.setTag(model);
        }

        @Override
        public void onClick(View v) {
            ((SortFragment) fragment).updateObject((SortModel) mText.getTag());
        }
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                List<SortModel> tempList = new ArrayList<SortModel>();
                for (SortModel mModel : mFilterItemsList) {
                    if (mModel.getUiLabel().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        tempList.add(mModel);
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
            // Both branches of performFiltering put a list into values. The displayed list is
            // replaced and the rows are rebound.
            sortModelList = (ArrayList<SortModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
