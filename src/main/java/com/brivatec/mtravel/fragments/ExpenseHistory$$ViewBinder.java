/*
 * Fills the four view fields of an ExpenseHistory fragment from its inflated layout during
 * ButterKnife.bind and sets them to null in unbind. The history list is found under the
 * mileage_recycler_view id, the same id the mileage screens bind. Every lookup is required, so
 * bind fails with the quoted field name when an id is absent.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class ExpenseHistory$$ViewBinder<T extends ExpenseHistory> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'ftitleTextTV'");
    target.ftitleTextTV = finder.castView(view, R.id.title_text, "field 'ftitleTextTV'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'faddBtnIV'");
    target.faddBtnIV = finder.castView(view, R.id.add_button, "field 'faddBtnIV'");
    view = finder.findRequiredView(source, R.id.amount_value, "field 'fAmountValueTV'");
    target.fAmountValueTV = finder.castView(view, R.id.amount_value, "field 'fAmountValueTV'");
    view = finder.findRequiredView(source, R.id.mileage_recycler_view, "field 'fHistoryRecylerViewRV'");
    target.fHistoryRecylerViewRV = finder.castView(view, R.id.mileage_recycler_view, "field 'fHistoryRecylerViewRV'");
  }

  @Override public void unbind(final T target) {
    target.ftitleTextTV = null;
    target.faddBtnIV = null;
    target.fAmountValueTV = null;
    target.fHistoryRecylerViewRV = null;
  }
}
