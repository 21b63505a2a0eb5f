/*
 * Copies the four views that ExpenseAdvances marks with @Bind from an inflated layout into the
 * fragment's fields, and later clears them. bind looks up each id as a required view and casts it
 * to the field's declared type. unbind sets the same four fields back to null.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class ExpenseAdvances$$ViewBinder<T extends com.brivatec.mtravel.fragments.ExpenseAdvances> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target field in the error ButterKnife raises when the id is
    // not found in the source view.
    view = finder.findRequiredView(source, R.id.title_text, "field 'ftitleText'");
    target.ftitleText = finder.castView(view, R.id.title_text, "field 'ftitleText'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'faddBtn'");
    target.faddBtn = finder.castView(view, R.id.add_button, "field 'faddBtn'");
    view = finder.findRequiredView(source, R.id.amount_value, "field 'famountValue'");
    target.famountValue = finder.castView(view, R.id.amount_value, "field 'famountValue'");
    view = finder.findRequiredView(source, R.id.advances_recycler_view, "field 'fadvancesRecylerView'");
    target.fadvancesRecylerView = finder.castView(view, R.id.advances_recycler_view, "field 'fadvancesRecylerView'");
  }

  @Override public void unbind(T target) {
    target.ftitleText = null;
    target.faddBtn = null;
    target.famountValue = null;
    target.fadvancesRecylerView = null;
  }
}
