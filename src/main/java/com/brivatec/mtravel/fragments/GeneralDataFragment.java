/*
 * Shows and collects the general data of an expense report: the expense-for person, start and end
 * dates, country, trip schema and configurable extension fields. A tap on a fixed row sets
 * pickerMode and anchorView, then starts a store load. onSuccess picks the key and description
 * properties by pickerMode and opens a searchable list. The chosen row is written into anchorView
 * and into the GeneralDataModel shared through TravelApplication. Dates come from a Caldroid range
 * calendar. Extension fields are built by LookupHelper and report back through onAction.
 * saveExtensions and validateGeneralData copy the collected values into the application object.
 */
package com.brivatec.mtravel.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.adapters.DialogAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.listener.ResultCallback;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.GeneralDataModel;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.models.TripType;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.CreateReportActivity;
import com.brivatec.mtravel.utils.CommonUtils;
import com.brivatec.mtravel.utils.DateUtils;
import com.brivatec.mtravel.utils.LookupHelper;
import com.brivatec.mtravel.utils.ODataFilter;
import com.roomorama.caldroid.CaldroidListener;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Purpose: This Fragment is used for viewing add expense view inside and generates General Data UI
 */
public class GeneralDataFragment extends BaseFragment implements SearchView.OnQueryTextListener, View.OnClickListener, android.widget.SearchView.OnQueryTextListener, StoreCallback, ResultCallback, ViewActionListener {
    /**
     * Single shared fragment returned by getInstance. Because the same object is reused, the state
     * below lasts until clearInstance drops it.
     */
    private static volatile GeneralDataFragment instance = null;
    /**
     * Model edited by every picker. It is taken from the application when editing an expense and
     * newly built otherwise, and it is pushed back with app.setGeneralData after changes.
     */
    private GeneralDataModel generalData;
    private TravelApplication app;
    /**
     * pickerMode tells onSuccess and the list dialog what is being picked: 1 expense-for person, 2
     * country, 3 a drop-down extension field, 4 trip schema, 5 trip types of a chosen schema.
     * refreshDelay is the delay in milliseconds before the progress dialog closes. requestOffset
     * holds the last skip passed to fetchCollection. initState becomes 1 once the view is built,
     * so the view is built only once.
     */
    private int pickerMode = 0, refreshDelay = 1000, requestOffset = 0, initState = 0;
    /**
     * pickerTarget selects which date onResult validates: "Start Date", "End Date", or empty for
     * neither. ddKeyField and ddDescField are the property names read from drop-down results in
     * mode 3.
     */
    private String expenseFor = "", country = "", startDateValue = "", endDateValue = "", pickerTarget = "", ddKeyField = "", ddDescField = "";
    /**
     * Extension values keyed by field name. Pickers and LookupHelper fill it, and
     * validateGeneralData hands it to the application.
     */
    private HashMap<String, String> extensionValues = new HashMap<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Saved state from the latest onCreateView; showCalendar uses it to restore the calendar
     * dialog.
     */
    Bundle savedState;
    /**
     * Extension field definitions shown on this screen. initViews narrows them to the GENERAL_DATA
     * screen when any field matches.
     */
    private ArrayList<ExtensionModel> extensions;
    /**
     * Name of the extension field under which a mode 3 list selection is stored.
     */
    private String ddFieldName = "";
    /**
     * View that list and date selections are written into. It is set by onClick and onAction
     * before a picker opens.
     */
    private View anchorView;
    private ExtensionModel selectedExtension;
    private View rootView;
    /**
     * Builds the extension field views inside fDynamicViewLayout and supplies their values to
     * saveExtensions. It stays null when there are no extensions.
     */
    private LookupHelper extensionViewBuilder;

    /**
     * These bound views are filled by ButterKnife.bind in onCreateView from the general_data
     * layout.
     */
    @Bind(R.id.scrollView)
    ScrollView fScrollViewSV;

    @Bind(R.id.expense_for_row)
    TableRow fExpenseForRow;

    @Bind(R.id.trip_schema_layout)
    TableRow fTripSchemaLayout;

    @Bind(R.id.expense_for_right_layout)
    LinearLayout fExpenseForRightLayout;

    @Bind(R.id.expense_for_et)
    EditText fExpenseForET;

    @Bind(R.id.expense_for_arrow)
    ImageView fExpenseForArrow;

    @Bind(R.id.start_date_right_layout)
    LinearLayout fStartDateRightLayout;

    @Bind(R.id.start_date_et)
    EditText fStartDateET;

    @Bind(R.id.start_date_arrow)
    ImageView fStartDateArrow;

    @Bind(R.id.period_select)
    ImageView fPeriodSelect;

    @Bind(R.id.end_date_right_layout)
    LinearLayout fEndDateRightLayout;

    @Bind(R.id.end_date_et)
    EditText fEndDateET;

