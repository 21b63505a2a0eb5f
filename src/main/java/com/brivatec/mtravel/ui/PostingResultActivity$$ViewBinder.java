/*
 * ButterKnife binder for PostingResultActivity. bind finds the required success_title view and
 * casts it into fsuccessTitleTextView, failing if the view is absent, and unbind clears the field.
 */
package com.brivatec.mtravel.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class PostingResultActivity$$ViewBinder<T extends PostingResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.success_title, "field 'fsuccessTitleTextView'");
    target.fsuccessTitleTextView = finder.castView(view, R.id.success_title, "field 'fsuccessTitleTextView'");
  }

  @Override public void unbind(T target) {
    target.fsuccessTitleTextView = null;
  }
}
