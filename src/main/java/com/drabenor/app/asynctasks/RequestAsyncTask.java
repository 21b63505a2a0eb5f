/*
 * Runs one OData read or change-set post on a background thread and reports the outcome to a
 * ServiceListener on the UI thread. When the task is online and the network is up, doInBackground
 * opens or reuses the shared online store through OnlineOpenListener and may also open the offline
 * store. Otherwise it reads from the offline store held in a static field, which every task
 * instance shares. Each helper stores its result in mResponseObject and its outcome in
 * mErrorString, where an empty string means success. onPostExecute then dismisses the optional
 * progress dialog and calls onResponse or onServiceError.
 */
package com.drabenor.app.asynctasks;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.drabenor.app.dialogs.CustomProgressDialog;
import com.drabenor.app.listeners.GetOfflineState;
import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.listeners.ServiceListener;
import com.drabenor.app.listeners.WaitListener;
import com.drabenor.app.models.WhiteListModel;
import com.drabenor.app.odatalisteners.MyODataOfflineStoreRequestErrorListener;
import com.drabenor.app.odatalisteners.OfflineOpenListener;
import com.drabenor.app.odatalisteners.OnlineODataStoreException;
import com.drabenor.app.odatalisteners.OnlineOpenListener;
import com.drabenor.app.odatalisteners.XCSRFTokenRequestFilter;
import com.drabenor.app.odatalisteners.XCSRFTokenResponseFilter;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.OfflineFilterParams;
import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.authflows.CommonAuthFlowsConfigurator;
import com.sap.smp.client.httpc.authflows.UsernamePasswordProvider;
import com.sap.smp.client.httpc.authflows.UsernamePasswordToken;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.exception.ODataContractViolationException;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.offline.ODataOfflineStore;
import com.sap.smp.client.odata.offline.ODataOfflineStoreOptions;
import com.sap.smp.client.odata.online.OnlineODataStore;
import com.sap.smp.client.odata.store.ODataRequestChangeSet;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataRequestParamBatchDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataRequestParamSingleDefaultImpl;
import com.sap.smp.client.supportability.ClientLogDestination;
import com.sap.smp.client.supportability.ClientLogEntry;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogManager;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * An AsyncTask can be executed only once, so a fresh instance is needed per request; all
 * configuration comes through the constructors and is fixed before execute().
 */
public class RequestAsyncTask extends AsyncTask<Void, Void, Void>
{

	/**
	 * Receives exactly one callback per run: onResponse when mErrorString is empty, onServiceError
	 * otherwise.
	 */
	private ServiceListener mListener;
	private String mProgressMessage;
	/**
	 * Stays null until a read, post or store-open step sets it; an empty string is the only value
	 * treated as success.
	 */
	private String mErrorString, mOperationType;
	private Activity mActivity;
	private OnlineODataStore mStore;
	/**
	 * Static, so the first task that opens the offline store makes it available to every later
	 * task; it is reset to null whenever an open fails so that a later call retries.
	 */
	private static ODataOfflineStore mOfflineStore;
	private OnlineOpenListener mOpenListener;
	private OfflineOpenListener mOfflineOpenListener;
	/**
	 * mCollection is either a resource path, a separator-joined String of paths for batch reads,
	 * or a List of paths; mResponseObject holds whatever the store returned for it.
	 */
	private Object mResponseObject, mCollection;
	private CustomProgressDialog mCustomDialog;
	private Common common;
	private GetOfflineState mGetOfflineState;
	/**
	 * isShowDialog being true suppresses the progress dialog; false shows it.
	 */
	private boolean isBatchRequest = false, isShowDialog = false;
	private ODataRequestChangeSet mODataRequestChangeSet;
	/**
	 * Only value 7 selects the change-set post; 0 and every other value perform a read.
	 */
	private int operationType = 0;
	/**
	 * isSkipOpenOffline stops the online path from also opening the offline store when it is not
	 * open yet.
	 */
	private boolean isOffline = false, isSkipOpenOffline = false;
	/**
	 * Created per task, so the batch holds only the change set added by this task's single
	 * postPayload call.
	 */
	private ODataRequestParamBatch mRequestParamBatch = new ODataRequestParamBatchDefaultImpl();
	private List<String> offlineCollections = new ArrayList<String>();

