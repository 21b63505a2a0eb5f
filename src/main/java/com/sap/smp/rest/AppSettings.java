/*
 * Reads the server-side settings of an application connection, writes back a whitelisted subset,
 * and downloads named customization bundles as raw bytes. Each public operation builds a request
 * for one of two request stacks (the default request manager when the connection has one,
 * otherwise the SDM request manager) and calls performRequest, which blocks until this object's
 * own onSuccess or onError callback sets requestDone and notifies lockObject. Success callbacks
 * either keep the body bytes as the bundle or parse the Atom XML into settingsMap, and error
 * callbacks store an SMPException that the caller clears and rethrows. Because requestDone,
 * isCustomization and the stored exception are shared fields, requests on one instance have to run
 * one after another.
 */
package com.sap.smp.rest;

import com.sap.mobile.lib.configuration.PreferencesException;
import com.sap.mobile.lib.request.BaseRequest;
import com.sap.mobile.lib.request.INetListener;
import com.sap.mobile.lib.request.IRequest;
import com.sap.mobile.lib.request.IRequestStateElement;
import com.sap.mobile.lib.request.IResponse;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.sdmconnectivity.ISDMNetListener;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequest;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequestStateElement;
import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sap.mobile.lib.sdmconnectivity.SDMBaseRequest;
import com.sybase.persistence.VaultEncoding.VaultPolicy;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * Reads and updates the settings of the application connection on the SMP
 * server and downloads customization resource bundles.
 *
 * The settings are read from and written to the following resource.
 *
 * <i>server host</i>/odata/applications/v1/<i>application ID</i>/Connections('<i>SMP connection ID</i>')
 */
@Deprecated
public class AppSettings implements INetListener, ISDMNetListener {
	/**
	 * Holds the settings keyed by their "d:"-prefixed property names; SMPParser fills it from
	 * fetched entries, getConfigPropertyMap hands out this same map, and setConfigProperty
	 * replaces it with the caller's map.
	 */
	private HashMap<String, String> settingsMap = new HashMap<String, String>();
	private ClientConnection clientConnection = null;
	/**
	 * Set by getCustomizationResourceBundle so the next onSuccess keeps the body as bytes instead
	 * of parsing it as settings; onSuccess clears it once it has read a body.
	 */
	private boolean isCustomization = false;
	/**
	 * Body bytes from the latest bundle download; written only in onSuccess and returned by
	 * getCustomizationResourceBundle.
	 */
	private byte[] CustomizationBundle;
	/**
	 * Monitor for the handshake between the blocked caller in performRequest and the listener
	 * callbacks, which set requestDone and notify while holding it.
	 */
	private Object lockObject = new Object();
	/**
	 * Reset to false just before each request is issued; the wait loop re-checks it, so a callback
	 * that finished before the caller reached wait() is not missed and an early wakeup does not
	 * release the caller.
	 */
	private volatile boolean requestDone;
	/**
	 * Last failure recorded by a callback or by an interrupted wait; public methods read it after
	 * performRequest, clear it, and throw a fresh SMPException with the same code and message so
	 * it does not leak into the next call.
	 */
	private SMPException smpException = null;
	private SMPException tempException = null;
	/**
	 * Whitelist of the only properties setConfigProperty accepts, mapped to the m:type value
	 * written on each XML element; an empty string means the element gets no type attribute.
	 */
	private static HashMap<String, String> editable_hashmap = new HashMap<String, String>();
	static {
		editable_hashmap.put("d:AndroidGcmPushEnabled", "Edm.Boolean");
		editable_hashmap.put("d:AndroidGcmRegistrationId", "");
		editable_hashmap.put("d:ApnsPushEnable", "Edm.Boolean");
		editable_hashmap.put("d:ApnsAlerts", "Edm.Boolean");
		editable_hashmap.put("d:ApnsBadges", "Edm.Boolean");
		editable_hashmap.put("d:ApnsSounds", "Edm.Boolean");
		editable_hashmap.put("d:ApnsDeviceToken", "");
		editable_hashmap.put("d:ApplicationVersion", "");
		editable_hashmap.put("d:ClientSdkVersion", "");
		editable_hashmap.put("d:BlackberryPushEnabled", "Edm.Boolean");
		editable_hashmap.put("d:BlackberryDevicePin", "");
		editable_hashmap.put("d:BlackberryBESListenerPort", "Edm.Int32");
		editable_hashmap.put("d:CapabilitiesPasswordPolicy", "Edm.Boolean");
		editable_hashmap.put("d:CustomCustom1", "");
		editable_hashmap.put("d:CustomCustom2", "");
		editable_hashmap.put("d:CustomCustom3", "");
		editable_hashmap.put("d:CustomCustom4", "");
		editable_hashmap.put("d:DeviceModel", "");
		editable_hashmap.put("d:DeviceType", "");
		editable_hashmap.put("d:DeviceSubType", "");
		editable_hashmap.put("d:DevicePhoneNumber", "");
		editable_hashmap.put("d:DeviceIMSI", "");
	}

