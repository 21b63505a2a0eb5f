/*
 * Shows a grid of dashboard modules, each cell with a title, an image resource and an optional
 * count, from a fixed list passed to the constructor. getView reuses a recycled cell through the
 * holder stored in its tag, or inflates a new one. It then writes the item's values into the
 * holder's views.
 */
package com.brivatec.mtravel.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.models.DashboardItem;

import java.util.List;

public class DashBoardAdapter extends BaseAdapter {
    private List<DashboardItem> items;
    private Context context;

    public DashBoardAdapter(Context context, List<DashboardItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getDashboardItem(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    public DashboardItem getDashboardItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The inflater is fetched on every call, including when a recycled view makes it
        // unnecessary.
        LayoutInflater mgr = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mgr.inflate(R.layout.dashboard_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DashboardItem item = getDashboardItem(position);
        Log.e("testing", " Title" + item.title);
        Log.e("testing", " Image" + item.imageResId);
        // colorPrimary is applied only when the count text is non-empty; otherwise the count
        // view's color is left as it was.
        if (!TextUtils.isEmpty(item.count))
            holder.fCountTV.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        holder.fCountTV.setText(item.count);
        holder.fModuleNameTV.setText(item.title);
        // The title view carries its whole DashboardItem as its tag, so code holding that view can
        // read the item back.
        holder.fModuleNameTV.setTag(item);
        holder.fModuleImageIV.setImageResource(item.imageResId);
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.grid_text)
        TextView fModuleNameTV;

        @Bind(R.id.grid_image)
        ImageView fModuleImageIV;

        @Bind(R.id.button_count)
        TextView fCountTV;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
