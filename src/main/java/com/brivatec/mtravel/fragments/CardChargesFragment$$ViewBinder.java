/*
 * Copies two views found by id in the given source into a CardChargesFragment's fields on bind,
 * and sets both fields back to null on unbind.
 */
package com.brivatec.mtravel.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CardChargesFragment$$ViewBinder<T extends CardChargesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in ButterKnife's error message if the id is not found in the
    // source.
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'fRecyclerViewRV'");
    target.fRecyclerViewRV = finder.castView(view, R.id.my_recycler_view, "field 'fRecyclerViewRV'");
    view = finder.findRequiredView(source, R.id.contentView, "field 'fContentViewSRL'");
    target.fContentViewSRL = finder.castView(view, R.id.contentView, "field 'fContentViewSRL'");
  }

  @Override public void unbind(T target) {
    target.fRecyclerViewRV = null;
    target.fContentViewSRL = null;
  }
}
