/*
 * Binds each view field of the mileage entry screen to the view with its resource id, and clears
 * those fields again on unbind. `bind` must run before the activity touches any of these fields,
 * and `unbind` reverses it field by field.
 */
package com.brivatec.mtravel.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class AddMileageActivity$$ViewBinder<T extends AddMileageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is resolved in two steps. `findRequiredView` looks up the id in `source` and fails
   * when the view is absent. `castView` converts it to the field's declared type. The quoted field
   * name only labels the error raised by either step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button, "field 'fSaveBtn'");
    target.fSaveBtn = finder.castView(view, R.id.button, "field 'fSaveBtn'");
    view = finder.findRequiredView(source, R.id.date_input, "field 'fDateInput'");
    target.fDateInput = finder.castView(view, R.id.date_input, "field 'fDateInput'");
    view = finder.findRequiredView(source, R.id.calender_drop_down, "field 'fCalenderDropDown'");
    target.fCalenderDropDown = finder.castView(view, R.id.calender_drop_down, "field 'fCalenderDropDown'");
    view = finder.findRequiredView(source, R.id.vehicle_drop_down_left, "field 'fVehicleDropDownLeft'");
    target.fVehicleDropDownLeft = finder.castView(view, R.id.vehicle_drop_down_left, "field 'fVehicleDropDownLeft'");
    // The `vehicle_drop_down` id feeds the field named `fVehicleDropDownRight`, so id and field
    // name differ here.
    view = finder.findRequiredView(source, R.id.vehicle_drop_down, "field 'fVehicleDropDownRight'");
    target.fVehicleDropDownRight = finder.castView(view, R.id.vehicle_drop_down, "field 'fVehicleDropDownRight'");
    view = finder.findRequiredView(source, R.id.amount_value, "field 'fAmountValue'");
    target.fAmountValue = finder.castView(view, R.id.amount_value, "field 'fAmountValue'");
    view = finder.findRequiredView(source, R.id.total_miles_kms_value, "field 'fTotalMiles'");
    target.fTotalMiles = finder.castView(view, R.id.total_miles_kms_value, "field 'fTotalMiles'");
    view = finder.findRequiredView(source, R.id.dynamic_views_root, "field 'mDynamicViewLayout'");
    target.mDynamicViewLayout = finder.castView(view, R.id.dynamic_views_root, "field 'mDynamicViewLayout'");
    view = finder.findRequiredView(source, R.id.txt_cost_assignment, "field 'fCostAssignment'");
    target.fCostAssignment = finder.castView(view, R.id.txt_cost_assignment, "field 'fCostAssignment'");
    view = finder.findRequiredView(source, R.id.scrollViewLayout, "field 'fScrollViewLayout'");
    target.fScrollViewLayout = finder.castView(view, R.id.scrollViewLayout, "field 'fScrollViewLayout'");
    view = finder.findRequiredView(source, R.id.fragment, "field 'fFrameLayout'");
    target.fFrameLayout = finder.castView(view, R.id.fragment, "field 'fFrameLayout'");
  }

  /**
   * Sets the same eleven fields that `bind` filled back to null, so the target no longer holds
   * references to the views.
   */
  @Override public void unbind(T target) {
    target.fSaveBtn = null;
    target.fDateInput = null;
    target.fCalenderDropDown = null;
    target.fVehicleDropDownLeft = null;
    target.fVehicleDropDownRight = null;
    target.fAmountValue = null;
    target.fTotalMiles = null;
    target.mDynamicViewLayout = null;
    target.fCostAssignment = null;
    target.fScrollViewLayout = null;
    target.fFrameLayout = null;
  }
}