	/**
	 * Constructor.
	 *
	 * @param clientConnection
	 *            The necessary info for processing an SMP request
	 */
	public AppSettings(final ClientConnection clientConnection) {
		// No check is made here; every request later takes the host, application ID and connection
		// ID from this connection.
		this.clientConnection = clientConnection;
	}

	/**
	 * Returns null when the key is missing or its value is empty, so the caller keeps the policy
	 * default; a value such as "30" gives 30, while "abc" throws an SMPException naming the key
	 * and wrapping the NumberFormatException.
	 */
	private Integer getPolicyItemIntValue(final String key) throws SMPException {
		String valueString = settingsMap.get(key);
		Integer value = null;

		if (valueString != null && valueString.length() > 0) {
			try {
				value = Integer.parseInt(valueString);
			} catch (NumberFormatException e) {
				throw new SMPException("Failed to parse password policy item '"
						+ key + "'. " + e.getMessage(), e);
			}
		}

		return value;
	}

	/**
	 * 
	 * @param baseReq
	 *            Request Object
	 */
	private void performRequest(final IRequest baseReq) {
		// Registers this object as the listener, because only its onSuccess and onError release
		// the wait below.
		baseReq.setListener(this);
		try {
			// Requests that do not use method code 1, the code this class uses for reads, are
			// flagged as core service requests.
			if (baseReq.getRequestMethod() != 1) {
				baseReq.setCoreServiceRequest(true);
			}
			// Forces the socket connectivity handler on every call; if setting the preference
			// fails the error is only printed and the request is still sent.
			clientConnection.getDefaultRequestManager().getPreferences()
					.setStringPreference(
							"CONNECTIVITY_HANDLER_CLASS_NAME",
							"com.sap.mobile.lib.request.SocketConnectionHandler");
		} catch (PreferencesException e2) {
			e2.printStackTrace();
		}
		// Must happen before makeRequest: resetting after it could overwrite a true set by a fast
		// callback, and the loop would then wait forever.
		requestDone = false;
		clientConnection.getDefaultRequestManager().makeRequest(baseReq);
		// wait() gives up lockObject while blocked, letting the callback enter its own
		// synchronized block to set the flag and notify.
		synchronized (lockObject) {
			try {
				while (!requestDone) {
					lockObject.wait();
				}
			} catch (InterruptedException e) {
				// Restores the interrupt status and records a failure so the calling method throws
				// instead of reading settings that were never filled.
				Thread.currentThread().interrupt();
				setSmpException(new SMPException("Request interrupted"));
			}
		}
	}

