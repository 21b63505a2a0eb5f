/*
 * Supplies scan options to an AdapterView, inflating each row once and reusing it through a view
 * holder kept in the row's tag. Every row shows the ScanModel's name and image resource at its
 * position.
 */
package com.drabenor.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.models.ScanModel;

import java.util.List;

public class ScanAdapter extends BaseAdapter {

    private Context mContext;
    private List<ScanModel> mScannedList;

    public ScanAdapter(Context context, List<ScanModel> scannedList) {
        mContext = context;
        mScannedList = scannedList;
    }

    @Override
    public int getCount() {
        return mScannedList.size();
    }

    @Override
    public ScanModel getItem(int position) {
        return mScannedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on every call but is only used when no recycled view is passed
        // in.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;

        // A new view is inflated only when there is nothing to recycle. Otherwise the holder saved
        // in the tag saves repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mpl_scan_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ScanModel scanModel = getItem(position);

        holder.ScanName.setText(scanModel.scanName);
        holder.ScanImage.setImageResource(scanModel.scanImage);

        return convertView;
    }

    class ViewHolder {
        ImageView ScanImage;
        TextView ScanName;

        public ViewHolder(View convertView) {
            ScanImage = (ImageView) convertView.findViewById(R.id.scan_item_image);
            ScanName = (TextView) convertView.findViewById(R.id.scan_item_name);
        }
    }
}
