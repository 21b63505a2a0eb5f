/*
 * Drives a logon against the LogonCore library on a background AsyncTask and reports the outcome
 * to a StoreCallback. LoginTask shows a progress dialog and then calls performLogon, which
 * initializes LogonCore and unlocks an existing store. Depending on the registration state and the
 * action text, it then registers using server settings from AppPrefs, deregisters, or compares the
 * credentials with the saved ones. Registration and deregistration finish in listener callbacks,
 * so the worker thread blocks on a one-shot CountDownLatch that those callbacks count down, and
 * errorMessage carries their result back. A result of "OK" leads to onSuccess(null); anything else
 * is passed to onError.
 */
package com.brivatec.mtravel.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.dialog.CustomProgressDialog;
import com.brivatec.mtravel.listener.DelayHelper;
import com.brivatec.mtravel.prefs.AppPrefs;
import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.core.LogonCoreListener;

import java.util.concurrent.CountDownLatch;

/**
 * Utility class to help with logon
 */
public class LogonHelper {
    private Activity activity;
    private StoreCallback callback;
    /**
     * Shared static handle, reassigned to LogonCore.getInstance() by every constructor call.
     */
    public static LogonCore logonCore;
    private DelayHelper statusListener;
    /**
     * Written by the listener callbacks on whatever thread they run, and returned by performLogon
     * after the latch is released; "OK" means success.
     */
    private String errorMessage = "";
    private String username = "";
    private String password = "";
    private String action = "";
    /**
     * Volatile because the worker thread creates a new latch while the listener callbacks read it,
     * so each callback sees the latch of the current wait.
     */
    private volatile CountDownLatch callbackLatch;

    private static String projectNumber = "YOUR_PROJECT_NUMBER";

    /**
     * action is both the progress dialog message and the switch to deregistration when it contains
     * "Unregister".
     */
    public LogonHelper(Activity activity, StoreCallback callback, String action) {
        this.activity = activity;

        this.callback = callback;
        this.action = action;
        statusListener = DelayHelper.getInstance();
        logonCore = LogonCore.getInstance();

    }

    /**
     * Blocks the calling thread until registration or deregistration reports back, so it must run
     * off the UI thread, as LoginTask does. Returns "OK" or an error text.
     */
    private String performLogon(Context context, String username, String password) {

        // Installed before init and register so the callbacks they trigger reach this instance's
        // fields.
        setupListener();
        logonCore.init(context, AppPrefs.getInstance().getAppId());


        try {
            if (logonCore.isStoreAvailable()) {
                // A store left locked from an earlier run is unlocked first, and a failure here
                // returns its message at once.
                logonCore.unlockStore(null);

            }
        } catch (LogonCoreException e) {
            e.printStackTrace();
            errorMessage = e.getLocalizedMessage();
            return e.getMessage();
        }

        LogonCoreContext c = logonCore.getLogonContext();
        if (!c.isRegistered()) {
            c.setHost(AppPrefs.getInstance().getSupHost());
            // Integer.parseInt throws NumberFormatException for a non-numeric port. It is not
            // caught here but in loginInBackground, which returns its message.
            c.setPort(Integer.parseInt(AppPrefs.getInstance().getMbsPort()));

            c.setAppId(AppPrefs.getInstance().getAppId());
            c.setHttps(AppPrefs.getInstance().isHttps());

            // Set the REST Channel
            c.setChannel(LogonCore.Channel.REST);

            //Set the Domain Parameter
            c.setDomain(AppPrefs.getInstance().getDomain());
            //Set the Security Config Parameter
            c.setSecurtityConfig(AppPrefs.getInstance().getDomain());

            // The Sub flag is set true on this registration path and false on the
            // matching-credentials path below.
            AppPrefs.getInstance().setSub(true);

            c.setUserCreationPolicy(LogonCore.UserCreationPolicy.automatic);

            try {
                Log.i("TAG", "Username =====>"+username);
                Log.i("TAG", "password =====>"+"****");
                // Copied to fields because registrationFinished saves these into AppPrefs after a
                // successful registration.
                this.username=username;
                this.password = password;
                c.setBackendUser(username);
                c.setBackendPassword(password);

            } catch (LogonCoreException lce) {
                lce.printStackTrace();
                errorMessage = lce.getLocalizedMessage();
                return lce.getMessage();
            } catch (Exception ex) {
                ex.printStackTrace();
                errorMessage = ex.getLocalizedMessage();
                return ex.getMessage();
            }
            try {
                // The latch exists before register is called, so a callback that fires early still
                // finds it to count down instead of leaving this thread waiting.
                callbackLatch = new CountDownLatch(1);
                logonCore.register(c);
                c.setPersisted(true);
                awaitCallback();
                // errorMessage now holds what registrationFinished set, or the text of an
                // exception it caught.
                return errorMessage;
            } catch (Exception ex) {
                ex.printStackTrace();
                errorMessage = ex.getLocalizedMessage();
                return ex.getMessage();
            }
        } else {
            // The match is case-sensitive, so an action text of "unregister" falls through to the
            // credential check.
            if(action.contains("Unregister")) {
                callbackLatch = new CountDownLatch(1);
                logonCore.deregister();
                awaitCallback();
                return errorMessage;

            } else if (!username.equalsIgnoreCase(AppPrefs.getInstance().getUserName())
                    || !password.equals(AppPrefs.getInstance().getPassword())) {
                errorMessage = "Invalid Credentials";
                return errorMessage;
            } else {
                AppPrefs.getInstance().setSub(false);
                return "OK";
            }
        }

    }

