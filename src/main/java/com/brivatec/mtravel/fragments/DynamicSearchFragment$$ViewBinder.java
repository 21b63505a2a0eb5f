/*
 * Connects the two annotated fields of DynamicSearchFragment to views in its inflated layout. The
 * Finder reports an error when either id is missing or the view has the wrong type, and unbind
 * drops both references.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class DynamicSearchFragment$$ViewBinder<T extends com.brivatec.mtravel.fragments.DynamicSearchFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.add_search_expense_layout, "field 'fAddSearchExpenseLayoutTL'");
        target.fAddSearchExpenseLayoutTL = finder.castView(view, R.id.add_search_expense_layout, "field 'fAddSearchExpenseLayoutTL'");
        view = finder.findRequiredView(source, R.id.button, "field 'fSaveB'");
        target.fSaveB = finder.castView(view, R.id.button, "field 'fSaveB'");
    }

    /**
     * After unbind, both fields stay null until the next bind, so code touching them must run only
     * while the view is bound.
     */
    @Override public void unbind(T target) {
        target.fAddSearchExpenseLayoutTL = null;
        target.fSaveB = null;
    }
}
