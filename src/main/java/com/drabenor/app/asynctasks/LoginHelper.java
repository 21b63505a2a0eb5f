/*
 * Logs a user in or out through the SAP logon core on a background AsyncTask. startLogin runs
 * LoginAsyncTask, whose doInBackground calls handleUserLogin, which then registers, deregisters or
 * accepts an existing registration. Outcomes go to the ServiceListener. The logon core listener
 * installed by handleUserLogin writes mLoginResult, which handleUserLogin returns after
 * waitForCompletion and which onPostExecute inspects. The credentials are copied into fields
 * before register so that registrationFinished can save them. The constructor's message decides
 * between unregistering and logging in, and only the longer constructor fills the connection
 * settings.
 */
package com.drabenor.app.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.drabenor.app.R;
import com.drabenor.app.listeners.ServiceListener;
import com.drabenor.app.listeners.WaitListener;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.utils.Common;
import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.core.LogonCoreListener;
import com.sap.maf.tools.logon.core.reg.AppSettingsProperty;
import com.sybase.persistence.VaultEncoding.VaultPolicy;

import java.util.HashMap;

/**
 * LoginHelper : LoginHelper class with all the task related to Login 
 *
 */
public class LoginHelper {

	private LogonCore sLGCORE;
	private String sSENDERID = "YOUR_GCM_SENDER_ID";
	private Activity mContext;
	/**
	 * Shared by the background task and the logon core callbacks. It starts empty and is never
	 * reset, so a second login on the same helper begins with the previous outcome.
	 */
	private String mLoginResult = "";
	private ServiceListener mServiceListener;
	private WaitListener mWaitListener;
	private String mMessage = "";
	private Context mAppContext;
	
	/**
	 * Copies of the credentials, set just before register and read by registrationFinished when it
	 * saves the login.
	 */
	private String mUserName = "";
	private String mPassword = "";
	private String mHost = "";
	private String mPort = "";
	private String mAppId = "";
	private boolean isHttpStatus = false;
	private String mSecurityConfig = "";

	/**
	 * Leaves host, port, app ID and security config empty. On the registration path the empty port
	 * makes Integer.parseInt throw NumberFormatException, which doInBackground catches and
	 * reports.
	 */
	public LoginHelper(Activity context, ServiceListener serviceListener, String message, Context appContext) {
		mContext = context;
		mServiceListener = serviceListener;
		mMessage = message;
		mWaitListener = WaitListener.getInstance();
		sLGCORE = LogonCore.getInstance();
		mAppContext = appContext;
	}

	public LoginHelper(Activity context, ServiceListener serviceListener, String message, Context appContext,
			String host, String port, String appId, boolean isHttpsEnabled, String securityConfig) {

		mContext = context;
		mServiceListener = serviceListener;
		mMessage = message;
		mWaitListener = WaitListener.getInstance();
		sLGCORE = LogonCore.getInstance();
		mAppContext = appContext;
		mHost = host;
		mPort = port;
		mAppId = appId;
		isHttpStatus = isHttpsEnabled;
		mSecurityConfig = securityConfig;
	}