    @Bind(R.id.end_date_arrow)
    ImageView fEndDateArrow;

    @Bind(R.id.country_right_layout)
    LinearLayout fCountryRightLayout;

    @Bind(R.id.country_et)
    EditText fCountryET;

    @Bind(R.id.country_arrow)
    ImageView fCountryArrow;

    @Bind(R.id.general_dynamic_views_root)
    LinearLayout fDynamicViewLayout;

    @Bind(R.id.trip_schema)
    LinearLayout fTripSchema;

    @Bind(R.id.trip_schema_tv)
    TextView fTripSchemaTV;

    @Bind(R.id.period_date_duration)
    TextView fPeriodDateDuration;

    private DialogAdapter dialogAdapter;
    private CommonUtils appUtils;

    /**
     * @return - Singleton instance
     */
    public static GeneralDataFragment getInstance() {
        // Lazily creates the shared fragment. After clearInstance, the next call builds a fresh
        // one with empty state.
        if (instance == null) {
            instance = new GeneralDataFragment();
        }
        return instance;
    }

    /**
     * @param clickedView - General Data field which is clicked for populating related values
     * @param fieldData   - Extension Field data
     * @param value       - Click Action
     */
    private void bindExtensionField(View clickedView, Object fieldData, String value, boolean readOnly) {
        // Reached through the four-argument onAction, with anchorView already set to the field's
        // view. The branch taken depends on the field's input type.
        ExtensionModel extField;
        if (fieldData != null) {
            extField = (ExtensionModel) fieldData;
            if (extField.getUIFieldInputType().equalsIgnoreCase("TF")) {
                extensionValues.put(extField.getFieldName(), fieldData.toString());
            }
            // Drop-down types open a list in mode 3. With a DD collection name N, the request
            // reads NCollection and takes the properties NKEY and NDESC; for example, COST gives
            // COSTCollection, COSTKEY and COSTDESC. Without a collection name, it reads the
            // generic custom collection filtered by buildFieldRequest and takes the FIELD_KEY and
            // FIELD_VALUE property names.
            if (extField.getUIFieldInputType().equalsIgnoreCase("DD") || extField.getUIFieldInputType().equalsIgnoreCase("ID")) {
                ddFieldName = extField.getFieldName();
                if (CommonUtils.emptyIfBlank(extField.getDDCollectionName()).length() > 0) {
                    pickerMode = 3;
                    ddKeyField = extField.getDDCollectionName() + "KEY";
                    ddDescField = (extField.getDDCollectionName() + "DESC");
                    fetchCollection(extField.getDDCollectionName() + "Collection", null, requestOffset, extField.getFieldName());
                } else {
                    pickerMode = 3;
                    ddKeyField = ApplicationEnum.FIELD_KEY.getCollectionName();
                    ddDescField = ApplicationEnum.FIELD_VALUE.getCollectionName();
                    fetchCollection(ApplicationEnum.DDCUSTOMCOLLECTION.getCollectionName(), buildFieldRequest(extField), requestOffset, extField.getFieldName());
                }
            }
            // For text fields, the stored value is the current text of anchorView, which must
            // therefore be an EditText.
            if (extField.getUIFieldInputType().equalsIgnoreCase("TF")) {
                EditText editTextField = (EditText) anchorView;
                extensionValues.put(extField.getFieldName(), editTextField.getText().toString());
            }

            // For LF fields, the field name itself is stored as the value.
            if (extField.getUIFieldInputType().equalsIgnoreCase("LF")) {
                extensionValues.put(extField.getFieldName(), extField.getFieldName());
            }
        }
    }

