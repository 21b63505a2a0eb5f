/*
 * Binds the progress dialog's message, its Cancel and Hide buttons, the animated image and the
 * layout holding both buttons, and nulls all five on unbind.
 */
package com.brivatec.mtravel.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CustomProgressCancelHideDialog$$ViewBinder<T extends CustomProgressCancelHideDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is required and is cast to its field's type, so the layout must contain all five ids
    // as views of the matching classes, or binding fails.
    view = finder.findRequiredView(source, R.id.progress_dialog_message, "field 'fDialogMessage'");
    target.fDialogMessage = finder.castView(view, R.id.progress_dialog_message, "field 'fDialogMessage'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'fCancelButton'");
    target.fCancelButton = finder.castView(view, R.id.tv_cancel, "field 'fCancelButton'");
    view = finder.findRequiredView(source, R.id.tv_hide, "field 'fHideButton'");
    target.fHideButton = finder.castView(view, R.id.tv_hide, "field 'fHideButton'");
    view = finder.findRequiredView(source, R.id.progress_dialog_image, "field 'fImageView'");
    target.fImageView = finder.castView(view, R.id.progress_dialog_image, "field 'fImageView'");
    // The layout that holds the two buttons is bound separately so the dialog can set its
    // visibility on its own.
    view = finder.findRequiredView(source, R.id.cancel_hide_layout, "field 'fCancelHideLayout'");
    target.fCancelHideLayout = finder.castView(view, R.id.cancel_hide_layout, "field 'fCancelHideLayout'");
  }

  @Override public void unbind(T target) {
    // Clears each field that bind filled, so the dialog keeps no view references afterwards.
    target.fDialogMessage = null;
    target.fCancelButton = null;
    target.fHideButton = null;
    target.fImageView = null;
    target.fCancelHideLayout = null;
  }
}
