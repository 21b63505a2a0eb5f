/*
 * Connects the description and arrow TextViews of an attachment row to its ViewHolder by id. bind
 * casts each view into its field and fails with the field name when a view is missing. unbind
 * nulls both fields.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class AttachmentAdapter$ViewHolder$$ViewBinder<T extends AttachmentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.attachment_text, "field 'fAttachmentTextTV'");
    target.fAttachmentTextTV = finder.castView(view, R.id.attachment_text, "field 'fAttachmentTextTV'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'fArrowTV'");
    target.fArrowTV = finder.castView(view, R.id.arrow, "field 'fArrowTV'");
  }

  @Override
  public void unbind(T target) {
    target.fAttachmentTextTV = null;
    target.fArrowTV = null;
  }
}
