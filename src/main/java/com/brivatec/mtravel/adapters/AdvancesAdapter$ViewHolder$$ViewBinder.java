/*
 * Connects the three TextViews of an advances row to a ViewHolder. bind looks up each required
 * view by id in the source, failing with the quoted field name if one is missing, and casts it
 * into the matching field. unbind clears the same three fields so the holder drops its view
 * references.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class AdvancesAdapter$ViewHolder$$ViewBinder<T extends AdvancesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'fTextTV'");
    target.fTextTV = finder.castView(view, R.id.text, "field 'fTextTV'");
    view = finder.findRequiredView(source, R.id.final_amount, "field 'fFinalAmountTV'");
    target.fFinalAmountTV = finder.castView(view, R.id.final_amount, "field 'fFinalAmountTV'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'fArrowTV'");
    target.fArrowTV = finder.castView(view, R.id.arrow, "field 'fArrowTV'");
  }

  @Override
  public void unbind(T target) {
    target.fTextTV = null;
    target.fFinalAmountTV = null;
    target.fArrowTV = null;
  }
}
