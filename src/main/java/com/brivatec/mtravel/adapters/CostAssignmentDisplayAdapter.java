/*
 * Fills a list with one row per cost distribution, showing its percent share, company code and
 * cost center in labelled bold text, plus a variable block of extension rows. getView inflates or
 * reuses the row and stores its holder, view and item in instance fields. addExtensionViews then
 * reads the holder from that field, so it only works right after getView has set it for the same
 * row. Extensions come either from a JSON string on the item or from a list already on it.
 */
package com.brivatec.mtravel.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.customviews.TextViewPlus;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.MilesCostDistModel;
import com.brivatec.mtravel.utils.CommonUtils;
import com.brivatec.mtravel.utils.DateUtils;

import java.util.ArrayList;

public class CostAssignmentDisplayAdapter extends BaseAdapter implements ViewActionListener {
    public ArrayList<MilesCostDistModel> costDistributions;
    private Activity activity;
    private CommonUtils helper;
    /**
     * Shared between getView and addExtensionViews; each getView call overwrites it with the
     * holder of the row currently being bound.
     */
    private ViewHolder viewHolder = null;
    private LayoutInflater inflater = null;
    private View convertView = null;
    private MilesCostDistModel currentItem = null;

    public CostAssignmentDisplayAdapter(Activity activity, ArrayList<MilesCostDistModel> costDistributions) {
        this.activity = activity;
        this.costDistributions = costDistributions;
        // The adapter passes itself as the ViewActionListener for CommonUtils, and both onAction
        // callbacks do nothing.
        this.helper = new CommonUtils(this);
    }

    @Override
    public void onAction(String message, Object object, View view, boolean result) {

    }

    @Override
    public void onAction(String message, Object object, View view, boolean result, boolean status) {

    }

    @Override
    public int getCount() {
        return costDistributions.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A null view means the list has no recycled row to offer, so a new one is inflated and
        // its holder is kept as the view's tag for later reuse.
        this.convertView = view;
        if (convertView == null) {
            inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.custom_cost_display_assignment, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) this.convertView.getTag();
        }
        currentItem = costDistributions.get(i);
        // An empty share clears the percent text. Fractions are truncated, not rounded:
        // "12.75" shows as "12  %". A non-numeric value throws NumberFormatException.
        if (!currentItem.getPERC_SHARE().isEmpty()) {
            int parsedValue = (int) Double.parseDouble(currentItem.getPERC_SHARE().toString());
            viewHolder.fTxtPercent.setText(parsedValue + "  " + "%");
        } else {
            viewHolder.fTxtPercent.setText("");
        }

        // Html.fromHtml renders the value between the b tags in bold, so an item with company code
        // 1000 shows "Company Code:" followed by a bold 1000.
        viewHolder.fCompanyCode.setText(Html.fromHtml("Company Code:" + "  <b>" + currentItem.getCOMP_CODE() + "</b>"));
        viewHolder.fCostCenter.setText(Html.fromHtml("Cost Center:" + "  <b>" + currentItem.getCOSTCENTER() + "</b>"));

        // A non-empty JSON extension string takes precedence over the item's stored list. If
        // neither exists, the container is emptied so a recycled row does not keep the previous
        // item's extension views.
        if (currentItem.getEXTENSION() != null && currentItem.getEXTENSION().length() > 0) {
            String extensionJSON = currentItem.getEXTENSION();
            ArrayList<ExtensionModel> mExtensionList = DateUtils.getInstance().parseExtensions(extensionJSON);
            DateUtils.getInstance().processExtensions(mExtensionList);
            addExtensionViews(mExtensionList);
        } else {
            ArrayList<ExtensionModel> mExtensionList = currentItem.getmExtensionList();
            if (mExtensionList != null) {
                DateUtils.getInstance().processExtensions(mExtensionList);
                addExtensionViews(mExtensionList);
            } else {
                viewHolder.fDynamicExtensions.removeAllViews();
            }
        }

        return convertView;
    }

    private void addExtensionViews(ArrayList<ExtensionModel> mExtensionList) {

        // Cleared first because a recycled row's container still holds the extension views of the
        // item it showed before.
        viewHolder.fDynamicExtensions.removeAllViews();
        for (ExtensionModel model : mExtensionList) {
            // Each extension gets a newly inflated layout on every bind, and none of them is
            // reused.
            RelativeLayout extensionLayout = (RelativeLayout) View.inflate(activity, R.layout.custom_cost_assignment_display, null);
            TextViewPlus extensionLabel = (TextViewPlus) extensionLayout.findViewById(R.id.tv_inflating);
            String nameToDisplay = model.getFieldName();
            // Only the text before the first "$" is shown, so "Plant$01" is labelled "Plant". The
            // "$" is escaped because split takes a regular expression.
            if (model.getFieldName().contains("$")) {
                nameToDisplay = model.getFieldName().split("\\$")[0];
            }
            extensionLabel.setText(Html.fromHtml(nameToDisplay + ":" + "  <b>" + model.getFieldvalue() + "</b>"));
            viewHolder.fDynamicExtensions.addView(extensionLayout);
        }
    }

    class ViewHolder {
        @Bind(R.id.txt_percent)
        TextView fTxtPercent;

        @Bind(R.id.company_code)
        TextView fCompanyCode;

        @Bind(R.id.cost_center)
        TextView fCostCenter;

        @Bind(R.id.business_area)
        TextView fBusinessArea;

        @Bind(R.id.dynamic_views_root)
        LinearLayout fDynamicExtensions;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
