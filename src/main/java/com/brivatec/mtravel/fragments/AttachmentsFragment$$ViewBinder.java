/*
 * Binds the fragment's four views from its inflated layout into its fields and releases them
 * again. bind looks up each id as a required view, so a layout without one of these ids fails with
 * the given field description, and casts it to the field's type. unbind sets every field back to
 * null so the fragment no longer holds the views after teardown.
 */
package com.brivatec.mtravel.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class AttachmentsFragment$$ViewBinder<T extends com.brivatec.mtravel.fragments.AttachmentsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'fTitleTextTV'");
    target.fTitleTextTV = finder.castView(view, R.id.title_text, "field 'fTitleTextTV'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'fAddBtnIV'");
    target.fAddBtnIV = finder.castView(view, R.id.add_button, "field 'fAddBtnIV'");
    view = finder.findRequiredView(source, R.id.amount_value, "field 'fAmountValueTV'");
    target.fAmountValueTV = finder.castView(view, R.id.amount_value, "field 'fAmountValueTV'");
    view = finder.findRequiredView(source, R.id.attachments_recycler_view, "field 'fAttachmentListViewLV'");
    target.fAttachmentListViewLV = finder.castView(view, R.id.attachments_recycler_view, "field 'fAttachmentListViewLV'");
  }

  @Override
  public void unbind(T target) {
    // Nulling is done field by field in the same set bind filled, so a new bound field must be
    // added to both methods.
    target.fTitleTextTV = null;
    target.fAddBtnIV = null;
    target.fAmountValueTV = null;
    target.fAttachmentListViewLV = null;
  }
}
