/*
 * Fills a CostAssignmentDisplayFragment's list field from the view with id listView in the given
 * source, and nulls it on unbind. The lookup is required, so a missing view fails with that field
 * named.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CostAssignmentDisplayFragment$$ViewBinder<T extends CostAssignmentDisplayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'fListViewLV'");
    target.fListViewLV = finder.castView(view, R.id.listView, "field 'fListViewLV'");
  }

  @Override public void unbind(T target) {
    target.fListViewLV = null;
  }
}
