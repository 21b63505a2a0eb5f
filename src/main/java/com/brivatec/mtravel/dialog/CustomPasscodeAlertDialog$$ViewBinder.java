/*
 * Binds the dialog's heading text view and unlock button by id and nulls both on unbind.
 * CustomPasscodeAlertDialog looks up its other passcode views itself with findViewById.
 */
package com.brivatec.mtravel.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CustomPasscodeAlertDialog$$ViewBinder<T extends CustomPasscodeAlertDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids must be in the layout the dialog sets, because each is looked up as a required
    // view.
    view = finder.findRequiredView(source, R.id.textView_dialog, "field 'fTextView'");
    target.fTextView = finder.castView(view, R.id.textView_dialog, "field 'fTextView'");
    view = finder.findRequiredView(source, R.id.fBTNPasscodeUnlockUnlock, "field 'fBTNPasscodeUnlockUnlock'");
    target.fBTNPasscodeUnlockUnlock = finder.castView(view, R.id.fBTNPasscodeUnlockUnlock, "field 'fBTNPasscodeUnlockUnlock'");
  }

  @Override public void unbind(T target) {
    target.fTextView = null;
    target.fBTNPasscodeUnlockUnlock = null;
  }
}
