/*
 * Login screen built on another LoginActivity that it extends. On phones it registers itself as
 * the login listener on the shared Common instance. On large or extra-large screens it instead
 * shows a blocking dialog whose button ends the process. In both cases it draws the stored
 * background and a build label taken from the package version name. Login results arrive through
 * loginDataListener, which opens the dashboard. The StoreCallback methods onSuccess and onError
 * dismiss the progress dialog only while the ILM preference is blank, and onSuccess then sets that
 * preference so later results skip the dismissal.
 */
package com.brivatec.mtravel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.dialogs.alert.listener.DialogActionListener;
import com.dialogs.alert.widget.AlertDialogBuilder;
import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.utils.CommonUtils;
import com.drabenor.app.listeners.LoginListener;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.utils.Common;

public class LoginActivity extends com.drabenor.app.ui.LoginActivity implements
        StoreCallback, LoginListener {

    private TravelApplication application;
    private CommonUtils utilities;
    private String projectNumber = "YOUR_SENDER_ID";
    private Common common;
    private static String appName = "MTravel";

    /**
     * The dialog cannot be cancelled, so its button is the only way to close it, and that button
     * ends the whole process with System.exit(0).
     */
    private void showTabletIncompatibleDialog() {
        final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.withMessage("Application is Incompatibility with Tablet.")
                .withButtonText(getString(R.string.ok)).withCancelable(false)
                .withDialogType(0).show();
        alertDialogBuilder.setOnActionListener(new DialogActionListener() {
            @Override
            public void onButtonClick() {
                alertDialogBuilder.dismiss();
                System.exit(0);
            }
        });
    }

    // Large and extra-large screen layouts count as tablets
    private boolean isTablet(Context context) {
        // Example: a normal phone layout masks to SCREENLAYOUT_SIZE_NORMAL (2), which is below
        // LARGE (3), so this returns false; XLARGE (4) returns true.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void applyBackground() {
        // The isTablet passed here is a field, not the isTablet(Context) method above; it goes to
        // Common together with the resource path from RacePreferences and parentLayout, and Common
        // draws the background.
        common.layoutBackground(RacePreferences.getInstance().getPrefResPath(), isTablet, parentLayout, this);
    }

    private void showBuildInfo() {
        try {
            // The versionName must contain the word build: for example "1.4 build 12" splits into
            // "1.4 " and " 12", giving the labels Build# 12 and Version: 1.4, with the trailing
            // space kept.
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            String[] earr = versionName.split("build");
            final String mainVersionName = "Build# " + earr[1].trim();
            final String mainVersionName1 = "Version: " + earr[0];

            String daTa = "Date:  20-03-2017";

            // The three parts are joined with blank lines between them into one label on the
            // shared Common instance.
            common.setInfoLabel(mainVersionName+"\n\n"+mainVersionName1+"\n\n"+daTa);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package entry is not found, the exception is only printed and no label is
            // set.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        // The progress dialog is dismissed only while the ILM preference is blank; the toast with
        // the message is shown either way.
        if (CommonUtils.emptyIfBlank(RacePreferences.getInstance().getPrefValues("ILM")).length() == 0) {
            common.dismissDialog();
        }
        CommonUtils.showToast(this, message);
    }

    @Override
    public void onSuccess(Object object) {
        if (CommonUtils.emptyIfBlank(RacePreferences.getInstance().getPrefValues("ILM")).length() == 0) {
            common.dismissDialog();
        }
        // ILM becomes true here, so only the first success after it was blank dismisses the
        // dialog; the dashboard is opened on every success.
        RacePreferences.getInstance().setPrefValues("ILM", "true");
        startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
    }

    @Override
    public void loginDataListener(boolean isLoggedIn, String message, int loginMode) {

        // Mode 0 honours isLoggedIn. Any other mode opens the dashboard even when isLoggedIn is
        // false, and records isLoginPressed as false.
        if(loginMode == 0) {

            if (isLoggedIn) {
                // runOnUiThread runs the block at once when already on the main thread and posts
                // it there otherwise, so the dialog is always shown from the main thread whichever
                // thread calls this method.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        common.showProgressDialog(LoginActivity.this, getString(R.string.authenticating));
                    }
                });
                // The dashboard is started right away, without waiting for a posted dialog to
                // appear.
                startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                ApplicationEnum.isLoginPressed.setaBoolean(true);
            } else {
                CommonUtils.showToast(LoginActivity.this, message);
            }
        }else {
            startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
            ApplicationEnum.isLoginPressed.setaBoolean(false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (TravelApplication) getApplication();
        common = Common.getInstace();

        // On tablets this activity is never set as the login listener; the background and the
        // build label below are still applied.
        if (!isTablet(this)) {
            common.setLoginListener(this);
        } else {
            showTabletIncompatibleDialog();
        }

        applyBackground();
        showBuildInfo();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
