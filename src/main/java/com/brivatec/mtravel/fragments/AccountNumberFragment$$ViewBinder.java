/*
 * Connects AccountNumberFragment's save button and account number field to the views with matching
 * ids in the fragment's root. bind fails with the quoted field name if either id is missing, and
 * unbind nulls both fields so the fragment drops its references.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class AccountNumberFragment$$ViewBinder<T extends AccountNumberFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button, "field 'fSaveButtonB'");
    target.fSaveButtonB = finder.castView(view, R.id.button, "field 'fSaveButtonB'");
    view = finder.findRequiredView(source, R.id.txt_account_number, "field 'fTxtAccountNumberET'");
    target.fTxtAccountNumberET = finder.castView(view, R.id.txt_account_number, "field 'fTxtAccountNumberET'");
  }

  @Override public void unbind(T target) {
    target.fSaveButtonB = null;
    target.fTxtAccountNumberET = null;
  }
}
