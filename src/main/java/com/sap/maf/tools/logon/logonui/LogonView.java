package com.sap.maf.tools.logon.logonui;

import static com.sap.maf.tools.logon.core.LogonCore.SharedPreferenceKeys.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCore.AfariaStatus;
import com.sap.maf.tools.logon.core.LogonCore.Channel;
import com.sap.maf.tools.logon.core.LogonCore.DVType;
import com.sap.maf.tools.logon.core.LogonCore.MCIMStatus;
import com.sap.maf.tools.logon.core.LogonCore.SharedPreferenceKeys;
import com.sap.maf.tools.logon.core.LogonCore.UserCreationPolicy;
import com.sap.maf.tools.logon.core.util.ClientHubAccessHelper;
import com.sap.maf.tools.logon.logonui.api.LogonUIFacade;
import com.sap.maf.tools.logon.logonui.api.MAFLogonUISupportabilitySettings;
import com.sap.maf.tools.logon.manager.LogonContext;
import com.sap.maf.tools.logon.manager.LogonContextListener;
import com.sap.maf.tools.logon.manager.LogonField;
import com.sap.maf.tools.logon.manager.LogonField.ValidationStateEnum;
import com.sap.maf.tools.logon.manager.LogonManager;
import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.adapter.MAFSpinnerArrayAdapter;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.uicontrols.utils.ResourceIdResolver.ResourceGroupEnum;
import com.sap.maf.uicontrols.view.MAFActionBar;
import com.sap.maf.uicontrols.view.MAFActionBarItem;
import com.sap.maf.uicontrols.view.MAFButton;
import com.sap.maf.uicontrols.view.MAFCheckBox;
import com.sap.maf.uicontrols.view.MAFSpinner;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.mobile.lib.clientHubSLL.ClientHub;
import com.sap.smp.client.mobileplace.AuthConfig;
import com.sap.smp.client.mobileplace.ConfigurationController;
import com.sap.smp.client.mobileplace.ConfigurationController.CompletionListener;
import com.sap.smp.client.mobileplace.GenericConfig;
import com.sap.smp.client.mobileplace.IConfigurationParameters;
import com.sap.smp.client.mobileplace.IInvalidConfigurationParameters;
import com.sap.smp.client.mobileplace.IValidConfigurationParameters;
import com.sap.smp.client.mobileplace.Saml2Config;
import com.sap.smp.client.mobileplace.UIBlocker;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LogonView is a universal UI for server and logon information input.
 *
 */
@Deprecated
public class LogonView extends LinearLayout {

	/**
	 * Exception thrown when the input on the UI is invalid.
	 *
	 */
	public static class LogonViewException extends Exception {
		/**
		 * <code>serialVersionUID</code>
		 */
		private static final long serialVersionUID = -2239070213732599113L;
		/**
		 * Machine-readable code stored beside the message; the only code this view throws is
		 * ERROR_INVALID_INPUT_DATA, from fillLogonContext.
		 */
		private String errorCode;

		public LogonViewException(String errorCode, String message) {
			super(message);
			this.errorCode = errorCode;
		}

		public LogonViewException(String errorCode, String message, Throwable cause) {
			super(message, cause);
			this.errorCode = errorCode;

		}

		public String getErrorCode() {
			return errorCode;
		}

	}

	/**
	 * Enum for layout parts
	 *
	 */
	protected static enum LayoutEnum {
		/**
		 * Each constant names one top-level section of the inflated layout through layoutIdMap.
		 * hideAllUIElements iterates over all values, so a new constant needs a matching entry in
		 * the static block, or its resource name lookup has nothing to resolve.
		 */
		AFARIA, MCIM, PASSCODE_CHANGE, SERVER, LOGIN, SECURITY, BUTTONS, FURTHERLOGIN
	}

	/**
	 * Enum for field parts
	 *
	 */
	protected static enum FieldEnum {
		/**
		 * Keys into fieldIdMap. The static block maps every constant listed here, and
		 * setFieldVisibility, getFieldVisibility, setFieldValue and enableField all resolve their
		 * view through that map, so any new constant needs an entry there before it can be passed
		 * to them.
		 */
		SERVER_URL, SERVER_PORT, SERVER_FARMID, SECURITY_CONFIG, URL_SUFFIX, ENDPOINT_USER, ENDPOINT_PASSWORD, AFARIA_USER, AFARIA_PASSWORD, SUP_USER, SUP_ACTIVATION_CODE, DOMAIN, GATEWAYCLIENT, PINGPATH, VAULT_PASSWORD, VAULT_CONFIRM_PASSWORD, MCIM_PASSCODE, DETAILS_CHECKBOX, HTTPS_STATUS_CHECKBOX, GW_ONLY_CHECKBOX, LABEL_HTTPS_STATUS, LABEL_GW_ONLY, LABEL_SERVER_URL, LABEL_ENDPOINT_USER, LABEL_ENDPOINT_PASSWORD, LABEL_SUP_USER, LABEL_SUP_ACTIVATION_CODE, LABEL_SERVER_PORT, LABEL_SECURITY_CONFIG, LABEL_URL_SUFFIX, LABEL_SERVER_FARMID, LABEL_BACKEND_PASSWORD, TEXTFIELD_MCIM_CREDENTIALS, TEXTFIELD_LOGIN, LABEL_LOGIN, SEPARATOR_LOGIN_LAYOUT,
		TEXTFIELD_BACKEND_PASSWORD, LABEL_DOMAIN, LABEL_GATEWAYCLIENT, LABEL_PINGPATH, PASSCODE_CHECKBOX, TIMEOUT_SPINNER
	}

	/**
	 * Error code of the LogonViewException thrown by fillLogonContext when at least one shown
	 * field failed number parsing, had a null value, or failed LogonField validation.
	 */
	public static final String ERROR_INVALID_INPUT_DATA = "ERROR_INVALID_INPUT_DATA";

	private static final String LOG_TAG = "LOGON_VIEW";

	/**
	 * Ids given to the action bar item constructors. Each done item class gets its own id, except
	 * that DoneContextBarItem and DoneContextBarItemAfariaCredentials both use doneItemId; only
	 * one of the two is stored in doneItem at a time.
	 */
	private static final int doneItemUnlockId = 1002;

	private static final int doneItemVaultId = 1001;

	private static final int doneItemId = 1000;

	private static final int mcimCredentialsItemId = 1003;

	private static final int mcimDataAndCredentialsItemId = 1004;

	/**
	 * Vault timeout values, index-aligned with the six labels that initTimeoutSpinner builds for a
	 * writable policy. The label code treats them as seconds: 0 is the immediate entry, 60 the
	 * one-minute entry, 300 five minutes and 3600 sixty minutes. myOnItemSelectedListener stores
	 * defaultTouts[position], so the label array and this array must keep the same order and
	 * length.
	 */
	private static int[] defaultTouts = { 0, 60, 300, 900, 1800, 3600 };

	/**
	 * Shared display metrics, refreshed by internalInit, updateOrientation and onDraw before the
	 * padding arithmetic in updateOrientation reads them.
	 */
	private static DisplayMetrics dpm;

	/**
	 * The view references from here down to serverUrlEdit, apart from pd and the state flags,
	 * belong to this instance and point at its own widgets.
	 */
	private LinearLayout container,epcontainer, detcontainer;

	/**
	 * Protocol switch in which checked means plain http; the server is treated as https only while
	 * it is unchecked. It is looked up in setChangeListeners and again in fillInEditTexts.
	 */
	private CheckBox httpsToggle;

	/**
	 * Read only by DoneContextBarItem: when shown and checked, the gateway channel is stored as
	 * the preferred channel before logon.
	 */
	private CheckBox gwOnly;

	/**
	 * Progress dialog shared by every instance. showProgress creates a new one only while
	 * isShowingProgressDialog is false, and hideProgress dismisses whichever dialog is stored
	 * here.
	 */
	private static LogonProgressDialog pd;

	/**
	 * Starts true, so the first resolveLogonContext calls only fill the fields and return before
	 * picking a screen; enableSplashScreen(false) clears it and then resolves the context again.
	 */
	private static boolean isShowingSplashScreen = true;

	/**
	 * Shared flag that keeps showProgress from stacking dialogs and lets the
	 * ConfigurationController listener unblock the UI only when it was the one that showed
	 * progress.
	 */
	private static boolean isShowingProgressDialog = false;

	private EditText vaultPassEdit;

	private EditText vaultPassConfirmEdit;

	private EditText mcimEdit;

	private EditText userEdit;

	private EditText passEdit;

	private EditText afariaUserEdit;

	private EditText afariaPassEdit;

	/**
	 * The edit fields above are assigned in setChangeListeners. userEdit, passEdit and
	 * serverUrlEdit carry swappable watchers, which the changeTextChangeListeners methods replace
	 * with watchers for the MCIM screens.
	 */
	private EditText serverUrlEdit;

	/**
	 * Last display rotation seen by updateOrientation; onDraw compares the current rotation with
	 * it to decide whether the paddings must be recomputed.
	 */
	private static int landscape;

	/**
	 * layout name
	 */
	protected static Map<LayoutEnum, String> layoutIdMap = new HashMap<LayoutEnum, String>();
	/**
	 * field map
	 */
	protected static Map<FieldEnum, String> fieldIdMap = new HashMap<FieldEnum, String>();
	/**
	 * field fetch
	 */
	protected static Map<String, String> idMatching = new HashMap<String, String>();
	/**
	 * Field actionBar
	 */
	private MAFActionBar actionBar;
	/**
	 * Field doneItem
	 */
	private MAFActionBarItem doneItem;
	/**
	 * Field doneItemVault
	 */
	private DoneContextBarItemPassCode doneItemVault;
	/**
	 * Field doneItemUnlock
	 */
	private DoneContextBarItemUnlock doneItemUnlock;

	/**
	 * Field doneItemMcimCredentials
	 */
	private DoneContextBarItemMcimCredentials doneItemMcimCredentials;

	/**
	 * Field doneItemMcimDataAndCredentials
	 */
	private DoneContextBarItemMcimDataAndCredentials doneItemMcimDataAndCredentials;

	/**
	 * Field inputFieldEmptyCheck.
	 */
	private boolean[] inputFieldEmptyCheck = { false, false, false };

	/**
	 * Field inputFieldEmptyCheckVault
	 */
	private boolean[] inputFieldEmptyCheckVault = { false, false };

	/**
	 * Field inputFieldEmptyCheckMcim
	 */
	private boolean inputFieldEmptyCheckMcim = false;

	/**
	 * Field inputFieldEmptyCheckMcimCredentials
	 */
	private boolean[] inputFieldEmptyCheckMcimCredentials = { false, false };

	/**
	 * Field inputFieldEmptyCheckMcimDataAndCredentials
	 */
	private boolean[] inputFieldEmptyCheckMcimDataAndCredentials = { false, false, false };

	/**
	 * Field inputFieldEmptyCheckAfariaCredentials
	 */
	private boolean[] inputFieldEmptyCheckAfariaCredentials = { false, false };

	/**
	 * Field mp_host.
	 */
	private String mp_host;

	/**
	 * Field mp_port.
	 */
	private String mp_port;

	/**
	 * Field mp_protocol.
	 */
	private String mp_protocol;

	/**
	 * Field mp_relayPath.
	 */
	private String mp_relayPath;

	/**
	 * Field mp_farmId.
	 */
	private String mp_farmId;

	/**
	 * Field mp_code.
	 */
	private String mp_code;

	/**
	 * Field mp_message.
	 */
	private String mp_message;

	/**
	 * Field mp_lang.
	 */
	private String mp_lang;

	/**
	 * Field mp_logtoken.
	 */
	private String mp_logtoken;

	/**
	 * Field mp_authConfList.
	 */
	private List<AuthConfig> mp_authConfList;

	/**
	 * Read from the preferences in the default Afaria branch of resolveLogonContext, defaulting to
	 * true. While it is true, fillInEditTexts counts the server URL and user as filled even when
	 * empty, because those values are expected from the configuration response.
	 */
	private boolean useMobilePlace = false;

	/**
	 * Field xlarge.
	 */
	boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	/**
	 * Field large.
	 */
	boolean large = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

	/**
	 * Field lgCtx.
	 */
	protected LogonContext lgCtx;

	/**
	 * Field logonPassChangeActivity.
	 */
	private Activity logonPassChangeActivity;

	/**
	 * Field timeoutSection.
	 */
	private LinearLayout timeoutSection;

	/**
	 * Field logonContextListener.
	 */
	private LogonContextListener logonContextListener;

	/**
	 * Field initFinished.
	 */
	private boolean initFinished = false;

	/**
	 * Field afariaCredentialsLayout.
	 */
	private View afariaCredentialsLayout;

	/**
	 * Field timeoutSpinner.
	 */
	private MAFSpinner timeoutSpinner = null;

	/**
	 * Field passcodeLockToggle.
	 */
	private MAFCheckBox passcodeLockToggle;

	/**
	 * Field changePasscodeButton.
	 */
	private MAFButton changePasscodeButton;

	/**
	 * Field fieldVisibility.
	 * (Map<SharedPreferenceKeys,Boolean>)
	 */
	private Map<SharedPreferenceKeys, Boolean> fieldVisibility = new HashMap<LogonCore.SharedPreferenceKeys, Boolean>();

	/**
	 * Field supServerUrlVisibility.
	 */
	private boolean supServerUrlVisibility = true;

	/**
	 * Field supServerPortVisibility.
	 */
	private boolean supServerPortVisibility = true;

	/**
	 * Field supServerFarmIdVisibility.
	 */
	private boolean supServerFarmIdVisibility = true;

	/**
	 * Field securityConfigVisibility.
	 */
	private boolean securityConfigVisibility = true;

	/**
	 * Field urlSuffixVisibility.
	 */
	private boolean urlSuffixVisibility = true;

	/**
	 * Field mobileuserVisibility.
	 */
	private boolean mobileuserVisibility = true;

	/**
	 * Field activationcodeVisibility.
	 */
	private boolean activationcodeVisibility = true;

	/**
	 * Field usernameVisibility.
	 */
	private boolean usernameVisibility = true;

	/**
	 * Field passwordVisibility.
	 */
	private boolean passwordVisibility = true;

	/**
	 * Field httpsStatusVisibility.
	 */
	private boolean httpsStatusVisibility = true;

	/**
	 * Field gwOnlyVisibility.
	 */
	private boolean gwOnlyVisibility = true;

	/**
	 * Field domainVisibility.
	 */
	private boolean domainVisibility = true;

	/**
	 * Field gatewayclientVisibility.
	 */
	private boolean gatewayclientVisibility = true;

	/**
	 * Field pingpathVisibility.
	 */
	private boolean pingpathVisibility = true;

	/**
	 * TextWatcher urlEditWatcherForLoginScreen
	 */
	private TextWatcher urlEditWatcherForLoginScreen;

	/**
	 * TextWatcher userEditWatcherForLoginScreen
	 */
	private TextWatcher userEditWatcherForLoginScreen;

	/**
	 * TextWatcher passEditWatcherForLoginScreen
	 */
	private TextWatcher passEditWatcherForLoginScreen;

	/**
	 * TextWatcher userEditWatcherForMcimCredentials
	 */
	private TextWatcher userEditWatcherForMcimCredentials;

	/**
	 * TextWatcher passEditWatcherForMcimCredentials
	 */
	private TextWatcher passEditWatcherForMcimCredentials;

	/**
	 * TextWatchers of the MCIM data and credentials screen: url, user, pass
	 */
	private TextWatcher urlEditWatcherForMcimData, userEditWatcherForMcimData, passEditWatcherForMcimData;

	/**
	 * Context passed to the constructor. Several paths cast it to Activity (runOnUiThread, window
	 * rotation, onBackPressed), so this view must be created with an Activity context.
	 */
	protected Context ctx;

	/**
	 * Field smpLogger
	 */
	private ClientLogger smpLogger;

	/**
	 * Private preference file used for the client version, the mobile place switch and the
	 * preferred channel. It is assigned only after internalInit returns, so nothing that runs
	 * during internalInit may read it; only the listeners and later calls use it.
	 */
	private SharedPreferences prefs;

