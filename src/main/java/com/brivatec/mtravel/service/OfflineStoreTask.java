/*
 * Runs one OData read on a background thread and hands the outcome to a StoreCallback.
 * doInBackground delegates to runInBackground, which picks a source. If offline is false and the
 * network is up, it opens or reuses the online store held by OnlineStoreManager. If the network is
 * down, or offline is true, it opens the static offline store and reads through
 * OfflineStoreHolder. Each read either sets response or puts the failure text in errorString,
 * where "" means success. onPostExecute then dismisses the progress dialog shown by onPreExecute,
 * unless quiet is set, and calls onSuccess or onError.
 */
package com.brivatec.mtravel.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.dialogs.alert.listener.DialogActionListener;
import com.dialogs.alert.widget.AlertDialogBuilder;
import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.dialog.CustomProgressDialog;
import com.brivatec.mtravel.listener.AuthFilter;
import com.brivatec.mtravel.listener.CsrfTokenFilter;
import com.brivatec.mtravel.listener.OfflineStoreHolder;
import com.brivatec.mtravel.listener.OnlineODataStoreException;
import com.brivatec.mtravel.listener.OnlineStoreManager;
import com.brivatec.mtravel.listener.RequestErrorLogger;
import com.brivatec.mtravel.listener.StatusListener;
import com.brivatec.mtravel.ui.LoginActivity;
import com.brivatec.mtravel.utils.CommonUtils;
import com.drabenor.app.preferences.RacePreferences;
import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.authflows.CommonAuthFlowsConfigurator;
import com.sap.smp.client.httpc.authflows.UsernamePasswordProvider;
import com.sap.smp.client.httpc.authflows.UsernamePasswordToken;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.odata.exception.ODataContractViolationException;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.offline.ODataOfflineStore;
import com.sap.smp.client.odata.offline.ODataOfflineStoreOptions;
import com.sap.smp.client.odata.online.OnlineODataStore;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.impl.ODataRequestParamBatchDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataRequestParamSingleDefaultImpl;
import com.sap.smp.client.supportability.ClientLogDestination;
import com.sap.smp.client.supportability.ClientLogEntry;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogManager;
import com.sap.smp.client.supportability.Supportability;

import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * The AsyncTask result type is Void, so the outcome travels through the response and errorString
 * fields instead of the return value.
 */
public class OfflineStoreTask extends AsyncTask<Void, Void, Void>{

	/**
	 * Raw result of the read: an entity set, a single entity or a batch response. It is passed
	 * unchanged to onSuccess.
	 */
	private  Object response;
	private  StoreCallback callback;
	private Activity activity;
	private String title;
	/**
	 * A resource path for single reads. For batch reads it is either a "*"-joined String or a
	 * List<String> of paths.
	 */
	private Object resource;

	private OnlineStoreManager storeManager;
	/**
	 * When true, and the resource is not classed as an entity, the read goes through
	 * buildBatchRequest.
	 */
	private boolean batch=false;
	/**
	 * Suppresses the progress dialog. onPreExecute and deliverResult both check it, so the dialog
	 * is only dismissed when it was created.
	 */
	private boolean quiet=false;
	/**
	 * When true, the offline store is used whatever the network state.
	 */
	private boolean offline=false;
	private CustomProgressDialog progressDialog;
	/**
	 * Static, so every task in the process shares one offline store. It is set as soon as
	 * openStoreAsync is called, even before the open finishes, and is reset to null only when
	 * opening throws.
	 */
	private static ODataOfflineStore offlineStore;
	private OnlineODataStore onlineStore;

	/**
	 * Sets only the activity and the status listener. openOfflineStore registers that listener
	 * with OfflineStoreHolder as its status callback.
	 */
	public OfflineStoreTask(Activity activity, StatusListener listener) {
		super();
		this.listener = listener;
		this.activity = activity;
	}

	/**
	 * "" marks success and any other text marks failure. deliverResult compares against "" to
	 * choose the callback.
	 */
	private  String errorString;
	private StatusListener listener;
	/**
	 * The OfflineStoreHolder singleton, assigned in openOfflineStore. readFromOfflineStore
	 * dereferences it when offline is false, so openOfflineStore must run first.
	 */
	private OfflineStoreHolder offlineListener;

