/*
 * Copies views from a layout source into the nineteen view fields of DisplayReceiptsActivity, and
 * later clears them. bind handles each field in two steps: findRequiredView looks the view up by
 * resource id in the source, and castView converts it to the field's declared type, with the
 * quoted field name used in ButterKnife's error message if the view is missing or of the wrong
 * type. unbind sets the same nineteen fields to null, so the activity must not use them after that
 * call. The binder holds no state of its own and writes every result straight into the target.
 */
package com.brivatec.mtravel.ui;

import android.view.View;

import com.brivatec.mtravel.R;

public class DisplayReceiptsActivity$$ViewBinder<T extends DisplayReceiptsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must already hold all these ids. An exception from one
   * lookup ends the method there, and the fields after it stay unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1_value, "field 'fText1Value'");
    target.fText1Value = finder.castView(view, R.id.text1_value, "field 'fText1Value'");
    view = finder.findRequiredView(source, R.id.text2_value, "field 'fText2Value'");
    target.fText2Value = finder.castView(view, R.id.text2_value, "field 'fText2Value'");
    view = finder.findRequiredView(source, R.id.text3_value, "field 'fText3Value'");
    target.fText3Value = finder.castView(view, R.id.text3_value, "field 'fText3Value'");
    view = finder.findRequiredView(source, R.id.text4_value, "field 'fText4Value'");
    target.fText4Value = finder.castView(view, R.id.text4_value, "field 'fText4Value'");
    view = finder.findRequiredView(source, R.id.text5_value, "field 'fText5Value'");
    target.fText5Value = finder.castView(view, R.id.text5_value, "field 'fText5Value'");
    view = finder.findRequiredView(source, R.id.text6_value, "field 'fText6Value'");
    target.fText6Value = finder.castView(view, R.id.text6_value, "field 'fText6Value'");
    view = finder.findRequiredView(source, R.id.text7_value, "field 'fText7Value'");
    target.fText7Value = finder.castView(view, R.id.text7_value, "field 'fText7Value'");
    view = finder.findRequiredView(source, R.id.text8_value, "field 'fText8Value'");
    target.fText8Value = finder.castView(view, R.id.text8_value, "field 'fText8Value'");
    view = finder.findRequiredView(source, R.id.text9_value, "field 'fText9Value'");
    target.fText9Value = finder.castView(view, R.id.text9_value, "field 'fText9Value'");
    view = finder.findRequiredView(source, R.id.text10_value, "field 'fText10Value'");
    target.fText10Value = finder.castView(view, R.id.text10_value, "field 'fText10Value'");
    // For text11 and text12 both the plain view and its _value view are bound, so the activity can
    // change either view of these two pairs. The earlier ids bind only their _value view.
    view = finder.findRequiredView(source, R.id.text11, "field 'fText11'");
    target.fText11 = finder.castView(view, R.id.text11, "field 'fText11'");
    view = finder.findRequiredView(source, R.id.text11_value, "field 'fText11Value'");
    target.fText11Value = finder.castView(view, R.id.text11_value, "field 'fText11Value'");
    view = finder.findRequiredView(source, R.id.text12, "field 'fText12'");
    target.fText12 = finder.castView(view, R.id.text12, "field 'fText12'");
    view = finder.findRequiredView(source, R.id.text12_value, "field 'fText12Value'");
    target.fText12Value = finder.castView(view, R.id.text12_value, "field 'fText12Value'");
    // These two fields are TableRows and the next three are layouts, not TextViews, so castView
    // must match each field's declared type.
    view = finder.findRequiredView(source, R.id.reason_tablerow, "field 'fReasonRowTR'");
    target.fReasonRowTR = finder.castView(view, R.id.reason_tablerow, "field 'fReasonRowTR'");
    view = finder.findRequiredView(source, R.id.attachment_tablerow, "field 'fAttachmentRowTR'");
    target.fAttachmentRowTR = finder.castView(view, R.id.attachment_tablerow, "field 'fAttachmentRowTR'");
    view = finder.findRequiredView(source, R.id.fragment, "field 'fFrameLayout'");
    target.fFrameLayout = finder.castView(view, R.id.fragment, "field 'fFrameLayout'");
    view = finder.findRequiredView(source, R.id.scrollViewLayout, "field 'fScrollViewLayout'");
    target.fScrollViewLayout = finder.castView(view, R.id.scrollViewLayout, "field 'fScrollViewLayout'");
    view = finder.findRequiredView(source, R.id.add_advance_data_Layout, "field 'fTableDataLayout'");
    target.fTableDataLayout = finder.castView(view, R.id.add_advance_data_Layout, "field 'fTableDataLayout'");
  }

  /**
   * Clears each field assigned in bind, one to one, so the activity no longer holds the views; a
   * field added to bind must also be added here.
   */
  @Override public void unbind(T target) {
    target.fText1Value = null;
    target.fText2Value = null;
    target.fText3Value = null;
    target.fText4Value = null;
    target.fText5Value = null;
    target.fText6Value = null;
    target.fText7Value = null;
    target.fText8Value = null;
    target.fText9Value = null;
    target.fText10Value = null;
    target.fText11 = null;
    target.fText11Value = null;
    target.fText12 = null;
    target.fText12Value = null;
    target.fReasonRowTR = null;
    target.fAttachmentRowTR = null;
    target.fFrameLayout = null;
    target.fScrollViewLayout = null;
    target.fTableDataLayout = null;
  }
}
