/*
 * Looks up the three row TextViews of a LastUpdateAdapter.ViewHolder by id, assigns them to its
 * fields, and clears them again on unbind.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivatec.mtravel.R;

public class LastUpdateAdapter$ViewHolder$$ViewBinder<T extends LastUpdateAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the row lacks the id, so any
    // layout used with this holder must contain all three ids.
    view = finder.findRequiredView(source, R.id.collectionname, "field 'fCollectionName'");
    target.fCollectionName = finder.castView(view, R.id.collectionname, "field 'fCollectionName'");
    view = finder.findRequiredView(source, R.id.posting_date, "field 'fPostingDate'");
    target.fPostingDate = finder.castView(view, R.id.posting_date, "field 'fPostingDate'");
    view = finder.findRequiredView(source, R.id.status, "field 'fStatus'");
    target.fStatus = finder.castView(view, R.id.status, "field 'fStatus'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to its views.
    target.fCollectionName = null;
    target.fPostingDate = null;
    target.fStatus = null;
  }
}
