/*
 * Connects the view fields of CashExpenseDetailsFragment to the views of its inflated layout, and
 * later disconnects them. bind looks up each of 21 ids in source, casts each view to the field's
 * declared type and assigns it. unbind sets the same 21 fields back to null.
 * ButterKnife.bind(this, rootView) in the fragment's onCreateView is the call that runs bind.
 */
package com.brivatec.mtravel.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class CashExpenseDetailsFragment$$ViewBinder<T extends com.brivatec.mtravel.fragments.CashExpenseDetailsFragment> implements ButterKnife.ViewBinder<T> {
  // findRequiredView throws for any id that source lacks, so the layout must contain all 21 ids;
  // the quoted field text only labels that error. castView then converts the view to the field's
  // type, e.g. R.id.toggle_btn becomes the SwitchCompat fToggleBtnSC, and throws when the view has
  // another type.
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each statement pairs one lookup with one cast into one field; the shared local view only
    // carries the found view from the first call to the second.
    view = finder.findRequiredView(source, R.id.button, "field 'fAddBtnB'");target.fAddBtnB = finder.castView(view, R.id.button, "field 'fAddBtnB'");
    view = finder.findRequiredView(source, R.id.expense_item_value, "field 'fExpenseItemValueTV'");target.fExpenseItemValueTV = finder.castView(view, R.id.expense_item_value, "field 'fExpenseItemValueTV'");
    view = finder.findRequiredView(source, R.id.expense_type_value, "field 'fExpenseTypeValueTV'");target.fExpenseTypeValueTV = finder.castView(view, R.id.expense_type_value, "field 'fExpenseTypeValueTV'");
    view = finder.findRequiredView(source, R.id.expense_amount_text, "field 'fExpenseAmountValueET'");target.fExpenseAmountValueET = finder.castView(view, R.id.expense_amount_text, "field 'fExpenseAmountValueET'");
    view = finder.findRequiredView(source, R.id.expense_amount_drop_down, "field 'fExpenseAmountDropDownET'");target.fExpenseAmountDropDownET = finder.castView(view, R.id.expense_amount_drop_down, "field 'fExpenseAmountDropDownET'");
    view = finder.findRequiredView(source, R.id.exchange_rate, "field 'fExchangeRateValueET'");target.fExchangeRateValueET = finder.castView(view, R.id.exchange_rate, "field 'fExchangeRateValueET'");
    view = finder.findRequiredView(source, R.id.amount_local_currency_value, "field 'fAmountLocalCurrencyTV'");target.fAmountLocalCurrencyTV = finder.castView(view, R.id.amount_local_currency_value, "field 'fAmountLocalCurrencyTV'");
    view = finder.findRequiredView(source, R.id.destination_value, "field 'fDestinationValueET'");target.fDestinationValueET = finder.castView(view, R.id.destination_value, "field 'fDestinationValueET'");
    view = finder.findRequiredView(source, R.id.date_value, "field 'fDateValueET'");target.fDateValueET = finder.castView(view, R.id.date_value, "field 'fDateValueET'");
    view = finder.findRequiredView(source, R.id.date_drop_down, "field 'fDateDropDownIV'");target.fDateDropDownIV = finder.castView(view, R.id.date_drop_down, "field 'fDateDropDownIV'");
    view = finder.findRequiredView(source, R.id.payment_value, "field 'fPaymentValueTV'");target.fPaymentValueTV = finder.castView(view, R.id.payment_value, "field 'fPaymentValueTV'");
    view = finder.findRequiredView(source, R.id.info_value, "field 'fInfoValueET'");target.fInfoValueET = finder.castView(view, R.id.info_value, "field 'fInfoValueET'");
    view = finder.findRequiredView(source, R.id.cost_center_wbs_text, "field 'fCostCenterWBSTV'");target.fCostCenterWBSTV = finder.castView(view, R.id.cost_center_wbs_text, "field 'fCostCenterWBSTV'");
    view = finder.findRequiredView(source, R.id.camera_image, "field 'fCameraImageIV'");target.fCameraImageIV = finder.castView(view, R.id.camera_image, "field 'fCameraImageIV'");
    view = finder.findRequiredView(source, R.id.toggle_btn, "field 'fToggleBtnSC'");target.fToggleBtnSC = finder.castView(view, R.id.toggle_btn, "field 'fToggleBtnSC'");
    view = finder.findRequiredView(source, R.id.reason, "field 'fReasonTextTV'");target.fReasonTextTV = finder.castView(view, R.id.reason, "field 'fReasonTextTV'");
    // The fragment later adds attachment rows and dividers to this view, so it must be a
    // TableLayout.
    view = finder.findRequiredView(source, R.id.cash_expense_data_Layout, "field 'fCashChargeDetailsTableLayoutTL'");target.fCashChargeDetailsTableLayoutTL = finder.castView(view, R.id.cash_expense_data_Layout, "field 'fCashChargeDetailsTableLayoutTL'");
    view = finder.findRequiredView(source, R.id.reason_value, "field 'fReasonValueET'");target.fReasonValueET = finder.castView(view, R.id.reason_value, "field 'fReasonValueET'");
    view = finder.findRequiredView(source, R.id.main_scrollview, "field 'fScrollLayoutSV'");target.fScrollLayoutSV = finder.castView(view, R.id.main_scrollview, "field 'fScrollLayoutSV'");
    view = finder.findRequiredView(source, R.id.reason_tablerow, "field 'fReasonTableRowTR'");target.fReasonTableRowTR = finder.castView(view, R.id.reason_tablerow, "field 'fReasonTableRowTR'");
    // This container is the one the fragment hands to its LookupHelper, which places the extension
    // input views in it.
    view = finder.findRequiredView(source, R.id.dynamic_views_root, "field 'mDynamicViewLayout'");target.mDynamicViewLayout = finder.castView(view, R.id.dynamic_views_root, "field 'mDynamicViewLayout'");
  }

  // Clears every field that bind set, so the fragment holds no views afterwards; any later use of
  // one of these fields sees null.
  @Override public void unbind(T target) {
    target.fAddBtnB = null;
    target.fExpenseItemValueTV = null;
    target.fExpenseTypeValueTV = null;
    target.fExpenseAmountValueET = null;
    target.fExpenseAmountDropDownET = null;
    target.fExchangeRateValueET = null;
    target.fAmountLocalCurrencyTV = null;
    target.fDestinationValueET = null;
    target.fDateValueET = null;
    target.fDateDropDownIV = null;
    target.fPaymentValueTV = null;
    target.fInfoValueET = null;
    target.fCostCenterWBSTV = null;
    target.fCameraImageIV = null;
    target.fToggleBtnSC = null;
    target.fReasonTextTV = null;
    target.fCashChargeDetailsTableLayoutTL = null;
    target.fReasonValueET = null;
    target.fScrollLayoutSV = null;
    target.fReasonTableRowTR = null;
    target.mDynamicViewLayout = null;
  }
}
