/*
 * Feeds a RecyclerView with history entries, each showing user, date and approval text as labelled
 * bold values. onCreateViewHolder and onBindViewHolder pass straight through to
 * createItemViewHolder and bindItem. Every row uses the same layout and holder type.
 */
package com.brivatec.mtravel.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.models.HistoryModel;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {
    private boolean isExpanded = false;
    private Fragment fragment;
    private ArrayList<HistoryModel> historyItems;

    /**
     * The list arrives as a raw ArrayList and is treated as holding HistoryModel entries; a
     * different element type fails only when bindItem reads it.
     */
    public HistoryAdapter(Fragment fragment, ArrayList historyItems, boolean isExpanded) {
        this.fragment = fragment;
        this.historyItems = historyItems;
        this.isExpanded = isExpanded;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is forwarded but not used, so every row is inflated from
        // history_list_item.
        return createItemViewHolder(viewGroup, i);
    }

    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_list_item, viewGroup, false);
        return new HistoryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates HistoryAdapter.ViewHolder
        // instances.
        bindItem((HistoryAdapter.ViewHolder) viewHolder, i);
    }

    public void bindItem(HistoryAdapter.ViewHolder holder, final int position) {
        final HistoryModel historyModel = historyItems.get(position);
        // Each value is wrapped in b tags and rendered by Html.fromHtml, so a user value shows in
        // bold after the plain "User:" label.
        holder.fUser.setText(Html.fromHtml("User:" + "  <b>" + historyModel.getUSER() + "</b>"));
        holder.fDate.setText(Html.fromHtml("Date:" + "  <b>" + historyModel.getDATE() + "</b>"));
        holder.fStatus.setText(Html.fromHtml("Status:" + "  <b>" + historyModel.getAPPROVAL_TEXT() + "</b>"));
    }

    /**
     * Items count
     */
    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    /**
     * Uses the item position as its id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ViewHolder for history item
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_user)
        TextView fUser;

        @Bind(R.id.tv_date)
        TextView fDate;

        @Bind(R.id.tv_status)
        TextView fStatus;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
