/*
 * Binds the title text, add button, amount text and mileage list of an ExpenseMileage fragment to
 * views found by id in its layout when ButterKnife.bind runs, and sets those fields to null in
 * unbind. Every view is required, so a missing id makes bind fail with a message naming the field
 * instead of leaving it null.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class ExpenseMileage$$ViewBinder<T extends ExpenseMileage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'ftitleTextTV'");
    target.ftitleTextTV = finder.castView(view, R.id.title_text, "field 'ftitleTextTV'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'faddBtnIV'");
    target.faddBtnIV = finder.castView(view, R.id.add_button, "field 'faddBtnIV'");
    view = finder.findRequiredView(source, R.id.amount_value, "field 'fAmountValueTV'");
    target.fAmountValueTV = finder.castView(view, R.id.amount_value, "field 'fAmountValueTV'");
    view = finder.findRequiredView(source, R.id.mileage_recycler_view, "field 'fMileageRecylerViewRV'");
    target.fMileageRecylerViewRV = finder.castView(view, R.id.mileage_recycler_view, "field 'fMileageRecylerViewRV'");
  }

  @Override public void unbind(final T target) {
    target.ftitleTextTV = null;
    target.faddBtnIV = null;
    target.fAmountValueTV = null;
    target.fMileageRecylerViewRV = null;
  }
}
