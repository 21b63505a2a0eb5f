/*
 * Connects a ReceiptsFragment to its four views. bind looks up each view by its resource id in
 * source, casts it to the field's type and stores it on the target, and ButterKnife fails the
 * lookup if the id is absent. unbind sets the same four fields back to null, so the fragment must
 * not touch them after that.
 */
package com.brivatec.mtravel.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class ReceiptsFragment$$ViewBinder<T extends ReceiptsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field names are only descriptions that the finder uses in its error text. They do
   * not select which field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'ftitleTextTV'");
    target.ftitleTextTV = finder.castView(view, R.id.title_text, "field 'ftitleTextTV'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'faddBtnB'");
    target.faddBtnB = finder.castView(view, R.id.add_button, "field 'faddBtnB'");
    view = finder.findRequiredView(source, R.id.amount_value, "field 'fAmountValueTV'");
    target.fAmountValueTV = finder.castView(view, R.id.amount_value, "field 'fAmountValueTV'");
    view = finder.findRequiredView(source, R.id.receipts_recycler_view, "field 'fReceiptsRecylerViewRV'");
    target.fReceiptsRecylerViewRV = finder.castView(view, R.id.receipts_recycler_view, "field 'fReceiptsRecylerViewRV'");
  }

  @Override public void unbind(T target) {
    target.ftitleTextTV = null;
    target.faddBtnB = null;
    target.fAmountValueTV = null;
    target.fReceiptsRecylerViewRV = null;
  }
}