	static {

		// idMatching maps LogonField ids, as used by lgCtx.getLogonField, to edit text resource
		// names. fillLogonContext walks this map to copy every shown field into the context, so
		// each key must name an existing logon field and each value an EditText.
		idMatching.put("SUP_SERVER_URL", "maf_login_screen_edit_supserverurl");

		idMatching.put("ENDPOINTUSER", "maf_login_screen_edit_epuser");

		idMatching.put("ENDPOINTPASSWORD", "maf_login_screen_edit_eppassword");

		idMatching.put("AFARIAUSER", "maf_login_screen_edit_afariauser");

		idMatching.put("AFARIAPASSWORD", "maf_login_screen_edit_afariapassword");

		idMatching.put("USERNAME", "maf_login_screen_edit_supuser");

		idMatching.put("ACTIVATIONCODE", "maf_login_screen_edit_actcode");

		idMatching.put("GENERAL_VAULT_PASSWORD", "maf_login_screen_edit_vaultpassword");

		idMatching.put("SUP_SERVER_PORT", "maf_login_screen_edit_supserverport");

		idMatching.put("SUP_SERVER_FARMID", "maf_login_screen_edit_supserverfarmid");

		idMatching.put("SECURITYCONFIG", "maf_login_screen_edit_supsecurityconfig");

		idMatching.put("URL_SUFFIX", "maf_login_screen_edit_urlsuffix");

		idMatching.put("MCIMPASSCODE", "maf_login_screen_edit_mcimpasscode");

		idMatching.put("GATEWAYCLIENT", "maf_login_screen_edit_gatewayclient");

		idMatching.put("DOMAIN", "maf_login_screen_edit_domain");

		idMatching.put("SUP_PINGPATH", "maf_login_screen_edit_pingpath");

		// One entry per LayoutEnum constant; hideAllUIElements and setLayoutVisibility resolve the
		// section view from these names.
		layoutIdMap.put(LayoutEnum.AFARIA, "maf_login_screen_layout_afaria_credentials");
		layoutIdMap.put(LayoutEnum.MCIM, "maf_login_screen_layout_mcim");
		layoutIdMap.put(LayoutEnum.PASSCODE_CHANGE, "maf_login_screen_layout_passcode_change");
		layoutIdMap.put(LayoutEnum.SERVER, "maf_login_screen_layout_server");
		layoutIdMap.put(LayoutEnum.LOGIN, "maf_login_screen_layout_login");
		layoutIdMap.put(LayoutEnum.SECURITY, "maf_login_screen_layout_security");
		layoutIdMap.put(LayoutEnum.FURTHERLOGIN, "maf_login_screen_layout_further_details");
		layoutIdMap.put(LayoutEnum.BUTTONS, "maf_login_screen_layout_buttons");

		// Input widgets. Several names repeat the values in idMatching, so the same EditText can
		// be reached either by FieldEnum or by logon field id.
		fieldIdMap.put(FieldEnum.SERVER_URL, "maf_login_screen_edit_supserverurl");
		fieldIdMap.put(FieldEnum.ENDPOINT_USER, "maf_login_screen_edit_epuser");
		fieldIdMap.put(FieldEnum.ENDPOINT_PASSWORD, "maf_login_screen_edit_eppassword");
		fieldIdMap.put(FieldEnum.AFARIA_USER, "maf_login_screen_edit_afariauser");
		fieldIdMap.put(FieldEnum.AFARIA_PASSWORD, "maf_login_screen_edit_afariapassword");
		fieldIdMap.put(FieldEnum.SUP_USER, "maf_login_screen_edit_supuser");
		fieldIdMap.put(FieldEnum.SUP_ACTIVATION_CODE, "maf_login_screen_edit_actcode");
		fieldIdMap.put(FieldEnum.VAULT_PASSWORD, "maf_login_screen_edit_vaultpassword");
		fieldIdMap.put(FieldEnum.VAULT_CONFIRM_PASSWORD, "maf_login_screen_confirm_vaultpassword");
		fieldIdMap.put(FieldEnum.SERVER_PORT, "maf_login_screen_edit_supserverport");
		fieldIdMap.put(FieldEnum.SERVER_FARMID, "maf_login_screen_edit_supserverfarmid");
		fieldIdMap.put(FieldEnum.SECURITY_CONFIG, "maf_login_screen_edit_supsecurityconfig");
		fieldIdMap.put(FieldEnum.URL_SUFFIX, "maf_login_screen_edit_urlsuffix");
		fieldIdMap.put(FieldEnum.MCIM_PASSCODE, "maf_login_screen_edit_mcimpasscode");
		fieldIdMap.put(FieldEnum.DOMAIN, "maf_login_screen_edit_domain");
		fieldIdMap.put(FieldEnum.GATEWAYCLIENT, "maf_login_screen_edit_gatewayclient");
		fieldIdMap.put(FieldEnum.PINGPATH, "maf_login_screen_edit_pingpath");
		fieldIdMap.put(FieldEnum.DETAILS_CHECKBOX, "maf_login_screen_toggle_details");
		fieldIdMap.put(FieldEnum.PASSCODE_CHECKBOX, "maf_login_screen_check_passcode");
		fieldIdMap.put(FieldEnum.HTTPS_STATUS_CHECKBOX, "maf_login_screen_toggle_protocol");
		fieldIdMap.put(FieldEnum.GW_ONLY_CHECKBOX, "maf_login_screen_toggle_gwonly");

		// Label views. setLabelsVisibility and applyFieldVisibility switch each label together
		// with its field.
		fieldIdMap.put(FieldEnum.LABEL_SERVER_URL, "maf_login_screen_edit_supserverurl_label");
		fieldIdMap.put(FieldEnum.LABEL_ENDPOINT_USER, "maf_login_screen_edit_epuser_label");
		fieldIdMap.put(FieldEnum.LABEL_ENDPOINT_PASSWORD, "maf_login_screen_edit_eppassword_label");
		fieldIdMap.put(FieldEnum.LABEL_SUP_USER, "login_screen_text_supuser");
		fieldIdMap.put(FieldEnum.LABEL_SUP_ACTIVATION_CODE, "login_screen_text_actcode");
		fieldIdMap.put(FieldEnum.LABEL_SERVER_PORT, "login_screen_text_supserverport");
		fieldIdMap.put(FieldEnum.LABEL_SECURITY_CONFIG, "maf_login_screen_text_supsecurityconfig");
		fieldIdMap.put(FieldEnum.LABEL_URL_SUFFIX, "maf_login_screen_text_urlsuffix");
		fieldIdMap.put(FieldEnum.LABEL_SERVER_FARMID, "login_screen_text_supserverfarmid");
		fieldIdMap.put(FieldEnum.LABEL_LOGIN, "maf_login_screen_text_login");
		fieldIdMap.put(FieldEnum.LABEL_BACKEND_PASSWORD, "maf_login_screen_edit_backendpassword_label");
		fieldIdMap.put(FieldEnum.LABEL_HTTPS_STATUS, "maf_login_screen_text_protocolswitch");
		fieldIdMap.put(FieldEnum.LABEL_GW_ONLY, "maf_login_screen_text_gwonlyswitch");
		fieldIdMap.put(FieldEnum.LABEL_DOMAIN, "maf_login_screen_text_domain");
		fieldIdMap.put(FieldEnum.LABEL_GATEWAYCLIENT, "maf_login_screen_text_gatewayclient");
		fieldIdMap.put(FieldEnum.LABEL_PINGPATH, "maf_login_screen_text_pingpath");

		// Descriptive texts and the separator of the login section, shown or hidden per screen by
		// showAfariaScreen, showCredentialsInput and similar methods.
		fieldIdMap.put(FieldEnum.TEXTFIELD_MCIM_CREDENTIALS, "maf_login_screen_mcim_credentials_description");
		fieldIdMap.put(FieldEnum.TEXTFIELD_LOGIN, "maf_login_screen_logon_description");
		fieldIdMap.put(FieldEnum.TEXTFIELD_BACKEND_PASSWORD, "maf_login_screen_text_backendpassword_description");
		fieldIdMap.put(FieldEnum.SEPARATOR_LOGIN_LAYOUT, "maf_login_screen_layout_separator");

		// Also used by enableTimeoutSpinner and showPassCodeInput, which pass this same name to
		// initTimeoutSpinner.
		fieldIdMap.put(FieldEnum.TIMEOUT_SPINNER, "maf_login_screen_timeout_spinner");
	}

	/**
	 * Instantiates a <code>LogonView</code> object.
	 * 
	 */
	public LogonView(Context context) {
		// Delegates so that code and XML inflation share one initialization path.
		this(context, null);
	}