    /**
     * @param path    - Collection Name
     * @param filters - filter Conditions
     * @param skip    - Start Page Size
     * @param field   - field Name for populating extension field
     */
    private void fetchCollection(String path, ODataFilter filters, int skip, String field) {
        // Stores the skip for later requests. The load starts only when there is a network and the
        // login flag is set; with a network but no login, nothing happens.
        requestOffset = skip;
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (ApplicationEnum.isLoginPressed.isaBoolean()) {
                String querycondition = CommonUtils.buildQueryPath(path, filters, false);

                boolean isOnlineStore = false;
                OfflineStoreTask getDataTask;
                // The task is handed this fragment, which implements StoreCallback. onSuccess then
                // reads the pickerMode that was set before this call.
                getDataTask = new OfflineStoreTask(this, (getString(R.string.retrive)), getActivity(),
                        querycondition, isOnlineStore);

                getDataTask.execute();
            }
        } else {
            CommonUtils.showToast(GeneralDataFragment.this.getActivity(), getString(R.string.network_error));
        }
    }

    /**
     * @param keyProp   - key Attribute
     * @param descProp  - Desc Value for Search Result Displaying
     * @param result    - Entity set
     * @param dlgHeader - Search value based on input Parameter
     */
    private void populateList(String keyProp, String descProp, List<ODataEntity> result, String dlgHeader) {
        // Turns each entity into a key and description pair read from the named properties, for
        // example LAND1 and COUNTRY_NAME for countries. With an empty descProp, every pair gets an
        // empty description.
        List<NamedPair> list = new ArrayList<>();
        if (descProp.length() > 0) {
            // A trip schema list (key SCHEMKEY) also rebuilds the application's trip type list
            // from each entity's SCHEMKEY and TRIPTYP. The list is cleared first so entries from
            // an earlier load do not remain.
            if (keyProp.equalsIgnoreCase("SCHEMKEY")) {
                app.getTripTypes().clear();
            }
            for (ODataEntity csEntityItem : result) {
                ODataPropMap properties = csEntityItem.getProperties();
                list.add(new NamedPair(properties.get(keyProp).getValue().toString(), properties.get(descProp).getValue().toString()));
                if (keyProp.equalsIgnoreCase("SCHEMKEY")) {
                    TripType tripType = new TripType(properties.get("SCHEMKEY").getValue().toString(), properties.get("TRIPTYP").getValue().toString());
                    app.getTripTypes().add(tripType);
                }
            }
        } else {
            if (keyProp.equalsIgnoreCase("SCHEMKEY")) {
                app.getTripTypes().clear();
            }
            for (ODataEntity csEntityItem : result) {
                ODataPropMap properties = csEntityItem.getProperties();
                list.add(new NamedPair(properties.get(keyProp).getValue().toString(), ""));
                if (keyProp.equalsIgnoreCase("SCHEMKEY")) {
                    TripType tripType = new TripType(properties.get("SCHEMKEY").getValue().toString(), properties.get("TRIPTYP").getValue().toString());
                    app.getTripTypes().add(tripType);
                }
            }
        }
        // Duplicates are dropped before the dialog opens; an empty result only shows a toast in
        // showSearchDialog.
        list = appUtils.removeDuplicates(list);
        showSearchDialog(list, dlgHeader);
    }

    /**
     * Clears the singleton instance
     */
    public static void clearInstance() {
        // Lets the next getInstance build a new fragment, discarding all picker and date state.
        instance = null;
    }

    /**
     * @param collectionPath - Collection path to load
     */
    private void loadCollection(String collectionPath) {
        // Shows a progress dialog that navigateAfterDelay closes after the response. The connected
        // and disconnected branches use different task constructors, but both pass isOnlineStore
        // as false.
        app.showProgress(getActivity());
        boolean isOnlineStore = false;
        if (hasNetworkConnection()) {
            OfflineStoreTask getDataTask = null;
            {
                // When connected, the host must be a CreateReportActivity, whose status listener
                // (getStatusListener()) is handed to the task.
                getDataTask = new OfflineStoreTask(GeneralDataFragment.this, (getString(R.string.retrive)), getActivity(),
                        CommonUtils.buildQueryPath(collectionPath, null, false), isOnlineStore, false, ((CreateReportActivity) GeneralDataFragment.this.getActivity()).getStatusListener(), true);
            }
            getDataTask.execute();
        } else {
            new OfflineStoreTask(GeneralDataFragment.this, (getString(R.string.retrive)), getActivity(),
                    CommonUtils.buildQueryPath(collectionPath, null, false), isOnlineStore, true, true).execute();
        }

    }

    /**
     * @param collectionPath - Collection path to load, from the online store when connected
     */
    private void loadCollectionOnline(String collectionPath) {
        // Same as loadCollection, but asks for the online store when connected; without a network
        // it passes false and uses the offline store. The list dialog uses it for the trip type
        // lookup after a schema is chosen.
        app.showProgress(getActivity());
        boolean isOnlineStore = true;
        if (hasNetworkConnection()) {
            OfflineStoreTask getDataTask = null;
            {
                getDataTask = new OfflineStoreTask(GeneralDataFragment.this, (getString(R.string.retrive)), getActivity(),
                        CommonUtils.buildQueryPath(collectionPath, null, false), isOnlineStore, false, ((CreateReportActivity) GeneralDataFragment.this.getActivity()).getStatusListener(), true);
            }
            getDataTask.execute();
        } else {
            new OfflineStoreTask(GeneralDataFragment.this, (getString(R.string.retrive)), getActivity(),
                    CommonUtils.buildQueryPath(collectionPath, null, false), false, true, true).execute();
        }

    }

    /**
     * @param value - setSelected Value in the Picker
     */
    private void setAnchorText(String value) {
        ((EditText) anchorView).setText(value);
    }


    /**
     * Purpose: Sets up the views, their click listeners and the general data extension fields
     */
    private void initViews() {


        extensions = new ArrayList<>();
        extensions.clear();
        // The chevron bitmap's height is applied to the text fields and the date arrows so each
        // row matches the chevron icon.
        Bitmap bChevron = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_input_right_small);
        fExpenseForET.getLayoutParams().height = bChevron.getHeight();
        fStartDateET.getLayoutParams().height = bChevron.getHeight();
        fEndDateET.getLayoutParams().height = bChevron.getHeight();
        fCountryET.getLayoutParams().height = bChevron.getHeight();
        fTripSchemaTV.getLayoutParams().height = bChevron.getHeight();

        fStartDateArrow.getLayoutParams().height = bChevron.getHeight();
        fEndDateArrow.getLayoutParams().height = bChevron.getHeight();

        fExpenseForRightLayout.setOnClickListener(this);
        fCountryRightLayout.setOnClickListener(this);
        fStartDateRightLayout.setOnClickListener(this);
        fEndDateRightLayout.setOnClickListener(this);
        fPeriodSelect.setOnClickListener(this);
        fTripSchema.setOnClickListener(this);

        // When editing, the fields are filled from the stored model and the expense-for and trip
        // schema rows are hidden. Otherwise, the user's bank key data supplies the expense-for
        // name and the default country of a new model.
        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
            generalData = app.getGeneralData();
            fExpenseForRow.setVisibility(View.GONE);
            fStartDateET.setText(generalData.getmStartDate());
            fEndDateET.setText(generalData.getmEndDate());
            fPeriodDateDuration.setText(generalData.getmStartDate() + " - " + generalData.getmEndDate());
            fCountryET.setText(generalData.getmCountry());
            fTripSchemaTV.setText(generalData.getmTripSchema());
            fTripSchemaLayout.setVisibility(View.GONE);

            extensions = generalData.getmGeneralDataExtensionList();

        } else {
            fExpenseForET.setText(app.getBankKey().getUsername());
            fCountryET.setText(app.getBankKey().getBANKCOUNTRY());
            generalData = new GeneralDataModel();
            extensions = app.getExtensions();
            generalData.setmGeneralDataExtensionList(extensions);
            generalData.setmCountry(app.getBankKey().getBANKCOUNTRY());
        }

        // Only GENERAL_DATA fields are kept. If none match, the full list stays and LookupHelper
        // is still built from it.
        if (extensions != null && extensions.size() > 0) {
            ArrayList<ExtensionModel> generalExtensions = new ArrayList<>();
            for (ExtensionModel field : extensions) {
                if (field.getScreenName().equalsIgnoreCase("GENERAL_DATA"))
                    generalExtensions.add(field);
            }
            if (generalExtensions.size() > 0) {
                extensions = generalExtensions;
            }

            extensionViewBuilder = new LookupHelper(getActivity(), extensions, fDynamicViewLayout, false, "GENERAL_DATA");
        }
    }

    /**
     * Dismisses the progress dialog after the refresh delay
     */
    private void navigateAfterDelay() {
        // Posts to the main looper, so the progress dialog closes refreshDelay milliseconds (1000
        // by default) later on the UI thread, whatever thread called.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                app.dismissProgress();
            }
        }, refreshDelay);
    }

    @Override
    public void onError(String millis) {
        // Shows the store's error text in a dialog, then closes the progress dialog.
        CommonUtils.showInfoDialog(getActivity(), millis);
        navigateAfterDelay();
    }

    @Override
    public void onResult(String dateType, Object objDate) {
        // Receives date picker results from showFieldPicker; only the fixed start and end date
        // targets are kept. Each new date is checked against the other end of the range. A
        // rejected date clears its text field and shows a message instead of updating the model.
        // Extension date fields set pickerTarget to empty, so their results fall to default here.
        switch (pickerTarget) {
            case "Start Date":
                try {
                    boolean valid = CommonUtils.isDateRangeValid(objDate.toString(), endDateValue);
                    if (valid) {
                        startDateValue = objDate.toString();
                        generalData.setmStartDate(startDateValue);
                        app.setGeneralData(generalData);
                    } else {
                        fStartDateET.setText("");
                        CommonUtils.showInfoDialog(getActivity(), getString(R.string.start_date_message));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case "End Date":
                try {
                    Boolean valid = CommonUtils.isDateRangeValid(startDateValue, objDate.toString());
                    if (valid) {
                        endDateValue = objDate.toString();
                        generalData.setmEndDate(endDateValue);
                        app.setGeneralData(generalData);
                    } else {
                        fEndDateET.setText("");
                        CommonUtils.showInfoDialog(getActivity(), getString(R.string.end_date_message));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(String name, Object value, View view, boolean setFocus) {
        // Extension views report taps here. anchorView is set first because bindExtensionField and
        // the list dialog write into it.
        anchorView = view;
        bindExtensionField(view, value, name, setFocus);
    }

    @Override
    public void onAction(String actionName, Object dataObject, View fieldView, boolean success, boolean hasValue) {
        anchorView = fieldView;
        // Only a call with success false opens the date picker, and only for DF and DFR fields.
        // pickerTarget is cleared so onResult leaves the trip dates alone.
        if (!success) {
            selectedExtension = (ExtensionModel) dataObject;
            if (selectedExtension.getUIFieldInputType().equalsIgnoreCase("DF") || selectedExtension.getUIFieldInputType().equalsIgnoreCase("DFR")) {
                pickerTarget = "";
                showFieldPicker();
            }
        }
    }

    /**
     * Ends of the range picked in the calendar; both are cleared after either calendar button is
     * pressed.
     */
    private Date rangeStart, rangeEnd;
    final CaldroidListener calendarListener = new CaldroidListener() {
        @Override
        public void onCaldroidViewCreated() {
            // The extra buttons are added only when the calendar has its left arrow view. Reset is
            // appended before OK at the end of the calendar's root view, which must be a
            // ViewGroup.
            if (calendarDialog.getLeftArrowButton() != null) {
                // The served calendar has no reset/confirm buttons: add them, reporting code 1 and 0
                for (final int code : new int[] {1, 0}) {
                    final TextView button = new android.widget.Button(getActivity());
                    button.setText(code == 0 ? R.string.ok : R.string.reset);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCalendarButtonClick(code, button.getText().toString());
                            // Only OK closes the calendar; reset keeps it open for a new
                            // selection.
                            if (code == 0) calendarDialog.dismiss();
                        }
                    });
                    ((ViewGroup) calendarDialog.getView()).addView(button);
                }
            }
        }

        @Override
        public void onChangeMonth(int month, int year) {
            String text = "month: " + month + " year: " + year;
        }

        public void onCalendarButtonClick(int code, String text) {
            // OK with both ends fills the start, end and period text. OK after a single tap uses
            // that day as both start and end. OK without any tap leaves the fields as they were.
            if (code == 0) {
                if (rangeStart != null && rangeEnd != null) {


                    fStartDateET.setText(new SimpleDateFormat("MMM dd, yyyy").format(rangeStart));
                    fEndDateET.setText(new SimpleDateFormat("MMM dd, yyyy").format(rangeEnd));
                    fPeriodDateDuration.setText(new SimpleDateFormat("MMM dd, yyyy").format(rangeStart) + " - " + new SimpleDateFormat("MMM dd, yyyy").format(rangeEnd));

                } else if (rangeStart != null) {

                    fStartDateET.setText(new SimpleDateFormat("MMM dd, yyyy").format(rangeStart));
                    fEndDateET.setText(new SimpleDateFormat("MMM dd, yyyy").format(rangeStart));
                    fPeriodDateDuration.setText(new SimpleDateFormat("MMM dd, yyyy").format(rangeStart) + " - " + new SimpleDateFormat("MMM dd, yyyy").format(rangeStart));
                }

            } else if (code == 1) {
                // Reset clears both highlight maps, redraws the calendar and empties the three
                // text fields.
                calendarDialog.getBackgroundForDateTimeMap().clear();
                calendarDialog.getTextColorForDateTimeMap().clear();
                calendarDialog.refreshView();
                fStartDateET.setText("");
                fEndDateET.setText("");
                fPeriodDateDuration.setText("");
            }
            // In every case the model takes whatever the fields now show, so after reset the dates
            // are empty strings. The range state is then cleared for the next selection.
            generalData.setmStartDate(fStartDateET.getText().toString());
            generalData.setmEndDate(fEndDateET.getText().toString());
            rangeStart = null;
            rangeEnd = null;
            rangeSelecting = false;
        }

        @Override
        public void onSelectDate(Date date, View view) {
            ColorDrawable blue = null;
            if (calendarDialog != null) {
                blue = new ColorDrawable(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                // The first tap starts a range and highlights only that day. A later tap is taken
                // as the end: a date after the start is accepted only if none of the days
                // DateUtils.getDaysBetween returns is a disabled trip date, and then the whole
                // span is highlighted. A date on or before the start, or a span crossing a trip,
                // changes nothing. rangeSelecting stays true until a button is pressed, so a
                // further tap replaces the end.
                if (!rangeSelecting) {
                    rangeStart = date;
                    rangeSelecting = true;
                    calendarDialog.getBackgroundForDateTimeMap().clear();
                    calendarDialog.getTextColorForDateTimeMap().clear();
                    calendarDialog.setBackgroundDrawableForDate(blue, date);
                    calendarDialog.setTextColorForDate(R.color.c333333, date);
                } else {

                    if (date.compareTo(rangeStart) > 0) {
                        List<Date> dates = DateUtils.getInstance().getDaysBetween(rangeStart, date);
                        boolean containdisable = false;
                        for (Date eachDate : dates) {
                            if (selectedDates.contains(eachDate)) {
                                containdisable = true;
                            }
                        }

                        if (!containdisable) {
                            rangeEnd = date;

                            calendarDialog.getBackgroundForDateTimeMap().clear();
                            calendarDialog.getTextColorForDateTimeMap().clear();


                            for (Date eachDate : dates) {
                                calendarDialog.setBackgroundDrawableForDate(blue, eachDate);
                                calendarDialog.setTextColorForDate(R.color.c333333, eachDate);
                            }
                        }
                    }
                }

                // Redraws after every tap so the changed highlight maps take effect.
                calendarDialog.refreshView();

            }
        }

        @Override
        public void onLongClickDate(Date date, View view) {
        }

    };

    /**
     * The search box filters the list through onQueryTextChange. Each tapped row's text is split
     * on '-' and one part is kept according to pickerMode. Mode 1 keeps the second part; modes 2
     * to 4 keep the first, and modes 3 and 4 also trim it, so a row 'A - B' gives 'A'.
     */
    public void showSearchDialog(List<NamedPair> list, String title) {
        View listDialogView = View.inflate(getActivity(), R.layout.listview_search, null);
        SearchView search = (SearchView) listDialogView.findViewById(R.id.searchView1);
        search.setIconified(false);
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(this);
        CommonUtils.styleSearchView(search, getActivity());

        ListView lv = (ListView) listDialogView.findViewById(R.id.list_view);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(title);
        dialogAdapter = new DialogAdapter(getActivity(), list);
        lv.setAdapter(dialogAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                dialog.dismiss();
                String setString = "";
                TextView textViewInDialog = (TextView) view.findViewById(R.id.dialog_text);
                switch (pickerMode) {
                    case 1:
                        expenseFor = textViewInDialog.getText().toString().split("-")[1];
                        setAnchorText(expenseFor);
                        generalData.setmExpenseFor(expenseFor);
                        app.setGeneralData(generalData);
                        break;
                    case 2:
                        country = textViewInDialog.getText().toString().split("-")[0];
                        setAnchorText(country);
                        generalData.setmCountry(country);
                        app.setGeneralData(generalData);
                        break;
                    case 3:
                        EditText e = (EditText) anchorView;
                        if (textViewInDialog.getText().toString().length() > 0) {
                            setString = textViewInDialog.getText().toString().split("-")[0].trim();
                            e.setText(setString);
                            extensionValues.put(ddFieldName, e.getText().toString());
                            // Choosing a value for the SCHEM field switches to mode 5 and loads
                            // the trip types of that schema; onSuccess reads them from a batch
                            // response.
                            if (ddFieldName.equalsIgnoreCase("SCHEM")) {
                                pickerMode = 5;
                                loadCollectionOnline(ApplicationEnum.TRIPTYPECOLLECTION.getCollectionName() + "('" + e.getText().toString() + "')");
                            }
                        } else {
                            // An empty row clears the field and its stored value.
                            e.setText("");
                            extensionValues.put(ddFieldName, "");
                        }

                        break;

                    case 4:
                        TextView tv = (TextView) anchorView;
                        if (textViewInDialog.getText().toString().length() > 0) {
                            setString = textViewInDialog.getText().toString().split("-")[0].trim();
                            tv.setText(setString);
                            generalData.setmTripSchema(tv.getText().toString());
                            // Narrows the application's trip types to the one whose schema matches
                            // the choice, dropping the rest.
                            for (int i = 0; i < app.getTripTypes().size(); i++) {
                                TripType tripType = app.getTripTypes().get(i);
                                if (tripType.getSCHEM().equalsIgnoreCase(tv.getText().toString())) {
                                    app.getTripTypes().clear();
                                    app.getTripTypes().add(tripType);
                                }
                            }

                        } else {
                            tv.setText("");
                        }

                        break;

                    default:
                        break;

                }

            }
        });
        dialog.setContentView(listDialogView);
        // The dialog opens only when there is at least one row; otherwise a toast says nothing was
        // found.
        if (list.size() > 0) {
            dialog.show();
        } else {
            CommonUtils.showToast((Context) getActivity(), "No Results Found...");
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Closes the progress dialog after the delay, then reads the response according to
        // pickerMode.
        navigateAfterDelay();
        List<ODataEntity> entities = null;

        TripType tripType = null;

        // Mode 5 expects a batch response. Each item's payload, whether an entity set or a single
        // entity, adds trip types built from SCHEM and TRIP_TYPE to the cleared application list.
        // After any item, the mode becomes 4, so the next list pick is handled as a trip schema.
        if (pickerMode == 5) {
            ODataResponseBatch batchResponse = (ODataResponseBatch) result;
            List<ODataResponseBatchItem> responseBatchItemList = batchResponse.getResponses();
            app.getTripTypes().clear();
            for (ODataResponseBatchItem individualResponse : responseBatchItemList) {
                ODataResponseSingleDefaultImpl singleOp = (ODataResponseSingleDefaultImpl) individualResponse;
                if (singleOp.getPayload() instanceof ODataEntitySet) {
                    ODataEntitySet entities1 = (ODataEntitySet) singleOp.getPayload();
                    List<ODataEntity> entityList = entities1.getEntities();
                    for (ODataEntity oDataEntity : entityList) {
                        ODataPropMap oDataPropMap = oDataEntity.getProperties();
                        tripType = new TripType(oDataPropMap.get("SCHEM").getValue().toString(), oDataPropMap.get("TRIP_TYPE").getValue().toString());
                        app.getTripTypes().add(tripType);

                    }
                } else if (singleOp.getPayload() instanceof ODataEntity) {
                    ODataEntity oDataEntity = (ODataEntity) singleOp.getPayload();
                    ODataPropMap oDataPropMap = oDataEntity.getProperties();
                    tripType = new TripType(oDataPropMap.get("SCHEM").getValue().toString(), oDataPropMap.get("TRIP_TYPE").getValue().toString());
                    app.getTripTypes().add(tripType);
                }

                pickerMode = 4;

            }
        } else {
            // Every other mode expects a single response whose payload is an entity set. The key
            // and description properties and the dialog title are chosen by pickerMode.
            ODataResponseSingle oDataResponse = (ODataResponseSingle) result;
            ODataEntitySet entitySet = (ODataEntitySet) oDataResponse.getPayload();
            entities = entitySet.getEntities();

            if (entities != null) {
                switch (pickerMode) {
                    case 1:
                        populateList("PERNRKEY", "PERNRDESC", entities, "Expense For");
                        break;
                    case 2:
                        populateList("LAND1", "COUNTRY_NAME", entities, "Country");
                        break;
                    case 3:
                        // An empty drop-down result clears the field's stored value and shows a
                        // toast instead of an empty list.
                        if (entities.size() > 0) {
                            populateList(ddKeyField, ddDescField, entities, "");
                        } else {
                            extensionValues.put(ddFieldName, "");
                            CommonUtils.showToast(GeneralDataFragment.this.getActivity(), getString(R.string.no_data_found));
                        }
                        break;

                    case 4:
                        populateList("SCHEMKEY", "SCHEMDESC", entities, "Trip Schema");
                        break;
                    default:
                        break;
                }
            } else {
                CommonUtils.showToast(GeneralDataFragment.this.getActivity(), getString(R.string.no_data_found));
            }
        }
    }

    /**
     * @param itemData - Row of Extension Config Model.
     * @return Filter with search prarameters based on result type collection mapping
     */
    public ODataFilter buildFieldRequest(Object itemData) {
        // An argument that is not an ExtensionModel yields a filter with no conditions. TextReq
        // '2' adds five conditions, including the text table and text field names; any other value
        // filters only by table and field name.
        ODataFilter field = new ODataFilter();
        if (itemData instanceof ExtensionModel) {
            ExtensionModel fieldItem = (ExtensionModel) itemData;
            if (fieldItem.getTextReq().equalsIgnoreCase("2")) {
                field.addCondition("TABLENAME", fieldItem.getDDTablename());
                field.addCondition("FIELDNAME", fieldItem.getFieldName());
                field.addCondition("TEXTTABLE", fieldItem.getTextTable());
                field.addCondition("TEXTFIELDNAME", fieldItem.getTextFieldname());
                field.addCondition("DESTFIELDNAME", fieldItem.getDDFieldName());
            } else {
                field.addCondition("TABLENAME", fieldItem.getTableName());
                field.addCondition("FIELDNAME", fieldItem.getFieldName());
            }

        }
        return field;
    }

    /**
     * Copies the entered extension field values into the general data model
     */
    public void saveExtensions() {

        // When LookupHelper exists, its values replace the map; otherwise the map stays empty and
        // every field keeps its value. Fields are matched by name, and a field with no entry keeps
        // its old value.
        extensionValues.clear();
        if (extensionViewBuilder != null)
            extensionValues = extensionViewBuilder.getFieldValues();
        for (int i = 0; i < extensions.size(); i++) {
            ExtensionModel model = extensions.get(i);
            String key = model.getFieldName();
            if (extensionValues.containsKey(key)) {
                model.setFieldvalue(extensionValues.get(key));
                extensions.set(i, model);
            }
        }
        // The model's list holds the same field objects, so values set above are already in it.
        if (generalData.getmGeneralDataExtensionList() == null)
            generalData.setmGeneralDataExtensionList(extensions);
        app.setGeneralData(generalData);


    }

    /**
     * @return - Validatez if value is null then it will prompt error messages
     */
    public boolean validateGeneralData() {
        // Start date, end date, country and trip schema must all be non-empty. On success, the
        // model and extension values go to the application. Otherwise a dialog asks the user to
        // fill every field, and false is returned.
        boolean isValid = false;
        if (generalData != null) {
            if (generalData.getmStartDate().length() == 0 || generalData.getmEndDate().length() == 0 || generalData.getmCountry().length() == 0 || generalData.getmTripSchema().length() == 0) {
                CommonUtils.showInfoDialog(getActivity(), getActivity().getString(R.string.please_fill_all_the_fields));
            } else {
                isValid = true;
                app.setGeneralData(generalData);
                app.setExtensionValues(extensionValues);
            }
        } else {
            CommonUtils.showInfoDialog(getActivity(), getActivity().getString(R.string.please_fill_all_the_fields));
        }
        return isValid;
    }

    /**
     * Opens the date picker on anchorView with this fragment as the result listener, so the chosen
     * date arrives in onResult. Failures are only logged.
     */
    public void showFieldPicker() {

        try {
            appUtils.showDatePicker(getActivity(), anchorView, this, "", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Days already covered by created trips, filled once in onCreateView. The calendar disables
     * them, and onSelectDate rejects any range crossing them.
     */
    private ArrayList<Date> selectedDates = new ArrayList<>();
    /**
     * True from the first tap of a range until a calendar button resets it.
     */
    private boolean rangeSelecting = false;

    private com.roomorama.caldroid.CaldroidFragment calendarDialog;

    /**
     * Purpose: Display calendar with Date range Picker
     */
    public void showCalendar() {
        // A new dialog is built on every call. With saved state, the earlier state is restored
        // under the same key that onSaveInstanceState writes. Arguments are made non-null in
        // either case before the dialog is shown, and the disabled trip days are set after show.
        calendarDialog = new com.roomorama.caldroid.CaldroidFragment();
        calendarDialog.setCaldroidListener(calendarListener);
        if (savedState != null) {
            calendarDialog.restoreDialogStatesFromKey(((CreateReportActivity) getActivity()).fragmentManager, savedState, "DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
            if (calendarDialog.getArguments() == null) {
                Bundle args = new Bundle();
                calendarDialog.setArguments(args);
            }
        } else {
            Bundle bundle = new Bundle();
            calendarDialog.setArguments(bundle);
        }

        calendarDialog.show(((CreateReportActivity) getActivity()).fragmentManager, "CALDROID_DIALOG_FRAGMENT");
        calendarDialog.setDisableDates(selectedDates);

    }

    @Override
    public void onClick(View view) {
        // The expense-for and trip schema rows set anchorView and pickerMode before loading,
        // because onSuccess and the list dialog rely on both. The period icon opens the same
        // calendar as the start date row.
        switch (view.getId()) {
            case R.id.expense_for_right_layout:
                anchorView = fExpenseForET;
                pickerMode = 1;
                String querystring = ApplicationEnum.EMPSEARCH_COLLECTION_NAME.getCollectionName();
                loadCollection(querystring);
                break;
            case R.id.start_date_right_layout:
                pickerTarget = "Start Date";
                try {
                    showCalendar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.end_date_right_layout:
                pickerTarget = "End Date";
                try {
                    showCalendar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.period_select:
                pickerTarget = "Start Date";
                try {
                    showCalendar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.trip_schema:
                anchorView = fTripSchemaTV;
                pickerMode = 4;
                // Without the login flag, the trip schema list is built from entities CommonUtils
                // reads from a file named after the collection with .json added; that dialog has
                // an empty title.
                if (ApplicationEnum.isLoginPressed.isaBoolean())
                    loadCollection(ApplicationEnum.SCHEMCOLLECTION.getCollectionName());
                else {
                    populateList("SCHEMKEY", "SCHEMDESC", CommonUtils.buildODataEntities(getActivity(), ApplicationEnum.SCHEMCOLLECTION.getCollectionName() + ".json"), "");
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state is kept for showCalendar even when the view already exists.
        savedState = savedInstanceState;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        app = (TravelApplication) getActivity().getApplication();
        // The layout is inflated, bound and set up only on the first call. Later calls return the
        // same root view, so the reused instance keeps what was entered.
        if (initState == 0) {
            initState = 1;
            rootView = inflater.inflate(R.layout.general_data, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            appUtils = new CommonUtils(this);
            // Collects the days of trips already created so the calendar can disable them. Because
            // this runs once, trips created later are not added.
            selectedDates.addAll(DateUtils.getInstance().getDatesFromPeriod(app.getTripsCreated()));
            initViews();
        }
        return rootView;
    }

    @Override
    public boolean onQueryTextChange(String txt) {
        // An empty query restores the full list, and any other text filters the adapter. Returning
        // false leaves the default handling to the SearchView.
        if (dialogAdapter != null) {
            if (TextUtils.isEmpty(txt)) {
                dialogAdapter.resetItems();
            } else {
                dialogAdapter.getFilter().filter(txt);
            }
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String txt) {
        // Submitting does nothing beyond the live filtering.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the calendar's state under the key that showCalendar restores from.
        if (calendarDialog != null)
            calendarDialog.saveStatesToKey(outState, "DIALOG_CALDROID_SAVED_STATE");
    }
}
