/*
 * Settings screen that edits connection values kept in the AppPrefs singleton: host, port, app id,
 * domain and HTTPS. It also unregisters a logged-in user. onCreate fills the fields from AppPrefs
 * and shows the unregister button only when logged in. Save writes the four text fields only when
 * none of them is blank, then closes the screen; the HTTPS switch is saved separately on each
 * click. Unregister hands the stored credentials to LogonHelper, and the result comes back through
 * the StoreCallback methods onSuccess and onError.
 */
package com.brivatec.mtravel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dialogs.alert.listener.DialogActionListener;
import com.dialogs.alert.widget.AlertDialogBuilder;
import com.brivatec.mtravel.R;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.dialog.CustomPasscodeAlertDialog;
import com.brivatec.mtravel.prefs.AppPrefs;
import com.brivatec.mtravel.service.LogonHelper;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.utils.CommonUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener,
        StoreCallback {

    /**
     * Assigned in onCreate from AppPrefs.getInstance; every handler reads or writes through it.
     */
    private AppPrefs settings;

    @Bind(R.id.host_address)
    EditText fHostAddressEditText;

    @Bind(R.id.mbs_port)
    EditText fMbsPortEditText;

    @Bind(R.id.app_id)
    EditText fAppIdEditText;

    @Bind(R.id.domain)
    EditText fDomainEditText;


    @Bind(R.id.save_settings_btn)
    Button fSaveSettingsButton;

    @Bind(R.id.unregister_btn)
    Button fUnRegisterButton;


    @Bind(R.id.tb_https)
    SwitchCompat fHttpsSwitchCompat;

    /**
     * The dialog has one button, and that button only dismisses it; nothing else runs when it
     * closes.
     */
    private void showAlert(final Context context, String message,
                           final Activity activity) {
        final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.withMessage(message)
                .withButtonText(context.getString(R.string.ok)).withDialogType(1)
                .withButtonCount(1).withTitle(context.getString(R.string.alert)).show();
        alertDialogBuilder.setOnActionListener(new DialogActionListener() {
            @Override
            public void onButtonClick() {
                alertDialogBuilder.dismiss();
            }
        });
    }

    /**
     * The domain field and the HTTPS switch keep their default typeface.
     */
    private void applyFonts(){
        fHostAddressEditText.setTypeface(CommonUtils.getRegularFont(this));
        fMbsPortEditText.setTypeface(CommonUtils.getRegularFont(this));
        fAppIdEditText.setTypeface(CommonUtils.getRegularFont(this));
        fSaveSettingsButton.setTypeface(CommonUtils.getSemiBoldFont(this));
        fUnRegisterButton.setTypeface(CommonUtils.getSemiBoldFont(this));
    }

    /**
     * The stored user name and password are passed to LogonHelper. The result arrives later through
     * onSuccess, which blanks them and resets the vault, or onError, which keeps them.
     */
    private void unregister(){
        // Cleared before the request is sent, so it stays false even when the result arrives
        // through onError.
        ApplicationEnum.sREGISTER_FLAG.setaBoolean(false);
        new LogonHelper(this, this, getString(R.string.unregistering))
                .login(settings.getUserName(), settings.getPassword());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    public void onError(String string) {
        // Only the message is shown; login state and the unregister button stay as they were.
        CommonUtils.showToast(this, string);

    }

    @Override
    public void onSuccess(Object object) {
        // Clears all login state, stored credentials, the appc ID and the vault, then hides the
        // button. The user is asked to restart.
        ApplicationEnum.sUNREGISTERSUCCESFULL.setaBoolean(true);
        ApplicationEnum.sREGISTER_FLAG.setaBoolean(false);
        settings.setLogin(false);
        settings.setUserName("");
        settings.setPassword("");
        settings.setAppcId("");
        // The dialog is constructed only to call resetVault and is not shown here.
        CustomPasscodeAlertDialog customPasscodeAlertDialog = new CustomPasscodeAlertDialog(
                SettingsActivity.this,
                4);
        customPasscodeAlertDialog.resetVault();
        fUnRegisterButton.setVisibility(View.GONE);
        showAlert(SettingsActivity.this,
                "Unregistered Successfully , Please close and restart the application",
                this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_settings_btn:
                // Each of the four fields must be non-empty after emptyIfBlank. If any one fails,
                // the validate_hint dialog is shown and nothing is saved.
                if (CommonUtils.emptyIfBlank(fHostAddressEditText.getText().toString())
                        .length() > 0
                        && CommonUtils
                        .emptyIfBlank(fMbsPortEditText.getText().toString())
                        .length() > 0
                        && CommonUtils
                        .emptyIfBlank(fAppIdEditText.getText().toString())
                        .length() > 0
                        && CommonUtils
                        .emptyIfBlank(fDomainEditText.getText().toString())
                        .length() > 0) {
                    // The stored values are the raw field text, not the emptyIfBlank results, so
                    // any surrounding spaces are kept.
                    settings.setSupHost(fHostAddressEditText.getText().toString());
                    settings.setMbsPort(fMbsPortEditText.getText().toString());
                    settings.setAppId(fAppIdEditText.getText().toString());
                    settings.setDomain(fDomainEditText.getText().toString());
                    finish();
                } else {
                    CommonUtils.showInfoDialog(this, getString(R.string.validate_hint));
                }
                break;
            case R.id.unregister_btn:
                unregister();
                break;

            case R.id.tb_https:
                // Saved on each click, apart from the Save button, so the HTTPS choice persists
                // even when the user leaves without saving.
                boolean check = ((SwitchCompat)(view)).isChecked();
                settings.setHttps(check);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        enableHomeAsUp();
        applyFonts();
        // Must be assigned before the isLogin check below. applyFonts above does not use it.
        settings = AppPrefs.getInstance();

        // The button is visible only while AppPrefs reports a login; onSuccess hides it again
        // after unregistering.
        if(settings.isLogin()){
            fUnRegisterButton.setVisibility(View.VISIBLE);
        }else{
            fUnRegisterButton.setVisibility(View.GONE);
        }

        fSaveSettingsButton.setOnClickListener(this);
        fUnRegisterButton.setOnClickListener(this);
        fHostAddressEditText.setText(settings.getSupHost());
        fMbsPortEditText.setText(settings.getMbsPort());
        fAppIdEditText.setText(settings.getAppId());
        fDomainEditText.setText(settings.getDomain());
        fHttpsSwitchCompat.setChecked(settings.isHttps());
        // This is a click listener, so the programmatic setChecked just above does not trigger a
        // write back.
        fHttpsSwitchCompat.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the screen without saving the text fields, the same as back.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
