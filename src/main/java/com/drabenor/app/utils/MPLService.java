/*
 * Runs a chain of OData reads in which servicePosition picks how onResponse reads each reply and
 * which request comes next. Position 0 gathers offline collection names and then reads
 * LogonUserDetailsCollection, position 1 stores the date format, and position 4 stores a theme
 * colour; positions 1 and 4 both go on through refresh to ScopingCollection. Position 2 turns the
 * scoping entities into Modules and position 3 stores a config list; both report to the
 * RaceServiceListener. servicePosition and isSkipOffline are shared by every step, so each must be
 * set before the next request is sent.
 */
package com.drabenor.app.utils;

import android.app.Activity;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.drabenor.app.R;
import com.drabenor.app.asynctasks.RequestAsyncTask;
import com.drabenor.app.listeners.GetOfflineState;
import com.drabenor.app.listeners.RaceServiceListener;
import com.drabenor.app.listeners.ServiceListener;
import com.drabenor.app.models.BaseModel;
import com.drabenor.app.models.Modules;
import com.drabenor.app.odatalisteners.XCSRFTokenResponseFilter;
import com.drabenor.app.preferences.RacePreferences;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to call SAP OdataService and handle {@link ServiceListener}
 * callback.
 */
public class MPLService implements ServiceListener {
    private Activity activity;
    private Common common;
    private List<Modules> modulesList;
    private RaceServiceListener raceServiceListener;
    private GetOfflineState getOfflineState;
    /**
     * Selects the branch of onResponse that reads the next reply; set from the constructor, the
     * setter or inside onResponse before each follow-up call.
     */
    private int servicePosition = 0;
    /**
     * Starts true and is set false after the collection list or user details arrive; refresh uses
     * it to pick the filter key spelling and the offline-load flag.
     */
    private boolean isSkipOffline = true;
    /**
     * Collection names gathered in position 0 and sent with every request that is not an offline
     * load.
     */
    private List<String> offlineCollections;

    /**
     * Constructor to initialize required objects.
     *
     * @param context              {@link Activity} Current activity.
     * @param inGetOfflineState    {@link GetOfflineState} Server side state.
     * @param inRaceServiceListener {@link RaceServiceListener} Service callback.
     * @param position             {@code int} Refresh position.
     */
    public MPLService(Activity context, GetOfflineState inGetOfflineState,
                      RaceServiceListener inRaceServiceListener, int position) {
        this.activity = context;
        this.getOfflineState = inGetOfflineState;
        this.raceServiceListener = inRaceServiceListener;
        this.servicePosition = position;

        modulesList = new ArrayList<>();
        modulesList.clear();

        offlineCollections = new ArrayList<>();
        offlineCollections.clear();

        common = Common.getInstace();
    }

    /**
     * Method used to call odata service.
     *
     * @param collectionName {@code String} Collection name.
     * @param filters        {@link Object} Filter object.
     * @param isOfflineLoad  {@code boolean} Is offline call or online call.
     */
    public void callSingleCollection(String collectionName, Object filters, boolean isOfflineLoad) {
        // With isOfflineLoad true an empty list is sent, so gathered names only travel with online
        // loads.
        List<String> offlineCollections = new ArrayList<>();
        if (!isOfflineLoad) {
            offlineCollections = this.offlineCollections;
        }
        // Passes this object as the ServiceListener, builds the URL from the collection name and
        // filters, and sends the negated network state as the offline flag.
        new RequestAsyncTask(this, activity.getString(R.string.retrive),
                activity, common.getAbsoluteUrl(collectionName, filters),
                false, !common.isNetworkAvailable(activity),
                getOfflineState, true,
                offlineCollections, isOfflineLoad, "Read")
                .execute();
    }

    public int getServicePosition() {
        return servicePosition;
    }

    /**
     * Positions 3 and 4 are not reached from inside this class, so a caller must set them here or
     * through the constructor before calling refresh.
     */
    public void setServicePosition(int servicePosition) {
        this.servicePosition = servicePosition;
    }

