/*
 * Binds the card-charge detail fragment's view fields to views in an inflated layout, and clears
 * them again. bind looks up nineteen resource IDs in the source through the ButterKnife Finder and
 * casts each view to the type of its field. unbind sets the same nineteen fields back to null.
 * Keeping the two methods on the same field set means no bound view is still referenced after
 * unbind.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;

import com.brivatec.mtravel.R;

/**
 * The type bound T lets this binder write the fragment's package-private view fields directly,
 * with no reflection.
 */
public class CardChargesDetailsFragment$$ViewBinder<T extends com.brivatec.mtravel.fragments.CardChargesDetailsFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds a required view by ID in source and then casts it to the
   * field's declared type. Every view is required, so a layout without one of these IDs makes the
   * Finder throw rather than leave a null field. The quoted field description is used only in that
   * error message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every lookup, and the cast uses the target field's
    // type, so the Finder needs no explicit class argument.
    view = finder.findRequiredView(source, R.id.button, "field 'fAddBtnB'");
    target.fAddBtnB = finder.castView(view, R.id.button, "field 'fAddBtnB'");
    view = finder.findRequiredView(source, R.id.expense_item_value, "field 'fExpenseItemValueTV'");
    target.fExpenseItemValueTV = finder.castView(view, R.id.expense_item_value, "field 'fExpenseItemValueTV'");
    view = finder.findRequiredView(source, R.id.expense_value_left, "field 'fExpenseValueLeftET'");
    target.fExpenseValueLeftET = finder.castView(view, R.id.expense_value_left, "field 'fExpenseValueLeftET'");
    view = finder.findRequiredView(source, R.id.expense_value_drop_down, "field 'fExpenseValueDropDownIV'");
    target.fExpenseValueDropDownIV = finder.castView(view, R.id.expense_value_drop_down, "field 'fExpenseValueDropDownIV'");
    view = finder.findRequiredView(source, R.id.expense_amount_value, "field 'fExpenseAmountValueTV'");
    target.fExpenseAmountValueTV = finder.castView(view, R.id.expense_amount_value, "field 'fExpenseAmountValueTV'");
    view = finder.findRequiredView(source, R.id.amount_local_currency_value, "field 'fAmountLocalCurrencyValueTV'");
    target.fAmountLocalCurrencyValueTV = finder.castView(view, R.id.amount_local_currency_value, "field 'fAmountLocalCurrencyValueTV'");
    view = finder.findRequiredView(source, R.id.destination_value, "field 'fDestinationValueTV'");
    target.fDestinationValueTV = finder.castView(view, R.id.destination_value, "field 'fDestinationValueTV'");
    view = finder.findRequiredView(source, R.id.date_value, "field 'fDateValueTV'");
    target.fDateValueTV = finder.castView(view, R.id.date_value, "field 'fDateValueTV'");
    view = finder.findRequiredView(source, R.id.payment_value, "field 'fPaymentValueTV'");
    target.fPaymentValueTV = finder.castView(view, R.id.payment_value, "field 'fPaymentValueTV'");
    view = finder.findRequiredView(source, R.id.info_value, "field 'fInfoValueET'");
    target.fInfoValueET = finder.castView(view, R.id.info_value, "field 'fInfoValueET'");
    view = finder.findRequiredView(source, R.id.cost_center_wbs_text, "field 'fCostCenterWBSTV'");
    target.fCostCenterWBSTV = finder.castView(view, R.id.cost_center_wbs_text, "field 'fCostCenterWBSTV'");
    view = finder.findRequiredView(source, R.id.camera_image, "field 'fCameraImageIV'");
    target.fCameraImageIV = finder.castView(view, R.id.camera_image, "field 'fCameraImageIV'");
    view = finder.findRequiredView(source, R.id.toggle_btn, "field 'fToggleBtnSC'");
    target.fToggleBtnSC = finder.castView(view, R.id.toggle_btn, "field 'fToggleBtnSC'");
    view = finder.findRequiredView(source, R.id.reason, "field 'fReasonTextTV'");
    target.fReasonTextTV = finder.castView(view, R.id.reason, "field 'fReasonTextTV'");
    view = finder.findRequiredView(source, R.id.card_charge_details_table_Layout, "field 'fCardChargeDetailsTableLayoutTL'");
    target.fCardChargeDetailsTableLayoutTL = finder.castView(view, R.id.card_charge_details_table_Layout, "field 'fCardChargeDetailsTableLayoutTL'");
    view = finder.findRequiredView(source, R.id.reason_value, "field 'fReasonValueET'");
    target.fReasonValueET = finder.castView(view, R.id.reason_value, "field 'fReasonValueET'");
    view = finder.findRequiredView(source, R.id.reason_tablerow, "field 'fReasonTableRowTR'");
    target.fReasonTableRowTR = finder.castView(view, R.id.reason_tablerow, "field 'fReasonTableRowTR'");
    view = finder.findRequiredView(source, R.id.main_scrollview, "field 'fScrollLayoutSV'");
    target.fScrollLayoutSV = finder.castView(view, R.id.main_scrollview, "field 'fScrollLayoutSV'");
    view = finder.findRequiredView(source, R.id.create_report_dynamic_views_root, "field 'fDynamicViewLayout'");
    target.fDynamicViewLayout = finder.castView(view, R.id.create_report_dynamic_views_root, "field 'fDynamicViewLayout'");
  }

  /**
   * Clears every field bind assigned. After this call, any code that reads these fields sees null
   * until bind runs again on a new source.
   */
  @Override public void unbind(T target) {
    target.fAddBtnB = null;
    target.fExpenseItemValueTV = null;
    target.fExpenseValueLeftET = null;
    target.fExpenseValueDropDownIV = null;
    target.fExpenseAmountValueTV = null;
    target.fAmountLocalCurrencyValueTV = null;
    target.fDestinationValueTV = null;
    target.fDateValueTV = null;
    target.fPaymentValueTV = null;
    target.fInfoValueET = null;
    target.fCostCenterWBSTV = null;
    target.fCameraImageIV = null;
    target.fToggleBtnSC = null;
    target.fReasonTextTV = null;
    target.fCardChargeDetailsTableLayoutTL = null;
    target.fReasonValueET = null;
    target.fReasonTableRowTR = null;
    target.fScrollLayoutSV = null;
    target.fDynamicViewLayout = null;
  }
}