	/**
	 * The mCanUseNetwork argument sets isBatchRequest in this and every other constructor, so it
	 * chooses batch reading rather than network use.
	 */
	public RequestAsyncTask(ServiceListener mListener, String mProgressMessage, Activity mActivity,
			Object mCollection, boolean mCanUseNetwork)
	{
		this.mListener = mListener;
		this.mProgressMessage = mProgressMessage;
		this.mActivity = mActivity;
		this.mCollection = mCollection;
		this.isBatchRequest = mCanUseNetwork;
		common = Common.getInstace();
	}

	/**
	 * Adds a GetOfflineState callback that openOfflineStore registers on the shared
	 * OfflineOpenListener.
	 */
	public RequestAsyncTask(ServiceListener mListener, String mProgressMessage, Activity mActivity,
			Object mCollection, boolean mCanUseNetwork, GetOfflineState mGetOfflineState)
	{
		this.mListener = mListener;
		this.mProgressMessage = mProgressMessage;
		this.mActivity = mActivity;
		this.mCollection = mCollection;
		this.isBatchRequest = mCanUseNetwork;
		this.mGetOfflineState = mGetOfflineState;
		common = Common.getInstace();
	}

	/**
	 * isOffline true skips the online store and reads only from the offline store.
	 */
	public RequestAsyncTask(ServiceListener mListener, String mProgressMessage, Activity mActivity,
			Object mCollection, boolean mCanUseNetwork, boolean isOffline)
	{
		this.mListener = mListener;
		this.mProgressMessage = mProgressMessage;
		this.mActivity = mActivity;
		this.mCollection = mCollection;
		this.isBatchRequest = mCanUseNetwork;
		this.isOffline = isOffline;
		common = Common.getInstace();
	}

	public RequestAsyncTask(ServiceListener mListener, String mProgressMessage, Activity mActivity,
			Object mCollection, boolean mCanUseNetwork, boolean isOffline, GetOfflineState mGetOfflineState)
	{
		this.mListener = mListener;
		this.mProgressMessage = mProgressMessage;
		this.mActivity = mActivity;
		this.mCollection = mCollection;
		this.isBatchRequest = mCanUseNetwork;
		this.isOffline = isOffline;
		this.mGetOfflineState = mGetOfflineState;
		common = Common.getInstace();
	}

	/**
	 * Also sets the dialog flag, the extra offline collections added as defining requests, and
	 * whether the online path may open the offline store.
	 */
	public RequestAsyncTask(ServiceListener mListener, String mProgressMessage, Activity mActivity,
			Object mCollection, boolean mCanUseNetwork, boolean isOffline, GetOfflineState mGetOfflineState,
			boolean isShowDialog, List<String> offlineCollections, boolean isSkipOpenOffline, String ignored)
	{
		this.mListener = mListener;
		this.mProgressMessage = mProgressMessage;
		this.mActivity = mActivity;
		this.mCollection = mCollection;
		this.isBatchRequest = mCanUseNetwork;
		this.isOffline = isOffline;
		this.mGetOfflineState = mGetOfflineState;
		this.isShowDialog = isShowDialog;
		this.offlineCollections = offlineCollections;
		this.isSkipOpenOffline = isSkipOpenOffline;
		common = Common.getInstace();
	}

	/**
	 * Used for writes: pass operationType 7 with a change set to post it online; the offline path
	 * never posts.
	 */
	public RequestAsyncTask(ServiceListener mListener, String mProgressMessage, Activity mActivity,
			Object mCollection, boolean mCanUseNetwork, boolean isOffline, int operationType,
			ODataRequestChangeSet mODataRequestChangeSet)
	{
		this.mListener = mListener;
		this.mProgressMessage = mProgressMessage;
		this.mActivity = mActivity;
		this.mCollection = mCollection;
		this.isBatchRequest = mCanUseNetwork;
		this.isOffline = isOffline;
		this.operationType = operationType;
		this.mODataRequestChangeSet = mODataRequestChangeSet;
		common = Common.getInstace();
	}

