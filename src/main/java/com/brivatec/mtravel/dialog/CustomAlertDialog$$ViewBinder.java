/*
 * Binds CustomAlertDialog's two buttons, title and description text views, and one plain View by
 * id, and nulls all five on unbind.
 */
package com.brivatec.mtravel.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CustomAlertDialog$$ViewBinder<T extends CustomAlertDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.cancel_button, "field 'cancelButton'");
    view = finder.findRequiredView(source, R.id.ok_button, "field 'okButton'");
    target.okButton = finder.castView(view, R.id.ok_button, "field 'okButton'");
    // Each id must be present in the layout and must match the field's declared type, or binding
    // fails when the dialog is created.
    view = finder.findRequiredView(source, R.id.tvCustomDialogTitle, "field 'tvCustomDialogTitle'");
    target.tvCustomDialogTitle = finder.castView(view, R.id.tvCustomDialogTitle, "field 'tvCustomDialogTitle'");
    view = finder.findRequiredView(source, R.id.tvCustomDialogDesc, "field 'tvCustomDialogDesc'");
    target.tvCustomDialogDesc = finder.castView(view, R.id.tvCustomDialogDesc, "field 'tvCustomDialogDesc'");
    // view_id is assigned directly, without castView, because its field is declared as a plain
    // View.
    view = finder.findRequiredView(source, R.id.view_id, "field 'view_id'");
    target.view_id = view;
  }

  @Override public void unbind(T target) {
    // Clears every field in the same order bind filled them.
    target.cancelButton = null;
    target.okButton = null;
    target.tvCustomDialogTitle = null;
    target.tvCustomDialogDesc = null;
    target.view_id = null;
  }
}
