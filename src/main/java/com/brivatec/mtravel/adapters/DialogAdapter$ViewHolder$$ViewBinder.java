/*
 * Binds the single text view of a dialog list item to DialogAdapter.ViewHolder by resource id, and
 * unbind sets it back to null.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class DialogAdapter$ViewHolder$$ViewBinder<T extends DialogAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'fItemNameTV'");
    target.fItemNameTV = finder.castView(view, R.id.dialog_text, "field 'fItemNameTV'");
  }

  @Override public void unbind(T target) {
    target.fItemNameTV = null;
  }
}
