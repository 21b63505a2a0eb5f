/*
 * Wires GeneralDataFragment's view fields to the views of its inflated layout, and releases them
 * again. bind looks up each id in the source through ButterKnife's Finder, casts the view to the
 * field's declared type and stores it on the target. unbind sets the same twenty fields back to
 * null. These id and field pairs must match the @Bind annotations on the fragment, so adding,
 * renaming or retyping a bound field means changing both methods here.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

/**
 * Purpose: View Holder for all controls inside general data fragment
 */
public class GeneralDataFragment$$ViewBinder<T extends GeneralDataFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Binds every field in one pass. findRequiredView fails on a missing id rather than leaving
     * the field null, and the quoted field text is the name its error message reports.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup; it only holds the uncast view between the find and the cast.
        View view;
        // Each pair looks up one id, then castView converts the view to the field type; for
        // example, scrollView becomes the ScrollView field. A view of the wrong class fails at the
        // cast, and the error names the same field text.
        view = finder.findRequiredView(source, R.id.scrollView, "field 'fScrollViewSV'");
        target.fScrollViewSV = finder.castView(view, R.id.scrollView, "field 'fScrollViewSV'");
        view = finder.findRequiredView(source, R.id.expense_for_row, "field 'fExpenseForRow'");
        target.fExpenseForRow = finder.castView(view, R.id.expense_for_row, "field 'fExpenseForRow'");
        view = finder.findRequiredView(source, R.id.trip_schema_layout, "field 'fTripSchemaLayout'");
        target.fTripSchemaLayout = finder.castView(view, R.id.trip_schema_layout, "field 'fTripSchemaLayout'");
        view = finder.findRequiredView(source, R.id.expense_for_right_layout, "field 'fExpenseForRightLayout'");
        target.fExpenseForRightLayout = finder.castView(view, R.id.expense_for_right_layout, "field 'fExpenseForRightLayout'");
        view = finder.findRequiredView(source, R.id.expense_for_et, "field 'fExpenseForET'");
        target.fExpenseForET = finder.castView(view, R.id.expense_for_et, "field 'fExpenseForET'");
        view = finder.findRequiredView(source, R.id.expense_for_arrow, "field 'fExpenseForArrow'");
        target.fExpenseForArrow = finder.castView(view, R.id.expense_for_arrow, "field 'fExpenseForArrow'");
        view = finder.findRequiredView(source, R.id.start_date_right_layout, "field 'fStartDateRightLayout'");
        target.fStartDateRightLayout = finder.castView(view, R.id.start_date_right_layout, "field 'fStartDateRightLayout'");
        view = finder.findRequiredView(source, R.id.start_date_et, "field 'fStartDateET'");
        target.fStartDateET = finder.castView(view, R.id.start_date_et, "field 'fStartDateET'");
        view = finder.findRequiredView(source, R.id.start_date_arrow, "field 'fStartDateArrow'");
        target.fStartDateArrow = finder.castView(view, R.id.start_date_arrow, "field 'fStartDateArrow'");
        view = finder.findRequiredView(source, R.id.period_select, "field 'fPeriodSelect'");
        target.fPeriodSelect = finder.castView(view, R.id.period_select, "field 'fPeriodSelect'");
        view = finder.findRequiredView(source, R.id.end_date_right_layout, "field 'fEndDateRightLayout'");
        target.fEndDateRightLayout = finder.castView(view, R.id.end_date_right_layout, "field 'fEndDateRightLayout'");
        view = finder.findRequiredView(source, R.id.end_date_et, "field 'fEndDateET'");
        target.fEndDateET = finder.castView(view, R.id.end_date_et, "field 'fEndDateET'");
        view = finder.findRequiredView(source, R.id.end_date_arrow, "field 'fEndDateArrow'");
        target.fEndDateArrow = finder.castView(view, R.id.end_date_arrow, "field 'fEndDateArrow'");
        view = finder.findRequiredView(source, R.id.country_right_layout, "field 'fCountryRightLayout'");
        target.fCountryRightLayout = finder.castView(view, R.id.country_right_layout, "field 'fCountryRightLayout'");
        view = finder.findRequiredView(source, R.id.country_et, "field 'fCountryET'");
        target.fCountryET = finder.castView(view, R.id.country_et, "field 'fCountryET'");
        view = finder.findRequiredView(source, R.id.country_arrow, "field 'fCountryArrow'");
        target.fCountryArrow = finder.castView(view, R.id.country_arrow, "field 'fCountryArrow'");
        // This container is the one the fragment later hands to LookupHelper, which builds
        // extension field views in it at run time.
        view = finder.findRequiredView(source, R.id.general_dynamic_views_root, "field 'fDynamicViewLayout'");
        target.fDynamicViewLayout = finder.castView(view, R.id.general_dynamic_views_root, "field 'fDynamicViewLayout'");
        view = finder.findRequiredView(source, R.id.trip_schema, "field 'fTripSchema'");
        target.fTripSchema = finder.castView(view, R.id.trip_schema, "field 'fTripSchema'");
        view = finder.findRequiredView(source, R.id.trip_schema_tv, "field 'fTripSchemaTV'");
        target.fTripSchemaTV = finder.castView(view, R.id.trip_schema_tv, "field 'fTripSchemaTV'");
        view = finder.findRequiredView(source, R.id.period_date_duration, "field 'fPeriodDateDuration'");
        target.fPeriodDateDuration = finder.castView(view, R.id.period_date_duration, "field 'fPeriodDateDuration'");
    }

    /**
     * Clears every reference that bind set, so the fragment no longer holds views of a discarded
     * layout. This list must stay in step with bind.
     */
    @Override public void unbind(T target) {
        target.fScrollViewSV = null;
        target.fExpenseForRow = null;
        target.fTripSchemaLayout = null;
        target.fExpenseForRightLayout = null;
        target.fExpenseForET = null;
        target.fExpenseForArrow = null;
        target.fStartDateRightLayout = null;
        target.fStartDateET = null;
        target.fStartDateArrow = null;
        target.fPeriodSelect = null;
        target.fEndDateRightLayout = null;
        target.fEndDateET = null;
        target.fEndDateArrow = null;
        target.fCountryRightLayout = null;
        target.fCountryET = null;
        target.fCountryArrow = null;
        target.fDynamicViewLayout = null;
        target.fTripSchema = null;
        target.fTripSchemaTV = null;
        target.fPeriodDateDuration = null;
    }
}