	/**
	 * Runs on the UI thread before doInBackground; the dialog is created only when isShowDialog is
	 * false, which matches the check that dismisses it later.
	 */
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (!isShowDialog)
		{
			mCustomDialog = new CustomProgressDialog(mActivity, mProgressMessage);
			mCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			mCustomDialog.show();
		}
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// A failed offline open is caught where it is called; the read and post helpers handle
		// their own OData exceptions.
		{
			// Both the offline flag and an absent network route to checkOfflineStore, so offline
			// mode is both an explicit choice and a fallback.
			if (!isOffline)
			{
				if (common.isNetworkAvailable(mActivity))
				{
					if (openOnlineStore(mActivity))
					{
						Log.i("1:--", "mStore is open");
						// Opening the offline store here is opportunistic: a failure is only
						// printed and the request still goes to the online store.
						if (mOfflineStore == null && !isSkipOpenOffline)
						{
							try
							{
								openOfflineStore(mActivity);
							}
							catch (OnlineODataStoreException e)
							{
								e.printStackTrace();
							}
						}
						// mOpenListener was set by openOnlineStore just above, so this fetches the
						// store that call opened or found.
						mStore = mOpenListener.getStore();
						switch (operationType)
						{
							case 0:
								makeGetRequest(mStore);
								break;
							case 7:
								postPayload(mStore);
								break;
							default:
								makeGetRequest(mStore);
								break;
						}
					}
					else
					{
						mErrorString = "Store Not Opened";
					}
				}
				else
				{
					checkOfflineStore();
				}
			}
			else
			{
				checkOfflineStore();
			}
		}
		return null;
	}

	/**
	 * Three cases: no store yet and the open succeeds, then read; a store already shared, then
	 * read; otherwise record "Store Not Opened". An exception from the open puts its message into
	 * mErrorString.
	 */
	private void checkOfflineStore()
	{
		try
		{
			if (mOfflineStore == null && openOfflineStore(mActivity))
			{
				Log.i("Store", "Check Offline mStore ====>" + ODataOfflineStore.libraryVersion());
				makeOfflineGetRequest(mOfflineStore);
			}
			else if (mOfflineStore != null)
			{
				makeOfflineGetRequest(mOfflineStore);
			}
			else
			{
				mErrorString = "Store Not Opened";
			}
		}
		catch (OnlineODataStoreException e)
		{
			e.printStackTrace();
			mErrorString = e.getMessage();
		}
	}

	/**
	 * Runs on the UI thread after doInBackground; if no step set mErrorString it is still null and
	 * the listener receives onServiceError(null).
	 */
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		if (!isShowDialog)
		{
			// mCustomDialog is non-null here because onPreExecute created it under the same
			// condition.
			mCustomDialog.dismiss();
		}
		Log.i("Error", "errorString =====>" + mErrorString);
		if ("".equals(mErrorString))
		{
			mListener.onResponse(mResponseObject);
		}
		else
		{
			mListener.onServiceError(mErrorString);
		}
	}

	/**
	 * Returns true at once when the shared OnlineOpenListener already holds a store. Otherwise it
	 * builds an HTTP conversation with Basic credentials taken from the logon context and the two
	 * CSRF token filters, opens the store asynchronously and blocks this background thread until
	 * the listener completes. Any exception, including the listener's own error, ends in the outer
	 * catch and a false result.
	 */
	public boolean openOnlineStore(Activity activity)
	{
		boolean success;
		mOpenListener = OnlineOpenListener.getInstance();
		try
		{
			if (mOpenListener.getStore() == null)
			{
				// Without a LogonCore instance no open is attempted, so getStore() below is still
				// null and the method returns false.
				if (LogonCore.getInstance() != null)
				{
					LogonCoreContext logonContext = LogonCore.getInstance().getLogonContext();
					try
					{
						final LogonCoreContext lgCtx = logonContext;
						CommonAuthFlowsConfigurator authFlowsBuilder = new CommonAuthFlowsConfigurator(
								activity);
						// Support the "Basic" authentication scheme, without enforcing a single method for
						// providing the credentials for a backend user. Any type of credential acquisition
						// for Basic auth is supported.
						authFlowsBuilder.supportBasicAuthUsing(new UsernamePasswordProvider() {
								@Override
								public Object onCredentialsNeededForChallenge(IReceiveEvent event)
								{
									return getUserName(lgCtx);
								}

								@Override
								public Object onCredentialsNeededUpfront(ISendEvent event)
								{
									return getUserName(lgCtx);
								}
							});
						// This call actually applies the options that it is given.
						HttpConversationManager conversationMgr = authFlowsBuilder.configure(new HttpConversationManager(activity));
						// The request filter is handed to the response filter, so the two filters
						// work as a pair over the same token.
						XCSRFTokenRequestFilter requestXCSRFTokenFilter = XCSRFTokenRequestFilter.getInstance(lgCtx);
						XCSRFTokenResponseFilter responseXCSRFTokenFilter = XCSRFTokenResponseFilter.getInstance(activity, requestXCSRFTokenFilter);
						conversationMgr.addFilter(requestXCSRFTokenFilter);
						conversationMgr.addFilter(responseXCSRFTokenFilter);
						String endPointURL = lgCtx.getAppEndPointUrl();
						URL oDataServiceRoot = null;
						Log.i("endPointURL", " Before Else endPointURL = " + endPointURL);
						if (common.getApplicationID().length() > 0)
						{
							if (lgCtx.isHttps())
							{
								endPointURL = "https://" + lgCtx.getHost() + ":" + lgCtx.getPort() + "/"
										+ common.getApplicationID();
							}
							else
							{
								endPointURL = "http://" + lgCtx.getHost() + ":" + lgCtx.getPort() + "/"
										+ common.getApplicationID();
							}
						}
						Log.i("endPointURL", " After Else endPointURL = " + endPointURL);
						oDataServiceRoot = new URL(endPointURL);
						OnlineODataStore.open(activity, oDataServiceRoot, conversationMgr, mOpenListener, null);
						// Blocks until OnlineOpenListener reports the asynchronous open; this is
						// safe only because doInBackground runs off the UI thread.
						mOpenListener.waitForCompletion();
						if (mOpenListener.getError() != null)
						{
							// Rethrowing the listener's error sends it through the wrapping catch
							// below and then the outer catch, which returns false.
							throw mOpenListener.getError();
						}
					}
					catch (Exception e)
					{
						throw new OnlineODataStoreException(e);
					}
				}
				else
				{
					showDialog();
				}
				// Success is judged by whether the listener now holds a store, not by the absence
				// of an exception.
				success = (mOpenListener.getStore() != null);
			}
			else
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			showDialog();
			success = false;
		}
		return success;
	}

	/**
	 * If the shared store exists it only registers mGetOfflineState on the listener again and
	 * returns true. Otherwise it configures and opens a new store, waits for completion, writes
	 * client logs, and reports success when OfflineOpenListener holds a store. A failed open
	 * clears the static field, and any exception is rethrown as OnlineODataStoreException.
	 */
	public boolean openOfflineStore(Activity activity) throws OnlineODataStoreException
	{
		boolean success;
		Log.i("Store", "Offline mStore ====>" + mOfflineStore);
		if (mOfflineStore == null)
		{
			try
			{
				mOfflineOpenListener = OfflineOpenListener.getInstance();
				// The state callback is registered before the asynchronous open starts, so it is
				// in place when the listener is notified.
				mOfflineOpenListener.callListener(mGetOfflineState);

				ODataOfflineStore.globalInit();
				final LogonCoreContext lgCtx = LogonCore.getInstance().getLogonContext();
				String endPointURL = lgCtx.getAppEndPointUrl();
				// Instantiate URL object
				URL oDataServiceRoot = new URL(endPointURL);
				// Create authentication flow builder to authenticate service
				CommonAuthFlowsConfigurator authFlowsBuilder = new CommonAuthFlowsConfigurator(
						activity);
				// Support the "Basic" authentication scheme, without enforcing a single method for
				// providing the credentials for a backend user. Any type of credential acquisition
				// for Basic auth is supported.
				authFlowsBuilder.supportBasicAuthUsing(new UsernamePasswordProvider() {
						@Override
						public Object onCredentialsNeededForChallenge(IReceiveEvent event)
						{
							return getUserName(lgCtx);
						}

						@Override
						public Object onCredentialsNeededUpfront(ISendEvent event)
						{
							return getUserName(lgCtx);
						}
					});
				Log.i("TAG", "Format ======>" + LogonCore.getInstance().getAppSettings());
				// This call actually applies the options that it is given.
				HttpConversationManager conversationMgr = authFlowsBuilder.configure(new HttpConversationManager(activity));
				XCSRFTokenRequestFilter requestXCSRFTokenFilter = XCSRFTokenRequestFilter.getInstance(lgCtx);
				XCSRFTokenResponseFilter responseXCSRFTokenFilter = XCSRFTokenResponseFilter.getInstance(activity, requestXCSRFTokenFilter);
				conversationMgr.addFilter(requestXCSRFTokenFilter);
				conversationMgr.addFilter(responseXCSRFTokenFilter);
				ODataOfflineStoreOptions options = new ODataOfflineStoreOptions();
				options.host = oDataServiceRoot.getHost();
				// getPort() yields -1 when the URL has no explicit port, so the scheme's default
				// port is used then.
				int port = oDataServiceRoot.getPort() != -1 ? oDataServiceRoot.getPort() : oDataServiceRoot.getDefaultPort();
				options.port = String.valueOf(port);
				Log.i("TAG", "HOST ======>" + oDataServiceRoot.getHost());
				/* serviceRoot - a fully qualified url which points to the OData service root */
				endPointURL = serviceRoot(endPointURL, oDataServiceRoot.getHost(), String.valueOf(port), lgCtx.isHttps());
				Log.i("endPointURL", " Offline Else endPointURL = " + endPointURL + mCollection);
				options.enableHTTPS = lgCtx.isHttps(); // Enables HTTPS
				// set communication endpoint/url
				options.serviceRoot = endPointURL;
				// set conversation manager
				options.conversationManager = conversationMgr;
				options.storeEncryptionKey = "STORE_ENCRYPTION_KEY_PLACEHOLDER";
				options.enableRepeatableRequests = false;
				// The store name falls back to "RaceDB" unless the white list supplies a matching
				// name.
				options.storeName = storeDBName("RaceDB");
				// The connection ID from the logon context is sent as a custom header on the
				// store's requests.
				options.customHeaders.put("X-SMP-APPCID", lgCtx.getConnId());
				Log.i("TAG", "AppcID ======>" + lgCtx.getConnId());
				// The first two defining requests filter on the app name from preferences, with
				// the filter key spelled in upper case for the first and in mixed case for the
				// second.
				options.addDefiningRequest("req1", getCollectionName("ScopingCollection", true), false);
				options.addDefiningRequest("req2", getCollectionName("APPScreenConfigCollection", false), false);
				options.addDefiningRequest("req3", getCollectionName("ExtentedSearchCollection", true), false);
				options.addDefiningRequest("req4", "LogonUserDetailsCollection", false);
				if (!offlineCollections.isEmpty())
				{
					for (int i = 0; i < offlineCollections.size(); i++)
					{
						Log.i("TAG", "Offline Race Collections ======>" + offlineCollections.get(i).toString());
						// Numbering continues after the four fixed requests, so two extra
						// collections become req5 and req6.
						options.addDefiningRequest("req" + (i + 5), offlineCollections.get(i).toString(), false);
					}
				}
				// Open the offline store asynchronously and wait until the open listener reports completion.
				mOfflineStore = new ODataOfflineStore(activity);
				mOfflineStore.setRequestErrorListener(new MyODataOfflineStoreRequestErrorListener());
				// The same OfflineOpenListener whose store is checked below receives the open
				// events.
				mOfflineStore.setOfflineStoreListener(mOfflineOpenListener);

				mOfflineStore.openStoreAsync(options);
				// Blocks until the shared WaitListener signals that the asynchronous open has
				// finished; the result is then read from mOfflineOpenListener.
				WaitListener.getInstance().waitForCompletion();
			}
			catch (Exception e)
			{
				// Clearing the static field means the next task tries a full open again rather
				// than reusing a half-built store.
				mOfflineStore = null;
				throw new OnlineODataStoreException(e);
			}
			Log.i("Store", "after Offline mStore ====>" + mOfflineStore);

			writeLogsOfSMP();
			// An open that finished without an exception but produced no store still counts as
			// failure and clears the shared field.
			success = (mOfflineOpenListener.getStore() != null);
			if (!success)
			{
				mOfflineStore = null;
			}
		}
		else
		{
			// Reusing the open store still registers this task's GetOfflineState callback on the
			// listener.
			OfflineOpenListener.getInstance().callListener(mGetOfflineState);
			success = true;
		}
		return success;
	}

	private void makeGetRequest()
	{
		try
		{
			mResponseObject = mStore.executeReadEntitySet(mCollection.toString(), new HashMap<String, String>());
			if (((ODataResponseSingle) mResponseObject).getPayloadType() == ODataPayload.Type.Error)
			{
				ODataErrorDefaultImpl errorPayload = (ODataErrorDefaultImpl) ((ODataResponseSingle) mResponseObject)
						.getPayload();
				mErrorString = errorPayload.getCode() + ": " + errorPayload.getMessage();
			}
			else if (((ODataResponseSingle) mResponseObject).getPayloadType() == ODataPayload.Type.EntitySet)
			{
				mErrorString = "";
			}
			else
			{
				mErrorString = "Invalid payload: EntitySet expected but got "
						+ ((ODataResponseSingle) mResponseObject).getPayloadType().name();
			}
		}
		catch (Exception e)
		{
			mErrorString = e.hashCode() + " " + e.getMessage();
		}
	}

	/**
	 * In batch mode the collection is expanded by getBatchRequest; otherwise mCollection's string
	 * form is read as one entity set with no extra headers. mErrorString becomes empty only when
	 * the call returns; each OData exception puts its message there instead.
	 */
	private void makeGetRequest(OnlineODataStore store)
	{
		try
		{
			Log.i("2:--", "Common.checkEntity is false");
			if (isBatchRequest)
			{
				Log.i("3:--", "making batch request to proocess");
				mResponseObject = store.executeRequest(getBatchRequest(mCollection));
				Log.i("7:--", "end----");
			}
			else
			{
				Log.i("2:--", "Store Collection ====>" + mCollection);
				mResponseObject = store.executeReadEntitySet(mCollection.toString(), null);
			}
			mErrorString = "";
			Log.v("Server Response", "Response is == " + mResponseObject);
		}
		catch (ODataNetworkException e)
		{
			e.printStackTrace();
			mErrorString = e.getMessage();
		}
		catch (ODataParserException e)
		{
			e.printStackTrace();
			mErrorString = e.getMessage();
		}
		catch (ODataContractViolationException e)
		{
			e.printStackTrace();
			mErrorString = e.getMessage();
		}
		catch (ODataException e)
		{
			e.printStackTrace();
			mErrorString = e.getMessage();
		}
	}

	/**
	 * Reads from the offline store with the same batch-or-single rule as the online read;
	 * exceptions outside the OData family caught here are not caught and leave the task.
	 */
	private void makeOfflineGetRequest(ODataOfflineStore store)
	{
		try
		{
			ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
			param.setMode(ODataRequestParamSingle.Mode.Read);
			param.setResourcePath(mCollection.toString());
			Log.i("TAG", "SampleCollection ========>" + mCollection);
			Log.i("TAG", "StoreData ========>" + store.getMetadata());
			// isBatchRequest chooses between one batch of reads and a single entity-set read, as
			// in the online case.
			if (isBatchRequest)
			{
				Log.i("TAG", "BatchCollection ========>" + mCollection);
				mResponseObject = store.executeRequest(getBatchRequest(mCollection));
			}
			else
			{
				mResponseObject = store.executeReadEntitySet(mCollection.toString(), null);
			}
			mErrorString = "";
			Log.v("Server Response", "Response is == " + mResponseObject);
		}
		catch (ODataNetworkException e)
		{
			e.printStackTrace();
			mErrorString = e.getMessage();
		}
		catch (ODataParserException e)
		{
			e.printStackTrace();
			mErrorString = e.getMessage();
		}
		catch (ODataContractViolationException e)
		{
			e.printStackTrace();
			mErrorString = e.getMessage();
		}
		catch (ODataException e)
		{
			e.printStackTrace();
			mErrorString = e.getMessage();
		}
	}

	/**
	 * Adds the constructor's change set to this task's batch and executes it against the online
	 * store. Every exception type is caught, so mErrorString is always set, to "" on success or to
	 * the localized message.
	 */
	private void postPayload(OnlineODataStore store)
	{
		try
		{
			mRequestParamBatch.add(mODataRequestChangeSet);
			mResponseObject = store.executeRequest(mRequestParamBatch);
			mErrorString = "";
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			mErrorString = e.getLocalizedMessage();
		}
		catch (ODataNetworkException e)
		{
			e.printStackTrace();
			mErrorString = e.getLocalizedMessage();
		}
		catch (ODataParserException e)
		{
			e.printStackTrace();
			mErrorString = e.getLocalizedMessage();
		}
		catch (ODataContractViolationException e)
		{
			e.printStackTrace();
			mErrorString = e.getLocalizedMessage();
		}
		catch (ODataException e)
		{
			e.printStackTrace();
			mErrorString = e.getLocalizedMessage();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mErrorString = e.getLocalizedMessage();
		}
	}

	/**
	 * A String is split into paths: the first character is dropped and the rest is split on '*',
	 * so "*A*B" becomes reads of A and B tagged "0" and "1". A List gives one read per entry,
	 * tagged with the segment after the first '/', so "X/Y" is tagged "Y".
	 */
	private ODataRequestParamBatch getBatchRequest(Object collectionName) throws ODataContractViolationException
	{
		Log.i("4:--", "making batch request ");
		ODataRequestParamBatch requestParamBatch = new ODataRequestParamBatchDefaultImpl();
		if (collectionName instanceof String)
		{
			String collectionNameArray = collectionName.toString();
			int index = 0;
			// The String must hold at least one character, because substring(1) throws on an empty
			// string.
			String[] collArr = collectionNameArray.toString().substring(1).split("\\*");
			Log.i("RequestAsync", "collection array isi" + collArr.length);
			for (String strName : collArr)
			{
				ODataRequestParamSingle paramSingle = new ODataRequestParamSingleDefaultImpl();
				paramSingle.setResourcePath(strName);
				Log.i("RequestAsync", "res path array name is" + strName);
				paramSingle.setMode(ODataRequestParamSingle.Mode.Read);
				// The custom tag is the position in the batch, which lets responses be matched to
				// their requests.
				paramSingle.setCustomTag(String.valueOf(index));
				requestParamBatch.add(paramSingle);
				index++;
			}
		}
		else if (collectionName instanceof List)
		{
			List<String> collectionData = (List<String>) collectionName;
			for (String strName : collectionData)
			{
				ODataRequestParamSingle paramSingle = new ODataRequestParamSingleDefaultImpl();
				paramSingle.setResourcePath(strName);
				Log.i("Batch RequestAsync", "collection array name is ========>" + strName);
				paramSingle.setMode(ODataRequestParamSingle.Mode.Read);
				// Each List entry must contain a '/', because index 1 of the split is read; a path
				// without one makes the index out of range and throws.
				String customTag = strName.split("\\/")[1];
				paramSingle.setCustomTag(customTag);
				requestParamBatch.add(paramSingle);
			}
		}
		for (int i = 0; i < requestParamBatch.size(); i++)
		{
			Log.i("$$$requestParamBatch[", i + "]:==>Resourcepath is:--"
					+ ((ODataRequestParamSingle) requestParamBatch.get(i)).getResourcePath());
			Log.i("$$$requestParamBatch[", i + "]:==>Mode is:--"
					+ ((ODataRequestParamSingle) requestParamBatch.get(i)).getMode());
			Log.i("$$$requestParamBatch[", i + "]:==>CustomTag is:-- "
					+ ((ODataRequestParamSingle) requestParamBatch.get(i)).getCustomTag());
		}
		return requestParamBatch;
	}

	private void showDialog()
	{
		mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
				}
			});
	}

	/**
	 * Supplies Basic auth credentials to both the challenge and the upfront callbacks; if the
	 * logon context throws while reading them, null is returned.
	 */
	private Object getUserName(final LogonCoreContext lgCtx)
	{
		UsernamePasswordToken userToken = null;
		try
		{
			userToken = new UsernamePasswordToken(lgCtx.getBackendUser(), lgCtx.getBackendPassword());
		}
		catch (LogonCoreException e)
		{
		}
		return userToken;
	}

	/**
	 * Returns the StoreName of the first white-list entry equal to "RACE" ignoring case, keeping
	 * that entry's own casing, and returns defaultName when the list is empty or has no match.
	 */
	private String storeDBName(String defaultName)
	{
		if (Common.getInstace().getWhiteListModels().size() > 0)
		{
			List<WhiteListModel> whiteListModels = Common.searchIn(Common.getInstace().getWhiteListModels(),
					new Matcher<WhiteListModel>() {
						@Override
						public boolean matches(WhiteListModel item)
						{
							return item.StoreName.equalsIgnoreCase("RACE");
						}
					});
			if (whiteListModels != null && whiteListModels.size() > 0)
			{
				defaultName = whiteListModels.get(0).StoreName;
			}
		}
		return defaultName;
	}

	/**
	 * Configures client logging after each offline open attempt that did not throw: DEBUG to
	 * console and file by default, INFO for LOGGER_PARSER to console only, and FATAL for
	 * LOGGER_SERVER. It then copies the fields of each ERROR entry of the "Logs" logger to logcat.
	 */
	private void writeLogsOfSMP()
	{
		Log.i("Store", "after Offline mStore ====>" + mOfflineStore);
		ClientLogManager manager = Supportability.getInstance().getClientLogManager(mActivity);
		/* This defines the destination to which the log entries have to be written */
		manager.setLogDestination(EnumSet.of(ClientLogDestination.CONSOLE, ClientLogDestination.FILESYSTEM));
		/* This defines the LogLevel of this logger */
		manager.setLogLevel(ClientLogLevel.DEBUG);
		manager.setLogLevel(ClientLogLevel.INFO, "LOGGER_PARSER");
		manager.setLogLevel(ClientLogLevel.FATAL, "LOGGER_SERVER");
		/* This sets the destination for a specific logger */
		manager.setLogDestination(EnumSet.of(ClientLogDestination.CONSOLE), "LOGGER_PARSER");
		/* Get a named logger */
		ClientLogger clientLogger = Supportability.getInstance().getClientLogManager(mActivity)
				.getLogger("LOGGER_PARSER");
		clientLogger.logWarning("Warning message goes here");
		// Only entries of the "Logs" logger at ERROR level are iterated, so entries of the loggers
		// configured above are not dumped here.
		Iterator<ClientLogEntry> obj = manager.iterateLogEntriesForLogger("Logs", ClientLogLevel.ERROR);
		while (obj.hasNext())
		{
			ClientLogEntry clientLogEntry = obj.next();
			Log.d(" getApplication", "" + clientLogEntry.getApplication());
			Log.d(" getCorrelationId", "" + clientLogEntry.getCorrelationId());
			Log.d(" getDCComponent", "" + clientLogEntry.getDCComponent());
			Log.d(" getGUID", "" + clientLogEntry.getGUID());
			Log.d(" getMessageCode", "" + clientLogEntry.getMessageCode());
			Log.d(" getRootContextId", "" + clientLogEntry.getRootContextId());
			Log.d(" getSourceName", "" + clientLogEntry.getSourceName());
			Log.d(" getTransactionId", "" + clientLogEntry.getTransactionId());
			Log.d(" getUser", "" + clientLogEntry.getUser());
			Log.d(" getDate", "" + clientLogEntry.getDate());
			Log.d(" getException", "" + clientLogEntry.getException());
			Log.d(" getLogLevel", "" + clientLogEntry.getLogLevel());
			Log.d(" getMessageType", "" + clientLogEntry.getMessageType());
			Log.d(" getTimeZone", "" + clientLogEntry.getTimeZone());
		}
	}

	/**
	 * isUpperCase picks the filter key spelling, "APPNAME" or "AppName", and the value is the app
	 * name from preferences; the path itself is built by Common.getAbsoluteUrl.
	 */
	private String getCollectionName(String offlineRaceCollections, boolean isUpperCase)
	{
		final OfflineFilterParams params = new OfflineFilterParams();
		if (isUpperCase)
		{
			params.put("APPNAME", RacePreferences.getInstance().getPrefAppName());
		}
		else
		{
			params.put("AppName", RacePreferences.getInstance().getPrefAppName());
		}
		Log.i("TAG", "Offline Race Collections ======>" + common.getAbsoluteUrl(offlineRaceCollections, params));
		return common.getAbsoluteUrl(offlineRaceCollections, params);
	}

	private String serviceRoot(String endPointUrl, String host, String port, boolean https)
	{
		if (common.getApplicationID().length() > 0)
		{
			if (https)
			{
				endPointUrl = "https://" + host + ":" + port + "/" + common.getApplicationID();
			}
			else
			{
				endPointUrl = "http://" + host + ":" + port + "/" + common.getApplicationID();
			}
		}
		return endPointUrl;
	}
}
