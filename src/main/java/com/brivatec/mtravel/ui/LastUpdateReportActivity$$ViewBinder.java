/*
 * Binds fRecyclerViewRV to the required my_recycler_view view in bind and sets it back to null in
 * unbind.
 */
package com.brivatec.mtravel.ui;

import android.view.View;

import com.brivatec.mtravel.R;

public class LastUpdateReportActivity$$ViewBinder<T extends LastUpdateReportActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'fRecyclerViewRV'");
    target.fRecyclerViewRV = finder.castView(view, R.id.my_recycler_view, "field 'fRecyclerViewRV'");
  }

  @Override public void unbind(T target) {
    target.fRecyclerViewRV = null;
  }
}