	private String handleUserLogin(final Context context, String userName, String userPassword) {

		String registrationResult = "";

		// The logon core is initialised with the app ID stored in RacePreferences, while a new
		// registration's context uses mAppId from the constructor.
		sLGCORE.init(context, RacePreferences.getInstance().getPrefAppId());

		setLoginCoreListener();

		LogonCoreException unlockError = null;
		try {
			if (sLGCORE.isStoreAvailable()) {
				// An unlock failure is kept rather than thrown; it is reported only when the app
				// is already registered and not unregistering.
				sLGCORE.unlockStore(null);
			}
		} catch (LogonCoreException e1) {
			e1.printStackTrace();
			unlockError = e1;
		}

		boolean isAlreadyRegistered = sLGCORE.isRegistered();

		if (!isAlreadyRegistered) {

			LogonCoreContext mLogonCoreContext = sLGCORE.getLogonContext();
			mLogonCoreContext.setHost(mHost);
			mLogonCoreContext.setPort(Integer.parseInt(mPort));
			mLogonCoreContext.setAppId(mAppId);
			mLogonCoreContext.setHttps(isHttpStatus);
			mLogonCoreContext.setChannel(LogonCore.Channel.REST);
			mLogonCoreContext.setDomain(mSecurityConfig);
			mLogonCoreContext.setSecurtityConfig(mSecurityConfig);
			mLogonCoreContext.setUserCreationPolicy(LogonCore.UserCreationPolicy.automatic);

			try {
				mUserName = userName;
				mPassword = userPassword;
				mLogonCoreContext.setBackendUser(userName);
				mLogonCoreContext.setBackendPassword(userPassword);
			} catch (LogonCoreException le) {
				le.printStackTrace();
				mLoginResult = le.getLocalizedMessage();
				mServiceListener.onServiceError(mLoginResult);
				return le.getMessage();

			} catch (Exception e) {
				e.printStackTrace();
				mLoginResult = e.getLocalizedMessage();
				mServiceListener.onServiceError(mLoginResult);
				return e.getMessage();
			}
			try {
				sLGCORE.register(mLogonCoreContext);
				mLogonCoreContext.setPersisted(true);
				// registrationFinished sets mLoginResult, and it is read here only after
				// waitForCompletion returns.
				mWaitListener.waitForCompletion();
				registrationResult = mLoginResult;
			} catch (Exception e) {
				e.printStackTrace();
				mLoginResult = e.getLocalizedMessage();
				mServiceListener.onServiceError(mLoginResult);
				registrationResult = e.getMessage();
			}

		} else if (mMessage.contains(mContext.getString(R.string.unregistering))) {

			// Reached when the app is already registered and mMessage contains the unregistering
			// string. deregistrationFinished changes mLoginResult only on failure, so the result
			// is then "Deregistration failed", and otherwise whatever the field held before.
			sLGCORE.deregister();
			mWaitListener.waitForCompletion();
			registrationResult = mLoginResult;

		} else if (unlockError != null) {
			mLoginResult = unlockError.getLocalizedMessage();
			mServiceListener.onServiceError(mLoginResult);
			registrationResult = unlockError.getMessage();
		} else {
			// An existing registration whose store did not fail to unlock counts as logged in.
			// SubStatus is set false here, whereas a fresh registration in registrationFinished
			// sets it true.
			RacePreferences.getInstance().setPrefLogin(true);
			RacePreferences.getInstance().setSubStatus(false);
			mServiceListener.onResponse(null);
			registrationResult = "OK";
		}

		return registrationResult;

	}

	/**
	 * Sends the GCM push registration settings to the server.
	 * 
	 * @throws LogonCoreException
	 */
	private void sendRegistrationIdToBackend(String registrationId) throws LogonCoreException {

		// Does nothing unless the validated ID is non-empty. Otherwise it writes the ID, the
		// enabled flag and the sender ID into the three named app settings properties and sends
		// them together in one updateAppSettings call.
		if ((Common.stringValidation(registrationId).length() > 0)) {

			AppSettingsProperty androidGcmRegistrationId = (AppSettingsProperty) sLGCORE.getAppSettings()
					.getSettingProperties().get("AndroidGcmRegistrationId");
			androidGcmRegistrationId.setValue(registrationId);
			AppSettingsProperty enableGCMPush = (AppSettingsProperty) sLGCORE.getAppSettings()
					.getSettingProperties().get("AndroidGcmPushEnabled");
			enableGCMPush.setValue(true);
			AppSettingsProperty androidGcmSenderId = (AppSettingsProperty) sLGCORE.getAppSettings()
					.getSettingProperties().get("AndroidGcmSenderId");
			androidGcmSenderId.setValue(sSENDERID);

			HashMap<String, AppSettingsProperty> settingsMap = new HashMap<String, AppSettingsProperty>();
			settingsMap.put("AndroidGcmPushEnabled", enableGCMPush);
			settingsMap.put("AndroidGcmRegistrationId", androidGcmRegistrationId);
			settingsMap.put("AndroidGcmSenderId", androidGcmSenderId);
			// Update the app settings on the server.
			sLGCORE.getAppSettings().updateAppSettings(settingsMap);
		}

	}