    @Override
    public void onResponse(Object responseObj) {
        // Replies that are not an ODataResponseSingle fall through every case without action.
        switch (servicePosition) {
            case 0:
                /**** Collection Service ****/
                if (responseObj instanceof ODataResponseSingle) {
                    if (((ODataResponseSingle) responseObj).getPayload() instanceof ODataEntitySet) {
                        // Cleared before the call so the user-details read goes out as an online
                        // load carrying the gathered collection names.
                        isSkipOffline = false;
                        ODataEntitySet offlineEntitySet = (ODataEntitySet) ((ODataResponseSingle) responseObj).getPayload();
                        for (ODataEntity entity : offlineEntitySet.getEntities()) {
                            final ODataPropMap curProps = entity.getProperties();
                            // Entities whose Collection value is null are skipped rather than
                            // added as names.
                            if (curProps.get("Collection").getValue() != null) {
                                offlineCollections.add(curProps.get("Collection").getValue().toString());
                            }
                        }
                        // Set before the call so the reply is read as user details.
                        servicePosition = 1;
                        callSingleCollection("LogonUserDetailsCollection",
                                null, isSkipOffline);
                    } else if (((ODataResponseSingle) responseObj).getPayload() instanceof ODataErrorDefaultImpl) {
                        common.dismissDialog();
                        common.showODataErrorMessage(((ODataResponseSingle) responseObj).getPayload(), activity);
                    }
                }
                break;
            case 1:
                /**** Logon user details Service ****/
                if (responseObj instanceof ODataResponseSingle) {
                    if (((ODataResponseSingle) responseObj).getPayload() instanceof ODataEntitySet) {
                        ODataEntitySet entitySet = (ODataEntitySet) ((ODataResponseSingle) responseObj).getPayload();
                        // With no entities the date format is left as it was, but the chain still
                        // moves on to the scoping read.
                        if (entitySet.getEntities() != null && entitySet.getEntities().size() > 0) {
                            final ODataEntity curEntity = entitySet.getEntities().get(0);
                            final ODataPropMap curProps = curEntity.getProperties();

                            if (curProps.get("Datfm").getValue() != null) {
                                String formatType = curProps.get("Datfm").getValue().toString();
                                // Only D and Y are lowered, so for example "DD.MM.YYYY" becomes
                                // "dd.MM.yyyy" with the month letters kept.
                                formatType = formatType.replaceAll("D", "d").replaceAll("Y", "y");
                                common.setDateFormat(formatType);
                            }
                        }
                        // With the flag false, refresh filters by "APPNAME" and requests an online
                        // load.
                        isSkipOffline = false;
                        servicePosition = 2;
                        refresh("ScopingCollection", null);
                    } else if (((ODataResponseSingle) responseObj).getPayload() instanceof ODataErrorDefaultImpl) {
                        common.dismissDialog();
                        common.showODataErrorMessage(((ODataResponseSingle) responseObj).getPayload(), activity);
                    }
                }
                break;
            case 2:
                /**** Scoping Collection Service ****/
                common.dismissDialog();
                if (responseObj instanceof ODataResponseSingle) {
                    if (((ODataResponseSingle) responseObj).getPayload() instanceof ODataEntitySet) {
                        final ODataEntitySet entitySet = (ODataEntitySet) ((ODataResponseSingle) responseObj).getPayload();
                        for (final ODataEntity entity : entitySet.getEntities()) {
                            final ODataPropMap curProps = entity.getProperties();
                            // Every property goes through checkObjectValue; STYLE is read twice,
                            // once as text and once parsed from JSON into a BaseModel.
                            Modules module = new Modules(common.checkObjectValue(curProps.get("APPID").getValue()),
                                    common.checkObjectValue(curProps.get("APPNAME").getValue()),
                                    common.checkObjectValue(curProps.get("APPDESC").getValue()),
                                    common.checkObjectValue(curProps.get("BOROBJID").getValue()),
                                    common.checkObjectValue(curProps.get("DATEFORMATDESC").getValue()),
                                    common.checkObjectValue(curProps.get("DATEFORMAT").getValue()),
                                    common.checkObjectValue(curProps.get("FILTERCONDITION").getValue()),
                                    common.checkObjectValue(curProps.get("MAXRECORDS").getValue()),
                                    common.checkObjectValue(curProps.get("MODULETYPE").getValue()),
                                    common.checkObjectValue(curProps.get("ONCLICK").getValue()),
                                    common.checkObjectValue(curProps.get("PUSHINTERVAL").getValue()),
                                    common.checkObjectValue(curProps.get("STATUS").getValue()),
                                    common.checkObjectValue(curProps.get("STYLE").getValue()),
                                    common.checkObjectValue(curProps.get("TITLE").getValue()),
                                    common.checkObjectValue(curProps.get("VALUE").getValue()),
                                    common.checkObjectValue(curProps.get("ModuleName").getValue()), (BaseModel) common.getObjectFromJson(common.checkObjectValue(curProps.get("STYLE").getValue()), BaseModel.class));
                            // The list is created only in the constructor, so a second scoping
                            // reply on the same object appends to the modules already held.
                            modulesList.add(module);
                        }
                        // Code 0 tells the listener the list holds modules.
                        raceServiceListener.onServiceResponse(modulesList, 0);
                    } else if (((ODataResponseSingle) responseObj).getPayload() instanceof ODataErrorDefaultImpl) {
                        common.showODataErrorMessage(((ODataResponseSingle) responseObj).getPayload(), activity);
                    }
                }
                break;
            case 3:
                /**** Config Collection Service ****/
                common.dismissDialog();
                if (responseObj instanceof ODataResponseSingle) {
                    if (((ODataResponseSingle) responseObj).getPayload() instanceof ODataEntitySet) {
                        ODataEntitySet oDataEntitySet = (ODataEntitySet) ((ODataResponseSingle) responseObj).getPayload();
                        // The config list is kept in Common, so the listener gets null with code 1
                        // and must read the list from there.
                        common.setConfigModelList(common.getConfigList(oDataEntitySet.getEntities()));
                        raceServiceListener.onServiceResponse(null, 1);
                    } else if (((ODataResponseSingle) responseObj).getPayload() instanceof ODataErrorDefaultImpl) {
                        common.showODataErrorMessage(((ODataResponseSingle) responseObj).getPayload(), activity);
                    }
                }
                break;
            // Reads Theme rather than a date format, then continues to the scoping read exactly as
            // position 1 does.
            case 4:
                /**** Logon user details Service ****/
                if (responseObj instanceof ODataResponseSingle) {
                    if (((ODataResponseSingle) responseObj).getPayload() instanceof ODataEntitySet) {
                        ODataEntitySet entitySet = (ODataEntitySet) ((ODataResponseSingle) responseObj).getPayload();
                        if (entitySet.getEntities() != null && entitySet.getEntities().size() > 0) {
                            final ODataEntity curEntity = entitySet.getEntities().get(0);
                            final ODataPropMap curProps = curEntity.getProperties();

                            if (curProps.get("Theme").getValue() != null) {
                                String jsonValue = curProps.get("Theme").getValue().toString();
                                // Text that is not valid JSON is skipped without notice, leaving
                                // the colour unchanged.
                                if (common.isValidJson(jsonValue)) {
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(jsonValue);
                                        // A Theme of {"hcolor":"#336699"} stores "#336699"; a JSON
                                        // object without hcolor stores an empty string.
                                        common.setAppColorCode(json.has("hcolor") ? json.getString("hcolor") : "");
                                        Log.i("TAG", "Color Code ====>" + common.getAppColorCode());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        isSkipOffline = false;
                        servicePosition = 2;
                        refresh("ScopingCollection", null);
                    } else if (((ODataResponseSingle) responseObj).getPayload() instanceof ODataErrorDefaultImpl) {
                        common.dismissDialog();
                        common.showODataErrorMessage(((ODataResponseSingle) responseObj).getPayload(), activity);
                    }
                }
                break;
            // Any other position ignores the reply.
            default:
                break;
        }
    }

    @Override
    public void onServiceError(String errorMessage) {
        common.dismissDialog();
        // Logs the static error string held by XCSRFTokenResponseFilter, while the errorMessage
        // argument is what the user sees in the error alert.
        Log.i("TAG", "Error ====>" + XCSRFTokenResponseFilter.errorString);
        common.showNewAlertDesign(activity, SweetAlertDialog.ERROR_TYPE, errorMessage);
    }

    /**
     * Method used to call odata collection.
     *
     * @param collectionName {@code String} Collection name.
     * @param filters        {@link Object} Filter object.
     */
    public void refresh(String collectionName, Object filters) {
        FilterParams params = new FilterParams();
        // The key is "AppName" while isSkipOffline is still true and "APPNAME" after it is
        // cleared; the value is the app name stored in preferences.
        params.put(isSkipOffline ? "AppName" : "APPNAME",
                RacePreferences.getInstance().getPrefAppName());
        // Filters supplied by the caller are used unchanged, and the app-name params are then
        // dropped.
        if (filters == null) {
            // Online the params are used directly; offline they are converted through
            // getOfflineFilters first.
            if (common.isNetworkAvailable(activity)) {
                filters = params;
            } else {
                filters = common.getOfflineFilters(params);
            }
        }
        // isSkipOffline doubles as the offline-load flag, so the first refresh is an offline load
        // and later ones are not.
        callSingleCollection(collectionName, filters, isSkipOffline);
    }
}
