/*
 * Shows a flat list that mixes section headers with child rows, each entry holding one line of
 * text. The item's class decides its view type: 1 for HeaderItem and 0 for ChildItem. getView uses
 * that type to choose which layout and holder to inflate or reuse, and which subclass to cast the
 * item to.
 */
package com.brivatec.mtravel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

import java.util.List;

public class ExpenseListAdapter extends BaseAdapter {

    /**
     * No constructor assigns this, so setItems must be called before the list asks for the count
     * or any item.
     */
    private List<ExpenseItem> items;
    private int itemType = 0;

    public static abstract class ExpenseItem {
    }

    public static final class HeaderItem extends ExpenseItem {
        public final String text;

        public HeaderItem(String text) {
            this.text = text;
        }
    }

    public static final class ChildItem extends ExpenseItem {
        public final String text;

        public ChildItem(String text) {
            this.text = text;
        }
    }

    public ExpenseItem getExpenseItem(int position) {
        return items.get(position);
    }

    /**
     * Only replaces the reference. notifyDataSetChanged is not called, so the caller must trigger
     * a refresh.
     */
    public void setItems(List<ExpenseItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getExpenseItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle header and child views separately, so a recycled view
        // always matches the layout of the position being bound.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The casts in getView depend on this mapping: a ChildItem at a position returning 1 would
        // fail the HeaderItem cast.
        return (getExpenseItem(position) instanceof HeaderItem) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        HeaderViewHolder headerViewHolder;
        // Because recycling follows the view type, a non-null convertView here was inflated as a
        // child row and its tag is a ChildViewHolder.
        if (getItemViewType(position) == 0) {
            // ChildItem
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.expense_list_child,
                        parent, false);

                childViewHolder = new ChildViewHolder(convertView);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            final ChildItem childItem = (ChildItem) getExpenseItem(position);
            childViewHolder.fListItemTV.setText(childItem.text);
        } else {
            // HeaderItem
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.expense_list_header,
                        parent, false);
                headerViewHolder = new HeaderViewHolder(convertView);
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }
            final HeaderItem headerItem = (HeaderItem) getExpenseItem(position);
            headerViewHolder.fHeaderItemTV.setText(headerItem.text);
        }
        return convertView;
    }

    class ChildViewHolder {
        @Bind(R.id.txt_list_item)
        TextView fListItemTV;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class HeaderViewHolder {
        @Bind(R.id.list_header_item)
        TextView fHeaderItemTV;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
