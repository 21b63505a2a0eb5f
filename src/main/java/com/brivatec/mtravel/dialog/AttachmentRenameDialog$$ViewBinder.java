/*
 * Binds the three views of AttachmentRenameDialog after its layout is set, and clears them again
 * on unbind.
 */
package com.brivatec.mtravel.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.customviews.TextViewPlus;

public class AttachmentRenameDialog$$ViewBinder<T extends AttachmentRenameDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source, so the layout must contain all
    // three ids. The quoted string only names the field in that failure message.
    view = finder.findRequiredView(source, R.id.btnCancle, "field 'fBtnCancle'");
    target.fBtnCancle = finder.castView(view, R.id.btnCancle, "field 'fBtnCancle'");
    view = finder.findRequiredView(source, R.id.btnOk, "field 'fBtnOk'");
    target.fBtnOk = finder.castView(view, R.id.btnOk, "field 'fBtnOk'");
    view = finder.findRequiredView(source, R.id.fileNameET, "field 'fFileNameEditText'");
    target.fFileNameEditText = finder.castView(view, R.id.fileNameET, "field 'fFileNameEditText'");
  }

  @Override public void unbind(T target) {
    // Clears each field that bind filled, so the dialog holds no view references after unbind.
    target.fBtnCancle = null;
    target.fBtnOk = null;
    target.fFileNameEditText = null;
  }
}
