/*
 * Binds the user, date and status text views of a history row to HistoryAdapter.ViewHolder by
 * resource id. unbind sets all three back to null.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class HistoryAdapter$ViewHolder$$ViewBinder<T extends HistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'fUser'");
    target.fUser = finder.castView(view, R.id.tv_user, "field 'fUser'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'fDate'");
    target.fDate = finder.castView(view, R.id.tv_date, "field 'fDate'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'fStatus'");
    target.fStatus = finder.castView(view, R.id.tv_status, "field 'fStatus'");
  }

  @Override public void unbind(T target) {
    target.fUser = null;
    target.fDate = null;
    target.fStatus = null;
  }
}
