/*
 * Connects NotificationPopupDialog's three @Bind text views, for camera, gallery and cancel, to
 * the views with matching ids. bind fails with the quoted field name when an id is missing.
 */
package com.brivatec.mtravel.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class NotificationPopupDialog$$ViewBinder<T extends NotificationPopupDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.opencamera_tv, "field 'camera'");
    target.camera = finder.castView(view, R.id.opencamera_tv, "field 'camera'");
    view = finder.findRequiredView(source, R.id.opengallery_tv, "field 'chooseFromGallery'");
    target.chooseFromGallery = finder.castView(view, R.id.opengallery_tv, "field 'chooseFromGallery'");
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel_tv, "field 'cancel'");
  }

  /**
   * Nulls all three fields so the dialog stops referencing its views once the binding is released.
   */
  @Override public void unbind(T target) {
    target.camera = null;
    target.chooseFromGallery = null;
    target.cancel = null;
  }
}
