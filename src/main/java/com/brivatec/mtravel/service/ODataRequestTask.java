/*
 * Sends one OData request from a background AsyncTask and reports the result to a StoreCallback.
 * onPreExecute shows a progress dialog. runRequest then checks for a network and for the shared
 * online store; if both are there, it adds the change set to the batch and runs it on the online
 * store, or on the offline store when useCustomStore is set. Otherwise it falls back to the
 * offline store if one exists. The response is parsed into mUiMessage, which collects an error
 * text, and resultValue, which holds a property read from a returned entity. onPostExecute closes
 * the dialog and calls onError when mUiMessage is non-empty, else onSuccess with resultValue.
 */
package com.brivatec.mtravel.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.brivatec.mtravel.dialog.CustomProgressDialog;
import com.brivatec.mtravel.listener.AuthFilter;
import com.brivatec.mtravel.listener.CsrfTokenFilter;
import com.brivatec.mtravel.listener.OfflineStoreHolder;
import com.brivatec.mtravel.listener.OnlineStoreManager;
import com.brivatec.mtravel.utils.CommonUtils;
import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataError;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.impl.ODataEntityDefaultImpl;
import com.sap.smp.client.odata.online.OnlineODataStore;
import com.sap.smp.client.odata.store.ODataRequestChangeSet;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataResponseBatchDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataResponseChangeSetDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ODataRequestTask extends AsyncTask<Void, Integer, Void> {
    private Activity activity;
    private StoreCallback callback;
    private String progressMessage;
    private ODataRequestChangeSet changeSet;
    private HttpConversationManager conversationManager;
    private ODataRequestParamBatch batchRequest;
    private OnlineODataStore.OnlineStoreOptions storeOptions;
    private OnlineODataStore store;
    /**
     * Singleton that holds the opened online store and acts as the open listener; openStore reuses
     * its store across tasks.
     */
    private OnlineStoreManager storeHolder;
    private CustomProgressDialog progressDialog;
    private String  responseCode;
    private ODataResponse response;
    private String entitySetName = "";
    private ODataEntity entity;
    private ODataResponseSingle singleResponse;
    /**
     * A non-empty value means failure in showResult; it is set from OData errors, exceptions or a
     * failed store open.
     */
    private String mUiMessage;
    /**
     * Selects between batch execution with parseBatchResponse and single entity creation from
     * entity and entitySetName with parseSingleResult.
     */
    private boolean batchMode = true;
    /**
     * Name of the entity property copied into resultValue; an empty name falls back to
     * "EXTENSION".
     */
    private String propertyName;
    private String resultValue;
    /**
     * When true, the batch goes to the offline store even while online.
     */
    private boolean useCustomStore = false;
    private String endpointUrl;

    public ODataRequestTask(StoreCallback callback,
                            String progressMessage,
                            Activity activity,
                            String propertyName,
                            ODataRequestParamBatch batchRequest,
                            ODataRequestChangeSet changeSet) {
        this.callback = callback;
        this.progressMessage = progressMessage;
        this.activity = activity;
        this.propertyName = propertyName;
        this.batchRequest = batchRequest;
        this.changeSet = changeSet;

    }

    /**
     * Same as the first constructor, but also sets useCustomStore, which the first leaves false.
     */
    public ODataRequestTask(StoreCallback callback, String progressMessage, Activity activity, String propertyName, ODataRequestParamBatch batchRequest,
                            ODataRequestChangeSet changeSet, boolean useCustomStore) {
        this.callback = callback;
        this.progressMessage = progressMessage;
        this.activity = activity;
        this.propertyName = propertyName;
        this.batchRequest = batchRequest;
        this.changeSet = changeSet;
        this.useCustomStore = useCustomStore;
    }

    /**
     * An error payload sets mUiMessage. Any other payload is cast to an entity, and the chosen
     * property's value is stringified into resultValue. If the property is absent, resultValue
     * stays null and success is reported with null.
     */
    private void parseSingleResult() {
        if (singleResponse != null && singleResponse.getPayload() instanceof ODataError) {
            ODataError oe = (ODataError) singleResponse.getPayload();
            mUiMessage = oe.getMessage();
        } else if (singleResponse != null) {
            ODataEntityDefaultImpl ent = (ODataEntityDefaultImpl) singleResponse.getPayload();
            ODataPropMap propList = ent.getProperties();
            String entityProp = propertyName.length() > 0 ? propertyName : "EXTENSION";
            if (propList.containsKey(entityProp)) {
                resultValue = propList.get(entityProp).getValue().toString();
            }
        }
    }

    /**
     * Returns true at once when the holder already has a store. Otherwise it builds a conversation
     * manager with the auth and CSRF filters, starts the open with the holder as listener, and
     * blocks in waitForOpen. It then reports whether a store was set.
     */
    private boolean openStore(Context context) {
        Log.i("Kiran", " I am in open mStore");
        storeHolder = OnlineStoreManager.getInstance();
        if (storeHolder.getStore() == null) {
            Log.i("Kiran", " If Store is NULL.. ");
            LogonCoreContext lcc = LogonCore.getInstance().getLogonContext();
            conversationManager = new HttpConversationManager(context);
            storeOptions = new OnlineODataStore.OnlineStoreOptions(OnlineODataStore.PayloadFormatEnum.Default);


            try {
                Log.i(" ", "RAVI EndpointURL " + lcc.getAppEndPointUrl());
            } catch (LogonCoreException lce) {
                lce.printStackTrace();
            }

            //Adding the request filters
            AuthFilter authFilter = AuthFilter.getInstance(lcc);
            // The CSRF filter is built from the auth filter, and the two are added in that order.
            CsrfTokenFilter csrfFilter = CsrfTokenFilter.getInstance(context, authFilter);
            conversationManager.addFilter(authFilter);
            conversationManager.addFilter(csrfFilter);

            try {
                endpointUrl = lcc.getAppEndPointUrl();
                // An exception from building the URL or starting the open is dropped; the outcome
                // is judged only by the holder's store after waiting.
                OnlineODataStore.open(context, new URL(endpointUrl), conversationManager,
                        storeHolder, storeOptions);
            } catch (Exception e) {

            }
            // Blocks the background thread until the holder signals that the open has finished.
            storeHolder.waitForOpen();
            store = storeHolder.getStore();
            Log.i("Kiran", "After Store is = " + store);
            if (store != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }


    /**
     * Reads the top-level status code, then walks each batch item. In a change set, each response
     * with an error payload sets mUiMessage and each entity payload may set resultValue; a
     * standalone single item only records errors. Later items overwrite earlier ones. With error
     * "X" followed by an entity, mUiMessage stays "X" and the task reports an error even though
     * resultValue was filled.
     */
    private void parseBatchResponse() {
        Map<ODataResponse.Headers, String> headers = response.getHeaders();
        if (headers != null) {
            responseCode = headers.get(ODataResponse.Headers.Code);
        }
        // Only the default batch implementation is walked; any other response type leaves just
        // responseCode set.
        if (response instanceof ODataResponseBatchDefaultImpl) {
            ODataResponseBatch batch = (ODataResponseBatch) response;
            List<ODataResponseBatchItem> batchResponses = batch.getResponses();
            for (ODataResponseBatchItem bItem : batchResponses) {
                if (bItem instanceof ODataResponseChangeSetDefaultImpl) {
                    ODataResponseChangeSetDefaultImpl gcResp = (ODataResponseChangeSetDefaultImpl) bItem;
                    List<ODataResponseSingle> gcResponses = gcResp.getResponses();
                    for (ODataResponseSingle ds : gcResponses) {
                        Object ct = ds.getCustomTag();
                        Map<ODataResponseSingle.Headers, String> dsHeaders = ds.getHeaders();
                        String dsStatus = dsHeaders.get(ODataResponseSingle.Headers.Code);
                        ODataPayload dsPayload = ds.getPayload();
                        // Responses without a payload are skipped, so they change neither field.
                        if (dsPayload != null) {
                            if (dsPayload instanceof ODataError) {
                                ODataError oe = (ODataError) dsPayload;
                                mUiMessage = oe.getMessage();
                                Log.v("mUiMessage", "mUiMessage = " + mUiMessage);
                            } else {
                                ODataEntityDefaultImpl ent = (ODataEntityDefaultImpl) ds.getPayload();
                                ODataPropMap propList = ent.getProperties();
                                String entityProp = propertyName.length() > 0 ? propertyName : "EXTENSION";
                                if (propList.containsKey(entityProp)) {
                                    resultValue = propList.get(entityProp).getValue().toString();
                                }

                            }

                        }
                    }
                } else if (bItem instanceof ODataResponseSingleDefaultImpl) {
                    ODataResponseSingle ds = (ODataResponseSingle) bItem;
                    if (ds.getPayload() != null) {
                        if (ds.getPayload() instanceof ODataError) {
                            ODataError oe = (ODataError) ds.getPayload();
                            mUiMessage = oe.getMessage();
                        }
                    }
                    Log.v("payload", "Single Item in Batch Request");
                }
            }
        }
    }


    /**
     * Runs on the background thread. The online path needs both a network and an opened store, and
     * the && keeps openStore from being tried without a network.
     */
    protected Void runRequest(Void... voids) {
        if (CommonUtils.isNetworkAvailable(activity) && openStore(activity)) {
            // Read again from the holder, since openStore returns early without setting store when
            // one already existed.
            store = storeHolder.getStore();
            Log.i("Base Url" , "mStore.getBaseUrl() == "+store.getBaseUrl());
            try {
                if (batchMode) {
                    // In batch mode the change set is appended to the caller's batch before it is
                    // sent.
                    batchRequest.add(changeSet);
                }
                // Three branches: with no custom store and no batch mode, one entity is created
                // online; with no custom store and batch mode, the batch is sent online; with the
                // custom store, the batch goes to the offline store.
                if (!useCustomStore && !batchMode) {
                    singleResponse = store.executeCreateEntity(entity, entitySetName, new HashMap<String, String>());
                } else if (!useCustomStore && batchMode) {
                    response = store.executeRequest(batchRequest);
                } else {
                    response = OfflineStoreHolder.getInstance().getStore()
                            .executeRequest(batchRequest);
                }
                Log.i("ODataResponse","Resonse for resp is = "+ response);
                // Cleared after the request succeeds so that only errors parsed from this response
                // count.
                mUiMessage = "";
                if (batchMode) {
                    parseBatchResponse();
                } else {
                    parseSingleResult();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                // toString always includes the exception class name, so the text is non-empty and
                // showResult reports an error.
                mUiMessage = e.toString();
            } catch (ODataException e) {
                e.printStackTrace();
                mUiMessage = e.getLocalizedMessage();
            } catch (Exception e) {
                e.printStackTrace();
                mUiMessage = e.getLocalizedMessage();
            }
        }else if(OfflineStoreHolder.getInstance().getStore() != null) {
            try {
                if(batchMode) {
                    batchRequest.add(changeSet);
                }
                response = OfflineStoreHolder.getInstance().getStore()
                        .executeRequest(batchRequest);
               if(batchMode) {
                    parseBatchResponse();
                }else {
                    parseSingleResult();
                }
            }
            catch (NullPointerException e) {
                e.printStackTrace();
                mUiMessage = e.toString();
            } catch (ODataException e) {
                e.printStackTrace();
                mUiMessage = e.getLocalizedMessage();
            } catch (Exception e) {
                e.printStackTrace();
                mUiMessage = e.getLocalizedMessage();
            }
        }
            else {
            // Neither store is available, so the task ends with this message and onError.
            mUiMessage = "Failed to open Store";
        }
     return null;
    }

    /**
     * Runs on the UI thread after runRequest, and the dialog from onPreExecute is dismissed before
     * either callback fires.
     */
    protected void showResult(Void aBoolean) {
        super.onPostExecute(aBoolean);
        progressDialog.dismiss();
        if (mUiMessage != null && mUiMessage.length() > 0) {
            callback.onError(mUiMessage);
        } else {
            callback.onSuccess(resultValue);
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {
        return runRequest(voids);
    }

    @Override
    protected void onPostExecute(Void aBoolean) {
        showResult(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here on the UI thread so it is shown before runRequest starts and can be
        // dismissed in showResult.
        progressDialog = new CustomProgressDialog(activity, progressMessage);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }



}
