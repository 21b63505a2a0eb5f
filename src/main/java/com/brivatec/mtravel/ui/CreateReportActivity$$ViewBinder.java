/*
 * Connects CreateReportActivity's view fields to views in its layout and releases them again. bind
 * resolves each id through the ButterKnife finder and assigns the cast result to the matching
 * field. unbind sets the same nine fields back to null, so the activity no longer holds those
 * views.
 */
package com.brivatec.mtravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

/**
 * Typed on T so the fields can be set on CreateReportActivity or any subclass of it. The target
 * fields have package access, so this binder has to sit in the same package.
 */
public class CreateReportActivity$$ViewBinder<T extends CreateReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is not found in source, and the quoted field
        // description goes into its error message. castView then casts the view to the field's
        // type, so a layout widget of the wrong class fails at bind time rather than on first use.
        target.fAddBtn = finder.castView((View) finder.findRequiredView(source, R.id.button, "field 'fAddBtn'"), R.id.button, "field 'fAddBtn'");
        target.fRadioGroupTabs = finder.castView((View) finder.findRequiredView(source, R.id.radio_group_tabs, "field 'fRadioGroupTabs'"), R.id.radio_group_tabs, "field 'fRadioGroupTabs'");
        target.fGeneralDataRadioBtn = finder.castView((View) finder.findRequiredView(source, R.id.general_data_button, "field 'fGeneralDataRadioBtn'"), R.id.general_data_button, "field 'fGeneralDataRadioBtn'");
        target.fAdvancesDataRadioButton = finder.castView((View) finder.findRequiredView(source, R.id.advances_button, "field 'fAdvancesDataRadioButton'"), R.id.advances_button, "field 'fAdvancesDataRadioButton'");
        target.fMileageDataRadioButton = finder.castView((View) finder.findRequiredView(source, R.id.mileage_button, "field 'fMileageDataRadioButton'"), R.id.mileage_button, "field 'fMileageDataRadioButton'");
        target.fAttachmentRadioButton = finder.castView((View) finder.findRequiredView(source, R.id.attachment, "field 'fAttachmentRadioButton'"), R.id.attachment, "field 'fAttachmentRadioButton'");
        target.fReceiptsRadioButton = finder.castView((View) finder.findRequiredView(source, R.id.receipts, "field 'fReceiptsRadioButton'"), R.id.receipts, "field 'fReceiptsRadioButton'");
        target.fTotalAmountValue = finder.castView((View) finder.findRequiredView(source, R.id.total_amount_value, "field 'fTotalAmountValue'"), R.id.total_amount_value, "field 'fTotalAmountValue'");
        target.fPaymentAmountValue = finder.castView((View) finder.findRequiredView(source, R.id.payment_amount_value, "field 'fPaymentAmountValue'"), R.id.payment_amount_value, "field 'fPaymentAmountValue'");
    }

    @Override
    public void unbind(T target) {
        // Clears the fields in the same order bind set them. bind has to run again before the
        // activity touches these views.
        target.fAddBtn = null;
        target.fRadioGroupTabs = null;
        target.fGeneralDataRadioBtn = null;
        target.fAdvancesDataRadioButton = null;
        target.fMileageDataRadioButton = null;
        target.fAttachmentRadioButton = null;
        target.fReceiptsRadioButton = null;
        target.fTotalAmountValue = null;
        target.fPaymentAmountValue = null;
    }
}
