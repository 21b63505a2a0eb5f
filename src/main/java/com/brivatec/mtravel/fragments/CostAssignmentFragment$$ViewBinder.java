/*
 * Connects the fragment's save button, list view and row container to their layout ids when bound,
 * and sets the same three fields back to null on unbind.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CostAssignmentFragment$$ViewBinder<T extends CostAssignmentFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each required view is found, then cast to the field's declared type. The quoted field
	 * description is what ButterKnife puts in its error if the view is missing or of the wrong
	 * type.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.button, "field 'fSaveButtonB'");
		target.fSaveButtonB = finder.castView(view, R.id.button, "field 'fSaveButtonB'");
		view = finder.findRequiredView(source, R.id.listView, "field 'fListViewLV'");
		target.fListViewLV = finder.castView(view, R.id.listView, "field 'fListViewLV'");
		view = finder.findRequiredView(source, R.id.mainInflater, "field 'fMainInflater'");
		target.fMainInflater = finder.castView(view, R.id.mainInflater, "field 'fMainInflater'");
	}

	@Override public void unbind(T target) {
		target.fSaveButtonB = null;
		target.fListViewLV = null;
		target.fMainInflater = null;
	}
}
