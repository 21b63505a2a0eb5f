/*
 * Shows LastUpdateModel entries in a RecyclerView, one row per entry with its collection name,
 * posting date and status. onCreateViewHolder and onBindViewHolder only delegate to the public
 * inflateViewHolder and bindItem, so rows can also be built outside the RecyclerView callbacks.
 * The list given to the constructor replaces the default empty list and is read directly for every
 * count and bind.
 */
package com.brivatec.mtravel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.models.LastUpdateModel;

import java.util.ArrayList;
import java.util.List;

public class LastUpdateAdapter extends RecyclerView.Adapter<LastUpdateAdapter.ViewHolder>{

    private List<LastUpdateModel> items=new ArrayList<>();
    private Context context;

    /**
     * Elements must be LastUpdateModel instances, since bindItem reads them as that type.
     */
    public LastUpdateAdapter(Context context, List items) {
        this.context=context;
        this.items=items;
    }

    public LastUpdateAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.last_update_report, parent, false);
        return new LastUpdateAdapter.ViewHolder(view);
    }

    public void bindItem(LastUpdateAdapter.ViewHolder viewHolder, int position) {
        // position runs from 0 to getItemCount()-1, so it indexes the list directly.
        LastUpdateModel model=items.get(position);
        viewHolder.fCollectionName.setText(model.getCollectionName());
        viewHolder.fPostingDate.setText(model.getPostingDate());
        viewHolder.fStatus.setText(model.getStatus());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(LastUpdateAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public LastUpdateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.collectionname)
        TextView fCollectionName;
        @Bind(R.id.posting_date)
        TextView fPostingDate;
        @Bind(R.id.status)
        TextView fStatus;

        /**
         * The whole row is registered for clicks before ButterKnife fills the three TextViews
         * through the matching binder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
