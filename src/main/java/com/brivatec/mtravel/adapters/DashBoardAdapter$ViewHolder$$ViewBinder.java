/*
 * Binds the label, image and count views of a dashboard grid cell to DashBoardAdapter.ViewHolder
 * by resource id, casting each to its field type. unbind sets all three fields back to null.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class DashBoardAdapter$ViewHolder$$ViewBinder<T extends DashBoardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_text, "field 'fModuleNameTV'");
    target.fModuleNameTV = finder.castView(view, R.id.grid_text, "field 'fModuleNameTV'");
    view = finder.findRequiredView(source, R.id.grid_image, "field 'fModuleImageIV'");
    target.fModuleImageIV = finder.castView(view, R.id.grid_image, "field 'fModuleImageIV'");
    view = finder.findRequiredView(source, R.id.button_count, "field 'fCountTV'");
    target.fCountTV = finder.castView(view, R.id.button_count, "field 'fCountTV'");
  }

  /**
   * Clears exactly the three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.fModuleNameTV = null;
    target.fModuleImageIV = null;
    target.fCountTV = null;
  }
}
