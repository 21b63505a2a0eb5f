/*
 * Finds the seven views of the add-advance screen by resource id and stores them in the matching
 * fields of an AddAdvancesActivity, then sets those fields back to null on unbind. Each field is
 * filled in two steps: findRequiredView locates the view in the source, and castView converts it
 * to the field's declared type. The quoted field name is the label that goes into the error raised
 * when a view is absent or has the wrong type.
 */
package com.brivatec.mtravel.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class AddAdvancesActivity$$ViewBinder<T extends AddAdvancesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in a fixed order, so when several are absent the first one in this list is
   * the one reported. Binding stops at that view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_advance_data_Layout, "field 'fAdd_advance_data_layout'");
    target.fAdd_advance_data_layout = finder.castView(view, R.id.add_advance_data_Layout, "field 'fAdd_advance_data_layout'");
    view = finder.findRequiredView(source, R.id.advance_amount_text, "field 'fAdvanceAmountText'");
    target.fAdvanceAmountText = finder.castView(view, R.id.advance_amount_text, "field 'fAdvanceAmountText'");
    // The save button is bound under the id button, which is also the case label the activity's
    // onClick uses for saving.
    view = finder.findRequiredView(source, R.id.button, "field 'fSaveBtn'");
    target.fSaveBtn = finder.castView(view, R.id.button, "field 'fSaveBtn'");
    view = finder.findRequiredView(source, R.id.exchange_rate_value, "field 'fExchangeRateValue'");
    target.fExchangeRateValue = finder.castView(view, R.id.exchange_rate_value, "field 'fExchangeRateValue'");
    view = finder.findRequiredView(source, R.id.date_input, "field 'fDateInput'");
    target.fDateInput = finder.castView(view, R.id.date_input, "field 'fDateInput'");
    view = finder.findRequiredView(source, R.id.calender_drop_down, "field 'fCalenderDropDown'");
    target.fCalenderDropDown = finder.castView(view, R.id.calender_drop_down, "field 'fCalenderDropDown'");
    view = finder.findRequiredView(source, R.id.advance_amount_drop_down, "field 'fCurrencyDropDown'");
    target.fCurrencyDropDown = finder.castView(view, R.id.advance_amount_drop_down, "field 'fCurrencyDropDown'");
  }

  /**
   * Clears every field that bind filled, so the activity stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.fAdd_advance_data_layout = null;
    target.fAdvanceAmountText = null;
    target.fSaveBtn = null;
    target.fExchangeRateValue = null;
    target.fDateInput = null;
    target.fCalenderDropDown = null;
    target.fCurrencyDropDown = null;
  }
}
