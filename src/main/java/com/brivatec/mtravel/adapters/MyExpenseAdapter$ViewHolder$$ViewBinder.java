/*
 * Connects each TextView field of a MyExpenseAdapter.ViewHolder to the view with the matching id
 * inside one expense row, and sets those fields back to null when the row is released. bind runs
 * from ButterKnife.bind in the holder's constructor, before the adapter reads any of the fields in
 * getView.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

/**
 * ButterKnife finds this binder through the holder's class name, so the name must stay in step
 * with MyExpenseAdapter.ViewHolder; the type parameter lets it fill that holder or any subclass of
 * it.
 */
public class MyExpenseAdapter$ViewHolder$$ViewBinder<T extends MyExpenseAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, which fails with the quoted field description when the
     * row passed as source lacks that id. castView then fails the same way when the view found is
     * not a TextView. So every id listed here must exist, as a TextView, in the row layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.fExpenseReportTxtvalueTV = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.expense_report_txtvalue, "field 'fExpenseReportTxtvalueTV'"),
                R.id.expense_report_txtvalue, "field 'fExpenseReportTxtvalueTV'");
        target.fExpenseAmountTxtvalueTV = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.expense_amount_txtvalue, "field 'fExpenseAmountTxtvalueTV'"),
                R.id.expense_amount_txtvalue, "field 'fExpenseAmountTxtvalueTV'");
        target.fExpenseReasonTxtvalueTV = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.expense_reason_txtvalue, "field 'fExpenseReasonTxtvalueTV'"),
                R.id.expense_reason_txtvalue, "field 'fExpenseReasonTxtvalueTV'");
        target.fExpenseDestinationTxtvalueTV = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.expense_destination_txtvalue, "field 'fExpenseDestinationTxtvalueTV'"),
                R.id.expense_destination_txtvalue, "field 'fExpenseDestinationTxtvalueTV'");
        target.fExpenseStatusTxtvalueTV = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.expense_status_txtvalue, "field 'fExpenseStatusTxtvalueTV'"),
                R.id.expense_status_txtvalue, "field 'fExpenseStatusTxtvalueTV'");
        // The schema and period fields come from ids named schema_status_txtvalue and
        // period_status_txtvalue, matching the @Bind annotations on the holder; renaming either id
        // means changing both places.
        target.fExpenseSchemaTxtvalueTV = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.schema_status_txtvalue, "field 'fExpenseSchemaTxtvalueTV'"),
                R.id.schema_status_txtvalue, "field 'fExpenseSchemaTxtvalueTV'");
        target.fExpensePeriodTxtvalueTV = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.period_status_txtvalue, "field 'fExpensePeriodTxtvalueTV'"),
                R.id.period_status_txtvalue, "field 'fExpensePeriodTxtvalueTV'");


        // All eight ext views are required here even though getView hides them until extension
        // data fills them, so the layout must keep every one of them.
        target.ext1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ext1, "field 'ext1'"), R.id.ext1, "field 'ext1'");
        target.ext1_val = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ext1_val, "field 'ext1_val'"), R.id.ext1_val, "field 'ext1_val'");
        target.ext2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ext2, "field 'ext2'"), R.id.ext2, "field 'ext2'");
        target.ext2_val = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ext2_val, "field 'ext2_val'"), R.id.ext2_val, "field 'ext2_val'");
        target.ext3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ext3, "field 'ext3'"), R.id.ext3, "field 'ext3'");
        target.ext3_val = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ext3_val, "field 'ext3_val'"), R.id.ext3_val, "field 'ext3_val'");
        target.ext4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ext4, "field 'ext4'"), R.id.ext4, "field 'ext4'");
        target.ext4_val = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ext4_val, "field 'ext4_val'"), R.id.ext4_val, "field 'ext4_val'");
        // fArrowTV is one view with two roles: the adapter shows it as a right arrow or as the
        // delete icon, and its tag carries the row's model.
        target.fArrowTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.arrow, "field 'fArrowTV'"), R.id.arrow, "field 'fArrowTV'");
    }

    /**
     * Nulls every field that bind set, one for one, so the holder stops referring to the row's
     * views; a field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.fExpenseReportTxtvalueTV = null;
        target.fExpenseAmountTxtvalueTV = null;
        target.fExpenseReasonTxtvalueTV = null;
        target.fExpenseDestinationTxtvalueTV = null;
        target.fExpenseStatusTxtvalueTV = null;
        target.fExpenseSchemaTxtvalueTV = null;
        target.fExpensePeriodTxtvalueTV = null;

        target.ext1 = null;
        target.ext1_val = null;
        target.ext2 = null;
        target.ext2_val = null;
        target.ext3 = null;
        target.ext3_val = null;
        target.ext4 = null;
        target.ext4_val = null;

        target.fArrowTV = null;
    }
}
