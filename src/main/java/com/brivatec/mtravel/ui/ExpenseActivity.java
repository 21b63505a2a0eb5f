/*
 * Loads one trip's detail lists once and shows them in five tabs that share the frag_series
 * container. onCreate empties the application's five lists, adds the advances fragment and checks
 * the first tab. onPostCreate then starts the batch read, passing that fragment. As each list
 * arrives, the matching on...Loaded method drops a tab built too early, so it is built again from
 * the filled list. Tabs are shown and hidden rather than replaced, so the advances fragment stays
 * attached while other tabs are on screen.
 */
package com.brivatec.mtravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.fragments.ExpenseAdvances;
import com.brivatec.mtravel.fragments.ExpenseAttachments;
import com.brivatec.mtravel.fragments.ExpenseHistory;
import com.brivatec.mtravel.fragments.ExpenseMileage;
import com.brivatec.mtravel.fragments.ExpenseReceipts;
import com.brivatec.mtravel.models.AdvanceModel;
import com.brivatec.mtravel.models.AttachmentModel;
import com.brivatec.mtravel.models.ExpenseCollectionModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.GeneralDataModel;
import com.brivatec.mtravel.models.HistoryModel;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Detail screen of one trip (the expense picked in ExpenseListFragment). It reads the trip's
 * advances, mileage, receipts, attachments and history in one batch, tagged 0 to 4 in that order,
 * which ExpenseAdvances parses into the application's lists; each tab shows one list. Edit opens
 * CreateReportActivity on this trip.
 */
