/*
 * ButterKnife binder for WebViewLoader. bind looks up the required webview_type view and casts it
 * into fWebViewType, and unbind sets that field back to null.
 */
package com.brivatec.mtravel.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class WebViewLoader$$ViewBinder<T extends WebViewLoader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_type, "field 'fWebViewType'");
    target.fWebViewType = finder.castView(view, R.id.webview_type, "field 'fWebViewType'");
  }

  @Override public void unbind(T target) {
    target.fWebViewType = null;
  }
}