	/**
	 * Instantiates a <code>LogonView</code> object.
	 */
	public LogonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		// The logger must exist before internalInit, because internalInit and the methods it calls
		// log through smpLogger.
		this.smpLogger = Supportability.getInstance().getClientLogger(context, "com.sap.smp.logonui");
		// A LinearLayout skips onDraw by default; drawing is enabled so that onDraw can notice
		// rotation changes and call updateOrientation.
		setWillNotDraw(false);
		// Inflates the layout, builds the action bar, installs the listeners and applies the first
		// orientation; lgCtx is still null here, so fields are filled with nothing.
		internalInit(context);
		// Loaded after internalInit, which does not read prefs itself.
		prefs = ctx.getSharedPreferences("MAF_PREFERENCE_FILE", Context.MODE_PRIVATE);
	}

	/**
	 * applyFieldVisibility
	 */
	private void applyFieldVisibility() {
		// Takes the visibility map from LogonManager. A flag changes only when its key is present;
		// an absent key keeps the flag's previous value, which starts as true.
		this.fieldVisibility = LogonManager.getInstance().getFieldVisibility();
		// With an empty map nothing happens at all, not even applying the current flags to the
		// views, so the widgets keep whatever visibility the caller left them in.
		if (!fieldVisibility.isEmpty()) {
			if (this.fieldVisibility.containsKey(PREFERENCE_ID_SUPSERVERURL)) {
				this.supServerUrlVisibility = this.fieldVisibility.get(PREFERENCE_ID_SUPSERVERURL).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_SUPSERVERPORT)) {
				this.supServerPortVisibility = this.fieldVisibility.get(PREFERENCE_ID_SUPSERVERPORT).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_SUPSERVERFARMID)) {
				this.supServerFarmIdVisibility = this.fieldVisibility.get(PREFERENCE_ID_SUPSERVERFARMID).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_SECCONFIG)) {
				this.securityConfigVisibility = this.fieldVisibility.get(PREFERENCE_ID_SECCONFIG).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_URLSUFFIX)) {
				this.urlSuffixVisibility = this.fieldVisibility.get(PREFERENCE_ID_URLSUFFIX).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_MOBILEUSER)) {
				this.mobileuserVisibility = this.fieldVisibility.get(PREFERENCE_ID_MOBILEUSER).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_ACTIVATIONCODE)) {
				this.activationcodeVisibility = this.fieldVisibility.get(PREFERENCE_ID_ACTIVATIONCODE).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_USERNAME)) {
				this.usernameVisibility = this.fieldVisibility.get(PREFERENCE_ID_USERNAME).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_PASSWORD)) {
				this.passwordVisibility = this.fieldVisibility.get(PREFERENCE_ID_PASSWORD).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_HTTPSSTATUS)) {
				this.httpsStatusVisibility = this.fieldVisibility.get(PREFERENCE_ID_HTTPSSTATUS).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_GWONLY)) {
				this.gwOnlyVisibility = this.fieldVisibility.get(PREFERENCE_ID_GWONLY).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_SUPSERVERDOMAIN)) {
				this.domainVisibility = this.fieldVisibility.get(PREFERENCE_ID_SUPSERVERDOMAIN).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_GATEWAYCLIENT)) {
				this.gatewayclientVisibility = this.fieldVisibility.get(PREFERENCE_ID_GATEWAYCLIENT).booleanValue();
			}

			if (this.fieldVisibility.containsKey(PREFERENCE_ID_PINGPATH)) {
				this.pingpathVisibility = this.fieldVisibility.get(PREFERENCE_ID_PINGPATH).booleanValue();
			}

			// The SERVER layout call goes first because setLayoutVisibility recurses into every
			// child; calling it after the field calls would overwrite their visibility.
			if (supServerUrlVisibility) {
				setLayoutVisibility(LayoutEnum.SERVER, View.VISIBLE);
				setFieldVisibility(FieldEnum.SERVER_URL, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_SERVER_URL, View.VISIBLE);
			} else {
				setLayoutVisibility(LayoutEnum.SERVER, View.GONE);
				setFieldVisibility(FieldEnum.SERVER_URL, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_SERVER_URL, View.GONE);
			}

			if (supServerPortVisibility) {
				setFieldVisibility(FieldEnum.SERVER_PORT, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_SERVER_PORT, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.SERVER_PORT, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_SERVER_PORT, View.GONE);
			}

			if (supServerFarmIdVisibility) {
				setFieldVisibility(FieldEnum.SERVER_FARMID, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_SERVER_FARMID, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.SERVER_FARMID, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_SERVER_FARMID, View.GONE);
			}

			if (securityConfigVisibility) {
				setFieldVisibility(FieldEnum.SECURITY_CONFIG, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_SECURITY_CONFIG, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.SECURITY_CONFIG, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_SECURITY_CONFIG, View.GONE);
			}

			if (urlSuffixVisibility) {
				setFieldVisibility(FieldEnum.URL_SUFFIX, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_URL_SUFFIX, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.URL_SUFFIX, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_URL_SUFFIX, View.GONE);
			}

			if (mobileuserVisibility) {
				setFieldVisibility(FieldEnum.SUP_USER, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_SUP_USER, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.SUP_USER, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_SUP_USER, View.GONE);
			}

			if (activationcodeVisibility) {
				setFieldVisibility(FieldEnum.SUP_ACTIVATION_CODE, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_SUP_ACTIVATION_CODE, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.SUP_ACTIVATION_CODE, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_SUP_ACTIVATION_CODE, View.GONE);
			}

			if (usernameVisibility) {
				setFieldVisibility(FieldEnum.ENDPOINT_USER, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_ENDPOINT_USER, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.ENDPOINT_USER, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_ENDPOINT_USER, View.GONE);
			}

			if (passwordVisibility) {
				setFieldVisibility(FieldEnum.ENDPOINT_PASSWORD, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_ENDPOINT_PASSWORD, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.ENDPOINT_PASSWORD, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_ENDPOINT_PASSWORD, View.GONE);
			}

			if (httpsStatusVisibility) {
				setFieldVisibility(FieldEnum.HTTPS_STATUS_CHECKBOX, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_HTTPS_STATUS, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.HTTPS_STATUS_CHECKBOX, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_HTTPS_STATUS, View.GONE);
			}

			if (gwOnlyVisibility) {
				setFieldVisibility(FieldEnum.GW_ONLY_CHECKBOX, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_GW_ONLY, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.GW_ONLY_CHECKBOX, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_GW_ONLY, View.GONE);
			}

			if (domainVisibility) {
				setFieldVisibility(FieldEnum.DOMAIN, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_DOMAIN, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.DOMAIN, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_DOMAIN, View.GONE);
			}

			if (gatewayclientVisibility) {
				setFieldVisibility(FieldEnum.GATEWAYCLIENT, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_GATEWAYCLIENT, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.GATEWAYCLIENT, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_GATEWAYCLIENT, View.GONE);
			}

			if (pingpathVisibility) {
				setFieldVisibility(FieldEnum.PINGPATH, View.VISIBLE);
				setFieldVisibility(FieldEnum.LABEL_PINGPATH, View.VISIBLE);
			} else {
				setFieldVisibility(FieldEnum.PINGPATH, View.GONE);
				setFieldVisibility(FieldEnum.LABEL_PINGPATH, View.GONE);
			}

			// The login section is hidden only when both the endpoint user and the endpoint
			// password are hidden; if either shows, the section stays as the calls above left it.
			if (!usernameVisibility && !passwordVisibility) {
				setLayoutVisibility(LayoutEnum.LOGIN, View.GONE);
			}

			// The further-details section and its toggle are hidden only when all eleven detail
			// flags are false. For example, hiding everything except the domain field keeps both
			// the section and the toggle.
			if (!supServerPortVisibility && !supServerFarmIdVisibility && !securityConfigVisibility && !urlSuffixVisibility && !mobileuserVisibility && !activationcodeVisibility && !httpsStatusVisibility && !gatewayclientVisibility && !domainVisibility && !pingpathVisibility && !gwOnlyVisibility) {
				setLayoutVisibility(LayoutEnum.FURTHERLOGIN, View.GONE);
				setFieldVisibility(FieldEnum.DETAILS_CHECKBOX, View.GONE);
			}
		}
	}

	/**
	 * changeBackAction
	 */
	private void changeBackAction() {
		// Replaces the navigation action with a one-shot back action for the passcode change
		// screen. It presses back on the passcode change activity when one is stored, otherwise on
		// ctx, clears the stored activity, and then reinstalls by_action so that later presses
		// cancel the logon again.
		actionBar.addNavigationAction(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) (logonPassChangeActivity != null ? logonPassChangeActivity : ctx)).onBackPressed();
				if (logonPassChangeActivity != null) {
					logonPassChangeActivity = null;
				}
				actionBar.addNavigationAction(by_action);

			}
		});

	}

	/**
	 * changeTextChangeListenersForMcimCredentials
	 */
	private void changeTextChangeListenersForMcimCredentials() {
		// Removing the login screen watcher stops typing from updating inputFieldEmptyCheck and
		// calling enableLoginButton while the MCIM credentials screen is shown.
		userEdit.removeTextChangedListener(this.userEditWatcherForLoginScreen);
		// The watcher from an earlier call is removed first, so each field carries only one.
		userEdit.removeTextChangedListener(this.userEditWatcherForMcimCredentials);
		this.userEditWatcherForMcimCredentials = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Only edits made while the field has focus change the flag, so programmatic
				// setText does not; callers such as showCredentialsInput set the flags themselves
				// for text that is already present.
				if (userEdit.isFocused()) {
					if (s.length() > 0) {
						inputFieldEmptyCheckMcimCredentials[0] = true;
					} else {
						inputFieldEmptyCheckMcimCredentials[0] = false;
					}
					enableLoginButtonOnMcimCredentialsScreen();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		userEdit.addTextChangedListener(this.userEditWatcherForMcimCredentials);

		// The password field gets the same swap as the user field: the login watcher and any
		// earlier MCIM credentials watcher are removed before the new one is added.
		passEdit.removeTextChangedListener(this.passEditWatcherForLoginScreen);
		passEdit.removeTextChangedListener(this.passEditWatcherForMcimCredentials);
		this.passEditWatcherForMcimCredentials = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (passEdit.isFocused()) {
					if (s.length() > 0) {
						inputFieldEmptyCheckMcimCredentials[1] = true;
					} else {
						inputFieldEmptyCheckMcimCredentials[1] = false;
					}
					enableLoginButtonOnMcimCredentialsScreen();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		passEdit.addTextChangedListener(this.passEditWatcherForMcimCredentials);
	}

	/**
	 * changeTextChangeListenersForMcimDataAndCredentials
	 */
	private void changeTextChangeListenersForMcimDataAndCredentials() {
		// Same swap for all three fields of the MCIM data and credentials screen, again removing
		// the watchers of an earlier call first.
		serverUrlEdit.removeTextChangedListener(this.urlEditWatcherForLoginScreen);
		// The assignment inside addTextChangedListener stores the new watcher in the field, so
		// that the next call can remove it.
		serverUrlEdit.removeTextChangedListener(this.urlEditWatcherForMcimData);
		serverUrlEdit.addTextChangedListener(this.urlEditWatcherForMcimData = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (serverUrlEdit.isFocused()) {
					if (s.length() > 0) {
						inputFieldEmptyCheckMcimDataAndCredentials[0] = true;
					} else {
						inputFieldEmptyCheckMcimDataAndCredentials[0] = false;
					}
					enableLoginButtonOnMcimDataAndCredentialsScreen();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		userEdit.removeTextChangedListener(this.userEditWatcherForLoginScreen);
		userEdit.removeTextChangedListener(this.userEditWatcherForMcimData);
		userEdit.addTextChangedListener(this.userEditWatcherForMcimData = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (userEdit.isFocused()) {
					if (s.length() > 0) {
						inputFieldEmptyCheckMcimDataAndCredentials[1] = true;
					} else {
						inputFieldEmptyCheckMcimDataAndCredentials[1] = false;
					}
					enableLoginButtonOnMcimDataAndCredentialsScreen();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		passEdit.removeTextChangedListener(this.passEditWatcherForLoginScreen);
		passEdit.removeTextChangedListener(this.passEditWatcherForMcimData);
		passEdit.addTextChangedListener(this.passEditWatcherForMcimData = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (passEdit.isFocused()) {
					if (s.length() > 0) {
						inputFieldEmptyCheckMcimDataAndCredentials[2] = true;
					} else {
						inputFieldEmptyCheckMcimDataAndCredentials[2] = false;
					}
					enableLoginButtonOnMcimDataAndCredentialsScreen();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	/**
	 * enableLoginButton
	 */
	private void enableLoginButton() {
		// The login item appears only when all three flags (server URL, user, password, in that
		// order) are true. For example {true, true, false} leaves only the navigation action.
		boolean isEnable = true;
		for (boolean isEmpty : this.inputFieldEmptyCheck) {
			if (!isEmpty) {
				isEnable = false;
				break;
			}
		}
		enableLoginButton(isEnable);
		// Navigation is disallowed after every change on this screen.
		actionBar.allowNavigation(false);
	}

	/**
	 * Enable or disable login button in Action Bar.
	 * 
	 * @param isEnable
	 *            Flag to set button state.
	 */
	private void enableLoginButton(boolean isEnable) {
		if (isEnable) {
			// Every enable path removes all five done items first, so at most one done item is
			// ever in the action bar.
			removeActionsFromActionBar();

			int nextValueId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "login_screen_action_bar_next");

			// A new item is created on each enable, with the "next" label; the items created in
			// fillInEditTexts carry the "log in" label instead.
			this.doneItem = new DoneContextBarItem(doneItemId, -1, nextValueId);
			this.actionBar.addDefaultAction(doneItem);
			this.actionBar.addNavigationAction(by_action);
		} else {
			removeActionsFromActionBar();
			this.actionBar.addNavigationAction(by_action);
		}
	}

	/**
	 * enableLoginButtonOnAfariaCredentialsScreen
	 */
	private void enableLoginButtonOnAfariaCredentialsScreen() {
		boolean isEnable = true;
		// Both Afaria flags, user and password, must be true before the item appears.
		for (boolean isEmpty : this.inputFieldEmptyCheckAfariaCredentials) {
			if (!isEmpty) {
				isEnable = false;
				break;
			}
		}
		enableLoginButtonOnAfariaCredentialsScreen(isEnable);
	}

	/**
	 * Enable or disable login button in Action Bar.
	 * 
	 * @param isEnable
	 *            Flag to set button state.
	 */
	private void enableLoginButtonOnAfariaCredentialsScreen(boolean isEnable) {
		if (isEnable) {
			removeActionsFromActionBar();

			int nextValueId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "login_screen_action_bar_next");
			// In the provisioned-logon-data MCIM state the item only validates the Afaria
			// credentials and calls onPasswordGiven; in any other state the generic item runs the
			// full onLogon.
			if (MCIMStatus.mcimProvisionedLogonData.equals(lgCtx.getMCIMState())) {
				this.doneItem = new DoneContextBarItemAfariaCredentials(doneItemId, -1, nextValueId);
			} else {
				this.doneItem = new DoneContextBarItem(doneItemId, -1, nextValueId);
			}
			this.actionBar.addDefaultAction(doneItem);
			this.actionBar.addNavigationAction(by_action);
		} else {
			removeActionsFromActionBar();
			this.actionBar.addNavigationAction(by_action);
		}
	}

	/**
	 * enableLoginButtonOnMcimCredentialsScreen
	 */
	private void enableLoginButtonOnMcimCredentialsScreen() {
		boolean isEnable = true;
		// Both flags, endpoint user and password, must be true.
		for (boolean isEmpty : this.inputFieldEmptyCheckMcimCredentials) {
			if (!isEmpty) {
				isEnable = false;
				break;
			}
		}
		enableLoginButtonOnMcimCredentialsScreen(isEnable);
	}

	/**
	 * Enable or disable login button in Action Bar.
	 * 
	 * @param isEnable
	 *            Flag to set button state.
	 */
	private void enableLoginButtonOnMcimCredentialsScreen(boolean isEnable) {
		if (isEnable) {
			removeActionsFromActionBar();

			int nextValueId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "login_screen_action_bar_next");
			this.doneItemMcimCredentials = new DoneContextBarItemMcimCredentials(mcimCredentialsItemId, -1, nextValueId);
			this.actionBar.addDefaultAction(doneItemMcimCredentials);
			this.actionBar.addNavigationAction(by_action);
		} else {
			removeActionsFromActionBar();
			this.actionBar.addNavigationAction(by_action);
		}
	}

	/**
	 * enableLoginButtonOnMcimDataAndCredentialsScreen
	 */
	private void enableLoginButtonOnMcimDataAndCredentialsScreen() {
		boolean isEnable = true;
		// All three flags (server URL, user, password) must be true for the MCIM data and
		// credentials screen.
		for (boolean isEmpty : this.inputFieldEmptyCheckMcimDataAndCredentials) {
			if (!isEmpty) {
				isEnable = false;
				break;
			}
		}
		enableLoginButtonOnMcimDataAndCredentialsScreen(isEnable);
	}

	/**
	 * Enable or disable login button in Action Bar.
	 * 
	 * @param isEnable
	 *            Flag to set button state.
	 */
	private void enableLoginButtonOnMcimDataAndCredentialsScreen(boolean isEnable) {
		if (isEnable) {
			removeActionsFromActionBar();

			int nextValueId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "login_screen_action_bar_next");
			this.doneItemMcimDataAndCredentials = new DoneContextBarItemMcimDataAndCredentials(mcimDataAndCredentialsItemId, -1, nextValueId);
			this.actionBar.addDefaultAction(doneItemMcimDataAndCredentials);
			this.actionBar.addNavigationAction(by_action);
		} else {
			removeActionsFromActionBar();
			this.actionBar.addNavigationAction(by_action);
		}
	}

	/**
	 * enableLoginButtonOnVaultInputScreen.
	 */
	private void enableLoginButtonOnVaultInputScreen() {
		boolean isEnable = true;
		// alwaysoff, alwayson and defaultoff leave isEnable true, so the button shows at once.
		// Only defaulton checks the flags: both must be true while the confirm field is shown,
		// only the first while the confirm field is GONE, which is how the unlock screen of
		// showDataVaultScreen is laid out.
		if (!DVType.alwaysoff.equals(lgCtx.getDvType())) {
			if (DVType.defaulton.equals(lgCtx.getDvType())) {
				if (vaultPassConfirmEdit.getVisibility() != View.GONE) {

					for (boolean isEmpty : this.inputFieldEmptyCheckVault) {
						if (!isEmpty) {
							isEnable = false;
							break;
						}
					}
				} else {

					if (!inputFieldEmptyCheckVault[0]) {
						isEnable = false;
					}
				}
			}
		}
		enablePasscodeButton(isEnable);
		actionBar.allowNavigation(false);
	}

	/**
	 * enableMcimActions
	 */
	private void enableMcimActions() {
		// The MCIM screen has a single field, so its one flag decides directly.
		enableMcimActions(inputFieldEmptyCheckMcim);
	}

	/**
	 * Enable or disable MCIM button in Action Bar.
	 * 
	 * @param isEnable
	 *            Flag to set button state.
	 */
	private void enableMcimActions(boolean isEnable) {

		if (isEnable) {
			removeActionsFromActionBar();

			int nextValueId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "login_screen_action_bar_next");
			this.doneItem = new DoneContextBarItem(doneItemId, -1, nextValueId);
			this.actionBar.addDefaultAction(doneItem);
		} else {
			// Disabling only removes doneItem and does not reinstall the navigation action, unlike
			// the other enable methods.
			this.actionBar.removeDefaultAction(doneItem);
		}
	}

	/**
	 * Enable or disable passcode button in Action Bar.
	 * 
	 * @param isEnable
	 *            Flag to set button state.
	 */
	private void enablePasscodeButton(boolean isEnable) {
		// At the vault screen the store already exists, so the item is the unlock action and the
		// navigation action is reinstalled. Otherwise the item sets a new passcode, and no
		// navigation action is added in either branch.
		if (lgCtx.isAtVaultScreen()) {
			if (isEnable) {
				removeActionsFromActionBar();

				int doneValueId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "login_screen_action_bar_done");

				this.doneItemUnlock = new DoneContextBarItemUnlock(doneItemUnlockId, -1, doneValueId);
				this.actionBar.addDefaultAction(doneItemUnlock);

				this.actionBar.addNavigationAction(by_action);
			} else {
				removeActionsFromActionBar();
				this.actionBar.addNavigationAction(by_action);
			}
		} else {
			if (isEnable) {
				removeActionsFromActionBar();

				int doneValueId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "login_screen_action_bar_done");

				this.doneItemVault = new DoneContextBarItemPassCode(doneItemVaultId, -1, doneValueId);
				this.actionBar.addDefaultAction(doneItemVault);

			} else {
				removeActionsFromActionBar();
			}
		}
	}

	/**
	 * Enables or disables the timeout spinner and sets its visibility.
	 * 
	 * @param isEnable
	 *            enabled state of the spinner
	 * @param visibility
	 *            visibility of the spinner
	 */
	private void enableTimeoutSpinner(boolean isEnable, int visibility) {

		// The local spinner shadows the field. Its id is resolved against the passcode change
		// activity when one is stored. Callers pass 0 for visibility, which equals View.VISIBLE.
		MAFSpinner timeoutSpinner = (MAFSpinner) this.findViewById(ResourceIdResolver.getResourceId((logonPassChangeActivity != null ? logonPassChangeActivity : ctx), ResourceGroupEnum.id, "maf_login_screen_timeout_spinner"));
		timeoutSpinner.setEnabled(isEnable);
		setFieldVisibility(FieldEnum.TIMEOUT_SPINNER, visibility);
	}

	/**
	 * extractCertificateSDKProvider.
	 * 
	 * @param authConfigs
	 *            List<AuthConfig>
	 * @return GenericConfig
	 */
	private AuthConfig extractCertificateSDKProvider(List<AuthConfig> authConfigs) {

		// Returns the first GenericConfig whose auth type equals "certificate.sdkprovider",
		// ignoring case. A null or empty list returns null, and so does a list with no such entry.
		if (authConfigs != null && authConfigs.size() > 0) {
			for (AuthConfig authConfig : authConfigs) {
				if (authConfig instanceof GenericConfig) {
					if (((GenericConfig) authConfig).getAuthType().equalsIgnoreCase("certificate.sdkprovider")) {
						return authConfig;
					}
				}
			}
		}
		return null;
	}

	/**
	 * extractSAML2Config.
	 * 
	 * @param authConfigs
	 *            List<AuthConfig>
	 * @return saml2Config AuthConfig
	 */
	private AuthConfig extractSAML2Config(List<AuthConfig> authConfigs) {
		// Returns the first Saml2Config, or null. The loop needs a non-null list;
		// resolveLogonContext calls it only after checking that mp_authConfList is non-null and
		// non-empty.
		AuthConfig saml2Config = null;
		for (AuthConfig authConfig : authConfigs) {
			if (authConfig instanceof Saml2Config) {
				saml2Config = authConfig;
				break;
			}
		}
		return saml2Config;
	}

	/**
	 * Fills the UI fields with the values of the supplied LogonContext and
	 * prepares the action bar items.
	 *
	 * @param ctx
	 *            Context
	 */
	private void fillInEditTexts(Context ctx) {
		// Every log call in this class goes either to MAFLogger or to the supportability logger,
		// chosen by the same setting each time.
		if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.i(LOG_TAG, "Preparation of edit fields, listeners, spinner");
		} else {
			this.smpLogger.logInfo("Preparation of edit fields, listeners, spinner");
		}

		int gold_rs = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "sap_uex_gold_stripe_copyright");
		int gold_ri = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "sap_uex_gold_stripe_copyright");
		// The text is set only when both the string and the view id resolve and the view is
		// present; the format string receives a single char argument.
		if ((gold_rs > -1) && (gold_ri > -1)) {
			TextView msg = (TextView) this.findViewById(gold_ri);
			if (msg != null) {
				String value = this.getResources().getString(gold_rs);
				value = String.format(value, (char) 169);
				msg.setText(value);
			}
		}

		// get string values if available
		String suppliedUser = null;
		String suppliedServerUrl = null;
		String suppliedPort = null;
		String suppliedFarmId = null;
		String suppliedSecurityConfig = null;
		String suppliedUrlSuffix = null;
		String suppliedGwClient = null;
		String suppliedDomain = null;
		String suppliedPingPath = null;

		boolean https = false;

		// On the call from internalInit lgCtx is still null, so every supplied value stays null
		// and https stays false.
		if (this.lgCtx != null) {
			suppliedUser = this.lgCtx.getLogonField("ENDPOINTUSER").getStrValue();
			suppliedServerUrl = this.lgCtx.getLogonField("SUP_SERVER_URL").getStrValue();
			suppliedPort = this.lgCtx.getLogonField("SUP_SERVER_PORT").getStrValue();
			suppliedFarmId = this.lgCtx.getLogonField("SUP_SERVER_FARMID").getStrValue();
			suppliedSecurityConfig = this.lgCtx.getLogonField("SECURITYCONFIG").getStrValue();
			suppliedUrlSuffix = this.lgCtx.getLogonField("URL_SUFFIX").getStrValue();
			suppliedGwClient = this.lgCtx.getLogonField("GATEWAYCLIENT").getStrValue();
			suppliedDomain = this.lgCtx.getLogonField("DOMAIN").getStrValue();
			suppliedPingPath = this.lgCtx.getLogonField("SUP_PINGPATH").getStrValue();
			https = this.lgCtx.isServerHttps();
		}

		boolean toggleDetails = true;

		// The details section opens when any of URL, farm id or port is missing. For example, a
		// context with all three supplied starts with the section collapsed.
		if (suppliedServerUrl == null || suppliedFarmId == null || suppliedPort == null) {
			toggleDetails = true;
		} else {
			toggleDetails = false;
		}

		this.toggleDetails(toggleDetails);

		// These locals shadow the fields: during internalInit setChangeListeners has not yet
		// assigned userEdit and the other fields, so each view is looked up here by resource name.
		int fieldId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.SERVER_URL));
		EditText serverUrlField = (EditText) this.findViewById(fieldId);
		fieldId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.SERVER_PORT));
		EditText supportedPortEdit = (EditText) this.findViewById(fieldId);

		fieldId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.SERVER_FARMID));
		EditText supportedFarmIdEdit = (EditText) this.findViewById(fieldId);

		fieldId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.URL_SUFFIX));
		EditText urlSuffixEdit = (EditText) this.findViewById(fieldId);

		fieldId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.GATEWAYCLIENT));
		EditText gwClientEdit = (EditText) this.findViewById(fieldId);

		fieldId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.DOMAIN));
		EditText domainEdit = (EditText) this.findViewById(fieldId);

		fieldId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.PINGPATH));
		EditText pingPathEdit = (EditText) this.findViewById(fieldId);

		fieldId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.SECURITY_CONFIG));
		EditText securityConfigEdit = (EditText) this.findViewById(fieldId);

		fieldId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.ENDPOINT_USER));
		EditText userEdit = (EditText) this.findViewById(fieldId);

		fieldId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.ENDPOINT_PASSWORD));
		EditText passwordEdit = (EditText) this.findViewById(fieldId);

		// The watchers do not register this text: on the first call they are not installed yet,
		// and later the focus-checking ones skip unfocused fields, so the flags are set explicitly
		// below.
		serverUrlField.setText(suppliedServerUrl);
		userEdit.setText(suppliedUser);

		// With useMobilePlace the URL and user count as filled even when empty, so the login item
		// can appear on the password alone.
		if ((suppliedServerUrl != null && suppliedServerUrl.length() > 0) || useMobilePlace) {
			this.inputFieldEmptyCheck[0] = true;
		}

		if (userEdit.length() > 0 || useMobilePlace) {
			this.inputFieldEmptyCheck[1] = true;
		}

		// The password is never copied from the context, so its flag turns true only when the
		// field already holds text from earlier typing.
		if (passwordEdit != null && passwordEdit.length() > 0) {
			this.inputFieldEmptyCheck[2] = true;
		}
		supportedPortEdit.setText(suppliedPort);
		supportedFarmIdEdit.setText(suppliedFarmId);
		securityConfigEdit.setText(suppliedSecurityConfig);
		urlSuffixEdit.setText(suppliedUrlSuffix);
		gwClientEdit.setText(suppliedGwClient);
		domainEdit.setText(suppliedDomain);
		pingPathEdit.setText(suppliedPingPath);

		// actionBar is first assigned here, so every method that touches the action bar depends on
		// fillInEditTexts having run; internalInit calls it before setChangeListeners for that
		// reason.
		this.actionBar = (MAFActionBar) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_actionbar"));
		int buttonValueId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "login_screen_button_login_text");
		this.actionBar.setaLabel(ctx.getResources().getString(buttonValueId));
		this.actionBar.addNavigationAction(by_action);

		int loginValueId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "login_screen_action_bar_log_in");
		// These items carry the "log in" label; the enable methods later replace them with items
		// labeled "next".
		this.doneItem = new DoneContextBarItem(doneItemId, -1, loginValueId);
		this.doneItemMcimCredentials = new DoneContextBarItemMcimCredentials(mcimCredentialsItemId, -1, loginValueId);
		this.doneItemMcimDataAndCredentials = new DoneContextBarItemMcimDataAndCredentials(mcimDataAndCredentialsItemId, -1, loginValueId);

		int values_doneId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.string, "login_screen_action_bar_done");
		this.doneItemVault = new DoneContextBarItemPassCode(doneItemVaultId, -1, values_doneId);
		this.doneItemUnlock = new DoneContextBarItemUnlock(doneItemUnlockId, -1, values_doneId);
		// With the Afaria section visible, the Afaria flags decide the item; otherwise the three
		// login flags do.
		if (this.afariaCredentialsLayout.getVisibility() == View.VISIBLE) {
			enableLoginButtonOnAfariaCredentialsScreen();
		} else {
			enableLoginButton();
		}

		int protocolToggleRi = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_toggle_protocol");
		httpsToggle = (CheckBox) findViewById(protocolToggleRi);
		// The checkbox is inverted: an http context checks it and an https context clears it.
		if (https == false) {
			httpsToggle.setChecked(true); // "checked" means use http
		} else {
			httpsToggle.setChecked(false); // "checked" means use http
		}
	}

	/**
	 * Read values from the UI into lgCtx.
	 * 
	 * @param prefsKeyToElementId
	 *            Map<String,String>
	 * @throws LogonViewException
	 */
	private void fillLogonContext(Map<String, String> prefsKeyToElementId) throws LogonViewException {
		if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.i(LOG_TAG, "Fill up logon context from UI");
		} else {
			this.smpLogger.logInfo("Fill up logon context from UI");
		}
		// Collects problems from every processed field so that several fields can show errors
		// before the single exception is thrown.
		boolean errorOccurred = false;
		// update lgCtx
		String id = layoutIdMap.get(LayoutEnum.MCIM);

		View mcimLayout = this.findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, id));
		// MCIM mode is taken from the visibility of the MCIM section, not from lgCtx, so it
		// matches what the user actually sees.
		boolean isMcim = mcimLayout != null ? mcimLayout.getVisibility() == View.VISIBLE : false;
		boolean isAfaria = this.afariaCredentialsLayout.getVisibility() == View.VISIBLE;

		// idMatching is a HashMap, so fields are visited in no fixed order.
		for (Map.Entry<String, String> entry : prefsKeyToElementId.entrySet()) {
			int resId = ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, entry.getValue());

			// Each mapped resource must be an EditText. isShown is false when the view or any
			// ancestor is hidden, so fields of hidden sections are skipped and their context
			// values stay untouched.
			EditText v = (EditText) this.findViewById(resId);
			if (v.isShown()) {

				String value = v.getText().toString();

				// These checks only ever set flags to true and never clear them, so the flag
				// arrays reflect text seen on any earlier pass as well.
				if (entry.getValue().equals("maf_login_screen_edit_supserverurl")) {
					if (value.length() > 0) {
						inputFieldEmptyCheck[0] = true;
						inputFieldEmptyCheckMcimDataAndCredentials[0] = true;
					}
				}
				if (entry.getValue().equals("maf_login_screen_edit_epuser")) {
					if (value.length() > 0) {
						inputFieldEmptyCheck[1] = true;
						inputFieldEmptyCheckMcimDataAndCredentials[1] = true;
					}
				}
				if (entry.getValue().equals("maf_login_screen_edit_eppassword")) {
					if (value.length() > 0) {
						inputFieldEmptyCheck[2] = true;
						inputFieldEmptyCheckMcimDataAndCredentials[2] = true;
					}
				}

				if (entry.getValue().equals("maf_login_screen_edit_afariauser")) {
					if (value.length() > 0) {
						inputFieldEmptyCheckAfariaCredentials[0] = true;
					}
				}

				if (entry.getValue().equals("maf_login_screen_edit_afariapassword")) {
					if (value.length() > 0) {
						inputFieldEmptyCheckAfariaCredentials[1] = true;
					}
				}

				if (entry.getValue().equals("maf_login_screen_edit_mcimpasscode")) {
					if (value.length() > 0) {
						inputFieldEmptyCheckMcim = true;
					}
				}

				// The action bar is refreshed after each shown field, using the flags updated just
				// above.
				if (this.afariaCredentialsLayout.getVisibility() == View.VISIBLE) {
					enableLoginButtonOnAfariaCredentialsScreen();
				} else {
					// On the MCIM path the action bar is left alone; at the vault screen the
					// unlock or passcode item is forced on.
					if (!lgCtx.isMcim()) {
						if (!lgCtx.isAtVaultScreen()) {
							enableLoginButton();
						} else {
							enablePasscodeButton(true);
						}
					}
				}
				// Outside MCIM each shown value is written to its LogonField. A
				// NumberFormatException marks the field as not numeric and a NullPointerException
				// marks it as mandatory; continue then skips that field's validation, the protocol
				// sync and the throw check below.
				if (!isMcim) {

					LogonField field = this.lgCtx.getLogonField(entry.getKey());

					try {
						field.setValue(value);
					} catch (NumberFormatException nfe) {
						v.setError(getStringResource("login_api_error_msg_field_is_not_number"));

						errorOccurred = true;
						continue;
					} catch (NullPointerException npe) {
						v.setError(getStringResource("login_api_error_msg_field_is_mandatory"));

						errorOccurred = true;
						continue;
					}

					// A true result from validateField is handled as a failure, and the field's
					// message resource becomes the error text.
					if (!lgCtx.isAtVaultScreen() && !isAfaria) {

						if (field.validateField()) {

							String logText = "Validation error at field: " + field.getId();

							if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
								MAFLogger.i(LOG_TAG, logText);
							} else {
								this.smpLogger.logInfo(logText);
							}

							errorOccurred = true;

							v.setError(getStringResource(field.getMessageName()));
						}
					} else {
						// At the vault screen, or with the Afaria section shown, only the two
						// Afaria fields are validated; the other values are copied without checks.
						if (isAfaria && (entry.getValue().equals("maf_login_screen_edit_afariauser") || entry.getValue().equals("maf_login_screen_edit_afariapassword"))) {
							if (field.validateField()) {
								String logText = "Validation error at field: " + field.getId();
								if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
									MAFLogger.i(LOG_TAG, logText);
								} else {
									this.smpLogger.logInfo(logText);
								}
								errorOccurred = true;
								v.setError(getStringResource(field.getMessageName()));
								v.requestFocus();
							}
						}
					}
				} else {
					// In MCIM mode only the MCIM passcode field is copied and validated, and its
					// error and focus go to mcimEdit.
					if (entry.getValue().equals("maf_login_screen_edit_mcimpasscode")) {
						LogonField field = this.lgCtx.getLogonField("MCIMPASSCODE");
						field.setValue(value);
						if (field.validateField()) {
							String logText = "Validation error at field: " + field.getId();
							if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
								MAFLogger.i(LOG_TAG, logText);
							} else {
								this.smpLogger.logInfo(logText);
							}
							errorOccurred = true;
							mcimEdit.setError(getStringResource(field.getMessageName()));
							mcimEdit.requestFocus();
						}
					}

				}
			}

			// The protocol is written back on every pass that gets here, using the same inverted
			// checkbox meaning.
			if (this.httpsToggle != null && this.httpsToggle.isShown()) {
				boolean https = !this.httpsToggle.isChecked();

				this.lgCtx.setServerHttps(https); // servertype is based on
													// "unchecked" state
			}

			// The check inside the loop throws at the end of the first entry that finds
			// errorOccurred set, so fields visited after that entry are neither copied nor marked.
			if (errorOccurred) {
				throw new LogonViewException(ERROR_INVALID_INPUT_DATA, getStringResource("login_screen_error_invalid_input_data"));
			}
		}
		// Covers errors recorded through continue on the final entries, where no later pass
		// reached the check inside the loop.
		if (errorOccurred) {
			throw new LogonViewException(ERROR_INVALID_INPUT_DATA, getStringResource("login_screen_error_invalid_input_data"));
		}
	}

	/**
	 * This method fetch return a string resource
	 * 
	 * @param resource
	 *            String
	 * @return String
	 */
	private String getStringResource(String resource) {
		// Resolves a string resource by name; Resources.getString throws NotFoundException when
		// the id does not exist.
		int resId = ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.string, resource);
		return getResources().getString(resId);
	}

	/**
	 * Requests the configuration parameters from Mobile Place.
	 * 
	 * @param ctx
	 *            Context
	 */
	private void initMobilePlace(Context ctx) {
		// The context is copied to a final local because the anonymous listener captures it for
		// showProgress.
		final Context finalCtx = ctx;

		ConfigurationController controller = new ConfigurationController(ctx);

		LogonManager logonManagerInstance = LogonManager.getInstance();
		// The client version falls back to "1.0" when no preference is stored.
		String clientVersion = prefs.getString(PREFERENCE_CLIENT_VERSION.toString(), "1.0");
		String appId = logonManagerInstance.getAppId();

		// The listener fills the mp_ fields and is their only writer. resolveLogonContext reads
		// them as they stand when this method returns.
		controller.getConfigurationParameters(ctx, appId, clientVersion, new CompletionListener() {
			private final UIBlocker blocker = UIBlocker.getInstance();
			// Set by either result callback; onStartDownloading shows progress and blocks the UI
			// only if no result arrived yet, then resets the flag for the next request.
			private boolean responseReceived = false;

			@Override
			public void onError(Throwable e) {
				responseReceived = true;
				if (isShowingProgressDialog()) {
					// The UI is unblocked and the dialog hidden only while the shared dialog flag
					// is set, which is true when some path showed progress.
					blocker.unblock();
					hideProgress();
				}
			}

			@Override
			public void onSuccess(IConfigurationParameters mpconfigs) {
				responseReceived = true;
				if (mpconfigs != null) {
					// A valid response fills the server fields and auth configs, an invalid one
					// fills the error fields; the values persist on this instance until
					// resolveLogonContext clears the error fields.
					if (mpconfigs instanceof IValidConfigurationParameters) {

						mp_host = ((IValidConfigurationParameters) mpconfigs).getHost();
						mp_port = ((IValidConfigurationParameters) mpconfigs).getPort();
						mp_protocol = ((IValidConfigurationParameters) mpconfigs).getProtocol();
						mp_relayPath = ((IValidConfigurationParameters) mpconfigs).getRelayPath();
						mp_farmId = ((IValidConfigurationParameters) mpconfigs).getFarmId();
						mp_authConfList = ((IValidConfigurationParameters) mpconfigs).getAuthConfigs();

					} else if (mpconfigs instanceof IInvalidConfigurationParameters) {
						mp_code = ((IInvalidConfigurationParameters) mpconfigs).getCode();
						mp_message = ((IInvalidConfigurationParameters) mpconfigs).getMessage();
						mp_lang = ((IInvalidConfigurationParameters) mpconfigs).getLang();
						mp_logtoken = ((IInvalidConfigurationParameters) mpconfigs).getLogtoken();

					}
				}

				if (isShowingProgressDialog()) {
					blocker.unblock();
					hideProgress();
				}
			}

			@Override
			public void onStartDownloading() {
				if (!responseReceived) {
					showProgress(finalCtx);
					blocker.block();
				}
				responseReceived = false;

			}

		});

	}

	/**
	 * initTimeoutSpinner.
	 * 
	 * @param timeoutSpinnerName
	 *            String
	 */
	private void initTimeoutSpinner(String timeoutSpinnerName) {
		// When a passcode change activity is stored, the spinner is not looked up here:
		// togglePasscodeLockTimeout has already put a new spinner into the timeoutSpinner field,
		// so that call must come first.
		String s_immediate, s_second, s_seconds, s_minute, s_minutes, s_hour, s_hours;
		Context context = ctx;

		if (logonPassChangeActivity != null) {
			context = logonPassChangeActivity;
		} else {
			int timeoutSpinner_ri = ResourceIdResolver.getResourceId(context, ResourceGroupEnum.id, timeoutSpinnerName);
			this.timeoutSpinner = (MAFSpinner) this.findViewById(timeoutSpinner_ri);
		}

		// The current timeout comes from LogonCore's context, while lgCtx is reassigned just below
		// from LogonManager.
		int timeout = LogonCore.getInstance().getLogonContext().getVaultTimeout();
		int tout_index = -1;

		this.lgCtx = LogonManager.getInstance().getLogonContext(ctx);
		// A writable policy offers the six fixed choices and preselects the stored timeout if it
		// is one of them; a read-only policy shows only the current value.
		if (this.lgCtx.isPwdPolicyWritable()) {
			s_immediate = getStringResource("login_timeout_immediate");
			s_minute = getStringResource("login_timeout_minute");
			s_minutes = getStringResource("login_timeout_minutes");
			String[] toutOptions = { s_immediate, "1 " + s_minute, "5 " + s_minutes, "15 " + s_minutes, "30 " + s_minutes, "60 " + s_minutes };

			if (timeout >= 0) {
				// Linear search of defaultTouts. For example, a timeout of 300 stops at index 2,
				// the five-minute entry.
				for (tout_index = 0; tout_index < defaultTouts.length; tout_index++) {
					if (defaultTouts[tout_index] == timeout) {
						break;
					}
				}

				// If the loop finds no match it ends with tout_index equal to 6; that is reset to
				// -1, so a timeout such as 120 selects nothing and the adapter's default selection
				// stays.
				if (tout_index >= defaultTouts.length) {
					tout_index = -1;
				}

			}
			MAFSpinnerArrayAdapter adapter = new MAFSpinnerArrayAdapter(context, toutOptions);
			adapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice);
			this.timeoutSpinner.setAdapter(adapter);
			if (tout_index > -1) {
				this.timeoutSpinner.setSelection(tout_index);
			}
			// A new listener instance each time, so its flag for skipping the first selection
			// starts fresh.
			this.timeoutSpinner.setOnItemSelectedListener(new myOnItemSelectedListener());
		} else {
			String timeoutLabel = "";
			// A negative timeout leaves the label empty. Worked cases: 0 gives the immediate
			// label, 1 one second, 45 forty-five seconds, 60 one minute.
			if (timeout >= 0) {
				if (timeout < 60) {
					if (timeout == 0) {
						s_immediate = getStringResource("login_timeout_immediate");
						timeoutLabel = s_immediate;
					} else {
						if (timeout == 1) {
							s_second = getStringResource("login_timeout_second");
							timeoutLabel = "1 " + s_second;
						} else {
							s_seconds = getStringResource("login_timeout_seconds");
							timeoutLabel = timeout + " " + s_seconds;
						}
					}
				} else {
					if (timeout == 60) {
						s_minute = getStringResource("login_timeout_minute");
						timeoutLabel = "1 " + s_minute;
					} else {
						if (timeout < 3600) {
							s_minutes = getStringResource("login_timeout_minutes");
							// Rounded to whole minutes: 150 gives 150/60 = 2.5, which Math.round
							// turns into 3 minutes.
							timeoutLabel = Math.round(timeout / 60f) + " " + s_minutes;
						} else {
							if (timeout == 3600) {
								s_hour = getStringResource("login_timeout_hour");
								timeoutLabel = "1 " + s_hour;
							} else {
								if (timeout > 3600) {
									s_hours = getStringResource("login_timeout_hours");
									// Rounded to whole hours: 5400 gives 5400/3600 = 1.5, which
									// rounds to 2 hours.
									timeoutLabel = Math.round(timeout / 3600f) + " " + s_hours;
								}
							}
						}
					}
				}
			}
			String[] toutOptions = { timeoutLabel };
			MAFSpinnerArrayAdapter adapter = new MAFSpinnerArrayAdapter(context, toutOptions);
			adapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice);
			this.timeoutSpinner.setAdapter(adapter);
			this.timeoutSpinner.setOnItemSelectedListener(new myOnItemSelectedListener());
		}
	}

	/**
	 * myOnItemSelectedListener is a class which implement OnItemSelectedListener
	 *
	 */
	public class myOnItemSelectedListener implements OnItemSelectedListener {
		// The spinner reports its initial selection once without user action; that call is skipped.
		private boolean initialSelection = true;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The spinner reports the selection made by setAdapter or setSelection; that first
			// call is ignored so opening the screen never writes a timeout.
			if (initialSelection) {
				initialSelection = false;
				return;
			}
			// The new timeout is stored only when the context allows writing it; otherwise the
			// pick has no effect.
			if (LogonCore.getInstance().getLogonContext().isVaultTimeoutWritable()) {
				LogonCore.getInstance().getLogonContext().setVaultTimeout(defaultTouts[position]);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * This method inflates the layout, installs UI listeners and sets them up
	 * for use
	 * 
	 * @param ctx
	 *            Context
	 */
	private void internalInit(Context ctx) {
		MAFLogger.i(LOG_TAG, "Initialization of LogonView");
		this.smpLogger.logInfo("Initialization of LogonView");

		int l = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.layout, "maf_login_screen_universal");
		// The layout is inflated into this view, so every findViewById below searches this
		// instance's own hierarchy.
		LayoutInflater.from(ctx).inflate(l, this);

		// The three containers are kept because updateOrientation adjusts their padding on each
		// rotation.
		int l_servercontainer = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.id, "maf_login_screen_layout_servercontainer");
		int l_epcontainer = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.id, "maf_login_screen_layout_epcontainer");
		int l_details = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.id, "login_screen_layout_details");
		container = (LinearLayout) findViewById(l_servercontainer);
		epcontainer = (LinearLayout) findViewById(l_epcontainer);
		detcontainer = (LinearLayout) findViewById(l_details);

		String id = layoutIdMap.get(LayoutEnum.AFARIA);
		// Kept as a field because several methods check whether the Afaria section is showing.
		this.afariaCredentialsLayout = this.findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, id));

		// by_action must exist before fillInEditTexts, which installs it as the navigation action.
		this.by_action = new MAFNavigationAction();

		// fillInEditTexts runs before setChangeListeners because it assigns actionBar, which the
		// watchers and listeners use.
		this.fillInEditTexts(ctx);

		this.setChangeListeners(ctx);

		MAFUIFactory s_uiFactory = MAFUIFactory.getInstance();
		s_uiFactory.reskinUI(this);

		// The metrics are refreshed just before updateOrientation uses them for padding.
		dpm = ctx.getResources().getDisplayMetrics();

		this.updateOrientation();

	}

	/**
	 * markInvalidFields
	 */
	private void markInvalidFields() {
		// Marks every field that the context reports as INVALID. The field id itself is used as
		// the view id name, not the idMatching mapping, and hidden or unknown views are only
		// logged.
		Map<String, LogonField> fieldsMap = this.lgCtx.getLogonFields();

		if (fieldsMap != null) {
			for (String fieldId : fieldsMap.keySet()) {
				LogonField field = this.lgCtx.getLogonField(fieldId);
				if (field.getValidationState().equals(ValidationStateEnum.INVALID)) {

					String logText = "Invalid field: " + field.getType();
					MAFLogger.i(LOG_TAG, logText);
					this.smpLogger.logInfo(logText);

					TextView invalidFieldError = (TextView) this.findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, fieldId));
					if (invalidFieldError != null && invalidFieldError.getVisibility() == View.VISIBLE) {
						invalidFieldError.setError(getStringResource(field.getMessageName()));
					} else {
						logText = "The textview is not found or not visible: " + fieldId;
						MAFLogger.d(LOG_TAG, logText);
						this.smpLogger.logDebug(logText);
					}
				}
			}
		}
	}

	/**
	 * Retrieves data from the UI and inserts them into the LogonContext object
	 * supplied to the UI.
	 */
	private void onLogon() {
		if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.i(LOG_TAG, "Processing logon information");
		} else {
			this.smpLogger.logInfo("Processing logon information");
		}

		try {
			// On invalid input the field errors are already shown, so the method stops without
			// notifying the listener.
			fillLogonContext(idMatching);
		} catch (final LogonViewException e) {
			if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG, "There was an error with the input fields!");
			} else {
				this.smpLogger.logInfo("There was an error with the input fields!");
			}
			return;
		}

		// A non-empty "USERNAME" field switches the user creation policy to manual before the
		// context is handed back.
		LogonField endPointUser = lgCtx.getLogonField("USERNAME");

		if (endPointUser.getStrValue() != null && !endPointUser.getStrValue().equals("")) {
			lgCtx.setUserCreationPolicy(UserCreationPolicy.manual);
		}

		// logonContextListener is set by resolveLogonContext, so onLogon depends on that call
		// having run first.
		logonContextListener.onLogonContextUpdated(this.lgCtx);
	}

	/**
	 * removeActionsFromActionBar
	 */
	private void removeActionsFromActionBar() {
		// Removes all five done items whatever screen is active, so callers can install exactly
		// one afterwards.
		this.actionBar.removeDefaultAction(doneItem);
		this.actionBar.removeDefaultAction(doneItemVault);
		this.actionBar.removeDefaultAction(doneItemUnlock);
		this.actionBar.removeDefaultAction(doneItemMcimCredentials);
		this.actionBar.removeDefaultAction(doneItemMcimDataAndCredentials);
	}

	/**
	 * Installs the listeners on the UI elements.
	 * 
	 * @param ctx
	 *            Context
	 */
	private void setChangeListeners(final Context ctx) {
		int id = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.AFARIA_USER));
		afariaUserEdit = (EditText) this.findViewById(id);
		// The Afaria watchers are never swapped out; like the login watchers they change their
		// flag only for edits made while the field has focus.
		afariaUserEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (afariaUserEdit.isFocused()) {
					if (s.length() > 0) {
						inputFieldEmptyCheckAfariaCredentials[0] = true;
					} else {
						inputFieldEmptyCheckAfariaCredentials[0] = false;
					}
					enableLoginButtonOnAfariaCredentialsScreen();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		id = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.AFARIA_PASSWORD));
		afariaPassEdit = (EditText) this.findViewById(id);
		afariaPassEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (afariaPassEdit.isFocused()) {
					if (s.length() > 0) {
						inputFieldEmptyCheckAfariaCredentials[1] = true;
					} else {
						inputFieldEmptyCheckAfariaCredentials[1] = false;
					}
					enableLoginButtonOnAfariaCredentialsScreen();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		id = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.SERVER_URL));
		serverUrlEdit = (EditText) this.findViewById(id);
		// The login screen watchers are kept in fields so that the changeTextChangeListeners
		// methods can remove them when an MCIM screen takes over the same edit texts.
		urlEditWatcherForLoginScreen = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (serverUrlEdit.isFocused()) {
					if (s.length() > 0) {
						inputFieldEmptyCheck[0] = true;
					} else {
						inputFieldEmptyCheck[0] = false;
					}
					enableLoginButton();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		serverUrlEdit.addTextChangedListener(urlEditWatcherForLoginScreen);

		id = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.ENDPOINT_USER));
		userEdit = (EditText) this.findViewById(id);
		userEditWatcherForLoginScreen = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (userEdit.isFocused()) {
					if (s.length() > 0) {
						inputFieldEmptyCheck[1] = true;
					} else {
						inputFieldEmptyCheck[1] = false;
					}
					enableLoginButton();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		userEdit.addTextChangedListener(userEditWatcherForLoginScreen);

		id = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.ENDPOINT_PASSWORD));
		passEdit = (EditText) this.findViewById(id);
		passEditWatcherForLoginScreen = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (passEdit.isFocused()) {
					if (s.length() > 0) {
						inputFieldEmptyCheck[2] = true;
					} else {
						inputFieldEmptyCheck[2] = false;
					}
					enableLoginButton();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		passEdit.addTextChangedListener(passEditWatcherForLoginScreen);

		id = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.VAULT_PASSWORD));

		vaultPassEdit = (EditText) this.findViewById(id);
		// Changes here do not check that the confirm field matches; the confirm watcher below does
		// that.
		vaultPassEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (vaultPassEdit.isFocused()) {
					if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.i(LOG_TAG, "Vault password text changed");
					} else {
						smpLogger.logInfo("Vault password text changed");
					}
					if (s.length() > 0) {
						inputFieldEmptyCheckVault[0] = true;
					} else {
						inputFieldEmptyCheckVault[0] = false;
					}
					enableLoginButtonOnVaultInputScreen();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		id = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.VAULT_CONFIRM_PASSWORD));

		vaultPassConfirmEdit = (EditText) this.findViewById(id);
		// This watcher runs whether or not the field has focus and checks both fields. The confirm
		// text must be a prefix of the passcode: "abc" with "ab" shows no error, "abc" with "ax"
		// or "abcd" shows the mismatch error.
		vaultPassConfirmEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// both fields are checked in this one listener
				String pass1 = vaultPassEdit.getText().toString();
				String pass2 = vaultPassConfirmEdit.getText().toString();
				if (pass2.length() > pass1.length()) {
					vaultPassConfirmEdit.setError(getStringResource("login_api_error_msg_passwords_do_not_match"));
				} else {

					String confirmString = pass1.substring(0, pass2.length());

					if (!confirmString.equals(pass2)) {
						vaultPassConfirmEdit.setError(getStringResource("login_api_error_msg_passwords_do_not_match"));
					}
				}

				// The second vault flag needs both fields non-empty.
				if (pass1.length() > 0 && pass2.length() > 0) {
					inputFieldEmptyCheckVault[1] = true;
				} else {
					inputFieldEmptyCheckVault[1] = false;
				}
				enableLoginButtonOnVaultInputScreen();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		id = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.MCIM_PASSCODE));

		mcimEdit = (EditText) this.findViewById(id);
		// Typing in the MCIM passcode field only toggles the MCIM done item; it does not touch the
		// login flags.
		mcimEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (mcimEdit.isFocused()) {

					if (s.length() > 0) {
						inputFieldEmptyCheckMcim = true;
					} else {
						inputFieldEmptyCheckMcim = false;
					}
					enableMcimActions();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		int resId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_button_reregister");

		Button reregButton = (Button) this.findViewById(resId);

		// The reregister button opens ForgotPassDialog with the current context and listener, an
		// empty string and an empty boolean array.
		reregButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.d(LOG_TAG, "Reregister process");
				} else {
					smpLogger.logDebug("Reregister process");
				}

				ForgotPassDialog dialog = new ForgotPassDialog(ctx, lgCtx, logonContextListener, "", new boolean[0]);
				dialog.show();
			}
		});

		resId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "splash_screen_button_login");
		Button login = (Button) this.findViewById(resId);
		// For a registered app the context is resolved first and the splash is dropped only when a
		// passcode is set; for an unregistered app enableSplashScreen(false) itself resolves the
		// context.
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeActionsFromActionBar();

				if (lgCtx.isRegistered()) {
					resolveLogonContext(lgCtx, logonContextListener, ctx);

					if (lgCtx.getPasscodeState()) {
						enableSplashScreen(false);
					}
				} else {
					enableSplashScreen(false);
				}
			}
		});

		resId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "splash_screen_button_sample_data");
		Button sampleButton = (Button) this.findViewById(resId);

		// The sample data button hands control to the facade's demo mode and changes nothing in
		// this view.
		sampleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogonUIFacade.getInstance().startDemoMode();
			}
		});

		resId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.DETAILS_CHECKBOX));

		CheckBox togglebox = (CheckBox) this.findViewById(resId);

		togglebox.setEnabled(true);
		// Toggling the details checkbox calls toggleDetails, which sets the checkbox again;
		// CompoundButton notifies only on a real change, so this does not loop.
		togglebox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				toggleDetails(isChecked);

			}
		});

		int passcodeId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.PASSCODE_CHECKBOX));
		CheckBox passcodeCheckbox = (CheckBox) this.findViewById(passcodeId);
		passcodeCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The DV type is read from LogonManager's context but written to lgCtx. Only
				// defaulton and defaultoff can be switched, and checking moves to defaulton with
				// visible passcode fields and the timeout spinner.
				LogonContext ctx = LogonManager.getInstance().getLogonContext(LogonView.this.ctx);

				// the passcode can only be switched when it is not forced on or off
				DVType dvType = ctx.getDvType();
				if (dvType != DVType.alwaysoff && dvType != DVType.alwayson) {
					if (isChecked) {
						lgCtx.setDvType(DVType.defaulton);
						lgCtx.setPasscodeState(true);
						showPasscodeFields(true);
						enableTimeoutSpinner(lgCtx.isPwdPolicyWritable(), 0);
						enablePasscodeButton(false);
					} else {
						lgCtx.setDvType(DVType.defaultoff);
						lgCtx.setPasscodeState(false);
						showPasscodeFields(false);
						enableTimeoutSpinner(false, GONE);
						// Turning the passcode off hides its fields and the spinner and enables
						// the done item at once, since no passcode is needed.
						enablePasscodeButton(true);
					}
				}
			}

		});

		int resIdHttp = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_toggle_protocol");
		this.httpsToggle = (CheckBox) this.findViewById(resIdHttp);

		int resIdGw = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_toggle_gwonly");
		this.gwOnly = (CheckBox) this.findViewById(resIdGw);

		// Keeps the context's protocol in step with every user toggle; fillLogonContext also syncs
		// it when reading the form.
		httpsToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// servertype is based on "unchecked" state
				LogonView.this.lgCtx.setServerHttps(!isChecked);

			}

		});

		int mcimForgotBtnId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_button_mcim_forgot");
		MAFButton forgotButton = (MAFButton) this.findViewById(mcimForgotBtnId);
		forgotButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new ForgotSsoPasscodeDialog(ctx).show();
			}
		});

		// Skipping the SSO passcode clears the typed passcode and continues with the Afaria screen
		// or the standard form, depending on the context's Afaria setting.
		int mcimSkipBtnId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_button_mcim_skip");
		MAFButton skipButton = (MAFButton) this.findViewById(mcimSkipBtnId);
		skipButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LogonCore.getInstance().skipSSOPasscode();
				if (mcimEdit != null) {
					mcimEdit.setText("");
				}
				if (lgCtx.isAfaria()) {
					showAfariaScreen(lgCtx);
				} else {
					showAutomaticWithoutAfaria();
				}
			}
		});

		int passcodeChangeId = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_button_change_passcode");
		changePasscodeButton = (MAFButton) this.findViewById(passcodeChangeId);
		timeoutSection = (LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_passcode_lock_timeout_section"));
		passcodeLockToggle = (MAFCheckBox) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_toggle_passcode"));
		// initFinished guards the store change: setChecked calls made while building the screen,
		// with the flag cleared, only switch visibility, while a user toggle after setup also asks
		// the facade to change the secure store password on the UI thread.
		passcodeLockToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
				if (initFinished) {
					((Activity) ctx).runOnUiThread(new Runnable() {
						public void run() {
							LogonUIFacade.getInstance().changeSecureStorePassword(ctx, isChecked);
						}
					});
				}
				if (isChecked) {
					changePasscodeButton.setVisibility(View.VISIBLE);
					timeoutSection.setVisibility(View.VISIBLE);
				} else {
					changePasscodeButton.setVisibility(View.GONE);
					timeoutSection.setVisibility(View.GONE);
				}
			}
		});
		// Changing the passcode reuses the same facade call, passing the current passcode state so
		// the store keeps its mode.
		changePasscodeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((Activity) ctx).runOnUiThread(new Runnable() {
					public void run() {
						LogonManager logonManagerInstance = LogonManager.getInstance();
						LogonContext logonContext = logonManagerInstance.getLogonContext(ctx);
						LogonUIFacade.getInstance().changeSecureStorePassword(ctx, logonContext.getPasscodeState());
					}
				});
			}
		});

		// From here on, passcode toggle changes count as user actions.
		this.initFinished = true;
	}

	/**
	 * This method can be used to set the field values from the MobilePlace response.
	 */
	private void setFieldValues() {
		Map<String, LogonField> fields = lgCtx.getLogonFields();

		// Each non-empty configuration value is written into its logon field and its input row is
		// hidden, so the user cannot override values that came from the server.
		if (mp_host != null && mp_host.length() > 0) {

			fields.get("SUP_SERVER_URL").setValue(mp_host);
			this.setLayoutVisibility(LayoutEnum.SERVER, View.GONE);
			this.setFieldVisibility(FieldEnum.SERVER_URL, View.GONE);
			this.setFieldVisibility(FieldEnum.LABEL_SERVER_URL, View.GONE);
		}

		if (mp_port != null && mp_port.length() > 0) {
			fields.get("SUP_SERVER_PORT").setValue(mp_port);
			this.setFieldVisibility(FieldEnum.SERVER_PORT, View.GONE);
			this.setFieldVisibility(FieldEnum.LABEL_SERVER_PORT, View.GONE);
		}

		if (mp_protocol != null && mp_protocol.length() > 0) {
			// Only "https", compared ignoring case, selects https; any other non-empty protocol
			// selects http.
			if ("https".equalsIgnoreCase(mp_protocol)) {
				lgCtx.setServerHttps(true);
			} else {
				lgCtx.setServerHttps(false);
			}
			this.setFieldVisibility(FieldEnum.HTTPS_STATUS_CHECKBOX, View.GONE);
			this.setFieldVisibility(FieldEnum.LABEL_HTTPS_STATUS, View.GONE);
		}

		if (mp_relayPath != null && mp_relayPath.length() > 0) {
			fields.get("URL_SUFFIX").setValue(mp_relayPath);
			this.setFieldVisibility(FieldEnum.URL_SUFFIX, View.GONE);
			this.setFieldVisibility(FieldEnum.LABEL_URL_SUFFIX, View.GONE);
		}

		if (mp_farmId != null && mp_farmId.length() > 0) {
			fields.get("SUP_SERVER_FARMID").setValue(mp_farmId);
			this.setFieldVisibility(FieldEnum.SERVER_FARMID, View.GONE);
			this.setFieldVisibility(FieldEnum.LABEL_SERVER_FARMID, View.GONE);
		}

	}

	/**
	 * This method sets the visibility state of the supplied ViewGroup
	 * (including its children) to the supplied value.
	 * 
	 * @param view
	 *            View
	 * @param newVisibility
	 *            int
	 */
	private void setNodeVisibility(View view, int newVisibility) {
		// Recurses depth first through all descendants and finally sets the view itself. Showing a
		// section therefore makes every child visible, including fields hidden one by one earlier,
		// so callers reapply field visibility afterwards.
		if (view instanceof ViewGroup) {
			ViewGroup vgGroup = (ViewGroup) view;
			for (int i = 0, iCount = vgGroup.getChildCount(); i < iCount; i++) {
				setNodeVisibility(vgGroup.getChildAt(i), newVisibility);
			}
		}
		view.setVisibility(newVisibility);
	}

	/**
	 * showAfariaScreen
	 * 
	 * @param ctx
	 *            LogonContext
	 */
	private void showAfariaScreen(LogonContext ctx) {
		// The parameter shadows the ctx field, so this.ctx is used for resources and the parameter
		// only for the user creation policy.
		int labelId = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.string, "login_screen_action_bar_log_in");
		this.actionBar.setaLabel(this.ctx.getResources().getString(labelId));

		this.hideAllUIElements();
		this.removeActionsFromActionBar();

		this.setLayoutVisibility(LayoutEnum.LOGIN, View.VISIBLE);

		// The login section is shown, but its own header, label and separator are replaced by the
		// MCIM credentials description.
		TextView tv = (TextView) findViewById(ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.TEXTFIELD_LOGIN)));
		tv.setVisibility(View.GONE);

		tv = (TextView) findViewById(ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.LABEL_LOGIN)));
		tv.setVisibility(View.GONE);

		View v = findViewById(ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.SEPARATOR_LOGIN_LAYOUT)));
		v.setVisibility(View.GONE);

		tv = (TextView) findViewById(ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.TEXTFIELD_MCIM_CREDENTIALS)));
		tv.setVisibility(View.VISIBLE);
		// With a manual policy only the extra details are opened, without the protocol, port, URL
		// suffix, security config and farm id rows.
		if (ctx.getUserCreationPolicy().equals(UserCreationPolicy.manual)) {
			toggleManualCreation();
		}
	}

	/**
	 * showAutomaticWithoutAfaria
	 */
	private void showAutomaticWithoutAfaria() {
		int labelId = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.string, "login_screen_action_bar_log_in");
		this.actionBar.setaLabel(this.ctx.getResources().getString(labelId));

		// The MCIM credentials text is hidden again because this screen reuses the login section
		// that the MCIM screens also show.
		this.hideAllUIElements();
		this.setLayoutVisibility(LayoutEnum.SERVER, View.VISIBLE);

		this.setLayoutVisibility(LayoutEnum.LOGIN, View.VISIBLE);

		View tvMcim = findViewById(ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.TEXTFIELD_MCIM_CREDENTIALS)));
		tvMcim.setVisibility(View.GONE);

		this.setLayoutVisibility(LayoutEnum.FURTHERLOGIN, View.VISIBLE);
		this.toggleDetails(true);
		// applyFieldVisibility runs last because showing the sections and toggleDetails make every
		// child visible, and the configured hides must override that.
		this.applyFieldVisibility();

		if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.i(LOG_TAG, "Current setting: Automatic login without Afaria");
		} else {
			smpLogger.logInfo("Current setting: Automatic login without Afaria");
		}
	}

	/**
	 * showDataVaultScreen
	 */
	private void showDataVaultScreen() {
		// Unlock screen for an existing store: only the passcode field is shown, with the
		// checkbox, confirm field and timeout spinner hidden and both fields cleared.
		int labelId = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.string, "login_screen_action_bar_set_app_passcode");
		this.actionBar.setaLabel(this.ctx.getResources().getString(labelId));
		this.actionBar.allowNavigation(false);

		this.hideAllUIElements();
		this.removeActionsFromActionBar();

		this.setLayoutVisibility(LayoutEnum.SECURITY, View.VISIBLE);
		this.setFieldVisibility(FieldEnum.PASSCODE_CHECKBOX, View.GONE);
		this.setFieldVisibility(FieldEnum.VAULT_PASSWORD, View.VISIBLE);
		this.setFieldValue(FieldEnum.VAULT_PASSWORD, "");

		// The confirm field must be GONE here, because enableLoginButtonOnVaultInputScreen then
		// needs only the first vault flag.
		this.setFieldVisibility(FieldEnum.VAULT_CONFIRM_PASSWORD, View.GONE);
		this.setFieldValue(FieldEnum.VAULT_CONFIRM_PASSWORD, "");

		this.enableTimeoutSpinner(false, GONE);

		this.setLayoutVisibility(LayoutEnum.BUTTONS, View.VISIBLE);
		// The login flags are forced true so that a later enableLoginButton check on these fields
		// does not hold back the action bar.
		this.inputFieldEmptyCheck[0] = true;
		this.inputFieldEmptyCheck[1] = true;
		this.inputFieldEmptyCheck[2] = true;

	}

	/**
	 * showDetailsToggleButton
	 * 
	 * @param b
	 *            boolean
	 */
	private void showDetailsToggleButton(boolean b) {
		// Only the checkbox itself is switched, not the details section it controls.
		View v = this.findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.DETAILS_CHECKBOX)));

		if (b) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Login with mobile place for certificate.
	 */
	private void showLoginDataWithProvider() {
		// Certificate provider login: the server section shows but the user and password section
		// is hidden, and their flags are forced true, so the login item depends on the server URL
		// alone.
		int labelId = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.string, "login_screen_action_bar_log_in");
		this.actionBar.setaLabel(this.ctx.getResources().getString(labelId));

		this.hideAllUIElements();

		this.setLayoutVisibility(LayoutEnum.SERVER, View.VISIBLE);
		this.setLayoutVisibility(LayoutEnum.LOGIN, View.GONE);
		inputFieldEmptyCheck[1] = true;
		inputFieldEmptyCheck[2] = true;

		View tvMcim = findViewById(ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.TEXTFIELD_MCIM_CREDENTIALS)));
		tvMcim.setVisibility(View.GONE);

		this.setLayoutVisibility(LayoutEnum.FURTHERLOGIN, View.VISIBLE);
		this.toggleDetails(true);
		this.applyFieldVisibility();
		this.enableLoginButton();

		if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.i(LOG_TAG, "Current setting: login with certificate provider");
		} else {
			smpLogger.logInfo("Current setting: login with certificate provider");
		}
	}

	/**
	 * showMcimScreen
	 */
	private void showMcimScreen() {

		int labelId = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.string, "login_screen_action_bar_enter_sso_passcode");
		this.actionBar.setaLabel(this.ctx.getResources().getString(labelId));

		this.hideAllUIElements();
		this.removeActionsFromActionBar();

		// Only the MCIM section shows and no done item is installed; the MCIM watcher adds one
		// once the passcode field gets text.
		this.setLayoutVisibility(LayoutEnum.MCIM, View.VISIBLE);
	}

	/**
	 * showPasscodeFields
	 * 
	 * @param b
	 *            boolean
	 */
	private void showPasscodeFields(boolean b) {
		// Both vault fields are switched together; the unlock screen hides only the confirm field
		// through setFieldVisibility instead.
		View vaultPass1 = this.findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.VAULT_PASSWORD)));
		View vaultPass2 = this.findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.VAULT_CONFIRM_PASSWORD)));
		if (b) {
			vaultPass1.setVisibility(View.VISIBLE);
			vaultPass2.setVisibility(View.VISIBLE);
		} else {
			vaultPass1.setVisibility(View.GONE);
			vaultPass2.setVisibility(View.GONE);
		}
	}

	/**
	 * This method causes the "Details" section to be switched on and off (by
	 * setting "visibility" parameter of its layout).
	 * 
	 * @param b
	 *            boolean
	 */
	private void toggleDetails(boolean b) {
		if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.i(LOG_TAG, "Toggle details");
		} else {
			smpLogger.logInfo("Toggle details");
		}

		View details = this.findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, "login_screen_layout_details"));

		int id = ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.DETAILS_CHECKBOX));
		CheckBox detailsCheckbox = (CheckBox) this.findViewById(id);
		// The checkbox is checked to match and always made visible, so callers that must hide it,
		// such as toggleManualCreation, do so after this call.
		detailsCheckbox.setChecked(b);
		detailsCheckbox.setVisibility(View.VISIBLE);
		if (b) {
			details.setVisibility(View.VISIBLE);
		} else {
			details.setVisibility(View.GONE);
		}

	}

	/**
	 * toggleManualCreation
	 */
	private void toggleManualCreation() {
		// Opens the details, then hides the toggle and five detail rows, leaving only the other
		// detail fields editable.
		this.setLayoutVisibility(LayoutEnum.FURTHERLOGIN, View.VISIBLE);
		this.toggleDetails(true);
		final LinearLayout toggleProtocolLayout = (LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_row_protocolswitch"));
		final LinearLayout serverPortLayout = (LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "login_screen_details_port"));
		final LinearLayout urlSuffixLayout = (LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_row_urlsuffix"));
		final LinearLayout securityConfigLayout = (LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_row_supsecurityconfig"));
		final LinearLayout farmIdLayout = (LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "login_screen_details_farmid"));
		this.showDetailsToggleButton(false);
		toggleProtocolLayout.setVisibility(View.GONE);
		serverPortLayout.setVisibility(View.GONE);
		urlSuffixLayout.setVisibility(View.GONE);
		securityConfigLayout.setVisibility(View.GONE);
		farmIdLayout.setVisibility(View.GONE);
	}

	/**
	 * Controls the visibility of the 'Change Passcode' button based on the
	 * checkbox status
	 */
	private void togglePasscodeChangeButton() {
		// Mirrors the toggle state without triggering the toggle's listener.
		if (passcodeLockToggle.isChecked()) {
			changePasscodeButton.setVisibility(View.VISIBLE);
		} else {
			changePasscodeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * applies correct value for passcode-lock checkbox
	 */
	private void togglePasscodeLockCheckbox() {
		// The checkbox follows the store's passcode state. It is disabled when the DV type forces
		// the passcode on or off, and nothing here enables it again.
		LogonContext lgCtx = LogonManager.getInstance().getLogonContext(ctx);
		boolean storeConfigured = lgCtx.getPasscodeState();
		passcodeLockToggle.setChecked(storeConfigured);

		DVType dvType = lgCtx.getDvType();
		if (DVType.alwaysoff.equals(dvType) || DVType.alwayson.equals(dvType)) {
			passcodeLockToggle.setEnabled(false);
		}
	}

	/**
	 * This method updates the value of timeout spinner.
	 */
	private void togglePasscodeLockTimeout() {
		// Replaces the view at index 1 of the timeout section with a fresh spinner, so the section
		// must have at least two children. initTimeoutSpinner then fills this new spinner when a
		// passcode change activity is stored.
		Context context = ctx;
		if (logonPassChangeActivity != null) {
			context = logonPassChangeActivity;
		}
		LinearLayout layout = (LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(context, ResourceGroupEnum.id, "maf_login_screen_passcode_lock_timeout_section"));
		layout.removeViewAt(1);
		timeoutSpinner = new MAFSpinner(context);
		if (!passcodeLockToggle.isChecked()) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			timeoutSpinner.setEnabled(true);
		}
		// A read-only policy disables the spinner even when the section is visible.
		if(!lgCtx.isPwdPolicyWritable()) {
			timeoutSpinner.setEnabled(false);
		}
		layout.addView(timeoutSpinner, 1);
		
	}

	/**
	 * This method updates the current orientation setup.
	 */
	private void updateOrientation() {
		dpm = ctx.getResources().getDisplayMetrics();

		// Rotations of 90 or 270 degrees count as landscape; 0 and 180 count as portrait.
		landscape = ((Activity) ctx).getWindow().getWindowManager().getDefaultDisplay().getOrientation();

		if (landscape != Surface.ROTATION_0 && landscape != Surface.ROTATION_180) {

			// In landscape, large and xlarge screens get wider padding and visible labels; smaller
			// screens get narrow padding and no labels to save width.
			if (xlarge || large) {
				((LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_main"))).setPadding(10, 0, 10, 0);
				container.setPadding(25, 0, 25, 0);
				epcontainer.setPadding(25, 0, 25, 0);
				detcontainer.setPadding(25, 0, 25, 0);
				setLabelsVisibility(View.VISIBLE);
			} else {
				((LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_main"))).setPadding(0, 0, 0, 0);
				container.setPadding(10, 0, 10, 0);
				epcontainer.setPadding(10, 0, 10, 0);
				detcontainer.setPadding(10, 0, 10, 0);
				setLabelsVisibility(View.GONE);
			}
		} else {
			// In portrait, a large screen wider than 800 dp centers the form. For example
			// widthPixels 2560 at density 2.0 gives 1280 dp; the padding is (int)((2560 - 800) /
			// 2.0) / 2 = 880 / 2 = 440 on each side.
			if ((int) (dpm.widthPixels / dpm.density) > 800 && (xlarge || large)) {
				((LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_main"))).setPadding(10, 0, 10, 0);
				container.setPadding((int) ((dpm.widthPixels - 800) / dpm.density) / 2, 0, (int) ((dpm.widthPixels - 800) / dpm.density) / 2, 0);
				epcontainer.setPadding((int) ((dpm.widthPixels - 800) / dpm.density) / 2, 0, (int) ((dpm.widthPixels - 800) / dpm.density) / 2, 0);
				detcontainer.setPadding((int) ((dpm.widthPixels - 800) / dpm.density) / 2, 0, (int) ((dpm.widthPixels - 800) / dpm.density) / 2, 0);
				setLabelsVisibility(View.VISIBLE);

			} else {
				((LinearLayout) this.findViewById(ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_main"))).setPadding(0, 0, 0, 0);
				container.setPadding(10, 0, 10, 0);
				epcontainer.setPadding(10, 0, 10, 0);
				detcontainer.setPadding(10, 0, 10, 0);
				setLabelsVisibility(View.GONE);
			}
		}
	}

	/**
	 * Enables or grays out given field element.
	 * 
	 * @param field
	 *            FieldEnum
	 * @param enable
	 *            boolean
	 */
	protected void enableField(FieldEnum field, boolean enable) {
		// The view stays focusable either way; disabling only stops touch focus and input.
		String idStr = fieldIdMap.get(field);
		View focus = findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, idStr));
		focus.setFocusable(true);
		focus.setFocusableInTouchMode(enable);
		focus.setEnabled(enable);

		
	}

	public void enableSplashScreen(boolean bool) {
		int splashScreenRi, loginScreenRi, actionBarRi;

		// All sections are hidden first, so the login side starts empty until a resolve or show
		// call picks a screen.
		this.hideAllUIElements();

		splashScreenRi = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_splash_screen");

		loginScreenRi = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen");

		actionBarRi = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, "maf_login_screen_actionbar");

		View splashScreen = findViewById(splashScreenRi);
		View loginScreen = findViewById(loginScreenRi);
		View actionBar = findViewById(actionBarRi);

		if (bool) {
			// Showing the splash hides the login screen and the action bar.
			isShowingSplashScreen = true;
			splashScreen.setVisibility(VISIBLE);
			loginScreen.setVisibility(GONE);
			actionBar.setVisibility(GONE);
		} else {
			isShowingSplashScreen = false;
			splashScreen.setVisibility(GONE);
			loginScreen.setVisibility(VISIBLE);
			actionBar.setVisibility(VISIBLE);
			removeActionsFromActionBar();

			// An unregistered app resolves the context to pick the first screen. After that
			// resolve, MCIM is switched off when the client hub is not a library or not available,
			// which affects later resolves.
			if (!LogonUIFacade.getInstance().getLogonCore().isRegistered() && lgCtx != null) {
				resolveLogonContext(this.lgCtx, this.logonContextListener, this.ctx);

				if (!ClientHubAccessHelper.getInstance().isLibrary() || !ClientHub.getInstance().isAvailable()) {
					if (lgCtx.isMcim()) {
						lgCtx.setMCIM(false);
					}
				}
			} else {
				// A registered app resolves again only when a passcode is set.
				if (LogonUIFacade.getInstance().isPasscodeSet() && lgCtx != null) {
					resolveLogonContext(this.lgCtx, this.logonContextListener, this.ctx);
				}
			}

		}
	}

	/**
	 * This method returns the visibility of the UI element of a logon field.
	 * 
	 * @param field
	 *            FieldEnum
	 * @return int
	 */
	protected int getFieldVisibility(FieldEnum field) {
		// Reads the visibility of the single widget mapped to the field, not of its row or
		// section.
		String idStr = fieldIdMap.get(field);
		View focus = findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, idStr));
		return focus.getVisibility();
	}

	protected void hideAllUIElements() {
		// Walks every LayoutEnum section and hides it with all its descendants.
		for (LayoutEnum theEnum : LayoutEnum.values()) {
			String theId = layoutIdMap.get(theEnum);

			setNodeVisibility(findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, theId)), View.GONE);
		}
	}

	public void hideProgress() {

		if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.i(LOG_TAG, "Hide progress dialog");
		} else {
			smpLogger.logInfo("Hide progress dialog");
		}

		// The shared flag is cleared even when no dialog was stored.
		if (pd != null) {
			pd.dismiss();
		}
		isShowingProgressDialog = false;
	}

	public boolean isAtSplashScreen() {
		return isShowingSplashScreen;
	}

	public boolean isShowingProgressDialog() {
		return isShowingProgressDialog;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// check what screen is up and adjust the text on the login button
		// accordingly.

		boolean afariaScreenIsShown = (findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, layoutIdMap.get(LayoutEnum.AFARIA))).getVisibility() == View.VISIBLE) ? true : false;

		boolean mcimScreenIsShown = (findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, layoutIdMap.get(LayoutEnum.MCIM))).getVisibility() == View.VISIBLE) ? true : false;

		boolean passcodeScreenIsShown = (findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, layoutIdMap.get(LayoutEnum.SECURITY))).getVisibility() == View.VISIBLE) ? true : false;

		boolean mcimCredentials = ((TextView) findViewById(ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.TEXTFIELD_MCIM_CREDENTIALS)))).getVisibility() == View.VISIBLE;

		if (!afariaScreenIsShown && !mcimScreenIsShown && !passcodeScreenIsShown && !mcimCredentials) {
			if (serverUrlEdit.getText().length() > 0 && userEdit.getText().length() > 0 && passEdit.getText().length() > 0) {
				this.enableLoginButton(true);
			} else {
				this.enableLoginButton();
			}
		} else if (mcimScreenIsShown && !passcodeScreenIsShown) {
			if (mcimEdit.getText().length() > 0) {
				this.enableMcimActions(true);
			} else {
				this.enableMcimActions();
			}
		} else if (!mcimScreenIsShown && !passcodeScreenIsShown && mcimCredentials) {
			if (userEdit.getText().length() > 0 && passEdit.getText().length() > 0) {
				this.enableLoginButtonOnMcimCredentialsScreen(true);
			} else {
				this.enableLoginButtonOnMcimCredentialsScreen();
			}
		} else if (!mcimScreenIsShown && !passcodeScreenIsShown && !mcimCredentials && afariaScreenIsShown) {
			if (afariaUserEdit.getText().length() > 0 && afariaPassEdit.getText().length() > 0) {
				this.enableLoginButtonOnAfariaCredentialsScreen(true);
			} else {
				this.enableLoginButtonOnAfariaCredentialsScreen();
			}
		} else if (logonPassChangeActivity == null) {
			this.enableLoginButtonOnVaultInputScreen();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// re-layout when the orientation has changed
		dpm = ctx.getResources().getDisplayMetrics();

		if (landscape != ((Activity) ctx).getWindow().getWindowManager().getDefaultDisplay().getOrientation()) {
			updateOrientation();
		}

		super.onDraw(canvas);
	}

	/**
	 * resolveLogonContext.
	 * 
	 * @param inCtx
	 *            LogonContext
	 * @param aListener
	 *            LogonContextListener
	 * @param context
	 *            Context
	 */
	public void resolveLogonContext(LogonContext inCtx, LogonContextListener aListener, Context context) {
		if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.i(LOG_TAG, "Resolve logon context");
		} else {
			smpLogger.logInfo("Resolve logon context");
		}

		// The listener and context are stored before anything else, because fillInEditTexts,
		// onLogon and the done items read them.
		this.logonContextListener = aListener;
		this.lgCtx = inCtx;

		fillInEditTexts(context);

		// While the splash shows, only the fields are filled; markInvalidFields and
		// updateOrientation are also skipped.
		if (isShowingSplashScreen) {
			return;
		}
		boolean isMcim = inCtx.isMcim();

		MCIMStatus mcimStatus = inCtx.getMCIMState();

		// During logout no screen is chosen, but invalid fields are still marked and the
		// orientation updated.
		if (!inCtx.isAtLogout()) {

			if (!inCtx.isRegistered()) {

				// MCIM goes to the passcode screen unless the user already skipped it.
				if (isMcim && !MCIMStatus.mcimSkipped.equals(mcimStatus)) {
					if (isMcim && !MCIMStatus.mcimSkipped.equals(mcimStatus)) {
						this.showMcimScreen();
					}
				} else {

					AfariaStatus afstat = inCtx.getAfariaState();

					switch (afstat) {
					case kAfariaStatusCredentialsNeeded:
						this.showAfariaCredentialsScreen();
						break;
					// Once provisioning is complete, a certificate policy returns to the Afaria
					// credentials screen and any other policy shows the login form for Afaria.
					case kAfariaStatusProvisionComplete:
						fillInEditTexts(context);
						UserCreationPolicy userCreationPolicy = inCtx.getUserCreationPolicy();

						if (UserCreationPolicy.certificate.equals(userCreationPolicy)) {
							showAfariaCredentialsScreen();
						} else {

							this.showAfariaScreen(inCtx);
						}
						break;
					default:
						// In the default case the mobile place switch defaults to true when the
						// preference is absent.
						useMobilePlace = this.prefs.getBoolean(PREFERENCE_ID_MOBILEPLACE.toString(), true);
						if (useMobilePlace) {

							fillInEditTexts(context);
							LogonManager logonManagerInstance = LogonManager.getInstance();
							// The branches below read the mp_ fields as they stand when
							// initMobilePlace returns; the ConfigurationController listener is
							// their only writer.
							initMobilePlace(context);
							if (mp_authConfList != null && mp_authConfList.size() > 0) {
								if (extractSAML2Config(mp_authConfList) != null || extractCertificateSDKProvider(mp_authConfList) != null) {
									logonManagerInstance.setAuthConfigs(mp_authConfList);
									// With host, port and protocol all present, the values are
									// written into the context, a certificate provider sets the
									// certificate policy, and the context is reported without
									// showing a form.
									if (mp_host != null && mp_host.length() > 0 && mp_port != null && mp_port.length() > 0 && mp_protocol != null && mp_protocol.length() > 0) {
										this.setFieldValues();

										if (extractSAML2Config(mp_authConfList) != null) {
										}

										if (extractCertificateSDKProvider(mp_authConfList) != null) {
											LogonUIFacade.getInstance().setDefaultValue(PREFERENCE_ID_USERCREATIONPOLICY, UserCreationPolicy.certificate.toString());
											lgCtx.setUserCreationPolicy(UserCreationPolicy.certificate);
										}
										this.logonContextListener.onLogonContextUpdated(lgCtx);
									} else if (mp_code != null || mp_message != null || mp_lang != null || mp_logtoken != null) {
										Toast.makeText(context, "Code: " + mp_code + "\r\nMessage: " + mp_message + "\r\nLanguage: " + mp_lang + "\r\nLog Token: " + mp_logtoken, Toast.LENGTH_LONG).show();
										mp_code = mp_message = mp_lang = mp_logtoken = null;
										this.resolveLogonContext(inCtx, aListener, context);
									} else {
										// Without usable server data the standard form is shown,
										// then the received values fill and hide their rows, the
										// credentials section is hidden and the login item is
										// enabled.
										this.showAutomaticWithoutAfaria();
										this.setFieldValues();
										this.setLayoutVisibility(LayoutEnum.LOGIN, View.GONE);
										this.enableLoginButton(true);
									}
								} else if (mp_code != null || mp_message != null || mp_lang != null || mp_logtoken != null) {
									Toast.makeText(context, "Code: " + mp_code + "\r\nMessage: " + mp_message + "\r\nLanguage: " + mp_lang + "\r\nLog Token: " + mp_logtoken, Toast.LENGTH_LONG).show();
									mp_code = mp_message = mp_lang = mp_logtoken = null;
									this.resolveLogonContext(inCtx, aListener, context);
								} else {
									this.showAutomaticWithoutAfaria();
									this.setFieldValues();
								}

							} else if (mp_code != null || mp_message != null || mp_lang != null || mp_logtoken != null) {
								Toast.makeText(context, "Code: " + mp_code + "\r\nMessage: " + mp_message + "\r\nLanguage: " + mp_lang + "\r\nLog Token: " + mp_logtoken, Toast.LENGTH_LONG).show();
								mp_code = mp_message = mp_lang = mp_logtoken = null;
								this.resolveLogonContext(inCtx, aListener, context);

							} else {
								this.showAutomaticWithoutAfaria();
								this.setFieldValues();
							}
						} else {

							String url = inCtx.getLogonField("SUP_SERVER_URL").getStrValue();
							String userCheck = inCtx.getLogonField("SUP_SERVER_URL").getStrValue();
							LogonManager logonManagerInstance = LogonManager.getInstance();
							List<AuthConfig> authConfigs = logonManagerInstance.getAuthConfigs();
							// Without mobile place, a context that already holds a server URL plus
							// stored auth configs skips the form and is reported at once.
							if (url != null && userCheck != null && !url.isEmpty() && !userCheck.isEmpty() && authConfigs != null && authConfigs.size() > 0) {
								if (extractCertificateSDKProvider(authConfigs) != null) {
									LogonUIFacade.getInstance().setDefaultValue(PREFERENCE_ID_USERCREATIONPOLICY, UserCreationPolicy.certificate.toString());
									lgCtx.setUserCreationPolicy(UserCreationPolicy.certificate);

								}
								this.setFieldValues();
								this.logonContextListener.onLogonContextUpdated(lgCtx);
							} else {
								UserCreationPolicy userCreationPolicyvalue = inCtx.getUserCreationPolicy();
								// A certificate policy with a provider present shows the URL-only
								// form; otherwise the standard form.
								if (userCreationPolicyvalue.equals(UserCreationPolicy.certificate) && LogonManager.getInstance().isProvider()) {
									showLoginDataWithProvider();
								} else {
									this.showAutomaticWithoutAfaria();
								}
							}
						}
						break;
					}
				}
			} else {
				// A registered app without an open store asks for a new passcode.
				if (!LogonCore.getInstance().isStoreAvailable()) {
					this.showPassCodeInput();
				} else {
					inCtx.setAtVaultScreen(true);
					// An open store with a passcode set shows the unlock screen; without a
					// passcode the stored values are sent straight through onLogon.
					if (inCtx.getPasscodeState()) {
						this.showDataVaultScreen();
					} else {
						this.onLogon();
					}
				}
			}
			this.actionBar.allowNavigation(false);
		}
		// Runs for all non-splash paths, so errors the core recorded on the context appear on
		// whichever screen was chosen.
		this.markInvalidFields();
		this.updateOrientation();
		return;
	}

	/**
	 * secureStorePasswordChanged.
	 * 
	 * @param isPasscodeSet
	 *            boolean
	 * @param errMsg
	 *            String
	 */
	public void secureStorePasswordChanged(boolean isPasscodeSet, String errMsg) {
		// initFinished is cleared so that setChecked does not trigger another secure store change
		// through the toggle's listener.
		this.initFinished = false;
		if (lgCtx.getPasscodeState()) {
			this.passcodeLockToggle.setChecked(true);
		} else {
			this.passcodeLockToggle.setChecked(false);
		}
		this.initFinished = true;
	}

	/**
	 * Deprecated, has no effect.
	 * 
	 * @param appTitle
	 *            String
	 */
	@Deprecated
	public void setActionBarAppTitle(String appTitle) {
		// intentionally empty
	}

	/**
	 * Deprecated, has no effect.
	 * 
	 * @param backArrow
	 *            boolean
	 */
	@Deprecated
	public void setActionBarBackArrow(boolean backArrow) {
		// intentionally empty
	}

	/**
	 * Deprecated, has no effect.
	 *
	 * @param iconId
	 *            int
	 */
	@Deprecated
	public void setActionBarIcon(int iconId) {
		// intentionally empty
	}

	/**
	 * This method takes a UI field id and sets it to the supplied value. The
	 * method does not perform any verification of its parameters. It is up to
	 * the LogonPlugin to associate the correct String value with its
	 * corresponding UI field ID.
	 * 
	 * @param field
	 *            FieldEnum
	 * @param value
	 *            String
	 */
	protected void setFieldValue(FieldEnum field, String value) {
		// Sets text only on an EditText; any other view, such as a label, only logs a warning.
		int fieldResource = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(field));
		View element = findViewById(fieldResource);
		if (element instanceof EditText) {
			((EditText) element).setText(value);
		} else {
			if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.w(LOG_TAG, "Field isn't EditText!");
			} else {
				this.smpLogger.logWarning("Field isn't EditText!");
			}
		}
	}

	/**
	 * This method takes a UI field id and sets its value to the supplied value.
	 * The method does not perform any verification of its parameters. It is up
	 * to the LogonPlugin to associate the correct boolean value with its
	 * corresponding UI field ID.
	 * 
	 * @param field
	 *            FieldEnum
	 * @param value
	 *            boolean
	 */
	protected void setFieldValue(FieldEnum field, boolean value) {
		// Sets only CheckBox widgets; a checkbox listener fires as usual on a real change, as for
		// PASSCODE_CHECKBOX in showPassCodeInput.
		int fieldResource = ResourceIdResolver.getResourceId(ctx, ResourceGroupEnum.id, fieldIdMap.get(field));
		View element = findViewById(fieldResource);
		if (element instanceof CheckBox) {

			((CheckBox) element).setChecked(value);
		} else {
			if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.w(LOG_TAG, "Field isn't CheckBox!");
			} else {
				this.smpLogger.logWarning("Field isn't CheckBox!");
			}
		}
	}

	/**
	 * This method sets the visibility of the logon field after its UI
	 * element(visibility = {VISIBLE, INVISIBLE, GONE}
	 * 
	 * @param field
	 *            FieldEnum
	 * @param newVisibility
	 *            int
	 */
	protected void setFieldVisibility(FieldEnum field, int newVisibility) {
		// Changes only the mapped view, not its children, unlike setLayoutVisibility.
		String idStr = fieldIdMap.get(field);
		View focus = findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, idStr));
		focus.setVisibility(newVisibility);

	}

	/**
	 * setLabelsVisibility.
	 * 
	 * @param newVisibility
	 *            int
	 */
	protected void setLabelsVisibility(int newVisibility) {
		// Showing labels turns on only those whose field is visible; hiding turns off all twelve
		// labels unconditionally.
		if (newVisibility == View.VISIBLE) {
			if (getFieldVisibility(FieldEnum.SERVER_URL) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_SERVER_URL, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.ENDPOINT_USER) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_ENDPOINT_USER, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.ENDPOINT_PASSWORD) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_ENDPOINT_PASSWORD, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.SUP_USER) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_SUP_USER, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.SUP_ACTIVATION_CODE) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_SUP_ACTIVATION_CODE, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.SERVER_PORT) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_SERVER_PORT, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.SECURITY_CONFIG) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_SECURITY_CONFIG, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.URL_SUFFIX) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_URL_SUFFIX, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.SERVER_FARMID) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_SERVER_FARMID, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.DOMAIN) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_DOMAIN, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.GATEWAYCLIENT) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_GATEWAYCLIENT, newVisibility);
			}
			if (getFieldVisibility(FieldEnum.PINGPATH) == View.VISIBLE) {
				setFieldVisibility(FieldEnum.LABEL_PINGPATH, newVisibility);
			}
		} else {
			setFieldVisibility(FieldEnum.LABEL_SERVER_URL, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_ENDPOINT_USER, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_ENDPOINT_PASSWORD, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_SUP_USER, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_SUP_ACTIVATION_CODE, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_SERVER_PORT, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_SECURITY_CONFIG, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_URL_SUFFIX, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_SERVER_FARMID, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_DOMAIN, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_GATEWAYCLIENT, newVisibility);
			setFieldVisibility(FieldEnum.LABEL_PINGPATH, newVisibility);

		}
	}

	/**
	 * setLayoutVisibility
	 * 
	 * @param layout
	 *            LayoutEnum
	 * @param newVisibility
	 *            int
	 */
	protected void setLayoutVisibility(LayoutEnum layout, int newVisibility) {
		// Changes the section and every descendant through setNodeVisibility.
		String id = layoutIdMap.get(layout);

		setNodeVisibility(findViewById(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, id)), newVisibility);
	}

	/**
	 * This method is used to switch the login screen over to the Afaria
	 * provisioning credentials screen.
	 */
	public void showAfariaCredentialsScreen() {
		// Only switches the section and title; the Afaria watchers install the done item once both
		// fields have text.
		int labelId = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.string, "login_screen_action_bar_enter_afaria_credentials_title");
		this.actionBar.setaLabel(this.ctx.getResources().getString(labelId));

		this.hideAllUIElements();

		this.setLayoutVisibility(LayoutEnum.AFARIA, View.VISIBLE);
	}

	/**
	 * This method is used to switch the login screen over to the credentials
	 * screen.
	 */
	public void showCredentialsInput() {
		// Reuses the login section for MCIM credentials: the login header is hidden, the MCIM
		// description shown and the watchers swapped.
		int labelId = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.string, "login_screen_action_bar_enter_credential");
		this.actionBar.setaLabel(this.ctx.getResources().getString(labelId));

		this.hideAllUIElements();
		this.removeActionsFromActionBar();

		this.setLayoutVisibility(LayoutEnum.LOGIN, View.VISIBLE);

		this.setFieldVisibility(FieldEnum.TEXTFIELD_LOGIN, View.GONE);
		this.setFieldVisibility(FieldEnum.LABEL_LOGIN, View.GONE);
		this.setFieldVisibility(FieldEnum.SEPARATOR_LOGIN_LAYOUT, View.GONE);

		this.setFieldVisibility(FieldEnum.TEXTFIELD_MCIM_CREDENTIALS, View.VISIBLE);
		changeTextChangeListenersForMcimCredentials();
		// Text typed earlier is counted here because the focus-checking watchers ignore text that
		// was already present.
		if (userEdit.getText().length() > 0) {
			inputFieldEmptyCheckMcimCredentials[0] = true;
		}

		if (passEdit.getText().length() > 0) {
			inputFieldEmptyCheckMcimCredentials[1] = true;
		}

		enableLoginButtonOnMcimCredentialsScreen();
	}

	/**
	 * showCredentialsInputInvalidPwd
	 */
	public void showCredentialsInputInvalidPwd() {
		int labelId = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.string, "login_screen_action_bar_enter_credential");
		this.actionBar.setaLabel(this.ctx.getResources().getString(labelId));

		this.hideAllUIElements();
		this.removeActionsFromActionBar();

		this.setLayoutVisibility(LayoutEnum.LOGIN, View.VISIBLE);

		this.setFieldVisibility(FieldEnum.TEXTFIELD_LOGIN, View.GONE);
		this.setFieldVisibility(FieldEnum.LABEL_LOGIN, View.GONE);
		this.setFieldVisibility(FieldEnum.SEPARATOR_LOGIN_LAYOUT, View.GONE);

		this.setFieldVisibility(FieldEnum.TEXTFIELD_MCIM_CREDENTIALS, View.VISIBLE);
		changeTextChangeListenersForMcimCredentials();
		// The user comes from the context and the field is disabled, so only the password can be
		// edited; its flag is set true directly.
		String username = this.lgCtx.getLogonField("ENDPOINTUSER").getStrValue();
		userEdit.setText(username);
		userEdit.setEnabled(false);
		inputFieldEmptyCheckMcimCredentials[0] = true;

	}
	
	public void showLogonScreen() {
		// The standard form is shown, then the three main fields get the MCIM data and credentials
		// watchers, and the item is enabled from the current flags.
		this.showAutomaticWithoutAfaria();
		
		changeTextChangeListenersForMcimDataAndCredentials();
		
		enableLoginButtonOnMcimDataAndCredentialsScreen();
	}

	/**
	 * showNoPassCodeInput.
	 */
	public void showNoPassCodeInput() {

	}

	/**
	 * showPassCodeInput.
	 */
	public void showPassCodeInput() {

		int labelId = ResourceIdResolver.getResourceId(this.ctx, ResourceGroupEnum.string, "login_screen_action_bar_set_app_passcode");
		this.actionBar.setaLabel(this.ctx.getResources().getString(labelId));
		this.actionBar.allowNavigation(false);
		// initTimeoutSpinner reassigns lgCtx itself before the assignment below.
		this.initTimeoutSpinner(fieldIdMap.get(FieldEnum.TIMEOUT_SPINNER));
		this.lgCtx = LogonManager.getInstance().getLogonContext(ctx);
		this.hideAllUIElements();

		this.setLayoutVisibility(LayoutEnum.SECURITY, View.VISIBLE);

		DVType dvtype = lgCtx.getDvType();

		// alwayson hides the checkbox but keeps the passcode fields and spinner; alwaysoff and
		// defaultoff hide the fields and enable the done item at once; any other type, such as
		// defaulton, checks the box and waits for input.
		if (dvtype.equals(DVType.alwayson)) {
			this.setFieldVisibility(FieldEnum.PASSCODE_CHECKBOX, View.GONE);
			enablePasscodeButton(false);
			this.enableTimeoutSpinner(lgCtx.isPwdPolicyWritable(), 0);
		} else if (dvtype.equals(DVType.alwaysoff)) {
			this.setFieldVisibility(FieldEnum.PASSCODE_CHECKBOX, View.GONE);
			this.showPasscodeFields(false);
			enablePasscodeButton(true);
			this.enableTimeoutSpinner(false, GONE);
		} else if (dvtype.equals(DVType.defaultoff)) {
			this.setFieldValue(FieldEnum.PASSCODE_CHECKBOX, false);
			this.showPasscodeFields(false);
			enablePasscodeButton(true);
			this.enableTimeoutSpinner(false, GONE);
		} else {
			this.setFieldValue(FieldEnum.PASSCODE_CHECKBOX, true);
			enablePasscodeButton(false);
			this.enableTimeoutSpinner(lgCtx.isPwdPolicyWritable(), 0);
		}

		int fieldResource = ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.id, fieldIdMap.get(FieldEnum.VAULT_PASSWORD));
		EditText passwordField = (EditText) this.findViewById(fieldResource);
		// Stays 0 when the last exception is not a number; Integer.parseInt also throws
		// NumberFormatException on null, so no error is shown then either.
		int errorCode = 0;

		try {
			errorCode = Integer.parseInt(lgCtx.getLastException());
		} catch (NumberFormatException nfe) {
			if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Invalid error number format!");
			} else {
				this.smpLogger.logError("Invalid error number format!");
			}
		}

		// Codes 51 to 56 each map to one passcode policy message; any other non-zero number gets
		// the generic message.
		switch (errorCode) {

		case 0:
			break;
		case 51:

			passwordField.setError(getStringResource("login_api_error_msg_password_too_short"));

			break;
		case 52:
			passwordField.setError(getStringResource("login_api_error_msg_password_no_digit"));

			break;
		case 53:
			passwordField.setError(getStringResource("login_api_error_msg_password_no_upper"));

			break;
		case 54:
			passwordField.setError(getStringResource("login_api_error_msg_password_no_lower"));

			break;
		case 55:
			passwordField.setError(getStringResource("login_api_error_msg_password_no_special"));

			break;
		case 56:
			passwordField.setError(getStringResource("login_api_error_msg_password_no_unique"));

			break;
		default:
			passwordField.setError(getStringResource("login_api_error_msg_password_unidentified_error"));

			break;
		}

		// The field is redrawn and focused so the error shows right away.
		passwordField.invalidate();
		passwordField.requestFocus();
		this.actionBar.allowNavigation(false);
	}

	/**
	 * showPassCodeLockLayout.
	 * 
	 * @param aActivity
	 *            Activity
	 */
	public void showPassCodeLockLayout(Activity aActivity) {
		// initFinished is cleared during setup so that setting the lock checkbox does not start a
		// store change; the order matters because togglePasscodeLockTimeout creates the spinner
		// that initTimeoutSpinner fills.
		this.initFinished = false;
		this.logonPassChangeActivity = aActivity;
		this.enableSplashScreen(false);
		this.hideAllUIElements();
		this.removeActionsFromActionBar();
		this.setLayoutVisibility(LayoutEnum.PASSCODE_CHANGE, View.VISIBLE);
		this.togglePasscodeLockCheckbox();
		this.togglePasscodeLockTimeout();
		this.togglePasscodeChangeButton();
		this.initTimeoutSpinner("maf_login_screen_passcode_lock_timeout");
		// The back action is installed last, and only this screen allows navigation.
		this.changeBackAction();
		this.actionBar.allowNavigation(true);
		this.initFinished = true;
	}

	/**
	 * showProgress.
	 * 
	 * @param context
	 *            Context
	 */
	public void showProgress(Context context) {
		Resources resources = this.getResources();

		showProgress(context, resources.getString(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.string, "login_screen_progress_dialog_title")), resources.getString(ResourceIdResolver.getResourceId(getContext(), ResourceGroupEnum.string, "login_screen_progress_dialog_text")));
		// The flag is set again after the three-argument call, which already sets it when it shows
		// a dialog.
		isShowingProgressDialog = true;
	}

	/**
	 * Display a progress dialog while the call to obtain provisioning data is
	 * taking place.
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param message
	 *            String
	 */
	public void showProgress(Context context, String title, String message) {
		// A second call while a dialog shows is ignored, so at most one dialog is stored in pd.
		if (!isShowingProgressDialog) {
			if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG, "Show progress dialog");
			} else {
				smpLogger.logInfo("Show progress dialog");
			}
			pd = LogonProgressDialog.show(context, title, message);
			isShowingProgressDialog = true;
		}
	}

	/**
	 * Action bar item that stores the channel preference and starts the logon.
	 * 
	 */
	private class DoneContextBarItem extends MAFActionBarItem {

		public DoneContextBarItem(int id, int type, int title) {
			super(id, type, title);
		}

		/**
		 * performAction
		 */
		@Override
		public void performAction() {
			// The gateway channel is saved only when the option is visible and checked; commit
			// writes synchronously before onLogon runs.
			if (gwOnly.getVisibility() == View.VISIBLE && gwOnly.isChecked()) {
				SharedPreferences.Editor e = prefs.edit();
				e.putString(PREFERENCE_ID_PREFERRED_CHANNEL.toString(), Channel.GATEWAY.toString());
				e.commit();
			}
			onLogon();
		}
	}

	/**
	 * Action bar item that validates the Afaria credentials.
	 *
	 */
	private class DoneContextBarItemAfariaCredentials extends MAFActionBarItem {

		public DoneContextBarItemAfariaCredentials(int id, int type, int title) {
			super(id, type, title);
		}

		/**
		 * performAction
		 */
		@Override
		public void performAction() {

			LogonField user = lgCtx.getLogonField("AFARIAUSER");

			LogonField pass = lgCtx.getLogonField("AFARIAPASSWORD");

			String logText;

			// An empty field leaves the logon field with its previous value, and validation then
			// runs on that value.
			if (afariaUserEdit.getText() != null && afariaUserEdit.getText().length() > 0) {
				user.setValue(afariaUserEdit.getText().toString());
			}

			// The password is copied and checked only after the user passes, so errors are shown
			// one field at a time.
			if (user.validateField()) {

				logText = "Validation error at field: " + user.getId();
				if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.i(LOG_TAG, logText);
				} else {
					smpLogger.logInfo(logText);
				}
				afariaUserEdit.setError(getStringResource(user.getMessageName()));

				afariaUserEdit.requestFocus();
			} else {

				if (afariaPassEdit.getText() != null && afariaPassEdit.getText().length() > 0) {
					pass.setValue(afariaPassEdit.getText().toString());
				}

				if (pass.validateField()) {
					logText = "Validation error at field: " + pass.getId();
					if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.i(LOG_TAG, logText);
					} else {
						smpLogger.logInfo(logText);
					}
					afariaPassEdit.setError(getStringResource(pass.getMessageName()));
					afariaPassEdit.requestFocus();
				} else {
					logonContextListener.onPasswordGiven();
				}
			}

		}

	}

	/**
	 * Action bar item that validates the endpoint credentials.
	 *
	 */
	private class DoneContextBarItemMcimCredentials extends MAFActionBarItem {

		public DoneContextBarItemMcimCredentials(int id, int type, int title) {
			super(id, type, title);
		}

		/**
		 * performAction
		 */
		@Override
		public void performAction() {

			LogonField user = lgCtx.getLogonField("ENDPOINTUSER");

			LogonField pass = lgCtx.getLogonField("ENDPOINTPASSWORD");

			String logText;

			// Same order as the Afaria item: user first, then password, and onPasswordGiven only
			// when both pass.
			if (userEdit.getText() != null && userEdit.getText().length() > 0) {
				user.setValue(userEdit.getText().toString());
			}

			if (user.validateField()) {

				logText = "Validation error at field: " + user.getId();
				if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.i(LOG_TAG, logText);
				} else {
					smpLogger.logInfo(logText);
				}
				userEdit.setError(getStringResource(user.getMessageName()));

				userEdit.requestFocus();
			} else {

				if (passEdit.getText() != null && passEdit.getText().length() > 0) {
					pass.setValue(passEdit.getText().toString());
				}

				if (pass.validateField()) {
					logText = "Validation error at field: " + pass.getId();
					if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.i(LOG_TAG, logText);
					} else {
						smpLogger.logInfo(logText);
					}
					passEdit.setError(getStringResource(pass.getMessageName()));
					passEdit.requestFocus();
				} else {
					logonContextListener.onPasswordGiven();
				}
			}

		}

	}

	/**
	 * Action bar item that reads all input fields into the logon context.
	 *
	 */
	private class DoneContextBarItemMcimDataAndCredentials extends MAFActionBarItem {

		public DoneContextBarItemMcimDataAndCredentials(int id, int type, int title) {
			super(id, type, title);
		}

		/**
		 * performAction
		 */
		@Override
		public void performAction() {
			try {
				// Reads every shown field through fillLogonContext; any invalid field stops it
				// before the listener is told.
				fillLogonContext(idMatching);
			} catch (final LogonViewException e) {
				if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.i(LOG_TAG, "There was an error with input fields!");
				} else {
					smpLogger.logInfo("There was an error with input fields!");
				}
				return;
			}
			logonContextListener.onPasswordGiven();

		}

	}

	/**
	 * Action bar item that validates and confirms the new passcode.
	 *
	 */
	private class DoneContextBarItemPassCode extends MAFActionBarItem {

		public DoneContextBarItemPassCode(int id, int type, int title) {
			super(id, type, title);
		}

		/**
		 * performAction
		 */
		@Override
		public void performAction() {
			String pass1 = vaultPassEdit.getText().toString();
			String pass2 = vaultPassConfirmEdit.getText().toString();

			LogonField generalVaultPass = lgCtx.getLogonField("GENERAL_VAULT_PASSWORD");

			// Only the first field is validated by the logon field; the confirm field is compared
			// by hand below.
			generalVaultPass.setValue(pass1);

			String logText = "Validation error at field: " + generalVaultPass.getId();

			if (generalVaultPass.validateField()) {
				if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability())
					MAFLogger.i(LOG_TAG, logText);
				else
					smpLogger.logInfo(logText);
				vaultPassEdit.setError(getStringResource(generalVaultPass.getMessageName()));
				vaultPassEdit.requestFocus();
			} else {
				// Equal length plus a matching prefix means full equality: "abc" and "abc" pass,
				// while "abc" and "abd" or "ab" get the mismatch error on the confirm field.
				if (pass2.length() == pass1.length()) {
					String confirmString = pass1.substring(0, pass2.length());
					if (confirmString.equals(pass2)) {

						logText = "dvtype: " + lgCtx.getDvType().toString();
						if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability())
							MAFLogger.i(LOG_TAG, logText);
						else
							smpLogger.logInfo(logText);
						logonContextListener.onPasswordGiven();

					} else {
						if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability())
							MAFLogger.i(LOG_TAG, logText);
						else
							smpLogger.logInfo(logText);
						vaultPassConfirmEdit.setError(getStringResource("login_api_error_msg_passwords_do_not_match"));
						vaultPassConfirmEdit.requestFocus();
					}

				} else {
					if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability())
						MAFLogger.i(LOG_TAG, logText);
					else
						smpLogger.logInfo(logText);
					vaultPassConfirmEdit.setError(getStringResource("login_api_error_msg_passwords_do_not_match"));
					vaultPassConfirmEdit.requestFocus();
				}
			}

		}
	}

	/**
	 * Action bar item that validates the passcode and unlocks the store.
	 *
	 */
	private class DoneContextBarItemUnlock extends MAFActionBarItem {

		public DoneContextBarItemUnlock(int id, int type, int title) {
			super(id, type, title);
		}

		/**
		 * performAction
		 */
		@Override
		public void performAction() {
			String pass = vaultPassEdit.getText().toString();

			LogonField generalVaultPass = lgCtx.getLogonField("GENERAL_VAULT_PASSWORD");

			// A passcode that passes validation goes through onLogon, which copies the shown
			// fields into the context before reporting it.
			generalVaultPass.setValue(pass);

			if (generalVaultPass.validateField()) {

				String logText = "Validation error at field: " + generalVaultPass.getId();
				if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.i(LOG_TAG, logText);
				} else {
					smpLogger.logInfo(logText);
				}
				vaultPassEdit.setError(getStringResource(generalVaultPass.getMessageName()));

				vaultPassEdit.requestFocus();
			} else {
				onLogon();
			}
		}
	}

	/**
	 * MAFNavigationAction
	 *
	 */
	private class MAFNavigationAction implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The shared navigation action cancels the logon with the current context.
			logonContextListener.onLogonCanceled(lgCtx);
		}

	}

	/**
	 * Created once in internalInit; the same instance is reinstalled after the back action or a
	 * done item change, so navigation always cancels in the same way.
	 */
	private MAFNavigationAction by_action;
}
