/*
 * Backs a list widget in which each ItemModel row is a LinearLayout filled with views built at run
 * time. getView inflates a row or reuses a recycled one through the ViewHolder kept in its tag.
 * bind empties the container and calls loadExtensions, which adds a view from
 * Common.grDynamicViews for each extension whose Overview is "X". The view type comes from the
 * extension's input type through FiledTypes.fromString.
 */
package com.drabenor.app.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.drabenor.app.R;
import com.drabenor.app.models.ItemModel;
import com.drabenor.app.models.MplExtensionModel;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.FiledTypes;

import java.util.ArrayList;
import java.util.List;

public class ListItemsScreenAdapter extends BaseAdapter implements Filterable {
    private ArrayList<ItemModel> genericModelList;
    private Activity mContext;
    /**
     * The holder for the row most recently handled by getView; each call reassigns it.
     */
    private ViewHolder holder;
    private Common common;
    private Fragment fragment;

    public ListItemsScreenAdapter(Activity mContext, Fragment fragment, ArrayList<ItemModel> genericModelList, Common common) {
        this.genericModelList = genericModelList;
        this.fragment = fragment;
        this.mContext = mContext;
        this.common = common;
    }

    /**
     * Only extensions whose Overview equals "X", ignoring case, produce a view, added in list
     * order. The same extension model is passed twice to grDynamicViews, along with its label and
     * true.
     */
    private void loadExtensions(List<MplExtensionModel> itemList, LinearLayout linearLayout) {
        String type_input;
        for (final MplExtensionModel extensionModel : itemList) {
            if (extensionModel.Overview.equalsIgnoreCase("X")) {
                type_input = extensionModel.UiFieldInputtype;
                linearLayout.addView(common.grDynamicViews(FiledTypes.fromString(type_input), mContext, extensionModel.Uilabel, extensionModel, extensionModel, true));
            }
        }
    }

    @Override
    public int getCount() {
        return genericModelList.size();
    }

    @Override
    public ItemModel getItem(int i) {
        return genericModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position itself as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // With no recycled view, a row is inflated and its holder is stored in the tag; otherwise
        // the holder is read back from the tag, which skips the findViewById lookup.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mpl_line_items_screen, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        holder.bind(getItem(i));
        return view;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    class ViewHolder {
        LinearLayout extensionsLayout;

        public ViewHolder(View itemView) {
            extensionsLayout = (LinearLayout) itemView.findViewById(R.id.extension_layout);
        }

        public void bind(ItemModel itemModel) {
            extensionsLayout.setTag(itemModel);
            // Children from an earlier bind of a recycled row are cleared before views are added.
            extensionsLayout.removeAllViews();
            loadExtensions(itemModel.itemsData, extensionsLayout);
        }
    }
}
