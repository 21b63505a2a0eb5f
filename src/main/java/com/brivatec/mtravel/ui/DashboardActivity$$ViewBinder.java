/*
 * Looks up the view with id dashboard_view, fails if it is missing, and assigns it to the target
 * activity's fModulesGridView field; unbind sets that field back to null.
 */
package com.brivatec.mtravel.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class DashboardActivity$$ViewBinder<T extends DashboardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dashboard_view, "field 'fModulesGridView'");
    target.fModulesGridView = finder.castView(view, R.id.dashboard_view, "field 'fModulesGridView'");
  }

  @Override public void unbind(T target) {
    target.fModulesGridView = null;
  }
}
