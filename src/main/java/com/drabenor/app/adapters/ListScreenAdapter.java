/*
 * Binds GenericModel rows into a RecyclerView with sticky section headers, a text filter and D-pad
 * selection. Each row shows an icon, an optional check box, and one TextView for each extension
 * whose Overview is "X". Each header shows a group label, its value and a count. Items, group key,
 * config and header count live in the RecyclerArrayAdapter base, and the headers library groups
 * rows that share a getHeaderId value. selectedItem is shared by the key listener, the click
 * handler and binding, and each change notifies both the old and the new row so that only one row
 * is drawn selected.
 */
package com.drabenor.app.adapters;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.fragments.ListScreenFragment;
import com.drabenor.app.models.ConfigModel;
import com.drabenor.app.models.GenericModel;
import com.drabenor.app.models.MplExtensionModel;
import com.drabenor.app.models.StyleModel;
import com.drabenor.app.utils.Common;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.util.List;

public class ListScreenAdapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> implements Filterable, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Fragment fragment;
    /**
     * Created on the first getFilter call and reused afterwards, so every caller filters through
     * the same instance.
     */
    private RecyclerArrayAdapter<String, RecyclerView.ViewHolder>.CombineFilter mCombineFilter;
    /**
     * Adapter position of the highlighted row; -1 means no row is selected yet.
     */
    private int selectedItem = -1;
    private Common common;

    public ListScreenAdapter(Fragment fragment) {
        this.fragment = fragment;
        common = Common.getInstace();
    }

    /**
     * Fills the layout's child TextViews in order, one for each extension flagged "X", then hides
     * the unused children. With 5 children and 2 flagged entries, children 0 and 1 are shown and
     * children 2 to 4 are GONE. The layout therefore needs at least as many children as there are
     * flagged entries.
     */
    private void loadExtensions(List<MplExtensionModel> entries, LinearLayout lay) {
        int i = 0;
        for (MplExtensionModel extension : entries) {
            if (extension.Overview.equalsIgnoreCase("X")) {
                TextView textView = (TextView) lay.getChildAt(i);
                // The value is reformatted as a date by the field's input type. If parsing fails,
                // the raw value is shown instead.
                try {
                textView.setText(Html.fromHtml(extension.Uilabel + ": " + "<strong>" + common.checkDateFormat(extension.UiFieldInputtype,
                        extension.Fieldvalue) + "</strong>"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    textView.setText(Html.fromHtml(extension.Uilabel + ": " + "<strong>" + extension.Fieldvalue + "</strong>"));
                }
                textView.setVisibility(View.VISIBLE);
                i++;
            }
        }
        // Rows are recycled, so children left over from a row with more extensions must be hidden
        // here.
        for (int j = i; j < lay.getChildCount(); j++) {
            lay.getChildAt(j).setVisibility(View.GONE);
        }
    }

    /**
     * Moves the highlight by direction (+1 or -1) if the target stays within the list. From -1
     * moving down, the target is 0 and is accepted; from 0 moving up, the target is -1 and is
     * rejected, so false is returned. The old row is notified first so that its highlight is
     * redrawn off.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int tryIndex = selectedItem + direction;
        if (tryIndex >= 0 && tryIndex < getItemCount()) {
            notifyItemChanged(selectedItem);
            selectedItem = tryIndex;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);
            return true;
        }
        return false;
    }

    @Override
    public Filter getFilter() {
        if (mCombineFilter == null) {
            mCombineFilter = new CombineFilter();
        }
        return mCombineFilter;
    }

    @Override
    public long getHeaderId(int position) {
        // The group value of the row is parsed into a long, so adjacent rows with the same value
        // share one sticky header.
        return Common.castStringToLong(getItem(position).getExtensionHashMap().get(getGroupKey()).toString());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only ACTION_DOWN on D-pad up or down is consumed. Every other key returns false and
        // passes on to other handlers.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                switch (keyEvent.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (i) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                return tryMoveSelection(lm, 1);
                            case KeyEvent.KEYCODE_DPAD_UP:
                                return tryMoveSelection(lm, -1);
                        }
                        break;
                    case KeyEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((HeaderViewHolder) viewholder).bind(getItem(position));
    }

    /**
     * Highlight state is reapplied on every bind because recycled holders keep the selected state
     * of their previous row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ListScreenAdapter.ItemViewHolder) holder).bind(getItem(position), position);
        ((ListScreenAdapter.ItemViewHolder) holder).parentLayout.setSelected(selectedItem == position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpl_list_screen_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpl_list_screen_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Shows the group label from the data map and the group value in bold from the extension map.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerCount, header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerCount = (TextView) itemView.findViewById(R.id.section_header_count);
            header = (TextView) itemView.findViewById(R.id.section_header);
        }

        public void bind(GenericModel mModel) {
            String value = "";
            if (mModel.getExtensionHashMap().get(getGroupKey()).toString().length() > 0){
                value = mModel.getExtensionHashMap().get(getGroupKey()).toString();
            }
            header.setText(Html.fromHtml(mModel.getDataHashMap().get(getGroupKey()).toString() + ": " + "<strong>" + value + "</strong>"));
            // A header count set on the adapter wins. Otherwise the count is the size of the
            // fragment's sortMap entry for this group value.
            if (getHeaderCount() > 0){
                headerCount.setText(getHeaderCount() + "");
            } else {
                headerCount.setText(((ListScreenFragment) fragment).sortMap.get(value).size() + "");
            }

        }
    }

    /**
     * Click handling relies on the GenericModel stored in extensionLayout's tag during bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemViewHolder(View itemView) {
            super(itemView);
            extensionLayout = (LinearLayout) itemView.findViewById(R.id.extension_layout);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
            itemImage = (TextView) itemView.findViewById(R.id.header_image);
            headerCheckBox = (CheckBox) itemView.findViewById(R.id.header_check);
            itemView.setOnClickListener(this);
        }

        LinearLayout extensionLayout;
        RelativeLayout parentLayout;
        TextView itemImage;
        CheckBox headerCheckBox;

        public void bind(GenericModel mModel, int position) {
            // The model is kept in the tag so that onClick can pass it to the fragment without
            // looking up the position again.
            extensionLayout.setTag(mModel);
            ConfigModel configModel = getConfigModel();
            // The icon and its colour come from the config's style model when one exists.
            if (configModel != null && configModel.baseModel != null && getConfigModel().baseModel.getIOS() != null){
                StyleModel styleModel = getConfigModel().baseModel.getIOS();
                itemImage.setTextColor(Color.parseColor(styleModel.ICOLOR));
                itemImage.setText(Common.getInstace().getIcon(styleModel.ICON, false));
            } else {
                // The text is cleared explicitly so a recycled holder does not keep another row's
                // icon.
                itemImage.setText("");
            }
            itemImage.setTag(position);
            headerCheckBox.setVisibility(isCheckVisible() ? View.VISIBLE : View.GONE);
            loadExtensions(mModel.jsonModel.getEntries(), extensionLayout);
        }

        @Override
        public void onClick(View v) {
            // The previous row is refreshed so its highlight goes away before the clicked row
            // becomes selected. The model and row layout are then handed to the fragment to show
            // details.
            int oldSelectedItem = selectedItem;
            notifyItemChanged(oldSelectedItem);
            selectedItem = getLayoutPosition();
            notifyItemChanged(selectedItem);
            ((ListScreenFragment)fragment).getListDetails((GenericModel) extensionLayout.getTag(), parentLayout);
        }
    }
}
