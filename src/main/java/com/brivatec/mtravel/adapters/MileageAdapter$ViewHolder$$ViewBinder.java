/*
 * Looks up the five TextViews of a MileageAdapter row by id, assigns them to the holder's fields,
 * and nulls them on unbind so the holder no longer references the views.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivatec.mtravel.R;

public class MileageAdapter$ViewHolder$$ViewBinder<T extends MileageAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when the row lacks that id, so the inflated row
    // must provide total_miles, vehicle_type, date, final_amount and arrow.
    view = finder.findRequiredView(source, R.id.total_miles, "field 'fTotalMilesTextView'");
    target.fTotalMilesTextView = finder.castView(view, R.id.total_miles, "field 'fTotalMilesTextView'");
    view = finder.findRequiredView(source, R.id.vehicle_type, "field 'fVehicleTypeTextView'");
    target.fVehicleTypeTextView = finder.castView(view, R.id.vehicle_type, "field 'fVehicleTypeTextView'");
    view = finder.findRequiredView(source, R.id.date, "field 'fDateTextView'");
    target.fDateTextView = finder.castView(view, R.id.date, "field 'fDateTextView'");
    view = finder.findRequiredView(source, R.id.final_amount, "field 'fMileageAmountTextView'");
    target.fMileageAmountTextView = finder.castView(view, R.id.final_amount, "field 'fMileageAmountTextView'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'fArrowTV'");
    target.fArrowTV = finder.castView(view, R.id.arrow, "field 'fArrowTV'");
  }

  @Override public void unbind(T target) {
    target.fTotalMilesTextView = null;
    target.fVehicleTypeTextView = null;
    target.fDateTextView = null;
    target.fMileageAmountTextView = null;
    target.fArrowTV = null;
  }
}
