/*
 * Shows approver rows built from ItemModel objects, reading the status text and user name from
 * each item's extension map. onCreateViewHolder inflates one row layout per holder,
 * onBindViewHolder passes the item at that position to ViewHolder.bind, and bind calls getStatus
 * twice with the same status text. The first call gets a colour for the message text and the
 * second a rounded drawable for the status image, so both always agree. The list passed to the
 * constructor is stored as is.
 */
package com.drabenor.app.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.models.ItemModel;

import java.util.HashMap;
import java.util.List;

public class ApproverAdapter extends RecyclerView.Adapter<ApproverAdapter.ViewHolder> {

    private List<ItemModel> mItemsList;
    private Activity activity;

    public ApproverAdapter(Activity activity, List<ItemModel> mItemsList) {
        this.mItemsList = mItemsList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpl_approver_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Maps a status label to a resource id: isFlag true returns a drawable and false returns a
     * colour. The text is trimmed first, so " Approved " matches "Approved". Any other label,
     * including "", falls to the black case.
     */
    private int getStatus(boolean isFlag, String status) {
        int status_color;
        switch (status.trim()) {
            case "To Be Approved":
                status_color = isFlag ? R.drawable.rounded_orange : R.color.approve_orange;
                break;
            case "In Approval":
                status_color = isFlag ? R.drawable.rounded_blue : R.color.approve_blue;
                break;
            case "Approved":
                status_color = isFlag ? R.drawable.rounded_green : R.color.approve_green;
                break;
            case "Rejected":
                status_color = isFlag ? R.drawable.rounded_red : R.color.approve_red;
                break;
            default:
                status_color = isFlag ? R.drawable.rounded_black : R.color.black;
                break;
        }
        return status_color;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mItemsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView userName, userStatus, statusMsg;
        ImageView statusColor;

        public ViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userStatus = (TextView) itemView.findViewById(R.id.user_status);
            statusMsg = (TextView) itemView.findViewById(R.id.status_msg);
            statusColor = (ImageView) itemView.findViewById(R.id.status_color);
        }

        public void bind(ItemModel itemModel) {
            // Stays "" when the map has no STATUS key, which getStatus turns into the black colour
            // and the black drawable.
            String status = "";
            HashMap hashMap = itemModel.getExtensionMap();
            if (hashMap.containsKey("STATUS"))
                status = hashMap.get("STATUS").toString();
            statusMsg.setText(status);
            userName.setText(hashMap.containsKey("UNAME") ? hashMap.get("UNAME").toString() : "");
            // getStatus(false, ...) returns a colour resource id; ContextCompat.getColor resolves
            // it to the colour value that setTextColor expects.
            statusMsg.setTextColor(ContextCompat.getColor(activity, getStatus(false, status)));
            statusColor.setImageResource(getStatus(true, status));
        }
    }
}
