/*
 * Copies four views from the attachments layout into the matching fields of an ExpenseAttachments
 * fragment when ButterKnife.bind runs, and clears them again in unbind. Each lookup goes through
 * findRequiredView, so a layout without one of these ids makes bind fail with the quoted field
 * name in the message instead of leaving that field null.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class ExpenseAttachments$$ViewBinder<T extends ExpenseAttachments> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'ftitleTextTV'");
    target.ftitleTextTV = finder.castView(view, R.id.title_text, "field 'ftitleTextTV'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'faddBtnIV'");
    target.faddBtnIV = finder.castView(view, R.id.add_button, "field 'faddBtnIV'");
    view = finder.findRequiredView(source, R.id.amount_value, "field 'fAmountValueTV'");
    target.fAmountValueTV = finder.castView(view, R.id.amount_value, "field 'fAmountValueTV'");
    view = finder.findRequiredView(source, R.id.attachments_recycler_view, "field 'fAttachmentListViewLV'");
    target.fAttachmentListViewLV = finder.castView(view, R.id.attachments_recycler_view, "field 'fAttachmentListViewLV'");
  }

  /**
   * Sets the same four fields back to null so the fragment keeps no views after unbind; no ids are
   * looked up here.
   */
  @Override public void unbind(final T target) {
    target.ftitleTextTV = null;
    target.faddBtnIV = null;
    target.fAmountValueTV = null;
    target.fAttachmentListViewLV = null;
  }
}
