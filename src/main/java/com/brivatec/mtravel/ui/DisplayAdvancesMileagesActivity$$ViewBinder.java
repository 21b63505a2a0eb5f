/*
 * Binds the layout views of a DisplayAdvancesMileagesActivity to its fields through ButterKnife.
 * bind looks up each view by resource id in the given source, casts it to the field's type and
 * assigns it to the target. unbind later sets every one of those fields back to null. bind must
 * therefore run before the activity reads any of these fields.
 */
package com.brivatec.mtravel.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class DisplayAdvancesMileagesActivity$$ViewBinder<T extends DisplayAdvancesMileagesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the id has no view in
    // the source, so a layout missing any of these ids fails fast at bind time instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.text1, "field 'fText1'");
    // castView converts the found view to the declared field type, so a view of the wrong class
    // for an id is reported against the same field description.
    target.fText1 = finder.castView(view, R.id.text1, "field 'fText1'");
    view = finder.findRequiredView(source, R.id.text1_value, "field 'fText1Value'");
    target.fText1Value = finder.castView(view, R.id.text1_value, "field 'fText1Value'");
    view = finder.findRequiredView(source, R.id.text2, "field 'fText2'");
    target.fText2 = finder.castView(view, R.id.text2, "field 'fText2'");
    view = finder.findRequiredView(source, R.id.text2_value, "field 'fText2Value'");
    target.fText2Value = finder.castView(view, R.id.text2_value, "field 'fText2Value'");
    view = finder.findRequiredView(source, R.id.txt_cost_assignment, "field 'fCostAssignment'");
    target.fCostAssignment = finder.castView(view, R.id.txt_cost_assignment, "field 'fCostAssignment'");
    view = finder.findRequiredView(source, R.id.text3, "field 'fText3'");
    target.fText3 = finder.castView(view, R.id.text3, "field 'fText3'");
    view = finder.findRequiredView(source, R.id.text3_value, "field 'fText3Value'");
    target.fText3Value = finder.castView(view, R.id.text3_value, "field 'fText3Value'");
    view = finder.findRequiredView(source, R.id.text4, "field 'fText4'");
    target.fText4 = finder.castView(view, R.id.text4, "field 'fText4'");
    view = finder.findRequiredView(source, R.id.text4_value, "field 'fText4Value'");
    target.fText4Value = finder.castView(view, R.id.text4_value, "field 'fText4Value'");
    view = finder.findRequiredView(source, R.id.table_row4, "field 'fTableRow4TR'");
    target.fTableRow4TR = finder.castView(view, R.id.table_row4, "field 'fTableRow4TR'");
    view = finder.findRequiredView(source, R.id.table_row5, "field 'fTableRow5TR'");
    target.fTableRow5TR = finder.castView(view, R.id.table_row5, "field 'fTableRow5TR'");
    // fView4V is declared as a plain View, so the found view is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.view_4, "field 'fView4V'");
    target.fView4V = view;
    view = finder.findRequiredView(source, R.id.dynamic_views_root, "field 'fDynamicViewRoot'");
    target.fDynamicViewRoot = finder.castView(view, R.id.dynamic_views_root, "field 'fDynamicViewRoot'");
    view = finder.findRequiredView(source, R.id.scrollViewLayout, "field 'fScrollViewLayout'");
    target.fScrollViewLayout = finder.castView(view, R.id.scrollViewLayout, "field 'fScrollViewLayout'");
    view = finder.findRequiredView(source, R.id.fragment, "field 'fFrameLayout'");
    target.fFrameLayout = finder.castView(view, R.id.fragment, "field 'fFrameLayout'");
  }

  /**
   * Clears every field that bind set, so the target no longer holds view references after
   * unbinding; each field is null again until the next bind.
   */
  @Override public void unbind(T target) {
    target.fText1 = null;
    target.fText1Value = null;
    target.fText2 = null;
    target.fText2Value = null;
    target.fCostAssignment = null;
    target.fText3 = null;
    target.fText3Value = null;
    target.fText4 = null;
    target.fText4Value = null;
    target.fTableRow4TR = null;
    target.fTableRow5TR = null;
    target.fView4V = null;
    target.fDynamicViewRoot = null;
    target.fScrollViewLayout = null;
    target.fFrameLayout = null;
  }
}
