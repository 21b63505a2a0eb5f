/*
 * Shows the details of one advance or one mileage, chosen by the "from" extra of the starting
 * intent, with the record itself taken from the "Object" extra. onCreate binds the views, reads
 * the intent and fills the rows. For an advance it fills three label/value rows and hides the
 * rest. For a mileage it also starts an offline store read of that mileage's cost distribution
 * entries. onSuccess then parses them into costDistributions and updates the cost assignment row.
 * Tapping that row hides the scroll view and shows CostAssignmentDisplayFragment in the frame, and
 * the back and home handlers check the frame's visibility so they close it before leaving the
 * screen.
 */
package com.brivatec.mtravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.fragments.CostAssignmentDisplayFragment;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.AdvanceModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.models.MilesCostDistModel;
import com.brivatec.mtravel.utils.CommonUtils;
import com.brivatec.mtravel.utils.DateUtils;
import com.brivatec.mtravel.utils.FiledTypes;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class DisplayAdvancesMileagesActivity extends BaseActivity implements StoreCallback, ViewActionListener {
    @Bind(R.id.text1)
    TextView fText1;
    @Bind(R.id.text1_value)
    TextView fText1Value;
    @Bind(R.id.text2)
    TextView fText2;
    @Bind(R.id.text2_value)
    TextView fText2Value;
    @Bind(R.id.txt_cost_assignment)
    TextView fCostAssignment;
    @Bind(R.id.text3)
    TextView fText3;
    @Bind(R.id.text3_value)
    TextView fText3Value;
    @Bind(R.id.text4)
    TextView fText4;
    @Bind(R.id.text4_value)
    TextView fText4Value;
    @Bind(R.id.table_row4)
    TableRow fTableRow4TR;
    @Bind(R.id.table_row5)
    TableRow fTableRow5TR;
    @Bind(R.id.view_4)
    View fView4V;

    @Bind(R.id.dynamic_views_root)
    LinearLayout fDynamicViewRoot;
    @Bind(R.id.scrollViewLayout)
    ScrollView fScrollViewLayout;
    @Bind(R.id.fragment)
    FrameLayout fFrameLayout;
    protected BackPressHandler backHandler;
    private String costCenter, source;
    private AdvanceModel advance;
    private MileageModel mileage;
    private ArrayList<ExtensionModel> extensions = new ArrayList<ExtensionModel>();
    private ArrayList<MilesCostDistModel> costDistributions = new ArrayList<>();
    private HashMap<String, String> dynamicFieldValues = new HashMap<>();
    private TravelApplication travelApp;
    private CommonUtils viewFactory;
    private FragmentManager fragmentManager;

    /**
     * Runs an OfflineStoreTask for the given path with a leading "/" added. This activity is the
     * StoreCallback, so the result arrives later in onSuccess or onError. The network check is
     * made at call time and passed in negated.
     */
    private void fetchCollection(String query) {
        new OfflineStoreTask(this, getString(R.string.retrive), this, "/" + query, true, !isNetworkAvailable(), false).execute();
    }

    private ArrayList<AdvanceModel> advances;
    private ArrayList<MileageModel> mileages;

    /**
     * The fields end up holding whatever TravelApplication returns; the empty lists created first
     * are replaced immediately.
     */
    private void loadLocalModels() {
        advances = new ArrayList<>();
        advances.clear();
        advances = travelApp.getAdvances();
        mileages = new ArrayList<>();
        mileages.clear();
        mileages = travelApp.getMileages();
    }

    /**
     * readIntent must run first, because this reads source and whichever of advance or mileage it
     * set. A null source fails at equalsIgnoreCase.
     */
    private void populateDetails() {
        if (source.equalsIgnoreCase("advances")) { //If source is advances.
            //As advances have only three entries, update different column names.
            fText1.setText(getString(R.string.advance_amount));
            // The isEmpty check keeps Double.parseDouble away from "", which would throw
            // NumberFormatException. An empty amount simply leaves the value text as the layout
            // set it.
            if (!advance.getAdvanceAmount().isEmpty()) {
                fText1Value.setText(CommonUtils.formatDecimal(Double.parseDouble(advance.getAdvanceAmount())) + " " + advance.getCurrency());
            }
            fText2.setText(getString(R.string.exchange_rate));
            if (!advance.getExchangeRate().isEmpty()) {
                fText2Value.setText(CommonUtils.formatDecimal(Double.parseDouble(advance.getExchangeRate())));
            }
            fText3.setText(getString(R.string.date));
            fText3Value.setText(advance.getDate());

            // Only three rows are used for an advance, so the fourth and fifth rows and the
            // separator view are hidden.
            fTableRow4TR.setVisibility(View.GONE);
            fTableRow5TR.setVisibility(View.GONE);
            fView4V.setVisibility(View.GONE);
        } else { //If source is mileages.
            //Cost assignments are loaded asynchronously, refer onSuccess().
            String incClause = "(PERNR='" + mileage.getPernr() + "',REINR='" + mileage.getReinr()
                    + "',ITEMNO='" + mileage.getItemno() + "')";

            // The path navigates from the mileage entry to its cost distribution entries. For
            // example, PERNR 00001234, REINR 42 and ITEMNO 1 give
            // "(PERNR='00001234',REINR='42',ITEMNO='1')" between the two collection names. The
            // read is started before the text rows are filled, and its result is applied
            // asynchronously.
            fetchCollection(CommonUtils.buildQueryPath(ApplicationEnum.TRAVELMILEAGECOLLECTION.getCollectionName() +
                    incClause + "/" + ApplicationEnum.MILESCOSTDISTCOLLECTION.getCollectionName(), null, true));

            fText1.setText(getString(R.string.date));
            fText1Value.setText(mileage.getDate());
            fText2.setText(getString(R.string.total_miles_kms));
            fText2Value.setText(mileage.getTotalMiles());
            fText3.setText(getString(R.string.vehicle));
            fText3Value.setText(mileage.getVehicle() + " - " + mileage.getFztxt());

            fTableRow4TR.setVisibility(View.VISIBLE);
            fTableRow5TR.setVisibility(View.VISIBLE);
            fView4V.setVisibility(View.VISIBLE);
            // Swaps the details scroll view for the fragment frame. closeCostAssignment swaps
            // them back.
            fCostAssignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fScrollViewLayout.setVisibility(View.GONE);
                    fFrameLayout.setVisibility(View.VISIBLE);
                    showCostAssignment();
                    //Fragment transaction happens in showCostAssignment().
                }
            });

            fText4.setText(getString(R.string.amount));
            // Same empty-string guard as for the advance amount, here before parsing the fuel
            // price.
            if (!mileage.getFuelPrice().isEmpty()) {
                fText4Value.setText(CommonUtils.formatDecimal(Double.parseDouble(mileage.getFuelPrice()))
                        + " " + mileage.getFuelPriceCurr());
            }

            /*If extensions exist, then extract and store them in extensions array. If there are any extensions which needs
            * to be displayed in overview or detailed screen, display them.*/
            if(mileage.getmExtension() != null && mileage.getmExtension().length() > 0) {
                // When the mileage carries no extension text, extensions keeps the empty list from
                // its initializer.
                extensions = DateUtils.getInstance().parseExtensions(mileage.getmExtension());
            }

            // The null check also covers a null result from parseExtensions. processExtensions
            // runs over the list before any view is built from it.
            if(extensions != null && extensions.size() > 0) {
                DateUtils.getInstance().processExtensions(extensions);
                addDynamicViews();
            }
        }
    }

    /**
     * Only extensions whose details or overview flag is "X" (any case) are shown. Each one gets an
     * empty entry in dynamicFieldValues keyed by field name, so a repeated name overwrites the
     * earlier entry. Each one also gets an "LF" field view labelled with its UI label, appended to
     * fDynamicViewRoot in list order.
     */
    private void addDynamicViews() {
        for (ExtensionModel extension : extensions) {
            if ("X".equalsIgnoreCase(extension.getDetails()) || "X".equalsIgnoreCase(extension.getOverview())) {
                dynamicFieldValues.put(extension.getFieldName(), "");
                fDynamicViewRoot.addView(viewFactory.buildFieldView(FiledTypes.fromString("LF"), this, extension.getUiLabel(), extension));
            }
        }
    }

    /**
     * Any "from" value other than "advances" (in any case) is treated as a mileage. Only one of
     * advance and mileage is set, and the other stays null.
     */
    private void readIntent() {
        Intent in = getIntent();
        source = in.getStringExtra("from");
        if (source.equalsIgnoreCase("advances"))
            advance = (AdvanceModel) getIntent().getSerializableExtra("Object");
        else
            mileage = (MileageModel) getIntent().getSerializableExtra("Object");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_display_advances_mileages;
    }

    @Override
    public void onError(String msg) {
        // Store failures, such as the cost distribution read, are shown to the user in an info
        // dialog.
        CommonUtils.showInfoDialog(this, msg);
    }

    @Override
    public void onAction(String key, Object value, View view, boolean isNetworkAvailable) {

    }

    @Override
    public void onAction(String key, Object value, View view, boolean isNetworkAvailable, boolean isInclude) {

    }

    //Callback on reading the mile cost distribution collection.
    @Override
    public void onSuccess(Object result) {
        ODataResponse response = (ODataResponse) result;
        for (final ODataResponseBatchItem responseItem : ((ODataResponseBatch) response).getResponses()) {
            ODataResponseSingleDefaultImpl singleResponseItem = (ODataResponseSingleDefaultImpl) responseItem;
            if (singleResponseItem.getPayload() instanceof ODataEntitySet) { // successful read
                ODataEntitySet odataObj = (ODataEntitySet) singleResponseItem.getPayload();
                for (final ODataEntity odata : odataObj.getEntities()) {
                    //For each odata entitiy, parse the data and store it in costDistributions
                    ODataPropMap properties = odata.getProperties();
                    MilesCostDistModel costDistModel = new MilesCostDistModel();
                    costDistModel.setPERNR(properties.containsKey("PERNR") ? properties.get("PERNR").getValue().toString() : "");
                    costDistModel.setREINR(properties.containsKey("REINR") ? properties.get("REINR").getValue().toString() : "");
                    costDistModel.setKEY_MILE(properties.containsKey("KEY_MILE") ? properties.get("KEY_MILE").getValue().toString() : "");
                    costDistModel.setPERC_SHARE(properties.containsKey("PERC_SHARE") ? properties.get("PERC_SHARE").getValue().toString() : "");
                    costDistModel.setCOMP_CODE(properties.containsKey("COMP_CODE") ? properties.get("COMP_CODE").getValue().toString() : "");
                    costDistModel.setBUS_AREA(properties.containsKey("BUS_AREA") ? properties.get("BUS_AREA").getValue().toString() : "");
                    costDistModel.setCO_AREA(properties.containsKey("CO_AREA") ? properties.get("CO_AREA").getValue().toString() : "");
                    costDistModel.setCOSTCENTER(properties.containsKey("COSTCENTER") ? properties.get("COSTCENTER").getValue().toString() : "");
                    costDistModel.setEXTENSION(properties.containsKey("EXTENSION") ? properties.get("EXTENSION").getValue().toString() : "");
                    if (costCenter == null)
                        costCenter = costDistModel.getCOSTCENTER();
                    costDistributions.add(costDistModel);
                }
                Log.i("size of mCostDistList", ":" + costDistributions.size());
                updateCostAssignment();
            }
        }
    }

    /**
     * Row 5 is shown only when at least one cost distribution was parsed. For example, two
     * entities leave it visible, and none hides it.
     */
    private void updateCostAssignment() {
        fCostAssignment.setText(getResources().getString(R.string.cost_center_WBS) + " " + costCenter);
        if (costDistributions.size() == 0) {
            fTableRow5TR.setVisibility(View.GONE);
        } else {
            fTableRow5TR.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The whole costDistributions list goes to the fragment as a serializable argument under
     * "object". The frame's content is replaced without addToBackStack, so back handling returns
     * from it through closeCostAssignment rather than popBackStack.
     */
    public void showCostAssignment() {
        CostAssignmentDisplayFragment costAssignFragment = new CostAssignmentDisplayFragment();
        Bundle args = new Bundle();
        args.putSerializable("object", costDistributions);
        costAssignFragment.setArguments(args);
        fragmentManager.beginTransaction().replace(R.id.fragment, costAssignFragment, getString(R.string.cost_assignment)).commit();
    }

    /**
     * Reverses the swap done by the cost assignment click. It shows the scroll view, hides and
     * empties the frame, and restores the screen title.
     */
    public void closeCostAssignment() {
        fScrollViewLayout.setVisibility(View.VISIBLE);
        fFrameLayout.setVisibility(View.GONE);
        fFrameLayout.removeAllViews();
        setActionBarTitle(getString(R.string.expense_report));
    }

    /**
     * Checks in order: pop a back stack entry if one exists, otherwise close the cost assignment
     * frame if it is visible, otherwise finish the activity.
     */
    public void navigateBack() {
        Log.i("", "count " + fragmentManager.getBackStackEntryCount());
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        else if (fFrameLayout.getVisibility() == View.VISIBLE) {
            closeCostAssignment();
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        if (backHandler != null)
            backHandler.onBackRequested();
        else if (fFrameLayout.getVisibility() == View.VISIBLE) {
            closeCostAssignment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        travelApp = (TravelApplication) getApplication();
        viewFactory = new CommonUtils(this);
        fragmentManager = getSupportFragmentManager();
        enableHomeAsUp();
        setActionBarTitle(getString(R.string.expense_report));
        readIntent(); //To read the selected advance or mileage.
        loadLocalModels(); //To load advances and mileages.
        populateDetails(); //To populate the views.
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Drops the handler reference before the activity is torn down.
        backHandler = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                if (fFrameLayout.getVisibility() == View.GONE)
                    finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets an object assigned to backHandler replace this activity's own back press handling.
     */
    public interface BackPressHandler {
        void onBackRequested();
    }
}
