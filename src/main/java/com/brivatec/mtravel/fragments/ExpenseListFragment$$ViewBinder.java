/*
 * Looks up the search box, list and swipe-refresh container inside a source view by resource id
 * and stores them in the matching fields of an ExpenseListFragment. unbind clears the same three
 * fields.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class ExpenseListFragment$$ViewBinder<T extends ExpenseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with an error if the id is absent from the source. The
    // quoted text names the field in that error, and castView uses it the same way if the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.searchView1, "field 'fSearchViewSV'");
    target.fSearchViewSV = finder.castView(view, R.id.searchView1, "field 'fSearchViewSV'");
    view = finder.findRequiredView(source, R.id.listView, "field 'fListViewLV'");
    target.fListViewLV = finder.castView(view, R.id.listView, "field 'fListViewLV'");
    view = finder.findRequiredView(source, R.id.contentView, "field 'fContentViewSRL'");
    target.fContentViewSRL = finder.castView(view, R.id.contentView, "field 'fContentViewSRL'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views once they are no longer bound.
   */
  @Override public void unbind(T target) {
    target.fSearchViewSV = null;
    target.fListViewLV = null;
    target.fContentViewSRL = null;
  }
}
