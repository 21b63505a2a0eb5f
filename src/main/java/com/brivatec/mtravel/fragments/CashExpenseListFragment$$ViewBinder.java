/*
 * Connects a CashExpenseListFragment's search field, list, side index and close label to views
 * found by id in the given source, and clears those fields again. bind must run before the
 * fragment touches any of the four fields, and after unbind they are null.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CashExpenseListFragment$$ViewBinder<T extends CashExpenseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted field name is what the error message carries when
    // the id is absent.
    view = finder.findRequiredView(source, R.id.searchView1, "field 'fSearchViewET'");
    target.fSearchViewET = finder.castView(view, R.id.searchView1, "field 'fSearchViewET'");
    view = finder.findRequiredView(source, R.id.listView, "field 'fListViewLV'");
    target.fListViewLV = finder.castView(view, R.id.listView, "field 'fListViewLV'");
    view = finder.findRequiredView(source, R.id.sideIndex, "field 'fSideIndexLL'");
    target.fSideIndexLL = finder.castView(view, R.id.sideIndex, "field 'fSideIndexLL'");
    view = finder.findRequiredView(source, R.id.txt_close, "field 'fCloseTV'");
    target.fCloseTV = finder.castView(view, R.id.txt_close, "field 'fCloseTV'");
  }

  /**
   * Nulls the same four fields bind set, so the fragment no longer holds those views.
   */
  @Override public void unbind(T target) {
    target.fSearchViewET = null;
    target.fListViewLV = null;
    target.fSideIndexLL = null;
    target.fCloseTV = null;
  }
}
