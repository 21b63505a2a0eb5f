/*
 * Runs the login screen. It reads server and UI settings from a settings.json file under the
 * stored resource path into RacePreferences. It then authenticates in one of two ways: through
 * LoginHelper with the typed credentials, or, when the username field is hidden as it is for SAML,
 * through the SAP MAF logon UI. Both paths end in afterLogin, which opens the home screen or
 * notifies a login listener. The same LoginHelper call with empty credentials unregisters the
 * device, so onResponse uses the isUnregister and isSettings flags to tell an unregister reply
 * from a login reply. The screen also handles the app passcode switch, language picking, the
 * settings dialog and wiping app data.
 */
package com.drabenor.app.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenor.app.R;
import com.drabenor.app.asynctasks.LoginHelper;
import com.drabenor.app.asynctasks.RequestAsyncTask;
import com.drabenor.app.commonviews.SmoothCompoundButton;
import com.drabenor.app.commonviews.SmoothSwitch;
import com.drabenor.app.dialogs.CustomPasscodeAlertDialog;
import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.listeners.ServiceListener;
import com.drabenor.app.models.MplDialogModel;
import com.drabenor.app.models.SearchModel;
import com.drabenor.app.models.WhiteListModel;
import com.drabenor.app.odatalisteners.XCSRFTokenResponseFilter;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.ui.LoginActivity;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.DeviceDimensionsHelper;
import com.drabenor.app.utils.FilterParams;
import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.logonui.LogonView;
import com.sap.maf.tools.logon.logonui.api.LogonListener;
import com.sap.maf.tools.logon.logonui.api.LogonUIFacade;
import com.sap.maf.tools.logon.manager.LogonContext;
import com.sap.smp.client.mobileplace.AuthConfig;
import com.sap.smp.client.mobileplace.Saml2Config;
import com.sybase.persistence.DataVault;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class LoginFragment extends BaseFragment implements View.OnClickListener, ServiceListener {

    TextView infoView;
    SmoothSwitch fAppPassCode;
    LinearLayout loginLayout;
    LinearLayout userNameLayout;
    LinearLayout userPwdLayout;
    RelativeLayout languageLayout;
    Button loginButton;
    Button sampleDataButton;
    Button unRegisterButton;
    ImageView loginLogo;
    ImageView poweredByImageView;
    ImageView fResetPassCode;
    RelativeLayout appPassCodeLayout;
    TextView environmentView;

    EditText languageEditText;
    EditText userNameEditText;
    EditText pwdEditText;

    private View rootView;
    private List<SearchModel> searchModelList;

    private List<MplDialogModel> langModelList;
    private Common common;
    private LoginActivity loginActivity;
    /**
     * Stays null in this class, yet it is passed to every CustomPasscodeAlertDialog built here.
     */
    private JSONObject passwordRules = null;
    private View separatorView;
    /**
     * Set to true only by performUnRegister and back to false by performLogin before each login
     * call. onResponse reads it to decide whether a reply ends an unregister or a login.
     */
    private boolean isUnregister = false;
    /**
     * Remembers whether unregistering started from the settings dialog (true) or from the
     * unregister button (false). After a successful unregister, true goes straight to wiping data
     * and opening settings, while false first shows showUnregisterDialog.
     */
    private boolean isSettings = false;
    private LogonUIFacade mLogonUIFacade;

    /**
     * Receives results from the MAF logon UI opened in showLogonScreen. Only onLogonFinished acts;
     * the other callbacks are left empty.
     */
    LogonListener logonCoreListener = new LogonListener() {

        @Override
        public void objectFromSecureStoreForKey() {

        }

        @Override
        public void onLogonFinished(String userName, boolean loadConfigFromBackend, LogonContext logonContext) {
            Log.i("TAG", "values after login are" + userName + loadConfigFromBackend + logonContext);
            Log.i("TAG", "HOST ====>" + logonContext.getServerHostName());
            Log.i("TAG", "PORT ====>" + logonContext.getServerHostPort());
            // A true loadConfigFromBackend is treated as success and goes to afterLogin. Otherwise
            // the userName argument is shown as the error text.
            if (loadConfigFromBackend)
                afterLogin(userName);
            else
                common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, userName);
        }

        @Override
        public void onRefreshCertificate(boolean b, String s) {
        }

        @Override
        public void onBackendPasswordChanged(boolean b) {
        }

        @Override
        public void onApplicationSettingsUpdated() {
        }

        @Override
        public void onSecureStorePasswordChanged(boolean b, String s) {
        }

        @Override
        public void registrationInfo() {

        }

        @Override
        public void onUserDeleted() {

        }
    };

    /**
     * Shared end point for LoginHelper success (through onResponse) and MAF logon success. It
     * shows the unregister button, dismisses the progress dialog, then hands off control.
     */
    private void afterLogin(Object data) {
        Log.i("TAG", "Passcode Enable ====>" + racePreferences.isPwdEnabled());
        updateButton(true);
        common.dismissDialog();
        // With no login listener registered on Common, the login activity is replaced by the home
        // screen (screen 0, "HOME") and finished so Back does not return here. Otherwise the
        // listener is told the login succeeded.
        if (common.getLoginListener() == null) {
            Intent intent = new Intent(getActivity(), MainFragmentActivity.class);
            intent.putExtra("isSearch", false);
            intent.putExtra("screen", 0);
            intent.putExtra("screenName", "HOME");
            startActivity(intent);
            getActivity().finish();
        } else
            common.getLoginListener().loginDataListener(true, "", 0);
    }

    /**
     * Opens the passcode dialog in mode 1 when the switch is turned on, after initializing
     * DataVault for this activity, and in mode 4 when it is turned off. The reset icon and switch
     * are passed in so the dialog can update them.
     */
    private void checkAppPasscode(boolean isChecked) {
        int passcodeFormat = 1;
        if (isChecked)
            DataVault.initialize(getActivity());
        else
            passcodeFormat = 4;
        CustomPasscodeAlertDialog customPasscodeAlertDialog =
                new CustomPasscodeAlertDialog(getActivity(), passcodeFormat, fResetPassCode, fAppPassCode, passwordRules);
        customPasscodeAlertDialog.show();
    }

    /**
     * Unregistering needs the server, so without a network only an error alert is shown and
     * nothing changes.
     */
    private void checkUnRegister(boolean isSettings) {
        if (checkNetWork())
            promptUnregisterDialog(isSettings);
        else
            common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, getString(R.string.race_network_error));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the background for the new configuration, such as an orientation change, using
        // the same resource path as onCreateView.
        common.layoutBackground(racePreferences.getPrefResPath(), isTablet, loginActivity.parentLayout, getActivity());
        Log.i("TAG", "Orientation ======>" + newConfig.orientation);
    }

    /**
     * Deletes depth first: every child of a directory is deleted recursively before the directory
     * itself. The first child that fails makes it return false at once, leaving the remaining
     * siblings and the parent in place. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Common must be assigned before initViews, because initViews builds icons and typefaces
        // through it.
        rootView = inflater.inflate(R.layout.mpl_activity_login, container, false);
        common = Common.getInstace();
        initViews();
        loginActivity = (LoginActivity) getActivity();

        // Both lists must exist before updateSettings, which appends the language entries and
        // settings rows to them. They are recreated each time the view is created, so the settings
        // rows are not added twice.
        langModelList = new ArrayList<>();
        langModelList.clear();
        searchModelList = new ArrayList<>();
        searchModelList.clear();


        fAppPassCode.setOnClickListener(this);
        fResetPassCode.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        sampleDataButton.setOnClickListener(this);
        unRegisterButton.setOnClickListener(this);
        infoView.setOnClickListener(this);

        changeBackground(racePreferences.getPrefResColor(), loginActivity.toolbar);
        // The unregister button appears only when a stored AppcId exists, meaning the device is
        // registered. updateSettings later reads this visibility to decide whether to hide the
        // separator.
        unRegisterButton.setVisibility(racePreferences.getPrefAppcId().length() > 0 ? View.VISIBLE : View.GONE);
        loginActivity.setActionBarTitle(getString(R.string.log_in_s));

        // An App_Logo.png in the resource folder replaces the layout's default logo; without the
        // file the default logo stays.
        final File file = new File(racePreferences.getPrefResPath() + "/App_Logo.png");

        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            loginLogo.setImageBitmap(bitmap);
        }

        common.layoutBackground(racePreferences.getPrefResPath(), isTablet, loginActivity.parentLayout, getActivity());

        // Loads settings.json, which also sets the security domain read just below. It must
        // therefore run before the SAML check.
        updateSettings();

        Log.i("TAG", "Security ====>" + racePreferences.getPrefDomain());

        // In SAML mode the credential fields, passcode row and unregister button are hidden.
        // onClick then sees a hidden username field and opens the MAF logon screen instead of
        // calling performLogin.
        if ("SAML".equalsIgnoreCase(racePreferences.getPrefDomain())) {
            userNameEditText.setVisibility(View.GONE);
            pwdEditText.setVisibility(View.GONE);
            appPassCodeLayout.setVisibility(View.GONE);
            unRegisterButton.setVisibility(View.GONE);
        }

        if (isTablet) {
            loginActivity.hideActionBar();
            common.changeScreenWidth(loginLayout, getActivity());
        } else {
            loginActivity.showActionBar();
        }


        // Mode 0 with no views is used only to ask whether a passcode already exists. If one does,
        // the switch is turned on and the stored username and password are filled in. The
        // checked-change listener opens a dialog only when the new state disagrees with
        // isPwdEnabled.
        CustomPasscodeAlertDialog passcodeAlert = new CustomPasscodeAlertDialog(getActivity(), 0, null, null, passwordRules);
        if (passcodeAlert.checkPasscode()) {
            fResetPassCode.setVisibility(View.VISIBLE);
            fAppPassCode.setChecked(true);
            userNameEditText.setText(RacePreferences.getInstance().getPrefUserName());
            pwdEditText.setText(RacePreferences.getInstance().getPrefPassword());
        } else {
            fResetPassCode.setVisibility(View.GONE);
            fAppPassCode.setChecked(false);
        }
        return rootView;
    }


    /**
     * Looks up the layout's views, styles them and attaches listeners. The username and password
     * fields are not looked up by id: updateViews stores them from each row's second child. It
     * therefore has to run before those fields get their typefaces.
     */
    private void initViews() {
        loginLayout = (LinearLayout) rootView.findViewById(R.id.login_layout);
        userNameLayout = (LinearLayout) rootView.findViewById(R.id.user_name_layout);
        userPwdLayout = (LinearLayout) rootView.findViewById(R.id.user_pwd_layout);
        separatorView = rootView.findViewById(R.id.separator);

        updateViews(userNameLayout, "e987", getString(R.string.user_name), false);
        updateViews(userPwdLayout, "e986", getString(R.string.password), true);

        languageLayout = (RelativeLayout) rootView.findViewById(R.id.lang_layout);
        loginButton = (Button) rootView.findViewById(R.id.login_btn);
        sampleDataButton = (Button) rootView.findViewById(R.id.sample_btn);
        unRegisterButton = (Button) rootView.findViewById(R.id.unregister_btn);
        loginLogo = (ImageView) rootView.findViewById(R.id.login_logo);
        poweredByImageView = (ImageView) rootView.findViewById(R.id.image_brivatec);
        infoView = (TextView) rootView.findViewById(R.id.image_info);
        fResetPassCode = (ImageView) rootView.findViewById(R.id.ic_pwd_refresh);
        environmentView = (TextView) rootView.findViewById(R.id.login_label);
        fAppPassCode = (SmoothSwitch) rootView.findViewById(R.id.tb_login_passcode);
        appPassCodeLayout = (RelativeLayout) rootView.findViewById(R.id.pwd_layout);
        poweredByImageView.setImageResource(R.drawable.ic_brivatec);
        infoView.setText(common.getIcon("e9ed", false));

        // Reacts only when the new switch state differs from the stored passcode flag. Turning it
        // on while disabled starts setup (mode 1), and turning it off while enabled starts removal
        // (mode 4). setChecked calls that match the stored flag therefore open nothing.
        fAppPassCode.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton button, boolean isChecked) {
                Log.i("TAG", "Data Value ===>" + fAppPassCode.isPressed());
                if (!racePreferences.isPwdEnabled() && isChecked)
                    checkAppPasscode(isChecked);
                else if (racePreferences.isPwdEnabled() && !isChecked)
                    checkAppPasscode(isChecked);
            }
        });

        pwdEditText.setTypeface(common.regularTypeface(getActivity()));
        userNameEditText.setTypeface(common.regularTypeface(getActivity()));
        loginButton.setTypeface(common.boldTypeFace(getActivity()));
        unRegisterButton.setTypeface(common.semiBoldTypeface(getActivity()));
        sampleDataButton.setTypeface(common.semiBoldTypeface(getActivity()));

        // The language row is expected to hold a label as child 0 and, as child 1, a LinearLayout
        // containing the EditText and a RelativeLayout holding an icon TextView.
        TextView langLabel = (TextView) languageLayout.getChildAt(0);
        langLabel.setText(getString(R.string.lang));
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_input_right_small);

        LinearLayout editLayout = (LinearLayout) languageLayout.getChildAt(1);
        RelativeLayout imageLayout = (RelativeLayout) editLayout.getChildAt(1);
        languageEditText = (EditText) editLayout.getChildAt(0);
        languageEditText.setTypeface(common.regularTypeface(getActivity()));
        // The row, the field and the icon box are sized from the ic_input_right_small bitmap, so
        // the field is as tall as the arrow image and the icon box as wide.
        editLayout.getLayoutParams().height = bitmap.getHeight();
        languageEditText.getLayoutParams().height = bitmap.getHeight();
        imageLayout.getLayoutParams().width = bitmap.getWidth();
        editLayout.setBackgroundResource(R.drawable.ed_border_rounded_corners);
        // Not focusable, so a tap opens the language picker instead of the keyboard.
        languageEditText.setFocusable(false);

        environmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsDialog();
            }
        });

        languageEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.showCustomDialog(langModelList, false, getActivity(), languageEditText, null, "");
            }
        });


        // Each change to the language text is saved as the language name. The tag, when present,
        // is saved as the language code. Without a tag only the name is saved.
        languageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                racePreferences.setPrefLangName(s.toString());
                if (languageEditText.getTag() != null)
                    racePreferences.setPrefLang(languageEditText.getTag().toString());
            }
        });

        TextView icon = (TextView) imageLayout.getChildAt(0);
        icon.setText(common.getIcon("e9bd", false));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.showCustomDialog(langModelList, false, getActivity(), languageEditText, null, "");
            }
        });

    }

    /**
     * Runs a "Read" request through RequestAsyncTask on the absolute URL built from url and the
     * filters. The offline argument is true whenever no network is available. The reply comes back
     * to this fragment's onResponse and onServiceError, so the isUnregister check applies to it
     * too.
     */
    public void callSingleCollection(String url, Object queryListParam, boolean isOffLine) {
        new RequestAsyncTask(this, getString(R.string.retrive), getActivity(),
                common.getAbsoluteUrl(url, queryListParam), false, !common.isNetworkAvailable(getActivity()), (LoginActivity) getActivity(),
                true, new ArrayList(), isOffLine, "Read").execute();
    }

    /**
     * When no filters are given, a FilterParams holding only AppName is used, converted by
     * common.getOfflineFilters when there is no network. Given filters pass through unchanged, and
     * isOffLine is always true here.
     */
    public void refresh(String url, Object queryListParam) {
        FilterParams mParams = new FilterParams();
        mParams.put("AppName", racePreferences.getPrefAppName());
        if (queryListParam == null) {
            if (common.isNetworkAvailable(getActivity()))
                queryListParam = mParams;
            else
                queryListParam = common.getOfflineFilters(mParams);
        }
        callSingleCollection(url, queryListParam, true);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_btn) {
            // A visible username field means the credential login. It is hidden only in SAML mode,
            // which uses the MAF logon screen instead.
            if (userNameEditText.getVisibility() == View.VISIBLE) {
                performLogin();
            } else {
                showLogonScreen();
            }
        } else if (id == R.id.sample_btn) {
            // Demo mode is stored even when no login listener is registered; only a listener gets
            // the "sample" notice with value 1.
            racePreferences.setPrefDemo(true);
            if (common.getLoginListener() != null)
                common.getLoginListener().loginDataListener(true, "sample", 1);
        } else if (id == R.id.unregister_btn) {
            checkUnRegister(false);
        } else if (id == R.id.tb_login_passcode) {
            // handled by the checked-change listener
        } else if (id == R.id.ic_pwd_refresh) {
            // Mode 3 opens the passcode dialog for resetting, with the reset icon and switch
            // passed in so it can update them.
            CustomPasscodeAlertDialog customPasscodeAlertDialog =
                    new CustomPasscodeAlertDialog(getActivity(), 3, fResetPassCode, fAppPassCode, passwordRules);
            customPasscodeAlertDialog.show();
        } else if (id == R.id.image_info) {
            try {
                common.showInfoDialog(getActivity());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for LoginHelper and RequestAsyncTask. After an unregister reply the buttons are
     * reset to the unregistered layout.
     */
    @Override
    public void onResponse(Object object) {
        if (isUnregister) {
            common.dismissDialog();
            if (isSettings) {
                removeAppData(true);
            } else {
                showUnregisterDialog();
            }
            updateButton(false);
        } else
            afterLogin(object);
    }

    @Override
    public void onServiceError(String errorMsg) {
        // Dismisses the progress dialog first so the alert is not hidden behind it.
        common.dismissDialog();
        Log.i("TAG", "Error Response ======>" + XCSRFTokenResponseFilter.errorString);
        // "unauthorized" must match the whole message, ignoring case. "Not Found" only has to
        // appear in it, with case significant. Any other message gets the generic login error.
        if (errorMsg.equalsIgnoreCase("unauthorized")) common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, "Username/Password is incorrect");
        else if (errorMsg.contains("Not Found")) common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, "Please check the settings.");
        else {
            Log.i("TAG","Error Response ====>"+errorMsg);
            common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, getString(R.string.race_login_error));
        }
    }

    /**
     * Stores isSettings for onResponse before asking. Only the confirm button continues to
     * performUnRegister; cancel just closes the dialog.
     */
    public void promptUnregisterDialog(boolean isSettings) {
        this.isSettings = isSettings;
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.un_register))
                .setContentText(getString(R.string.unr_content_msg))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        performUnRegister();
                    }
                })
                .show();


    }

    /**
     * Setting the flag before login matters: the reply arrives in onResponse, which must send it
     * down the unregister branch. Empty credentials are passed, with an unregistering message
     * shown in the progress dialog.
     */
    public void performUnRegister() {
        isUnregister = true;
        login("", "", getString(R.string.unregistering));
    }

    /**
     * Shown when a registered device tries to log in with no network. Its OK button still calls
     * login with the trimmed field values.
     */
    private void showOfflineAlert() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.race_internet))
                .setContentText(getString(R.string.race_offline_msg))
                .setConfirmText(getString(R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        login(userNameEditText.getText().toString().trim(), pwdEditText.getText().toString().trim(),
                                getString(R.string.authenticating));
                    }
                })
                .show();
    }

    /**
     * Both fields must be non-empty after Common.stringValidation. With no stored AppcId (not
     * registered) a network is required and login runs. On a registered device the typed username
     * must equal the stored one ignoring case, and the password must equal the stored one exactly.
     * For example, "USER" against stored "user" passes, but a different name is refused with the
     * already-registered warning.
     */
    public void performLogin() {

        if (Common.stringValidation(userNameEditText.getText().toString()).length() > 0 && Common.stringValidation(pwdEditText.getText().toString()).length() > 0) {
            if (racePreferences.getPrefAppcId().length() == 0) {
                if (checkNetWork()) {
                    isUnregister = false;
                    login(userNameEditText.getText().toString().trim(), pwdEditText.getText().toString().trim(),
                            getString(R.string.authenticating));
                } else
                    common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, getString(R.string.race_network_error));
            } else {
                if (userNameEditText.getText().toString().trim().equalsIgnoreCase(RacePreferences.getInstance().getPrefUserName())) {
                    if (pwdEditText.getText().toString().trim().equals(RacePreferences.getInstance().getPrefPassword())) {
                        isUnregister = false;
                        // For a registered user with matching credentials, being offline is not
                        // refused: showOfflineAlert is shown instead, and its OK button calls
                        // login.
                        if (checkNetWork())
                            login(userNameEditText.getText().toString().trim(), pwdEditText.getText().toString().trim(),
                                    getString(R.string.authenticating));
                        else
                            showOfflineAlert();

                    } else {
                        common.showNewAlertDesign(getActivity(), SweetAlertDialog.WARNING_TYPE, "Invalid Credentials ");
                    }
                } else {
                    common.showNewAlertDesign(getActivity(), SweetAlertDialog.WARNING_TYPE, "Device is already registered.Please unregister and re-open the app to login with other user.");
                }

            }
        } else {
            common.showNewAlertDesign(getActivity(), SweetAlertDialog.WARNING_TYPE, getString(R.string.validate_hint));
        }
    }


    /**
     * Each credential row holds an icon TextView as child 0 and an EditText as child 1. The
     * EditText is kept in pwdEditText or userNameEditText depending on isPassword. Password rows
     * get masked text input.
     */
    private void updateViews(final LinearLayout parentView, String icon, String hint, boolean isPassword) {
        TextView iconTextView = (TextView) parentView.getChildAt(0);
        iconTextView.setText(common.getIcon(icon, false));
        EditText editText = ((EditText) parentView.getChildAt(1));
        editText.setHint(hint);
        if (isPassword) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdEditText = editText;
        } else {
            userNameEditText = editText;
        }
    }


    /**
     * Copies settings.json into preferences and builds the language list, settings rows, button
     * layout and whitelist from it. Server, Port, ApplicationID, SecurityType, https, AppName,
     * Environment and Whitelist are read without a presence check. A missing one throws, the catch
     * only logs it, and every later step is skipped. hcolor, Timeout, Languages and ShowDemoButton
     * are optional.
     */
    private void updateSettings() {
        try {
            JSONParser parser = new JSONParser();
            FileReader reader = new FileReader(racePreferences.getPrefResPath() + "/settings.json");
            Object object;
            try {
                object = parser.parse(reader);
            } finally {
                reader.close();
            }
            final JSONObject jsonObject = (JSONObject) object;
            Log.i("TAG", "Settings jsonObject =====>" + jsonObject);

            racePreferences.setPrefSupHost(jsonObject.get("Server").toString());
            racePreferences.setPrefMbsPort(jsonObject.get("Port").toString());
            racePreferences.setPrefAppId(jsonObject.get("ApplicationID").toString());
            racePreferences.setPrefDomain(jsonObject.get("SecurityType").toString());
            racePreferences.setPrefHttps(Boolean.valueOf(jsonObject.get("https").toString()));
            racePreferences.setPrefAppName(jsonObject.get("AppName").toString());

            environmentView.setText(jsonObject.get("Environment").toString().toUpperCase());

            // "LF" rows show their value as text in the settings dialog. The single "HT" row shows
            // a switch bound to the stored https flag instead.
            searchModelList.add(new SearchModel("LF", racePreferences.getPrefSupHost(), getString(R.string.host_address)));
            searchModelList.add(new SearchModel("LF", racePreferences.getPrefMbsPort(), getString(R.string.mbs_port)));
            searchModelList.add(new SearchModel("LF", racePreferences.getPrefAppId(), getString(R.string.application_id)));
            searchModelList.add(new SearchModel("LF", racePreferences.getPrefDomain(), getString(R.string.sec_type)));
            searchModelList.add(new SearchModel("HT", racePreferences.getPrefDomain(), getString(R.string.http)));

            // A missing hcolor is stored as an empty string, and the toolbar is recolored only
            // when a color is present.
            racePreferences.setPrefResColor(jsonObject.containsKey("hcolor") ? jsonObject.get("hcolor").toString() : "");
            common.setAppColorCode(racePreferences.getPrefResColor());
            if (racePreferences.getPrefResColor().length() > 0)
                changeBackground(racePreferences.getPrefResColor(), loginActivity.toolbar);
            common.setTimeOut(jsonObject.containsKey("Timeout") ? jsonObject.get("Timeout").toString() : "");

            if (jsonObject.containsKey("Languages")) {
                JSONArray langArray = (JSONArray) jsonObject.get("Languages");
                for (int i = 0; i < langArray.size(); i++) {
                    JSONObject langObject = (JSONObject) langArray.get(i);
                    MplDialogModel dialogModel = new MplDialogModel(langObject.get("key").toString(), langObject.get("value").toString(), langObject.get("id").toString());
                    langModelList.add(dialogModel);
                }

                // The list is sorted before the default is picked, so with no saved language the
                // first entry after MplDialogModel.langComparator becomes the default name and
                // code.
                Collections.sort(langModelList, MplDialogModel.langComparator);

                if (racePreferences.getPrefLangName().length() == 0 && langModelList.size() > 0) {
                    MplDialogModel dialogModel = langModelList.get(0);
                    racePreferences.setPrefLangName(dialogModel.mModelValue);
                    racePreferences.setPrefLang(dialogModel.mModelKey);
                }

                // The text is set while the tag still holds its previous value, so the TextWatcher
                // saves the name here. The code is already in preferences.
                languageEditText.setText(racePreferences.getPrefLangName());
                languageEditText.setTag(racePreferences.getPrefLang());
            }

            if (jsonObject.containsKey("ShowDemoButton")) {
                boolean isFlag = Boolean.valueOf(jsonObject.get("ShowDemoButton").toString());
                sampleDataButton.setVisibility(isFlag ? View.VISIBLE : View.GONE);
                // Example with demo shown and no AppcId: only the sample button is visible and is
                // centered. Demo hidden but registered: the unregister button is centered. Both
                // visible: the sample button moves right and the unregister button left, so they
                // sit together.
                if (isFlag && racePreferences.getPrefAppcId().length() == 0)
                    sampleDataButton.setGravity(Gravity.CENTER_HORIZONTAL);
                if (!isFlag && racePreferences.getPrefAppcId().length() > 0)
                    unRegisterButton.setGravity(Gravity.CENTER_HORIZONTAL);
                if (isFlag && racePreferences.getPrefAppcId().length() > 0) {
                    sampleDataButton.setGravity(Gravity.RIGHT);
                    unRegisterButton.setGravity(Gravity.LEFT);
                }
            } else if (racePreferences.getPrefAppcId().length() > 0)
                unRegisterButton.setGravity(Gravity.CENTER_HORIZONTAL);

            // The separator is hidden only when neither button is visible.
            if (unRegisterButton.getVisibility() == View.GONE && sampleDataButton.getVisibility() == View.GONE)
                separatorView.setVisibility(View.GONE);

            JSONArray mArray = (JSONArray) jsonObject.get("Whitelist");
            Iterator iterator = mArray.iterator();
            List<WhiteListModel> whiteListModelList = new ArrayList();
            while (iterator.hasNext()) {
                JSONObject object1 = (JSONObject) iterator.next();
                whiteListModelList.add(new WhiteListModel(object1.get("ApplicationID").toString(), object1.get("StoreName").toString()));
            }

            // The first whitelist entry whose StoreName equals "RACE", ignoring case, supplies the
            // application ID passed to Common. The full whitelist is stored either way.
            List<WhiteListModel> whiteListModels = Common.searchIn(whiteListModelList, new Matcher<WhiteListModel>() {
                @Override
                public boolean matches(WhiteListModel whiteListModel) {
                    return whiteListModel.StoreName.equalsIgnoreCase("RACE");
                }
            });

            if (whiteListModels != null && whiteListModels.size() > 0) {
                WhiteListModel whiteListModel = whiteListModels.get(0);
                common.setApplicationID(whiteListModel.ApplicationID);
            }
            common.setWhiteListModels(whiteListModelList);
            common.changeStatusbarColor(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shown after a successful unregister that started from the button. The cancel button,
     * labelled OK, keeps the app's data but clears the fields and the registration. The confirm
     * button, labelled with the settings text, wipes app data and opens settings.
     */
    public void showUnregisterDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.un_register))
                .setContentText(getString(R.string.unregister_msg))
                .setCancelText(getString(R.string.ok))
                .setConfirmText(getString(R.string.action_settings))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        userNameEditText.setText("");
                        pwdEditText.setText("");
                        racePreferences.setPrefAppcId("");
                        // If a passcode was enabled, a locked PrivateDataVault is rekeyed with the
                        // stored vault password and then deleted. The flag is cleared before
                        // setChecked(false), so the checked-change listener sees matching states
                        // and opens no dialog.
                        if (racePreferences.isPwdEnabled()) {
                            DataVault vault = DataVault.open("PrivateDataVault");
                            if (vault.isLocked()) {
                                vault.rekey(racePreferences.getPrefValutPwd().toCharArray());
                                DataVault.deleteVault("PrivateDataVault");
                            }
                            racePreferences.setPrefPwd(false);
                            fAppPassCode.setChecked(false);
                            fResetPassCode.setVisibility(View.GONE);
                        }
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        removeAppData(true);
                    }
                })
                .show();
    }

    /**
     * Always resets the stored settings and opens SettingsFragment. Files are deleted only when
     * isClearApp is true, which the settings dialog passes as false when the device is not
     * registered.
     */
    private void removeAppData(boolean isClearApp) {
        updatePreference();
        if (isClearApp)
            clearApplicationData();
        loginActivity.addFragment(new SettingsFragment(), "Settings", null, "Login");
    }

    /**
     * Clears the resource path, registration id, color, language and sub-status. Together with
     * resetAllSettings this means the next settings.json load starts from an empty state.
     */
    private void updatePreference() {
        racePreferences.setPrefResPath("");
        racePreferences.setPrefAppcId("");
        racePreferences.resetAllSettings();
        racePreferences.setPrefResColor("");
        racePreferences.setPrefLangName("");
        racePreferences.setPrefLang("");
        racePreferences.setSubStatus(false);
    }

    /**
     * Works on the parent of the cache directory, the app's data folder. Every entry except "lib"
     * and "shared_prefs" is deleted recursively, so preferences survive. The result of deleteDir
     * is not checked, and the deletion is logged either way.
     */
    public void clearApplicationData() {
        File cache = getActivity().getApplication().getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            for (String s : appDir.list()) {
                if (!s.equals("lib") && !s.equals("shared_prefs")) {
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + s + " DELETED");
                }
            }
        }
    }

    /**
     * Posted to the UI thread because it is also called from login callbacks. true shows the
     * unregister button after a login. false hides it and centers the sample button for the
     * unregistered layout.
     */
    private void updateButton(final boolean isFlag) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unRegisterButton.setVisibility(isFlag ? View.VISIBLE : View.GONE);
                if (!isFlag)
                    sampleDataButton.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        });
    }

    /**
     * Lists the loaded server settings read-only; the only action is the settings label. On an
     * unregistered device it opens settings without deleting files. On a registered one it first
     * runs the network-checked unregister with isSettings true, and onResponse then wipes data and
     * opens settings.
     */
    private void showSettingsDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final LinearLayout parentLayout = (LinearLayout) View.inflate(getActivity(), R.layout.mpl_settings_dialog, null);
        TextView closeLabel = (TextView) parentLayout.findViewById(R.id.close_label);
        TextView settingsLabel = (TextView) parentLayout.findViewById(R.id.settings_label);
        closeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        settingsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (racePreferences.getPrefAppcId().length() == 0)
                    removeAppData(false);
                else
                    checkUnRegister(true);
            }
        });

        TableLayout settingsTableLayout = (TableLayout) parentLayout.findViewById(R.id.dialog_settings_layout);
        // A line view is added before the first row and after each row, so every row sits between
        // separators.
        settingsTableLayout.addView(common.getLineView(getActivity()));
        for (SearchModel model : searchModelList) {
            TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.mpl_settings_view, null, false);
            TextView label = (TextView) tableRow.getChildAt(0);
            TextView value = (TextView) tableRow.getChildAt(1);
            SmoothSwitch aSwitch = (SmoothSwitch) tableRow.getChildAt(2);
            aSwitch.setVisibility(View.GONE);
            label.setText(model.UILABEL);
            value.setText(model.DEFAULTVALUE);
            if (!model.UIFIELDTYPE.equalsIgnoreCase("LF")) {
                value.setVisibility(View.INVISIBLE);
                aSwitch.setVisibility(View.VISIBLE);
                aSwitch.setChecked(racePreferences.isPrefHttps());
            }
            settingsTableLayout.addView(tableRow);
            settingsTableLayout.addView(common.getLineView(getActivity()));
        }

        dialog.setContentView(parentLayout);
        // On tablets the dialog is limited to half the display width. The layout params exist only
        // after setContentView, hence the order.
        if (isTablet) {
            ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
            layoutParams.width = (DeviceDimensionsHelper.getDisplayWidth(getActivity())) / 2;
            parentLayout.setLayoutParams(layoutParams);
        }
        dialog.show();
    }

    /**
     * Every LoginHelper call goes through here. It shows the progress dialog, clears demo mode,
     * hides the keyboard, and builds the helper from the host, port, app id, https flag and
     * security domain stored by updateSettings. The outcome returns through onResponse or
     * onServiceError.
     */
    private void login(String userName, String pwd, String msg) {
        common.showProgressDialog(getActivity(), msg);
        racePreferences.setPrefDemo(false);
        Log.i("TAG", "Lang Code ====>" + racePreferences.getPrefLang());
        common.hideKeyboard(getActivity());
        new LoginHelper(getActivity(), this, msg, getActivity().getApplicationContext(), racePreferences.getPrefSupHost(), racePreferences.getPrefMbsPort(), racePreferences.getPrefAppId(), racePreferences.isPrefHttps(), racePreferences.getPrefDomain()).startLogin(userName, pwd);
    }

    /**
     * The facade must be initialized with the listener and app id before the defaults and SAML
     * config are set, and both are in place before logon() builds the view. The view then replaces
     * the activity's whole content.
     */
    private void showLogonScreen() {
        mLogonUIFacade = LogonUIFacade.getInstance();
        mLogonUIFacade.init(logonCoreListener, getActivity(), racePreferences.getPrefAppId());
        setDefaultSettings();
        samlConfig();
        LogonView logonView = mLogonUIFacade.logon();
        if (logonView.isShowingProgressDialog())
            logonView.hideProgress();

        getActivity().setContentView(logonView);
        mLogonUIFacade.showSplashScreen(false);
    }


    /**
     * Registers a single SAML2 configuration giving the auth header name, finish endpoint path and
     * redirect parameter name the logon flow uses.
     */
    private void samlConfig() {
        List<AuthConfig> authConfigs = new ArrayList<>();
        authConfigs.add(new Saml2Config() {

            @Override
            public String getAuthHeaderName() {
                return "com.sap.cloud.security.login";
            }

            @Override
            public String getFinishEndpointUri() {
                return "/SAMLAuthLauncher";
            }

            @Override
            public String getFinishEndpointRedirectParam() {
                return "finishEndpointParam";
            }
        });
        mLogonUIFacade.setAuthConfigurations(authConfigs);
    }


    /**
     * Prefills the MAF logon fields with the server, port, security type, https flag and app id
     * from preferences.
     */
    private void setDefaultSettings() {

        mLogonUIFacade.setDefaultValue(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERURL, racePreferences.getPrefSupHost());
        mLogonUIFacade.setDefaultValue(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERPORT, racePreferences.getPrefMbsPort());
        mLogonUIFacade.setDefaultValue(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SECCONFIG, racePreferences.getPrefDomain());
        mLogonUIFacade.setDefaultValue(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_HTTPSSTATUS, String.valueOf(racePreferences.isPrefHttps()));
        mLogonUIFacade.setDefaultValue(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_APPID, racePreferences.getPrefAppId());
        mLogonUIFacade.setDefaultValue(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_USERNAME, "sample_user");
        mLogonUIFacade.setDefaultValue(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_PASSWORD, "PASSWORD_PLACEHOLDER");

        //disable loading of logon config from server
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences(
                "MAF_PREFERENCE_FILE", Activity.MODE_PRIVATE);
        // Turns off both the mobile place and passcode flags in MAF_PREFERENCE_FILE. commit writes
        // them at once, before showLogonScreen calls logon().
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_MOBILEPLACE.toString(), false);
        editor.putBoolean(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_PASSCODESTATUS.toString(), false);
        editor.commit();


    }
}
