/*
 * Connects CustomProgressDialog's two @Bind fields to views found by id in its content. bind looks
 * up and casts the message text and the animation image, and unbind nulls both fields so the
 * dialog stops holding the views.
 */
package com.brivatec.mtravel.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CustomProgressDialog$$ViewBinder<T extends CustomProgressDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name in its error when an id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_dialog_message, "field 'fDialogMessage'");
    target.fDialogMessage = finder.castView(view, R.id.progress_dialog_message, "field 'fDialogMessage'");
    view = finder.findRequiredView(source, R.id.progress_dialog_image, "field 'fImageView'");
    target.fImageView = finder.castView(view, R.id.progress_dialog_image, "field 'fImageView'");
  }

  @Override public void unbind(T target) {
    target.fDialogMessage = null;
    target.fImageView = null;
  }
}
