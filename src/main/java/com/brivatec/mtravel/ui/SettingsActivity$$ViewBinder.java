/*
 * ButterKnife binder for SettingsActivity. bind looks up seven required views by id and casts each
 * into its activity field: the host address, port, app id and domain fields, the save and
 * unregister buttons, and the HTTPS switch. A missing id fails the bind with an error that quotes
 * the field description given here. unbind sets the same seven fields back to null, so the
 * activity no longer holds the views. Each field name and id pair here must stay in step with the
 * @Bind annotations in SettingsActivity.
 */
package com.brivatec.mtravel.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.host_address, "field 'fHostAddressEditText'");
    target.fHostAddressEditText = finder.castView(view, R.id.host_address, "field 'fHostAddressEditText'");
    view = finder.findRequiredView(source, R.id.mbs_port, "field 'fMbsPortEditText'");
    target.fMbsPortEditText = finder.castView(view, R.id.mbs_port, "field 'fMbsPortEditText'");
    view = finder.findRequiredView(source, R.id.app_id, "field 'fAppIdEditText'");
    target.fAppIdEditText = finder.castView(view, R.id.app_id, "field 'fAppIdEditText'");
    view = finder.findRequiredView(source, R.id.domain, "field 'fDomainEditText'");
    target.fDomainEditText = finder.castView(view, R.id.domain, "field 'fDomainEditText'");
    view = finder.findRequiredView(source, R.id.save_settings_btn, "field 'fSaveSettingsButton'");
    target.fSaveSettingsButton = finder.castView(view, R.id.save_settings_btn, "field 'fSaveSettingsButton'");
    view = finder.findRequiredView(source, R.id.unregister_btn, "field 'fUnRegisterButton'");
    target.fUnRegisterButton = finder.castView(view, R.id.unregister_btn, "field 'fUnRegisterButton'");
    view = finder.findRequiredView(source, R.id.tb_https, "field 'fHttpsSwitchCompat'");
    target.fHttpsSwitchCompat = finder.castView(view, R.id.tb_https, "field 'fHttpsSwitchCompat'");
  }

  /**
   * Clears exactly the fields that bind assigns above; a field bound there but not listed here
   * would keep its view after unbind.
   */
  @Override public void unbind(T target) {
    target.fHostAddressEditText = null;
    target.fMbsPortEditText = null;
    target.fAppIdEditText = null;
    target.fDomainEditText = null;
    target.fSaveSettingsButton = null;
    target.fUnRegisterButton = null;
    target.fHttpsSwitchCompat = null;
  }
}
