/*
 * Assigns the header title, add button, amount text and receipts list of an ExpenseReceipts
 * fragment from its layout on ButterKnife.bind and sets them to null on unbind. Lookups run in the
 * order written and each is required, so bind stops at the first absent id with an error naming
 * that field.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class ExpenseReceipts$$ViewBinder<T extends ExpenseReceipts> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'ftitleTextTV'");
    target.ftitleTextTV = finder.castView(view, R.id.title_text, "field 'ftitleTextTV'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'faddBtnB'");
    target.faddBtnB = finder.castView(view, R.id.add_button, "field 'faddBtnB'");
    view = finder.findRequiredView(source, R.id.amount_value, "field 'famountValueTV'");
    target.famountValueTV = finder.castView(view, R.id.amount_value, "field 'famountValueTV'");
    view = finder.findRequiredView(source, R.id.receipts_recycler_view, "field 'fReceiptsRecylerViewRV'");
    target.fReceiptsRecylerViewRV = finder.castView(view, R.id.receipts_recycler_view, "field 'fReceiptsRecylerViewRV'");
  }

  @Override public void unbind(final T target) {
    target.ftitleTextTV = null;
    target.faddBtnB = null;
    target.famountValueTV = null;
    target.fReceiptsRecylerViewRV = null;
  }
}
