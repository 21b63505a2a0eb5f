/*
 * Binds the text view of an expense list section header to ExpenseListAdapter.HeaderViewHolder by
 * resource id, and unbind sets it back to null.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class ExpenseListAdapter$HeaderViewHolder$$ViewBinder<T extends ExpenseListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_header_item, "field 'fHeaderItemTV'");
    target.fHeaderItemTV = finder.castView(view, R.id.list_header_item, "field 'fHeaderItemTV'");
  }

  @Override public void unbind(T target) {
    target.fHeaderItemTV = null;
  }
}
