/*
 * Shows filter rows from FilterModel objects, each with an icon glyph, a name and an optional
 * current value. Binding sets the texts, hides the value line when it is empty, and uses
 * filterStatus to enable or disable the name, icon and row background and whether the background
 * can be clicked. The model is stored as the tag of the background layout.
 */
package com.drabenor.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.models.FilterModel;
import com.drabenor.app.utils.Common;

import java.util.List;

public class FilterAdapter extends RecyclerViewAdapter<FilterModel, FilterAdapter.ViewHolder> {
    private List<FilterModel> filterModelList;
    private Common common;
    private Fragment context;

    public FilterAdapter(Fragment context, List<FilterModel> filterModelList) {
        // RecyclerView allows setHasStableIds only before observers are registered, which is why
        // it is called here in the constructor.
        setHasStableIds(true);
        this.filterModelList = filterModelList;
        this.context = context;
        common = Common.getInstace();
    }

    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FilterAdapter.ViewHolder holder, int position) {
        holder.bind(filterModelList.get(position));
    }

    @Override
    public int getItemCount() {
        return filterModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView filterIcon, filterName, filterValue;
        RelativeLayout filterBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            filterIcon = (TextView) itemView.findViewById(R.id.filter_icon);
            filterName = (TextView) itemView.findViewById(R.id.filter_name);
            filterValue = (TextView) itemView.findViewById(R.id.filter_value);
            filterBackground = (RelativeLayout) itemView.findViewById(R.id.filter_item_layout);
            itemView.setOnClickListener(this);
        }

        public void bind(FilterModel filterModel) {
            // The name comes from getLocalName, which chooses its source by the icon text.
            filterName.setText(getLocalName(filterModel.filterIcon, filterModel));
            // GONE rather than INVISIBLE frees the value line's space. A value counts as present
            // when Common.stringValidation returns non-empty text for it.
            filterValue.setVisibility(Common.stringValidation(filterModel.filterValue).length() > 0 ? View.VISIBLE : View.GONE);
            filterValue.setText(filterModel.filterValue);
            filterIcon.setText(filterModel.filterIcon);
            // With filterStatus false the name, icon and background are disabled, and the
            // background also stops taking clicks.
            filterName.setEnabled(filterModel.filterStatus);
            filterIcon.setEnabled(filterModel.filterStatus);
            filterBackground.setEnabled(filterModel.filterStatus);
            filterBackground.setClickable(filterModel.filterStatus);
            // The model is tagged on the background layout, the view whose clickability depends on
            // filterStatus.
            filterBackground.setTag(filterModel);
        }

        @Override
        public void onClick(View view) {

        }

        /**
         * If the icon text equals the font_filter string, the raw filterName is shown. Any other
         * icon passes the icon and name to Common.getLocalName.
         */
        private String getLocalName(String value, FilterModel resultModel) {
            return (value.equalsIgnoreCase(context.getString(R.string.font_filter))) ? resultModel.filterName : common.getLocalName(resultModel.filterIcon, resultModel.filterName);
        }
    }
}