public class ExpenseActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /** Tabs in batch-tag order: advances, mileage, receipts, attachments, history. */
    private static final int[] TAB_IDS = {R.id.advances_button, R.id.mileage_button, R.id.receipts,
            R.id.attachment, R.id.general_data_button};

    private TravelApplication app;
    private ExpenseCollectionModel trip;
    private ExpenseAdvances advancesFragment;
    /**
     * tabFragments[i] holds the fragment of TAB_IDS[i], or null while that tab is unbuilt or after
     * reloadTab dropped it.
     */
    private final Fragment[] tabFragments = new Fragment[TAB_IDS.length];
    /**
     * Index of the visible tab; starts at 0 to match the advances tab checked in onCreate.
     */
    private int shownTab;
    private boolean loadStarted;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_report;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (TravelApplication) getApplication();
        trip = app.getExpenseCollection();
        enableHomeAsUp();
        setActionBarTitle(getString(R.string.expense_report));
        // The lists are filled afresh by the batch for this trip.
        app.setAdvances(new ArrayList<AdvanceModel>());
        app.setMileages(new ArrayList<MileageModel>());
        app.setReceiptList(new ArrayList<ReceiptsModel>());
        app.setAttachments(new ArrayList<AttachmentModel>());
        app.setHistory(new ArrayList<HistoryModel>());
        ExpenseAdvances.clearInstance();
        ((TextView) findViewById(R.id.total_amount_value)).setText(trip.getmTRIPTOTAL() + " " + trip.getmCURRENCY());
        ((TextView) findViewById(R.id.payment_amount_value)).setText(
                (trip.getmSumPayout() != null && trip.getmSumPayout().length() > 0 ? trip.getmSumPayout() : "0.0") + " " + trip.getmCURRENCY());
        ((RadioButton) findViewById(R.id.general_data_button)).setText(getString(R.string.history));
        Button editButton = (Button) findViewById(R.id.button);
        editButton.setText(getString(R.string.edit));
        editButton.setOnClickListener(this);
        // After a recreation the fragment manager brings back the fragments that sat in
        // frag_series; they are removed so only the fresh advances fragment and tabs built from
        // now on occupy the container, and tabFragments matches what is attached.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            FragmentTransaction cleanup = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null && restored.getId() == R.id.frag_series) {
                    cleanup.remove(restored);
                }
            }
            cleanup.commit();
        }
        advancesFragment = new ExpenseAdvances();
        tabFragments[0] = advancesFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.frag_series, advancesFragment, "Advances").commit();
        RadioGroup tabs = (RadioGroup) findViewById(R.id.radio_group_tabs);
        // The first tab is checked before the listener is set, so this check does not call
        // showTab; advances is already shown by the add above.
        tabs.check(R.id.advances_button);
        tabs.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The advances fragment has its views now, so it can take the batch response.
        if (!loadStarted) {
            loadStarted = true;
            new OfflineStoreTask(advancesFragment, getString(R.string.retrive), this, buildDetailQuery(trip), true).execute();
        }
    }

    /**
     * The five navigation reads of the trip, "*"-joined in tag order, e.g.
     * "/TravelExpenseCollection(PERNR='1',REINR='2')/TravelAdvancesCollection*...".
     */
    public static String buildDetailQuery(ExpenseCollectionModel trip) {
        // Every path repeats the trip's key: PERNR '1' and REINR '2' give the prefix "<expense
        // set>(PERNR='1',REINR='2')/" before each of the five sets.
        String entity = ApplicationEnum.TRAVEL_EXPENSE_COLLECTION.getCollectionName()
                + "(PERNR='" + trip.getmPERNR() + "',REINR='" + trip.getmREINR() + "')/";
        String[] sets = {ApplicationEnum.TRAVELADVANCECOLLECTION.getCollectionName(),
                ApplicationEnum.TRAVELMILEAGECOLLECTION.getCollectionName(),
                ApplicationEnum.TRAVELEXPENSEITEMCOLLECTION.getCollectionName(),
                ApplicationEnum.TRAVELATTACHMENTCOLLECTION.getCollectionName(),
                ApplicationEnum.TRIPHISTORYCOLLECTION.getCollectionName()};
        StringBuilder paths = new StringBuilder();
        for (String set : sets) {
            // The "*" goes in front of every path but the first, so five paths give four
            // separators and none at either end.
            paths.append(paths.length() > 0 ? "*" : "").append(entity).append(set);
        }
        return CommonUtils.buildQueryPath(paths.toString(), null, false);
    }

    /**
     * Tab 0 is not built here: its fragment is set in onCreate and no code in this class clears
     * it, so the default case serves tab 4, history.
     */
    private Fragment createTab(int tab) {
        switch (tab) {
            case 1:
                return new ExpenseMileage();
            case 2:
                return new ExpenseReceipts();
            case 3:
                return new ExpenseAttachments();
            default:
                return new ExpenseHistory();
        }
    }

    /** Shows the tab's fragment, hiding the others; the advances fragment stays to take the batch. */
    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // All built tabs are hidden and only the chosen one is shown, so one tab is visible in the
        // shared container after the commit.
        for (Fragment fragment : tabFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (tabFragments[tab] == null) {
            tabFragments[tab] = createTab(tab);
            // A tab is added once, without a tag; later visits only show it again, so it keeps its
            // state between switches.
            transaction.add(R.id.frag_series, tabFragments[tab]);
        }
        transaction.show(tabFragments[tab]).commit();
        shownTab = tab;
    }

    /** A list arrived after its tab was built: the tab is built again from the new list. */
    private void reloadTab(int tab) {
        // A tab that was never built needs nothing: it is created from the filled list when first
        // chosen.
        if (tabFragments[tab] != null) {
            getSupportFragmentManager().beginTransaction().remove(tabFragments[tab]).commit();
            tabFragments[tab] = null;
            // An off-screen tab stays unbuilt until chosen; the visible one is rebuilt at once so
            // the user sees the new rows.
            if (shownTab == tab) {
                showTab(tab);
            }
        }
    }

    /**
     * Nothing to rebuild: the advances fragment took the batch itself and was built before the
     * batch was sent.
     */
    public void onAdvancesLoaded() {
    }

    public void onMileagesLoaded() {
        reloadTab(1);
    }

    public void onReceiptsLoaded() {
        reloadTab(2);
    }

    public void onAttachmentsLoaded() {
        reloadTab(3);
    }

    public void onHistoryLoaded() {
        reloadTab(4);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio id to its tab index; an id not in TAB_IDS changes nothing.
        for (int tab = 0; tab < TAB_IDS.length; tab++) {
            if (TAB_IDS[tab] == checkedId) {
                showTab(tab);
            }
        }
    }

    /** Edit: the trip's header goes to CreateReportActivity, which reads it for "From". */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button) {
            GeneralDataModel generalData = new GeneralDataModel();
            generalData.setPERNR(trip.getmPERNR());
            generalData.setREINR(trip.getmREINR());
            generalData.setmStartDate(trip.getmDATV1());
            generalData.setmEndDate(trip.getmDATB1());
            generalData.setmCountry(trip.getmZLAND());
            generalData.setmDestination(trip.getmZORT1());
            generalData.setmReason(trip.getmKUNDE());
            generalData.setmComment(trip.getmComments());
            generalData.setmTripSchema(trip.getmSCHEM());
            generalData.setmPeriodNumber(trip.getmPERIO());
            generalData.setmExpenseFor(trip.getmUSERNAME());
            generalData.setmTripTotal(trip.getmTRIPTOTAL());
            generalData.setmCurrency(trip.getmCURRENCY());
            // Null payout and advance sums become "" so the report screen gets a string for each.
            generalData.setmSumPayout(trip.getmSumPayout() == null ? "" : trip.getmSumPayout());
            generalData.setmSumAdvanc(trip.getmSumAdvanc() == null ? "" : trip.getmSumAdvanc());
            // The extensions go into a new list, or an empty one when the trip has none, so adding
            // or removing entries on the report screen leaves the trip's own list as it was.
            generalData.setmGeneralDataExtensionList(trip.getExtensionsList() == null
                    ? new ArrayList<ExtensionModel>() : new ArrayList<ExtensionModel>(trip.getExtensionsList()));
            app.setGeneralData(generalData);
            // The trip's rows as loaded become the report screen's lists: the caches it shows and
            // the selections whose statuses ("U", or "D" once deleted) its submit sends.
            app.setAdvanceCache(new ArrayList<AdvanceModel>(app.getAdvances()));
            app.setMileageCache(new ArrayList<MileageModel>(app.getMileages()));
            app.setMileageSelection(new ArrayList<MileageModel>(app.getMileages()));
            app.setReceiptCache(new ArrayList<ReceiptsModel>(app.getReceiptList()));
            app.setReceiptSelection(new ArrayList<ReceiptsModel>(app.getReceiptList()));
            app.setAttachmentCache(new ArrayList<AttachmentModel>(app.getAttachments()));
            app.setAttachmentSelection(new ArrayList<AttachmentModel>(app.getAttachments()));
            Intent intent = new Intent(this, CreateReportActivity.class);
            intent.putExtra("From", "edit");
            startActivity(intent);
        }
    }
}
