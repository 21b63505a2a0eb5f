/*
 * Connects AdvancesFragment's title text, add button, total amount text and advances list to the
 * views with matching ids in its root. bind fails with the quoted field name when any id is
 * missing, and unbind nulls all four fields.
 */
package com.brivatec.mtravel.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class AdvancesFragment$$ViewBinder<T extends AdvancesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // castView fails with the same description if a found view is not of the field's type.
    view = finder.findRequiredView(source, R.id.title_text, "field 'fTitleTextTV'");
    target.fTitleTextTV = finder.castView(view, R.id.title_text, "field 'fTitleTextTV'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'fAddBtnIV'");
    target.fAddBtnIV = finder.castView(view, R.id.add_button, "field 'fAddBtnIV'");
    view = finder.findRequiredView(source, R.id.amount_value, "field 'fAmountValueTV'");
    target.fAmountValueTV = finder.castView(view, R.id.amount_value, "field 'fAmountValueTV'");
    view = finder.findRequiredView(source, R.id.advances_recycler_view, "field 'fAdvancesRecylerViewRV'");
    target.fAdvancesRecylerViewRV = finder.castView(view, R.id.advances_recycler_view, "field 'fAdvancesRecylerViewRV'");
  }

  @Override public void unbind(T target) {
    target.fTitleTextTV = null;
    target.fAddBtnIV = null;
    target.fAmountValueTV = null;
    target.fAdvancesRecylerViewRV = null;
  }
}
