/*
 * Exercises the app's own rules under Robolectric: query paths and filters, the sample data
 * reader, the change set built on submit, the cost-assignment percent split, the cash limit check
 * and the mileage amount. setUp gives the application a bank key before each test, and tearDown
 * clears the EDIT_EXPENSE flag, which lives on an enum and so outlives a single test. Most tests
 * reach private methods and fields through reflection and drive screens built from Intents with
 * the same extras the app passes.
 */
package com.brivatec.mtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivatec.mtravel.adapters.CostAssignmentAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.fragments.CashExpenseDetailsFragment;
import com.brivatec.mtravel.fragments.CostAssignmentFragment;
import com.brivatec.mtravel.models.AdvanceModel;
import com.brivatec.mtravel.models.BankKeyModel;
import com.brivatec.mtravel.models.CostAssignmentModel;
import com.brivatec.mtravel.models.ExpMaxAmountCollection;
import com.brivatec.mtravel.models.ExpenseCollectionModel;
import com.brivatec.mtravel.models.GeneralDataModel;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.ui.AddMileageActivity;
import com.brivatec.mtravel.ui.CreateReportActivity;
import com.brivatec.mtravel.ui.ExpenseActivity;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.utils.CommonUtils;
import com.brivatec.mtravel.utils.ODataFilter;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.store.ODataRequestChangeSet;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own rules, run through its classes under Robolectric (TravelApplication from the
 * manifest, demo mode: no login, so lookups read the sample data).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    /**
     * The running application; the caches and selections read by the screens under test are held
     * here.
     */
    private TravelApplication app;

    @Before
    public void setUp() {
        app = (TravelApplication) RuntimeEnvironment.getApplication();
        BankKeyModel bankKey = new BankKeyModel();
        bankKey.setCurrency("EUR");
        bankKey.setComanycode("1000");
        // Installed before each test so every screen opened below has a bank key with company code
        // 1000 and currency EUR.
        app.setBankKey(bankKey);
    }

    @After
    public void tearDown() {
        // Enum state is static; clearing it keeps a screen opened in edit mode in one test from
        // changing how the next test behaves.
        ApplicationEnum.EDIT_EXPENSE.setaBoolean(false);
    }

    @Test
    public void queryPathsAndFilters() throws Exception {
        // With no filter, false prepends '/' to the set name, while true returns the path exactly
        // as given.
        assertEquals("/WAERSCollection", CommonUtils.buildQueryPath("WAERSCollection", null, false));
        assertEquals("CurrExchangeCollection(FCURR='EUR')", CommonUtils.buildQueryPath("CurrExchangeCollection(FCURR='EUR')", null, true));
        ODataFilter filter = new ODataFilter();
        // The value holds a blank so the two ways of writing the filter can be told apart.
        filter.addCondition("SCHEM", "0 1");
        // Online the filter keeps its values and writes spaces as '+'; offline the values lose
        // their blanks and the clauses keep plain spaces.
        assertEquals("/SPKZLCollection?$filter=SCHEM+eq+'0+1'", CommonUtils.buildQueryPath("SPKZLCollection", filter, false));
        // Here the filter is first turned into its parameter form by buildFilterParams, and the
        // value "0 1" comes out as '01'.
        assertEquals("/SPKZLCollection?$filter=SCHEM eq '01'",
                CommonUtils.buildQueryPath("SPKZLCollection", CommonUtils.buildFilterParams(filter), false));

        // The expense detail batch: five navigation reads of the trip, tagged 0-4 in the order
        // ExpenseAdvances dispatches them (advances, mileage, receipts, attachments, history).
        ExpenseCollectionModel trip = new ExpenseCollectionModel();
        trip.setmPERNR("7");
        trip.setmREINR("12");
        // buildBatchRequest is private and takes Object, so it is looked up by that parameter type
        // and opened by reflection.
        Method build = OfflineStoreTask.class.getDeclaredMethod("buildBatchRequest", Object.class);
        build.setAccessible(true);
        ODataRequestParamBatch batch = (ODataRequestParamBatch) build.invoke(
                new OfflineStoreTask(null, "", null, null, true), ExpenseActivity.buildDetailQuery(trip));
        List<String> sets = Arrays.asList("TravelAdvancesCollection", "TravelMileageCollection",
                "TravelExpenseItemCollection", "TEAttachCollection", "TripHistoryCollection");
        // Each read i is checked for the trip key path plus the i-th set name, tag i as a string
        // and Read mode; for example read 2 is ".../TravelExpenseItemCollection" with tag "2".
        assertEquals(5, batch.size());
        for (int i = 0; i < 5; i++) {
            ODataRequestParamSingle read = (ODataRequestParamSingle) batch.get(i);
            assertEquals("TravelExpenseCollection(PERNR='7',REINR='12')/" + sets.get(i), read.getResourcePath());
            assertEquals(String.valueOf(i), read.getCustomTag());
            assertEquals(ODataRequestParamSingle.Mode.Read, read.getMode());
        }
    }

    @Test
    public void entityOrSetAndTheSampleReader() {
        // A keyed path names one entity when its set is listed in R.array.entity.
        assertTrue(CommonUtils.isEntityCollection(app, "/CurrExchangeCollection(FCURR='EUR')"));
        // A bare set name is a collection, not an entity.
        assertFalse(CommonUtils.isEntityCollection(app, "/WAERSCollection"));
        // The sample reader: one entity from an entity file, one per row from a set file.
        assertTrue(CommonUtils.buildSingleODataEntity(app, "CurrExchangeCollection.json").getProperties().containsKey("UKURS"));
        // The sample set file for mileage rates holds two rows; the first names vehicle PKW and
        // the second carries rate 0.13.
        List<ODataEntity> rates = CommonUtils.buildODataEntities(app, "MileageRateCollection.json");
        assertEquals(2, rates.size());
        assertEquals("PKW", rates.get(0).getProperties().get("KZPMF").getValue().toString());
        assertEquals("0.13", rates.get(1).getProperties().get("BETFA").getValue().toString());
    }

    @Test
    public void submitBuildsOneChangeSetFromTheCaches() throws Exception {
        GeneralDataModel trip = new GeneralDataModel();
        trip.setPERNR("7");
        trip.setREINR("12");
        trip.setmTripTotal("100.0");
        trip.setmTripAdvance("0.0");
        trip.setmSumPayout("");
        trip.setmCurrency("EUR");
        trip.setmCountry("DE");
        trip.setmDestination("Hamburg");
        trip.setmReason("Fair");
        trip.setmComment("");
        trip.setmStartDate("");
        trip.setmEndDate("");
        // The header supplies the PERNR and REINR that appear in every keyed path below and is
        // sent last as an update.
        app.setGeneralData(trip);
        // Each cache is cleared first so the change set holds only the rows added here.
        app.getAdvanceCache().clear();
        app.getAdvanceCache().add(advance("001", "U"));
        // Status U becomes an update on the keyed path; C becomes a create on the bare set.
        app.getAdvanceCache().add(advance("002", "C"));
        MileageModel mileage = new MileageModel();
        mileage.setStatus("D");
        mileage.setPernr("7");
        mileage.setReinr("12");
        mileage.setItemno("001");
        mileage.setFuelPrice("36.0");
        mileage.setTotalMiles("120");
        // This one cost row is sent as a MilesCostDistCollection create just before its mileage.
        mileage.getCostAssignmentModelsList().add(new CostAssignmentModel(100, 0, "KST1"));
        app.getMileageCache().clear();
        app.getMileageCache().add(mileage);
        ReceiptsModel receipt = new ReceiptsModel();
        receipt.setStatus("D");
        receipt.setPERNR("7");
        receipt.setREINR("12");
        receipt.setRECEIPTNO("003");
        app.getReceiptSelection().clear();
        app.getReceiptSelection().add(receipt);
        app.getAttachmentSelection().clear();

        // The "edit" extra puts the screen in edit mode, which decides how a row's status maps to
        // a request mode.
        CreateReportActivity activity = Robolectric.buildActivity(CreateReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateReportActivity.class).putExtra("From", "edit")).setup().get();
        Method submit = CreateReportActivity.class.getDeclaredMethod("submitBatch");
        submit.setAccessible(true);
        // submitBatch fills the private changeSet field, which is then read back to check what
        // would be sent.
        submit.invoke(activity);

        Field field = CreateReportActivity.class.getDeclaredField("changeSet");
        field.setAccessible(true);
        ODataRequestChangeSet changeSet = (ODataRequestChangeSet) field.get(activity);
        // Advances, then each mileage after its cost rows, receipts, and the trip header last;
        // edit mode maps the status to the mode (a deleted mileage is sent as an update).
        String[][] expected = {
                {"TravelAdvancesCollection(IMPERNR='7',IMREINR='12',ITEMNO='001')", "Update"},
                {"TravelAdvancesCollection", "Create"},
                {"MilesCostDistCollection", "Create"},
                {"TravelMileageCollection(REINR='12',PERNR='7',ITEMNO='001')", "Update"},
                {"TravelExpenseItemCollection(PERNR='7',REINR='12',RECEIPTNO='003')", "Delete"},
                {"TravelExpenseCollection(PERNR='7',REINR='12')", "Update"}};
        // Six requests: two advances, one cost row, one mileage, one receipt and the header; the
        // attachment selection is empty so it adds none.
        assertEquals(expected.length, changeSet.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], changeSet.get(i).getResourcePath());
            assertEquals(expected[i][1], changeSet.get(i).getMode().name());
        }
    }

    /**
     * Only item number and status vary; every advance is 50.00 EUR at rate 1.0.
     */
    private static AdvanceModel advance(String itemNo, String status) {
        AdvanceModel advance = new AdvanceModel();
        advance.setItemno(itemNo);
        advance.setStatus(status);
        advance.setAdvanceAmount("50.00");
        advance.setExchangeRate("1.0");
        advance.setCurrency("EUR");
        advance.setDate("");
        return advance;
    }

    @Test
    public void costAssignmentSplitKeepsOneHundredPercent() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The app theme is set before any row view is inflated by the adapter.
        activity.setTheme(R.style.AppTheme);
        // The adapter reads and rewrites the split through these static fields, so the test seeds
        // them with one row holding 100 percent.
        CostAssignmentFragment.costAssignmentModels = new ArrayList<>();
        CostAssignmentFragment.costAssignmentModels.add(new CostAssignmentModel(100, 0, "EUR"));
        CostAssignmentAdapter adapter = new CostAssignmentAdapter(activity, 1, "EUR");
        CostAssignmentFragment.costAssignmentAdapter = adapter;
        FrameLayout parent = new FrameLayout(activity);

        // Row 0 holds 100; entering 40 leaves 40 on it and appends a row with the remaining 60.
        enterPercent(adapter, parent, 0, "40");
        assertEquals(Arrays.asList(40, 60), percents());
        // The split row is split again from its own share.
        enterPercent(adapter, parent, 1, "20");
        assertEquals(Arrays.asList(40, 20, 40), percents());
        // Entering the whole share (or more, or 0) gives the row back its share, moved to the end.
        enterPercent(adapter, parent, 0, "40");
        assertEquals(Arrays.asList(20, 40, 40), percents());
        enterPercent(adapter, parent, 0, "0");
        assertEquals(Arrays.asList(40, 40, 20), percents());
    }

    private static void enterPercent(CostAssignmentAdapter adapter, FrameLayout parent, int row, String percent) {
        // A fresh row view is built for each entry, since no convert view is passed.
        EditText input = (EditText) adapter.getView(row, null, parent).findViewById(R.id.txt_cost_inpercent);
        input.setText(percent);
        // The percent is applied only when the DONE editor action fires, not on each text change.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static List<Integer> percents() {
        List<Integer> percents = new ArrayList<>();
        for (CostAssignmentModel model : CostAssignmentFragment.costAssignmentModels) {
            // The percent of a row is held in item_count.
            percents.add(model.getItem_count());
        }
        return percents;
    }

    @Test
    public void cashLimitErrorBlocksAndWarningIsShownOnce() throws Exception {
        ReceiptsModel receipt = new ReceiptsModel();
        receipt.setEXPTYPE("HOTL");
        receipt.setRECAMOUNT("120.00");
        app.getReceiptCache().clear();
        // A single HOTL receipt of 120.00 is cached; the screen below opens it through position
        // "0".
        app.getReceiptCache().add(receipt);
        OtherModulesMainFragmentActivity activity = Robolectric.buildActivity(OtherModulesMainFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherModulesMainFragmentActivity.class)
                        .putExtra("to", "CashChargesDetails").putExtra("position", "0")).setup().get();
        CashExpenseDetailsFragment fragment = (CashExpenseDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CashChargesDetails");

        // E: an amount over the limit is refused, every time.
        limit(fragment, "E", "200.00");
        assertFalse(checkMaxAmount(fragment));
        assertFalse(checkMaxAmount(fragment));
        // Dialogs shown during the test accumulate, so the count grows by one per refusal: two
        // here.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // C: the first attempt over the limit warns and is refused, the next one passes.
        limit(fragment, "C", "200.00");
        assertFalse(checkMaxAmount(fragment));
        assertTrue(checkMaxAmount(fragment));
        // Only the first C attempt shows a dialog, taking the total to 3; the second passes
        // without a new one.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // Within the limit there is nothing to say.
        limit(fragment, "E", "90.00");
        assertTrue(checkMaxAmount(fragment));
        // 90.00 is under the 150.00 limit, so the call passes and the count stays at 3.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    private static void limit(CashExpenseDetailsFragment fragment, String type, String amount) throws Exception {
        ArrayList<ExpMaxAmountCollection> limits = new ArrayList<>();
        // One limit of 150.00 for HOTL; type is E or C as the case needs, and localAmount carries
        // the amount entered.
        limits.add(new ExpMaxAmountCollection("01", "HOTL", type, "150.00"));
        set(fragment, "maxAmountLimits", limits);
        set(fragment, "expenseType", "HOTL");
        set(fragment, "localAmount", amount);
        set(fragment, "amountChecked", false);
    }

    private static boolean checkMaxAmount(CashExpenseDetailsFragment fragment) throws Exception {
        Method check = CashExpenseDetailsFragment.class.getDeclaredMethod("validateMaxAmount");
        check.setAccessible(true);
        return (Boolean) check.invoke(fragment);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // The field must be declared on the object's own class; one inherited from a superclass is
        // not found.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void mileageAmountIsRateTimesDistance() throws Exception {
        AddMileageActivity activity = Robolectric.buildActivity(AddMileageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddMileageActivity.class).putExtra("from", "new")).setup().get();
        ((TextView) activity.findViewById(R.id.total_miles_kms_value)).setText("120");
        // 120 travelled at the PKW rate yields 36.0, so that rate works out to 36.0 / 120 = 0.3.
        pickVehicle(activity, "PKW-Car");
        assertEquals("36.0 EUR", ((TextView) activity.findViewById(R.id.amount_value)).getText().toString());
        // A vehicle type without a rate gives 0.0.
        pickVehicle(activity, "BUS-Bus");
        assertEquals("0.0 EUR", ((TextView) activity.findViewById(R.id.amount_value)).getText().toString());
    }

    private static void pickVehicle(AddMileageActivity activity, String item) throws Exception {
        // The drop-down is clicked first, then the chosen type and description are set directly
        // and applied; "PKW-Car" splits into type PKW and description Car.
        activity.findViewById(R.id.vehicle_drop_down).performClick();
        set(activity, "mVehicleType", item.split("-")[0]);
        set(activity, "mVehicleDesc", item.split("-")[1]);
        Method apply = AddMileageActivity.class.getDeclaredMethod("applyVehicleType", String.class);
        apply.setAccessible(true);
        apply.invoke(activity, item.split("-")[1]);
    }
}
