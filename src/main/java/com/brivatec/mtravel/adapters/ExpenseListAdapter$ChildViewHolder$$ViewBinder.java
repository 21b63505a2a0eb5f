/*
 * Binds the text view of an expense list child row to ExpenseListAdapter.ChildViewHolder by
 * resource id, and unbind sets it back to null.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class ExpenseListAdapter$ChildViewHolder$$ViewBinder<T extends ExpenseListAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_list_item, "field 'fListItemTV'");
    target.fListItemTV = finder.castView(view, R.id.txt_list_item, "field 'fListItemTV'");
  }

  @Override public void unbind(T target) {
    target.fListItemTV = null;
  }
}