	/**
	 * The constructors differ only in which fields they set. Flags that are left out keep false,
	 * and the listener stays null.
	 */
	public OfflineStoreTask(StoreCallback callback, String title,
			Activity activity,  Object resource,boolean batch) {
		super();
		this.callback = callback;
		this.title = title;
		this.activity = activity;
		this.resource = resource;
		this.batch = batch;
	}
	public OfflineStoreTask(StoreCallback callback, String title,
			Activity activity,  Object resource,boolean batch,boolean offline) {
		super();
		this.callback = callback;
		this.title = title;
		this.activity = activity;
		this.resource = resource;
		this.batch = batch;
		this.offline = offline;
	}
	public OfflineStoreTask(StoreCallback callback, String title,
			Activity activity,  Object resource,boolean batch,boolean offline,
			StatusListener listener) {
		super();
		this.callback = callback;
		this.title = title;
		this.activity = activity;
		this.resource = resource;
		this.batch = batch;
		this.offline = offline;
		this.listener = listener;
	}
	public OfflineStoreTask(StoreCallback callback, String title,
			Activity activity,  Object resource,boolean batch,boolean offline,
			StatusListener listener, boolean quiet) {
		super();
		this.callback = callback;
		this.title = title;
		this.activity = activity;
		this.resource = resource;
		this.batch = batch;
		this.offline = offline;
		this.listener = listener;
		this.quiet = quiet;
	}
	public OfflineStoreTask(StoreCallback callback, String title,
			Activity activity,  Object resource,boolean batch,boolean offline,boolean quiet) {
		super();
		this.callback = callback;
		this.title = title;
		this.activity = activity;
		this.resource = resource;
		this.batch = batch;
		this.offline = offline;
		this.quiet = quiet;
	}


	/**
	 * Turns the resource into a batch of Read requests, one per path, each given a custom tag.
	 */
	private ODataRequestParamBatch buildBatchRequest(Object query) throws ODataContractViolationException {
		Log.i("4:--","making batch request ");


		ODataRequestParamBatch requestParamBatch = new ODataRequestParamBatchDefaultImpl();//Batch Operation
		// Any query that is neither a String nor a List produces an empty batch.
		if(query instanceof String)	{
			//If Query is a String, Split the string into parts assuming that resource paths
			String strResourcePathPost = query.toString().substring(1, query.toString().length());
			Log.i("RequestAsync","collection array isi" + strResourcePathPost.split("\\*").length);	
			int i = 0;//assume : collection names are separated by * in a resourcePath String

			for (String s : strResourcePathPost.split("\\*"))
			{
				ODataRequestParamSingle requestParam = new ODataRequestParamSingleDefaultImpl();
				requestParam.setResourcePath(s);
				Log.i("RequestAsync","res path array name is" + s);	

				requestParam.setMode(ODataRequestParamSingle.Mode.Read);
				requestParam.setCustomTag(String.valueOf(i++));
				//Add the request to ODataRequestParamBatch
				requestParamBatch.add(requestParam);
			}

		}
		else if (query instanceof List)	{
			//If Query is a List, the resource paths are a List<String>
			int i=0;
			// The tag is the segment after the first "/". For example, "/Trips" splits into "" and
			// "Trips", so the tag is "Trips". A path with no "/" makes the index-1 lookup throw.
			for(String s : ((List<String>) query)){
				ODataRequestParamSingle requestParam = new ODataRequestParamSingleDefaultImpl();
				requestParam.setResourcePath(s);
				Log.i("Batch RequestAsync","collection array name is ========>" + s);	

				requestParam.setMode(ODataRequestParamSingle.Mode.Read);
				//Assume: here custom tag to be collection name
				requestParam.setCustomTag(s.split("\\/")[1]);
				//Add the request to ODataRequestParamBatch
				requestParamBatch.add(requestParam);
				i++;
			}
		}

		for(int item = 0;item< requestParamBatch.size();item++){
			Log.i("$$$requestParamBatch[",item+"]:==>Resourcepath is:--"+((ODataRequestParamSingle) requestParamBatch.get(item)).getResourcePath());
			Log.i("$$$requestParamBatch[",item+"]:==>Mode is:--"+((ODataRequestParamSingle) requestParamBatch.get(item)).getMode());
			Log.i("$$$requestParamBatch[",item+"]:==>CustomTag is:-- "+((ODataRequestParamSingle) requestParamBatch.get(item)).getCustomTag());
		}

		return requestParamBatch;
	}




