/*
 * Binds the five views of a cost-distribution row to the matching
 * CostAssignmentDisplayAdapter.ViewHolder fields by resource id and releases them again. bind
 * looks up each view under the source and casts it to the field's type. unbind sets the same five
 * fields back to null so the holder no longer references the row's views.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CostAssignmentDisplayAdapter$ViewHolder$$ViewBinder<T extends CostAssignmentDisplayAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and the quoted field
    // name is what that error message reports.
    view = finder.findRequiredView(source, R.id.txt_percent, "field 'fTxtPercent'");
    target.fTxtPercent = finder.castView(view, R.id.txt_percent, "field 'fTxtPercent'");
    view = finder.findRequiredView(source, R.id.company_code, "field 'fCompanyCode'");
    target.fCompanyCode = finder.castView(view, R.id.company_code, "field 'fCompanyCode'");
    view = finder.findRequiredView(source, R.id.cost_center, "field 'fCostCenter'");
    target.fCostCenter = finder.castView(view, R.id.cost_center, "field 'fCostCenter'");
    view = finder.findRequiredView(source, R.id.business_area, "field 'fBusinessArea'");
    target.fBusinessArea = finder.castView(view, R.id.business_area, "field 'fBusinessArea'");
    view = finder.findRequiredView(source, R.id.dynamic_views_root, "field 'fDynamicExtensions'");
    target.fDynamicExtensions = finder.castView(view, R.id.dynamic_views_root, "field 'fDynamicExtensions'");
  }

  /**
   * Mirrors bind field for field, so a view added there needs its own null assignment here.
   */
  @Override public void unbind(T target) {
    target.fTxtPercent = null;
    target.fCompanyCode = null;
    target.fCostCenter = null;
    target.fBusinessArea = null;
    target.fDynamicExtensions = null;
  }
}
