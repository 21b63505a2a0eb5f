package com.drabenor.app.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the adapters that show a list of models of type M. Adapters that call
 * setHasStableIds(true) get the position as the item id.
 */
public abstract class RecyclerViewAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public long getItemId(int position) {
        return position;
    }
}