	private void setLoginCoreListener() {

		sLGCORE.setLogonCoreListener(new LogonCoreListener() {

			public String mAppCId;

			@Override
			public void traceUploaded() {
			}

			@Override
			public void backendPasswordChanged(boolean success) {
				Log.i("TAG", "backendPasswordChanged ====>" + success);
			}

			@Override
			public void registrationFinished(boolean success, String message, int code, VaultPolicy policy) {

				Log.i("TAG", "Arg1 ======>" + message);
				Log.i("TAG", "Arg2 ======>" + code);
				// An empty message and the four listed texts, compared ignoring case, all count as
				// success. For example, "Already registered!" sets mLoginResult to "OK" and sets
				// up the store, while any other message becomes mLoginResult and is reported as an
				// error.
				if (message.equalsIgnoreCase("") || message.equalsIgnoreCase("Already registered!")
						|| message.equalsIgnoreCase("Created") || message.equalsIgnoreCase("No vault is present!")
						|| message.equalsIgnoreCase("vault locked")) {

					mLoginResult = "OK";

					try {
						// The store is created when absent so that the unlock that follows has one
						// to open.
						if (!sLGCORE.isStoreAvailable()) {
							sLGCORE.createStore(null, false);
						}
						sLGCORE.unlockStore(null);

						// The connection ID is read after unlocking. It is saved to
						// RacePreferences along with the credentials, the login flag and SubStatus
						// true before onResponse is called.
						mAppCId = sLGCORE.getLogonContext().getConnId();
						Log.i("TAG", "mAppCId ======>" + mAppCId);

						// Store the registration information to RacePreferences
						RacePreferences.getInstance().setPrefUserName(mUserName);
						RacePreferences.getInstance().setPrefPassword(mPassword);

						// Save the registration information to Logon Core
						sLGCORE.persistRegistration();

						RacePreferences.getInstance().setPrefAppcId(mAppCId);
						RacePreferences.getInstance().setPrefLogin(true);
						RacePreferences.getInstance().setSubStatus(true);
						mServiceListener.onResponse(null);

					} catch (LogonCoreException e) {
						e.printStackTrace();
						mLoginResult = e.getLocalizedMessage();
						mServiceListener.onServiceError(mLoginResult);
					} catch (Exception e) {
						e.printStackTrace();
						mLoginResult = e.getLocalizedMessage();
						mServiceListener.onServiceError(mLoginResult);
					}

				} else {
					mLoginResult = message;
					mServiceListener.onServiceError(mLoginResult);
				}
			}

			@Override
			public void deregistrationFinished(boolean success) {
				Log.i("TAG", "Unregister ====>" + success);
				if (!success) {
					// Success leaves mLoginResult untouched, and onPostExecute treats that as
					// success when it is empty.
					mLoginResult = "Deregistration failed";
				}
			}

			@Override
			public void applicationSettingsUpdated() {
				Log.i("TAG", "applicationSettingsUpdated ====>");
			}
		});

	}

	/**
	 * Background task for one login or unregistration attempt. It reads and writes the enclosing
	 * helper's fields, so its outcome is read from mLoginResult as well as from its return value.
	 */
	public class LoginAsyncTask extends AsyncTask<Void, Void, String> {

		private String userName;
		private String password;

		public LoginAsyncTask(String userName, String password) {
			this.userName = userName;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			String result;

			try {
				// handleUserLogin reports most failures itself; exceptions it lets through, such
				// as a non-numeric port, land in the catch below.
				result = handleUserLogin(mAppContext, userName, password);
			} catch (Exception e) {
				mLoginResult = e.getLocalizedMessage();
				// onPostExecute reports an unregistration's failure; a login's is reported here.
				if (!mMessage.contains(mContext.getString(R.string.unregistering)))
					mServiceListener.onServiceError(mLoginResult);
				result = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("TAG", "Result ====>" + result);
			Log.i("TAG", "Async Result ====>" + mLoginResult);

			// While unregistering, an empty validated mLoginResult is delivered as success and any
			// other value as an error. When logging in, only a result containing the read-only
			// database text is reported here, with a null message.
			if (Common.getInstace().stringValidation(mLoginResult).length() == 0
					&& mMessage.contains(mContext.getString(R.string.unregistering))) {
				mServiceListener.onResponse(mLoginResult);
			} else if (Common.getInstace().stringValidation(mLoginResult).length() >= 0
					&& mMessage.contains(mContext.getString(R.string.unregistering))) {
				mServiceListener.onServiceError(mLoginResult);
			} else if (mLoginResult.contains("attempt to write a readonly database")) {
				mServiceListener.onServiceError(null);
			}
		}
	}

	/**
	 * Each call starts a new task on the same helper, so overlapping calls share mLoginResult and
	 * the stored credentials.
	 */
	public void startLogin(String userName, String userPassword) {
		new LoginAsyncTask(userName, userPassword).execute();
	}

}