    /**
     * On interrupt the flag is restored and the method returns without waiting for the callback,
     * so errorMessage keeps its previous value.
     */
    private void awaitCallback() {
        try {
            callbackLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void setupListener() {
        logonCore.setLogonCoreListener(new LogonCoreListener() {
            public String connectionId;

            @Override
            public void applicationSettingsUpdated() {
            }

            @Override
            public void backendPasswordChanged(boolean success) {
            }

            // Maps the outcome to "OK" or "Unregister Failed" and releases the waiting thread.
            @Override
            public void deregistrationFinished(boolean success) {
                if(success) {
                    errorMessage = "OK";
                }else {
                    errorMessage ="Unregister Failed";
                }
                if (callbackLatch != null) {
                    callbackLatch.countDown();
                }
            }

            @Override
            public void registrationFinished(boolean status, String message, int authStatus,
                                             com.sybase.persistence.VaultEncoding.VaultPolicy policy) {
                Log.i("TAG", "Arg1 ======>"+message);
                Log.i("TAG", "Arg2 ======>"+authStatus);

                // Each of these messages, compared ignoring case, counts as a successful
                // registration; any other message becomes the result as is.
                if (message.equalsIgnoreCase("") || message.equalsIgnoreCase("Already registered!") || message.equalsIgnoreCase("Created")
                        || message.equalsIgnoreCase("No vault is present!") || message.equalsIgnoreCase("vault locked")) {

                    ApplicationEnum.sREGISTER_FLAG.setaBoolean(true);
                    errorMessage = "OK";
                    try {
                        // Creates the store if it is absent, then unlocks it before reading the
                        // connection id and persisting. If any step throws, the remaining steps
                        // are skipped and the exception text replaces "OK", though sREGISTER_FLAG
                        // stays true.
                        if (!logonCore.isStoreAvailable()) {
                            logonCore.createStore(null, false);

                        }
                        logonCore.unlockStore(null);
                        connectionId = logonCore.getLogonContext().getConnId();
                        AppPrefs.getInstance().setUserName(username);
                        AppPrefs.getInstance().setPassword(password);
                        logonCore.persistRegistration();
                        AppPrefs.getInstance().setAppcId(connectionId);

                        AppPrefs.getInstance().setLogin(true);
                    } catch (LogonCoreException e) {
                        e.printStackTrace();
                        errorMessage = e.getLocalizedMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMessage = e.getLocalizedMessage();
                    }

                } else {
                    errorMessage = message;
                }
                // Counted down on every path, success or failure, so the worker resumes after this
                // callback.
                if (callbackLatch != null) {
                    callbackLatch.countDown();
                }
            }
            @Override
            public void traceUploaded() {

            }

        });
    }


    public void login(String username, String password) {
        // Each call starts a fresh task, since an AsyncTask instance can run only once.
        new LoginTask(username, password).execute();
    }

    public class LoginTask extends AsyncTask<Void, Integer, String> {
        private CustomProgressDialog progressDialog;
        private String username;
        private String password;

        public LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }


        /**
         * Any exception not caught inside performLogon, such as one from the port parse, is turned
         * into the returned message.
         */
        protected String loginInBackground(Void... voids) {
            String ret = "";
            try {
                ret = performLogon(activity, username, password);
            } catch (Exception e) {
                errorMessage = e.getLocalizedMessage();
                ret = e.getMessage();
            }
            return ret;
        }

        /**
         * Runs on the UI thread, and the dialog created in onPreExecute is closed before the
         * callback. Only "OK" in any letter case counts as success; null, empty or other text goes
         * to onError.
         */
        protected void handleResult(String ret) {
            super.onPostExecute(ret);
            Log.i("TAG", "Result ====>"+ret);
            Log.i("TAG", "Async Result ====>"+errorMessage);
            progressDialog.dismiss();
            if ("OK".equalsIgnoreCase(ret)) {
                callback.onSuccess(null);
            } else {
                callback.onError(ret);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return loginInBackground(voids);
        }

        @Override
        protected void onPostExecute(String ret) {
            handleResult(ret);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new CustomProgressDialog(activity, action);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }
    }

}
