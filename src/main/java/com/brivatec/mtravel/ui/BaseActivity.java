/*
 * Base for the app's activities. onCreate inflates the subclass layout; when that layout has a
 * toolbar, onCreate makes it the action bar and tints it and the status bar with the shared app
 * colour code. Between onResume and onPause a ScreenReceiver is registered, and it shows a
 * passcode dialog when the device is unlocked. onDestroy dumps logcat to a private file. The class
 * also shows StatusListener messages as toasts, checks the network and offers a confirmation
 * dialog that finishes the activity.
 */
package com.brivatec.mtravel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.dialog.CustomPasscodeAlertDialog;
import com.brivatec.mtravel.listener.StatusListener;
import com.brivatec.mtravel.utils.DateUtils;
import com.drabenor.app.utils.Common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class BaseActivity extends android.support.v7.app.ActionBarActivity implements StatusListener {

    private static String appTag = "MTravel";
    /**
     * Set in onCreate from R.id.toolbar and stays null when the layout has none, so
     * setNavigationIcon needs a layout that contains the toolbar.
     */
    private Toolbar toolbar;
    /**
     * Holds the receiver created by the latest onResume, so onPause unregisters that same
     * instance.
     */
    private BroadcastReceiver screenReceiver;

    /**
     * Layout each subclass supplies; onCreate inflates it before looking up the toolbar.
     */
    protected abstract int getLayoutResId();

    public void setNavigationIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    @Override
    public void showStatus(final String message) {
        // runOnUiThread lets StatusListener callers report from any thread, while the toast is
        // built and shown on the UI thread.
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              Toast statusToast = Toast
                                      .makeText(BaseActivity.this, message, Toast.LENGTH_LONG);
                              // Shown at the top centre with no offset, rather than in the default
                              // bottom position.
                              statusToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                              statusToast.show();
                          }
                      }
                 );
    }

    /**
     * The dialog cannot be dismissed by itself; the confirm listener also closes this activity,
     * while the cancel listener only closes the dialog.
     */
    protected void showSelectDialog(String message) {
        Log.e("dana testing", " show select dialog");
        final com.dialog.alert.widget.ConfirmationDialog dialog = new com.dialog.alert.widget.ConfirmationDialog(this);
        dialog.setDialogType(1).setTitleText("");
        dialog.setMessageText(message).
                setButtonTexts(getString(R.string.no), getString(R.string.yes)).
                setDismissible(false).
                show();
        dialog.setCancelClickListener(new com.dialog.alert.listener.CancelClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });

        dialog.setConfirmClickListener(new com.dialog.alert.listener.ConfirmClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                finish();
            }
        });
    }

    public void setActionBarTitle(String title) {
        // getSupportActionBar() is null when no action bar exists, so this method and
        // enableHomeAsUp need one to be set up.
        getSupportActionBar().setTitle(title);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so isAvailable is false without isConnected()
        // being called.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        // test for connection
        boolean isAvailable = activeNetworkInfo != null &&
                activeNetworkInfo.isConnected();
        if (isAvailable) {
            Log.e("Network Testing", "***Available***");
        } else {
            Log.e("Network Testing", "***Not Available***");
        }
        return isAvailable;
    }

    public void enableHomeAsUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if(getSupportActionBar() != null) {
                // The colour code is optional; when it is blank the bar keeps its theme colour.
                // When it is set it must be a string that Color.parseColor accepts, such as
                // "#1A2B3C".
                if (!DateUtils.isBlank(Common.getInstace().getAppColorCode())) {
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Common.getInstace().getAppColorCode())));
                }
            }
            // Status bar colouring needs API 21, and the window must draw system bar backgrounds
            // for setStatusBarColor to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(!DateUtils.isBlank(Common.getInstace().getAppColorCode())) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.parseColor(Common.getInstace().getAppColorCode()));
                }
            }
        }
    }

    /**
     * A non-static inner class, so it can use BaseActivity.this as the dialog owner; the screen
     * on, screen off and main actions arrive but do nothing.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            }
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            }
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                // ask for the passcode again once the device is unlocked and the vault exists
                com.sybase.persistence.DataVault.initialize(context);
                // initialize has to run before the vault can be queried with exists.
                if (com.sybase.persistence.DataVault.exists("PrivateDataVault")) {
                    new CustomPasscodeAlertDialog(BaseActivity.this,2,null,null).show();
                }
            }
            if (intent.getAction().equals(Intent.ACTION_MAIN)) {
            }
        }
    }

    // writes the current logcat output to the app's internal storage
    private void saveLogcat() {
        Process process = null;
        BufferedReader bufferedReader = null;
        FileWriter writer = null;
        // Any IOException drops the dump silently; the finally block still closes both streams and
        // destroys the process.
        try {
            // logcat -d dumps the current buffer and exits, so the read loop ends at end of stream
            // instead of blocking.
            process = Runtime.getRuntime().exec("logcat -d");
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            StringBuilder log = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line).append("\n");
            }

            // Created with any missing parents under getFilesDir() on first use.
            File folder = new File(getFilesDir(), "mTravel");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            final File logFile = new File(folder, "logcat.txt");
            // FileWriter without the append flag truncates, so each dump replaces the previous
            // logcat.txt.
            writer = new FileWriter(logFile);
            writer.append(log.toString());
            writer.flush();
            writer.close();

        } catch (IOException e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        saveLogcat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registerScreenReceiver in onResume, so unlock prompts only reach an activity
        // that is in the foreground.
        unregisterReceiver(screenReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerScreenReceiver();
        // Keeps the soft keyboard hidden each time the activity comes back to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Builds a fresh receiver on each call; a registration failure is printed and the activity
     * carries on.
     */
    private void registerScreenReceiver() {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_MAIN);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            screenReceiver = new ScreenReceiver();
            registerReceiver(screenReceiver, filter);
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }
}