	/**
	 * Posts the alert to the UI thread, because openOnlineStore calls this from the background
	 * thread.
	 */
	private void notifyConnectionLost() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoginAlert(activity, "Connection Lost, Please Login again");
			}
		});
	}
	/**
	 * When OK is pressed, the alert starts LoginActivity with CLEAR_TOP and NEW_TASK and the
	 * "login" extra set to true, then finishes the current activity.
	 */
	private void showLoginAlert(Context context,String loginMessage){
		final AlertDialogBuilder builder = new AlertDialogBuilder(context);

		builder.withMessage(loginMessage)
		.withButtonText(context.getString(R.string.ok)).withButtonCount(1)
		.withTitle(context.getString(R.string.alert)).show();
		builder.setOnActionListener(new DialogActionListener() {

			@Override
			public void onButtonClick() {
				builder.dismiss();
				Intent i = new Intent(activity,LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("login", true);
				activity.startActivity(i);
				activity.finish();
			}
		});
	}

	/**
	 * The offlineStore argument is replaced by the holder's store whenever offline is false. That
	 * happens on the no-network fallback from runInBackground.
	 */
	private void readFromOfflineStore(ODataOfflineStore offlineStore) {

		try {
			if(!offline)
				offlineStore = offlineListener.getStore();

			ODataRequestParamSingle request = new ODataRequestParamSingleDefaultImpl();
			request.setMode(ODataRequestParamSingle.Mode.Read);//Read operation

			request.setResourcePath(resource.toString());

			Log.i("TAG","SampleCollection ========>"+resource);

			boolean checkEntity = false;
			// A true result sends the path to executeReadEntity as a single entity. A false result
			// leads to an entity-set read or a batch read.
			checkEntity = CommonUtils.isEntityCollection(activity, resource.toString());
			if(!checkEntity){

				if(batch){
					Log.i("TAG","BatchCollection ========>"+resource);
					response = offlineStore.executeRequest(buildBatchRequest(resource));

				}else   response = offlineStore.executeReadEntitySet(resource.toString(), null);

			}else response = offlineStore.executeReadEntity(resource.toString(), null);



			// Cleared only after a read returns normally. On an exception, response keeps its
			// previous value and the message goes to errorString.
			errorString = "";
			Log.v("Server Response", "Response is == " + response);
		} catch (ODataNetworkException e) {
			e.printStackTrace();
			errorString = e.getMessage();
		} catch (ODataParserException e) {
			e.printStackTrace();
			errorString = e.getMessage();
		} catch (ODataContractViolationException e) {
			e.printStackTrace();
			errorString = e.getMessage();
		} catch (ODataException e) {
			e.printStackTrace();
			errorString = e.getMessage();
		} 
	}

	/**
	 * Same decision as readFromOfflineStore, but it always uses the store it is given.
	 */
	private void readFromOnlineStore(OnlineODataStore onlineStore){
		try {

			boolean checkEntity = false;
			checkEntity =  CommonUtils.isEntityCollection(activity, resource.toString());
			if(!checkEntity)
			{
				Log.i("2:--","Common.checkEntity is false");

				if(batch){
					Log.i("3:--","making batch request to proocess");
					response = onlineStore.executeRequest(buildBatchRequest(resource));
					Log.i("7:--","end----");
				}
				else   response = onlineStore.executeReadEntitySet(resource.toString(), null);
			} else{
				Log.i("2:--", "Entity Object ====>" + resource.toString());
				response = onlineStore.executeReadEntity(resource.toString(), null);
			}

			errorString = "";

		} catch (final ODataNetworkException e) {
			e.printStackTrace();
			errorString = e.getMessage();
		} catch (final ODataParserException e) {
			e.printStackTrace();
			errorString = e.getMessage();
		} catch (ODataContractViolationException e) {
			e.printStackTrace();
			errorString = e.getMessage();
		} catch (ODataException e) {
			e.printStackTrace();
			errorString = e.getMessage();
		} 
	}


	/**
	 * Sets the client log manager for this activity: DEBUG by default, with overrides for the
	 * LOGGER_PARSER and LOGGER_SERVER loggers and console-only output for LOGGER_PARSER. It then
	 * writes one warning and copies every ERROR entry of the "Logs" logger into logcat. It runs
	 * after each new offline open.
	 */
	private void logStoreDiagnostics(){

		Log.i("Store","after Offline store ====>"+offlineStore);

		ClientLogManager logManager = Supportability.getInstance().getClientLogManager(activity);

		//Log to both the console and the file system
		logManager.setLogDestination(EnumSet.of(ClientLogDestination.CONSOLE, ClientLogDestination.FILESYSTEM));

		//To set the log level assign one of the allowed values like ALL, OFF, FATAL, ERROR, WARNING, INFO, DEBUG.
		logManager.setLogLevel(ClientLogLevel.DEBUG);

		//Set the Log level to INFO for logger named LOGGER_PARSER
		logManager.setLogLevel(ClientLogLevel.INFO, "LOGGER_PARSER");

		//Set the Log level FATAL for logger named LOGGER_SERVER
		logManager.setLogLevel(ClientLogLevel.FATAL, "LOGGER_SERVER");

		//Set Log destination for the logger named LOGGER_PARSER
		logManager.setLogDestination(EnumSet.of(ClientLogDestination.CONSOLE), "LOGGER_PARSER");

		//Retrieve the logger named LOGGER_PARSER and log a warning message
		Supportability.getInstance().getClientLogManager(activity).getLogger("LOGGER_PARSER").logWarning("Warning message goes here"); 

		//Iterate through the log messages for Logger named Logs and for log level ERROR. 

		Iterator<ClientLogEntry> iterator = logManager.iterateLogEntriesForLogger("Logs", ClientLogLevel.ERROR);
		while (iterator.hasNext()) {
			ClientLogEntry logEntry = iterator.next();
			Log.d(" getApplication" ,"" + logEntry.getApplication());

			Log.d(" getCorrelationId" ,"" + logEntry.getCorrelationId());

			Log.d(" getDCComponent" ,"" + logEntry.getDCComponent());

			Log.d(" getGUID" ,"" + logEntry.getGUID());

			Log.d(" getMessageCode" ,"" + logEntry.getMessageCode());

			Log.d(" getRootContextId" ,"" + logEntry.getRootContextId());

			Log.d(" getSourceName" ,"" + logEntry.getSourceName());

			Log.d(" getTransactionId" ,"" + logEntry.getTransactionId());

			Log.d(" getUser" ,"" + logEntry.getUser());

			Log.d(" getDate" ,"" + logEntry.getDate());

			Log.d(" getException" ,"" + logEntry.getException());

			Log.d(" getLogLevel" ,"" + logEntry.getLogLevel());

			Log.d(" getMessageType" ,"" + logEntry.getMessageType());

			Log.d(" getTimeZone" ,"" + logEntry.getTimeZone());
		}

	}

	/**
	 * Decision table: offline false with a network reads online; offline false without a network
	 * falls back to the offline store; offline true always reads offline. Any store that cannot be
	 * opened yields "Store Not Opened".
	 */
	protected Void runInBackground(Void ... params) {
		Log.e("testing", "offline ==> " + offline + " offline ==> " + CommonUtils.isNetworkAvailable(activity));

		try {
			if(!offline){
				if(CommonUtils.isNetworkAvailable(activity) ){

					if (openOnlineStore(activity)) {

						Log.i("1:--", "store is open");
						// storeManager was assigned inside openOnlineStore, which has just
						// returned true with a store present.
						onlineStore = storeManager.getStore();

						readFromOnlineStore(onlineStore);

					} else {
						errorString = "Store Not Opened";
					}


				}else {

					if (openOfflineStore(activity)) {
						// Here offlineStore is non-null, because openOfflineStore returns true
						// only when a static store exists.
						Log.i("Store","Check Offline store ====>"+ offlineStore.libraryVersion());
						readFromOfflineStore(offlineStore);

					} else {
						errorString = "Store Not Opened";
					}


				}
			}else{
				Log.i("Store","Check Offline store else====>"+ (offlineStore != null ? offlineStore.libraryVersion() : null));
				// Cleared first so that a successful read leaves it empty, even if an earlier run
				// left text behind.
				errorString = "";
				// Opening is asynchronous, so on a first run the holder may still have no store.
				// That case falls through to "Store Not Opened".
				if (offlineStore == null) {
					Log.e(getClass().getSimpleName(), "Before opening offline store 1111 ");
					openOfflineStore(activity);
				}
				if (offlineStore != null && OfflineStoreHolder.getInstance().getStore() != null) {
					readFromOfflineStore(OfflineStoreHolder.getInstance().getStore());
				} else {
					errorString = "Store Not Opened";
				}
			}

		} catch (final OnlineODataStoreException e) {
			e.printStackTrace();
			errorString = e.getMessage();
		}

		return null;
	}


	/**
	 * Runs on the UI thread. super.onPostExecute is called here because onPostExecute delegates to
	 * this method.
	 */
	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		if (!quiet)
			progressDialog.dismiss();

		Log.i("Error", "errorString =====>" + errorString);
		// An empty string selects onSuccess with response. Any other text is passed to onError.
		if (errorString.equals("")) {
			callback.onSuccess(response);
		} else {
			callback.onError(errorString);
		}

	}

	/**
	 * Reuses the manager's store if it already has one. Otherwise it builds an authenticated
	 * conversation manager, opens the store and blocks until the open reports back. Any failure
	 * shows the connection-lost alert and returns false.
	 */
	public boolean openOnlineStore(Activity activity) {
		storeManager = OnlineStoreManager.getInstance();
		Log.i("Store","store ====>"+ storeManager.getStore());
		try {
			if (storeManager.getStore() == null) {
				if (LogonCore.getInstance() != null) {

					LogonCoreContext logonContext = LogonCore.getInstance()
							.getLogonContext();

					try {
						CommonAuthFlowsConfigurator commonAuthFlows = new CommonAuthFlowsConfigurator(
								activity);
						// Credentials are read from RacePreferences on every request for them, so
						// newly saved credentials take effect without rebuilding the provider.
						UsernamePasswordProvider provider = new UsernamePasswordProvider() {

							@Override
							public Object onCredentialsNeededForChallenge(
									IReceiveEvent receiveEvent) {
								return new UsernamePasswordToken(RacePreferences
										.getInstance().getPrefUserName(),
										RacePreferences.getInstance()
										.getPrefPassword());
							}

							@Override
							public Object onCredentialsNeededUpfront(
									ISendEvent sendEvent) {
								return new UsernamePasswordToken(RacePreferences
										.getInstance().getPrefUserName(),
										RacePreferences.getInstance()
										.getPrefPassword());

							}
						};

						commonAuthFlows.supportBasicAuthUsing(provider);
						HttpConversationManager conversationManager = new HttpConversationManager(
								activity);
						conversationManager = commonAuthFlows
								.configure(conversationManager);

						AuthFilter mAuthFilter = AuthFilter.getInstance(logonContext);
						// The CSRF filter is built around the auth filter. Both are added to the
						// conversation, auth first.
						CsrfTokenFilter mCsrfTokenFilter = CsrfTokenFilter.getInstance(activity, mAuthFilter);

						conversationManager.addFilter(mAuthFilter);
						conversationManager.addFilter(mCsrfTokenFilter);

						final String endPointURL = logonContext
								.getAppEndPointUrl();
						Log.i("endPointURL", " Else endPointURL = "
								+ endPointURL);
						URL url = new URL(endPointURL);

						// The OnlineStoreManager is passed as the open listener. waitForOpen
						// blocks this background thread until it reports success or an error.
						OnlineODataStore.open(activity, url,
								conversationManager, storeManager, null);
						storeManager.waitForOpen();
						// An error recorded by the listener is rethrown. The inner catch wraps it,
						// and the outer catch turns it into the alert and a false return.
						OnlineODataStoreException store = storeManager.getError();
						if (store != null) {
							throw store;
						}
					} catch (Exception e) {
						throw new OnlineODataStoreException(e);
					}
				} else {
					// No logon core available
					notifyConnectionLost();
				}

				// Covers the case where no LogonCore exists. The alert has been shown, but no
				// store was opened.
				if (storeManager.getStore() == null)
					return false;
			}


		} catch (Exception e) {
			// Every open failure, including the wrapped ones above, ends here and shows the user
			// "Connection Lost".
			notifyConnectionLost();
			return false;
		}

		return true;


	}

	/**
	 * Opens the shared offline store when none exists. openStoreAsync returns before the open
	 * completes, so true here only means the holder already had a store. When a store already
	 * exists, the method rebinds the holder's status callback to this task's listener and returns
	 * true only once the holder has the opened store.
	 */
	public boolean openOfflineStore(Activity activity)
			throws OnlineODataStoreException {
		Log.i("Store","Offline store ====>"+ offlineStore);
		if (offlineStore == null ) {	
			try {
				// The status callback is registered before the open starts, so the listener can
				// see the holder's open events.
				offlineListener = OfflineStoreHolder.getInstance();
				offlineListener.setStatusCallback(listener);
				// Called in both branches before the store is used.
				ODataOfflineStore.globalInit();
				LogonCoreContext logonContext = LogonCore.getInstance().getLogonContext();

				final String endPointURL = logonContext.getAppEndPointUrl();
				Log.i("endPointURL", " Offline Else endPointURL = "+ endPointURL + resource);

				final URL url = new URL(endPointURL);

				CommonAuthFlowsConfigurator commonAuthFlows = new CommonAuthFlowsConfigurator(
						activity);
				UsernamePasswordProvider provider = new UsernamePasswordProvider() {

					@Override
					public Object onCredentialsNeededForChallenge(
							IReceiveEvent receiveEvent) {
						return new UsernamePasswordToken(RacePreferences
								.getInstance().getPrefUserName(),
								RacePreferences.getInstance().getPrefPassword());
					}

					@Override
					public Object onCredentialsNeededUpfront(ISendEvent sendEvent) {
						return new UsernamePasswordToken(RacePreferences
								.getInstance().getPrefUserName(),
								RacePreferences.getInstance().getPrefPassword());

					}
				};
				Log.i("TAG","Format ======>" + LogonCore.getInstance().getAppSettings());

				commonAuthFlows.supportBasicAuthUsing(provider);
				HttpConversationManager conversationManager = new HttpConversationManager(activity);
				conversationManager = commonAuthFlows.configure(conversationManager);

				AuthFilter mAuthFilter = AuthFilter.getInstance(logonContext);
				CsrfTokenFilter mCsrfTokenFilter = CsrfTokenFilter.getInstance(activity, mAuthFilter);
				conversationManager.addFilter(mAuthFilter);
				conversationManager.addFilter(mCsrfTokenFilter);

				ODataOfflineStoreOptions options = new ODataOfflineStoreOptions();
				options.host = url.getHost();
				// URL.getPort() is -1 when the endpoint names no port, so the scheme's default port is used then.
				options.port = String.valueOf(url.getPort() != -1 ? url.getPort() : url.getDefaultPort());
				Log.i("TAG","HOST ======>"+ url.getHost());

				options.enableHTTPS = logonContext.isHttps();
				options.serviceRoot = endPointURL; // Service Root
				options.conversationManager = conversationManager;// Conversation manager
				// encryption Key
				options.storeEncryptionKey = "STORE_ENCRYPTION_KEY_PLACEHOLDER";
				options.enableRepeatableRequests = false;
				options.storeName = "mTravel";

				// Sends the logon connection id as a header on the store's requests.
				options.customHeaders.put("X-SMP-APPCID", logonContext.getConnId());
				TravelApplication globalVariable = (TravelApplication) activity.getApplication();

				Log.i("TAG","AppcID ======>"+ logonContext
						.getConnId());

				// Each collection name registered on the application becomes one defining request
				// for the offline store.
				ArrayList<String> collector = globalVariable.getCollectionNames();
				Log.e("off", "sie of off coll " + collector.size());
				int i = 0;
				for(String resaorups : collector){
					Log.e("COLLECTION", "req" + (i++)  + " = " + resaorups);
					options.addDefiningRequest("req" + i++, resaorups,
							false);
				}


				// Assigned to the static field before the asynchronous open. Later tasks therefore
				// take the else branch, even while this open is still in progress.
				offlineStore = new ODataOfflineStore(activity);

				// Set the Error Logger listener
				offlineStore.setRequestErrorListener(new RequestErrorLogger());

				// Set the offline store listener
				offlineStore.setOfflineStoreListener(offlineListener);

				// Open the store asynchronously
				offlineStore.openStoreAsync(options);
			} catch (Exception e) {
				// Reset so the next call tries a fresh open instead of reusing a store that
				// failed.
				offlineStore = null;
				throw new OnlineODataStoreException(e);
			}

			Log.i("Store","after Offline store ====>"+ offlineStore);

			logStoreDiagnostics();

			if (offlineListener.getStore() != null) {
				return true;
			}

		}else{
			// A store already exists, so only the callback is rebound to this task's listener
			// before the holder's store is checked.
			offlineListener = OfflineStoreHolder.getInstance();
			offlineListener.setStatusCallback(listener);
			ODataOfflineStore.globalInit();
			return offlineListener.getStore() != null;
		}

		return false;
	}


	@Override
	protected Void doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!quiet)
			activity.runOnUiThread(new Runnable() {
				public void run() {
					progressDialog = new CustomProgressDialog(activity, title);
					progressDialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(0));
					progressDialog.show();
				}
			});

	}


}
