/*
 * Wires the seven view fields of a cost-assignment row holder to their views, and clears them
 * again. bind finds each required view by its resource id in the source through the ButterKnife
 * finder and casts it to the field's declared type. unbind sets the same fields to null, so bind
 * must run before the holder's fields are read.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CostAssignmentAdapter$ViewHolder$$ViewBinder<T extends CostAssignmentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids fails here, with
   * the quoted field name in the message, instead of leaving a field null. castView then converts
   * the view to the field's type, for example ImageView for the two dropdown icons.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_company_count, "field 'fTxtCompanyCountTV'");
    target.fTxtCompanyCountTV = finder.castView(view, R.id.txt_company_count, "field 'fTxtCompanyCountTV'");
    view = finder.findRequiredView(source, R.id.txt_cost_inpercent, "field 'fTxtCostInpercentET'");
    target.fTxtCostInpercentET = finder.castView(view, R.id.txt_cost_inpercent, "field 'fTxtCostInpercentET'");
    view = finder.findRequiredView(source, R.id.cost_center, "field 'fCostCenterET'");
    target.fCostCenterET = finder.castView(view, R.id.cost_center, "field 'fCostCenterET'");
    view = finder.findRequiredView(source, R.id.wbs_account, "field 'fWbsAccountET'");
    target.fWbsAccountET = finder.castView(view, R.id.wbs_account, "field 'fWbsAccountET'");
    view = finder.findRequiredView(source, R.id.cost_center_dropdown_select, "field 'fCostCenterDropdownSelectTV'");
    target.fCostCenterDropdownSelectTV = finder.castView(view, R.id.cost_center_dropdown_select, "field 'fCostCenterDropdownSelectTV'");
    view = finder.findRequiredView(source, R.id.wbs_account_dropdown_select, "field 'fWbsAccountDropdownSelectTV'");
    target.fWbsAccountDropdownSelectTV = finder.castView(view, R.id.wbs_account_dropdown_select, "field 'fWbsAccountDropdownSelectTV'");
    view = finder.findRequiredView(source, R.id.myinfo_dynamic_views_root, "field 'fDynamicLayout'");
    target.fDynamicLayout = finder.castView(view, R.id.myinfo_dynamic_views_root, "field 'fDynamicLayout'");
  }

  /**
   * Drops every view reference set in bind, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.fTxtCompanyCountTV = null;
    target.fTxtCostInpercentET = null;
    target.fCostCenterET = null;
    target.fWbsAccountET = null;
    target.fCostCenterDropdownSelectTV = null;
    target.fWbsAccountDropdownSelectTV = null;
    target.fDynamicLayout = null;
  }
}