	/**
	 * Same blocking handshake for the SDM stack; unlike the IRequest overload it never marks a
	 * request as a core service request.
	 */
	private void performRequest(final ISDMRequest baseReq) {
		baseReq.setListener(this);
		try {
			clientConnection.getRequestManager().getPreferences()
					.setStringPreference(
							"SDM_CONNECTIVITY_HANDLER_CLASS_NAME",
							"com.sap.mobile.lib.sdmconnectivity.SocketConnectionHandler");
		} catch (SDMPreferencesException e2) {
			e2.printStackTrace();
		}
		requestDone = false;
		clientConnection.getRequestManager().makeRequest(baseReq);
		synchronized (lockObject) {
			try {
				while (!requestDone) {
					lockObject.wait();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				setSmpException(new SMPException("Request interrupted"));
			}
		}
	}

	/**
	 * This method returns the application end point from the client connection.
	 *
	 * @return The full application end point.
	 */
	public String getApplicationEndPoint() {
		// Joins host and application ID with slashes, e.g. host H and ID A give "H/A/".
		return clientConnection.getServerHost() + "/"
				+ clientConnection.getApplicationID() + "/";
	}

	/**
	 * This method fetches the settings from the server and returns the value
	 * stored under the given key.
	 *
	 * @param key
	 *            The key to look for in the hashMap.
	 * @return The value from the key.
	 * @throws SMPException
	 *             There are two scenarios for error: Key is null and key does
	 *             not exist.
	 */
	public Object getConfigProperty(final String key) throws SMPException {
		// A null or empty key fails with code 70000 before any network call; otherwise the
		// settings are fetched again on every call, a missing key fails with code 70006, and a key
		// present with a null value returns null.
		if (key != null && !"".equals(key)) {
			getSettings();
			if (settingsMap.containsKey(key)) {
				return settingsMap.get(key);
			}
			// Logs to the default logger when the connection has one, else to getLogger(); the SMP
			// logger, when set, receives the message as well.
			if (clientConnection.getDefaultLogger() != null) {
				clientConnection.getDefaultLogger().e(
						"SMP_REST", "Key not found");
			} else {
				clientConnection.getLogger().e("SMP_REST",
						"Key not found");
			}
			if (clientConnection.getSMPLogger() != null) {
				clientConnection.getSMPLogger().logError("Key not found");
			}
			throw new SMPException(70006,
					"Key not found");
		}
		if (clientConnection.getDefaultLogger() != null) {
			clientConnection.getDefaultLogger().e(
					"SMP_REST", "Key is null");
		} else {
			clientConnection.getLogger().e("SMP_REST",
					"Key is null");
		}
		if (clientConnection.getSMPLogger() != null) {
			clientConnection.getSMPLogger().logError("Key is null");
		}
		throw new SMPException(70000, "Key is null");
	}

	/**
	 * This method wraps the GetSettings method
	 *
	 *
	 * @return The hash pairs of all the configurations.
	 * @throws SMPException
	 *             If the GetSettings fails.
	 */
	public HashMap<String, String> getConfigPropertyMap() throws SMPException {
		// Returns the live field rather than a copy, so changes by the caller show up in later
		// lookups on this instance.
		getSettings();
		return settingsMap;
	}

	/**
	 * This method returns the byte[] of a customization file.
	 *
	 *
	 * @param rb
	 *            The name of the resource bundle (property file), just the name
	 *            of the file, no path.
	 * @return The ByteArray of the customization file.
	 * @throws SMPException
	 *             If it fails to retrieve the necessary configuration
	 *             properties.
	 */
	public byte[] getCustomizationResourceBundle(final String rb)
			throws SMPException {
		// Must be set before the request is sent, since onSuccess checks it to decide between
		// keeping bytes and parsing settings.
		isCustomization = true;

		// The URL has the form host/bundles/applicationID/rb on either stack; only the request
		// type differs.
		if (clientConnection.getDefaultRequestManager() != null) {
			String resourceUrl = clientConnection.getServerHost() + "/"
					+ "bundles" + "/" + clientConnection.getApplicationID()
					+ "/" + rb;

			BaseRequest baseReq = new BaseRequest();
			baseReq.setRequestUrl(resourceUrl);
			baseReq.setRequestMethod(1);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/atom+xml;charset=utf-8");
			baseReq.setHeaders(headers);

			performRequest(baseReq);
			// Copies the stored failure, clears the field, and rethrows with the same code and
			// message.
			if (getSmpException() != null) {
				tempException = getSmpException();
				setSmpException(null);
				throw new SMPException(tempException.getErrorCode(),
						tempException.getMessage());
			}
			// Returns the field as onSuccess left it; it is only assigned when the response
			// carried a body.
			return CustomizationBundle;
		} else {
			String resourceUrl = clientConnection.getServerHost() + "/"
					+ "bundles" + "/" + clientConnection.getApplicationID()
					+ "/" + rb;

			SDMBaseRequest baseReq = new SDMBaseRequest();
			baseReq.setRequestUrl(resourceUrl);
			baseReq.setRequestMethod(1);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/atom+xml;charset=utf-8");
			baseReq.setHeaders(headers);

			performRequest(baseReq);
			if (getSmpException() != null) {
				tempException = getSmpException();
				setSmpException(null);
				throw new SMPException(tempException.getErrorCode(),
						tempException.getMessage());
			}
			return CustomizationBundle;
		}

	}

	/**
	 * This method returns the SMP default password policy.
	 *
	 *
	 * @return The policy object holding the password policy items.
	 * @throws SMPException
	 *             If it fails to retrieve the password policy.
	 */
	public VaultPolicy getPasswordPolicy() throws SMPException {
		// Fetches the settings, including the password policy, from the server.
		getSettings();

		// Starts from the VaultPolicy defaults and overrides only the items present and non-empty
		// in the fetched settings.
		VaultPolicy policy = new VaultPolicy();

		Integer value;
		// Integer items go through getPolicyItemIntValue, so a non-numeric value aborts the whole
		// method with an SMPException.
		value = getPolicyItemIntValue("d:PasswordPolicyExpiresInNDays");
		if (value != null) {
			policy.setExpirationDays(value.intValue());
		}

		String strValue;
		// Boolean.parseBoolean yields true only for "true" in any letter case; "1" or "yes" become
		// false rather than leaving the default.
		strValue = settingsMap.get("d:PasswordPolicyDigitRequired");
		if (strValue != null && strValue.length() > 0) {
			policy.setDigitRequired(Boolean.parseBoolean(strValue));
		}

		strValue = settingsMap.get("d:PasswordPolicyLowerRequired");
		if (strValue != null && strValue.length() > 0) {
			policy.setLowerRequired(Boolean.parseBoolean(strValue));
		}

		strValue = settingsMap.get("d:PasswordPolicySpecialRequired");
		if (strValue != null && strValue.length() > 0) {
			policy.setSpecialRequired(Boolean.parseBoolean(strValue));
		}

		strValue = settingsMap.get("d:PasswordPolicyUpperRequired");
		if (strValue != null && strValue.length() > 0) {
			policy.setUpperRequired(Boolean.parseBoolean(strValue));
		}

		strValue = settingsMap
				.get("d:PasswordPolicyDefaultPasswordAllowed");
		if (strValue != null && strValue.length() > 0) {
			policy.setDefaultPasswordAllowed(Boolean.parseBoolean(strValue));
		}

		value = getPolicyItemIntValue("d:PasswordPolicyLockTimeout");
		if (value != null) {
			policy.setLockTimeout(value.intValue());
		}

		value = getPolicyItemIntValue("d:PasswordPolicyMinLength");
		if (value != null) {
			policy.setMinLength(value.intValue());
		}

		value = getPolicyItemIntValue("d:PasswordPolicyMinUniqueChars");
		if (value != null) {
			policy.setMinUniqueChars(value.intValue());
		}

		value = getPolicyItemIntValue("d:PasswordPolicyRetryLimit");
		if (value != null) {
			policy.setRetryLimit(value.intValue());
		}

		return policy;
	}

	/**
	 * This method returns the push end point.
	 *
	 *
	 * @return The URL of the push end point.
	 * @throws SMPException
	 *             If it fails to obtain the ProxyPushEndPoint.
	 */
	public String getPushEndPoint() throws SMPException {
		// The value already ends with "/" plus the connection ID plus "/", appended by
		// getSettings.
		return (String) getConfigProperty("d:ProxyPushEndpoint");
	}

	/**
	 * This method actually gets the configuration items from the server.
	 *
	 * @throws SMPException
	 *             If it fails to retrieve the necessary configuration
	 *             properties.
	 */
	protected void getSettings() throws SMPException {
		// Read and update share this URL: host, then /odata/applications/v1/, the application ID,
		// and Connections('connection ID').
		String resourceUrl = clientConnection.getServerHost()
				+ "/odata/applications/v1/"
				+ clientConnection.getApplicationID() + "/Connections('"
				+ clientConnection.getAppConnID() + "')";
		if (clientConnection.getDefaultRequestManager() != null) {
			final BaseRequest baseReq = new BaseRequest();
			baseReq.setRequestUrl(resourceUrl);
			baseReq.setRequestMethod(1);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/atom+xml");
			baseReq.setHeaders(headers);
			// Delta handling is turned off only on the default stack; the SDM request has no such
			// call here.
			baseReq.disableDeltaHandling(true);
			performRequest(baseReq);
		} else {
			final SDMBaseRequest baseReq = new SDMBaseRequest();
			baseReq.setRequestUrl(resourceUrl);
			baseReq.setRequestMethod(1);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/atom+xml");
			baseReq.setHeaders(headers);
			performRequest(baseReq);
		}
		// Checked before the endpoint suffix below, so a failed fetch throws without touching
		// settingsMap.
		if (getSmpException() != null) {
			tempException = getSmpException();
			setSmpException(null);
			throw new SMPException(tempException.getErrorCode(),
					tempException.getMessage());
		}
		// Appends "/" plus the connection ID plus "/" after every successful fetch; if the entry
		// had no such key, string concatenation stores "null" followed by that suffix.
		settingsMap.put("d:ProxyPushEndpoint", settingsMap.get("d:ProxyPushEndpoint")
				+ "/" + clientConnection.getAppConnID() + "/");
	}

	protected SMPException getSmpException() {
		return smpException;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.mobile.lib.request.INetListener#onError(com.sap.mobile.lib.request
	 * .IRequest, com.sap.mobile.lib.request.IResponse,
	 * com.sap.mobile.lib.request.IRequestStateElement)
	 */
	@Override
	public void onError(final IRequest request, final IResponse response,
			final IRequestStateElement key) {

		// A response gives an error coded with the HTTP status and carrying the reason phrase plus
		// body; with no response, a state element gives 80000 plus its code, e.g. 5 becomes 80005;
		// with neither, nothing is recorded and the caller sees success.
		String errorString = "";
		if (response != null) {
			if (response.getEntity() != null) {
				try {
					// A body that cannot be read is only printed, leaving the message as the
					// reason phrase followed by ": ".
					errorString = EntityUtils.toString(response.getEntity());
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			setSmpException(new SMPException(response.getStatusLine()
					.getStatusCode(), response.getStatusLine().getReasonPhrase()
					+ ": " + errorString));
		} else if (key != null) {
			setSmpException(new SMPException(
					80000
							+ key.getErrorCode(),
					key.getException().getMessage()));
		}
		// Always runs, whichever branch was taken, so the single waiting caller is released even
		// when no error could be built.
		synchronized (lockObject) {
			requestDone = true;
			lockObject.notify();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.mobile.lib.sdmconnectivity.ISDMNetListener#onError(com.sap.mobile
	 * .lib.sdmconnectivity.ISDMRequest,
	 * com.sap.mobile.lib.sdmconnectivity.ISDMResponse,
	 * com.sap.mobile.lib.sdmconnectivity.ISDMRequestStateElement)
	 */
	@Override
	public void onError(final ISDMRequest request, final ISDMResponse response,
			final ISDMRequestStateElement key) {

		// Mirrors the IRequest onError for the SDM stack, with the same status and 80000-offset
		// codes.
		String errorString = "";
		if (response != null) {
			if (response.getEntity() != null) {
				try {
					errorString = EntityUtils.toString(response.getEntity());
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			setSmpException(new SMPException(response.getStatusLine()
					.getStatusCode(), response.getStatusLine().getReasonPhrase()
					+ ": " + errorString));
		} else if (key != null) {
			setSmpException(new SMPException(
					80000
							+ key.getErrorCode(),
					key.getException().getMessage()));
		}
		synchronized (lockObject) {
			requestDone = true;
			lockObject.notify();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.mobile.lib.request.INetListener#onSuccess(com.sap.mobile.lib.request
	 * .IRequest, com.sap.mobile.lib.request.IResponse)
	 */
	@Override
	public void onSuccess(final IRequest request, final IResponse response) {
		// On a body, the customization flag selects raw bytes; otherwise the text is parsed into
		// settingsMap, and an empty text leaves the map unchanged.
		try {
			if (response != null) {
				if (response.getEntity() != null) {
					if (isCustomization) {
						CustomizationBundle = EntityUtils
								.toByteArray(response.getEntity());
						isCustomization = false;
					} else {
						String entityString = EntityUtils.toString(response
								.getEntity());
						SMPParser xmlParser = new SMPParser();
						if (entityString != null && !entityString.equals("")) {
							xmlParser.parseXmlFile(entityString, settingsMap);
						}
					}
				}
			}
			// Clears any earlier failure so the caller treats this request as successful.
			setSmpException(null);
		} catch (ParseException e) {
			e.printStackTrace();
			// A failure while reading the body becomes the recorded exception, which the calling
			// method will throw.
			setSmpException(new SMPException(e.getMessage()));
		} catch (IOException e) {
			setSmpException(new SMPException(e.getMessage()));
		}
		// Released after the map or bundle is written, so the caller reads complete data once
		// wait() returns.
		synchronized (lockObject) {
			requestDone = true;
			lockObject.notify();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.mobile.lib.sdmconnectivity.ISDMNetListener#onSuccess(com.sap.mobile
	 * .lib.sdmconnectivity.ISDMRequest,
	 * com.sap.mobile.lib.sdmconnectivity.ISDMResponse)
	 */
	@Override
	public void onSuccess(final ISDMRequest request, final ISDMResponse response) {
		// SDM twin of the IRequest onSuccess, with identical handling of bundle bytes, parsing and
		// error recording.
		try {
			if (response != null) {
				if (response.getEntity() != null) {
					if (isCustomization) {
						CustomizationBundle = EntityUtils
								.toByteArray(response.getEntity());
						isCustomization = false;
					} else {
						String entityString = EntityUtils.toString(response
								.getEntity());
						SMPParser xmlParser = new SMPParser();
						if (entityString != null && !entityString.equals("")) {
							xmlParser.parseXmlFile(entityString, settingsMap);
						}
					}
				}
			}
			setSmpException(null);
		} catch (ParseException e) {
			e.printStackTrace();
			setSmpException(new SMPException(e.getMessage()));
		} catch (IOException e) {
			setSmpException(new SMPException(e.getMessage()));
		}
		synchronized (lockObject) {
			requestDone = true;
			lockObject.notify();
		}
	}

	/**
	 * This method sets the configuration properties on the SMP.
	 *
	 * @param configData
	 *            The hashMap with configurations to be set.
	 * @throws SMPException
	 *             If the map contains unknown or read-only fields, or the
	 *             update request fails.
	 */
	public void setConfigProperty(HashMap<String, String> configData)
			throws SMPException {
		// The caller's map becomes this object's settings map before validation, so it stays in
		// place even when the method throws.
		this.settingsMap = configData;

		String atomSchema = "";
		// Builds the Atom entry header; the updated element holds the current epoch milliseconds.
		atomSchema += "<?xml version='1.0' encoding='utf-8'?>\n"
				+ "<entry xmlns=\"http://www.w3.org/2005/Atom\"\n"
				+ "xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\"\n"
				+ "xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">\n"
				+ "<title type=\"text\"/>\n" + "<updated>"
				+ System.currentTimeMillis() + "</updated>\n"
				+ "<author><name/></author>\n" + "<category term=\""
				+ "applications.Connection"
				+ "\" scheme=\"http://schemas.microsoft.com/ado/2007/08/"
				+ "dataservices/scheme\"/>\n"
				+ "<content type=\"application/xml\">\n" + "<m:properties>\n";

		// Stops at the first key not in the whitelist and throws code 70008 after the loop, before
		// any request is sent.
		int contains_not_editable = 0;
		for (Map.Entry<String, String> entry : settingsMap.entrySet()) {
			if (!editable_hashmap.containsKey(entry.getKey())) {
				contains_not_editable = 1;
				break;
			}

			// HashMap order decides the element order; e.g. {"d:DeviceModel"="X",
			// "d:ApnsAlerts"="true"} gives <d:DeviceModel>X</d:DeviceModel> and <d:ApnsAlerts
			// m:type="Edm.Boolean">true</d:ApnsAlerts>.
			atomSchema += "<" + entry.getKey();
			if (editable_hashmap.get(entry.getKey()) != "") {
				atomSchema += " m:type=\"" + editable_hashmap.get(entry.getKey())
						+ "\"";
			}
			atomSchema += ">" + escapeXml(entry.getValue()) + "</" + entry.getKey()
					+ ">\n";
		}

		if (contains_not_editable != 0) {
			throw new SMPException(70008,
					"Update Settings consists wrong or read-only fields.");
		}

		atomSchema += "</m:properties>\n" + "</content>\n" + "</entry>\n";
		String resourceUrl = clientConnection.getServerHost()
				+ "/odata/applications/v1/"
				+ clientConnection.getApplicationID() + "/Connections('"
				+ clientConnection.getAppConnID() + "')";
		// The default stack sends method code 2 with an X-HTTP-METHOD: MERGE header, while the SDM
		// stack sends method code 3 without that header.
		if (clientConnection.getDefaultRequestManager() != null) {
			final BaseRequest baseReq = new BaseRequest();
			baseReq.setRequestUrl(resourceUrl);
			// Encodes as UTF-8 to match the charset declared in the Content-Type header.
			baseReq.setData(atomSchema.getBytes(Charset.forName("UTF-8")));
			baseReq.setRequestMethod(2);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/atom+xml;charset=utf-8");
			headers.put("X-HTTP-METHOD",
					"MERGE");
			baseReq.setHeaders(headers);
			performRequest(baseReq);
		} else {
			final SDMBaseRequest baseReq = new SDMBaseRequest();
			baseReq.setRequestUrl(resourceUrl);
			baseReq.setData(atomSchema.getBytes(Charset.forName("UTF-8")));
			baseReq.setRequestMethod(3);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/atom+xml;charset=utf-8");
			baseReq.setHeaders(headers);
			performRequest(baseReq);
		}

		// Same clear-and-rethrow step as the read paths, with the server's status or 80000-offset
		// code.
		if (getSmpException() != null) {
			tempException = getSmpException();
			setSmpException(null);
			throw new SMPException(tempException.getErrorCode(),
					tempException.getMessage());
		}
	}

	/**
	 * Escapes the characters of a property value that would break the XML
	 * body.
	 */
	private static String escapeXml(final String value) {
		// A null value becomes the text "null"; "&" is replaced first so the entities added by
		// later replacements are not escaped twice, e.g. "a<b&c" becomes "a&lt;b&amp;c".
		return String.valueOf(value).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}

	protected void setSmpException(final SMPException smpException) {
		this.smpException = smpException;
	}
}
