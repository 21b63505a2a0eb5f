/*
 * Connects the text, warning image, amount and arrow fields of a ReceiptsAdapter.ViewHolder to
 * views in a receipt row by id, and sets them back to null on unbind.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class ReceiptsAdapter$ViewHolder$$ViewBinder<T extends ReceiptsAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.fTextTV = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.text, "field 'fTextTV'"),
                R.id.text, "field 'fTextTV'");
        // The warning view is cast to ImageView, so warning_image in the row layout must be an
        // ImageView or binding fails with the quoted field description.
        target.fWarningImageIV = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.warning_image, "field 'fWarningImageIV'"),
                R.id.warning_image, "field 'fWarningImageIV'");
        target.fAmountTV = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.amount, "field 'fAmountTV'"),
                R.id.amount, "field 'fAmountTV'");
        target.fArrowTV = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.arrow, "field 'fArrowTV'"),
                R.id.arrow, "field 'fArrowTV'");
    }

    /**
     * Clears exactly the four fields that bind set, so the holder no longer refers to the row's
     * views.
     */
    @Override
    public void unbind(T target) {
        target.fTextTV = null;
        target.fWarningImageIV = null;
        target.fAmountTV = null;
        target.fArrowTV = null;
    }
}
