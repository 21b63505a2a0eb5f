/*
 * Shows a filterable list of NamedPair entries for a dialog, each as its label with the detail
 * appended when one is present. The full list is kept in originalItems, and items holds what is
 * currently shown. ItemFilter builds a filtered list from originalItems and swaps it into items,
 * and resetItems swaps the full list back.
 */
package com.brivatec.mtravel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogAdapter extends BaseAdapter implements Filterable {
    private List<NamedPair> items, originalItems;
    private Context context;
    private ItemFilter filter;

    public DialogAdapter(Context context, List<NamedPair> dialogItems) {
        this.context = context;
        this.items = dialogItems;
        // Both fields start as the same list. Filtering assigns a new list to items only, so
        // originalItems stays the unfiltered source.
        this.originalItems = dialogItems;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getDialogItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public NamedPair getDialogItem(int position) {
        return items.get(position);
    }

    public void resetItems() {
        this.items = this.originalItems;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused, so each getFilter call returns the same filter instance.
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NamedPair item = getDialogItem(position);
        // A non-blank detail is appended after " - ", so label "Paris" with detail "FR" shows
        // "Paris - FR"; a blank detail shows the label alone.
        if (CommonUtils.emptyIfBlank(item.detail).length() > 0) {
            holder.fItemNameTV.setText(item.label + " - " + item.detail);
        } else {
            holder.fItemNameTV.setText(item.label);
        }
        // The tag stores only the label, not the NamedPair or its detail.
        holder.fItemNameTV.setTag(item.label);
        return convertView;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matching is a case-insensitive substring test on the label, or on the detail when
            // that is non-blank, so "par" matches "Paris". A null or empty constraint returns the
            // whole originalItems list.
            if (constraint != null && constraint.length() > 0) {
                List<NamedPair> filterList = new ArrayList<>();
                for (NamedPair item : originalItems) {
                    if (item.label.toUpperCase().contains(constraint.toString().toUpperCase()) || ((CommonUtils.emptyIfBlank(item.detail).length() > 0) && item.detail.toUpperCase().contains(constraint.toString().toUpperCase()))) {
                        filterList.add(item);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = originalItems.size();
                results.values = originalItems;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results here on the UI thread, where the filtered list replaces
            // items and the list is redrawn.
            items = (List<NamedPair>) results.values;
            notifyDataSetChanged();
        }

    }

    class ViewHolder {
        @Bind(R.id.dialog_text)
        TextView fItemNameTV;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
