/*
 * Shows one receipt, chosen from the application's receipt list by the "position" intent extra,
 * and lets the user open its attachments and a cost-assignment panel. onCreate binds the views and
 * loads the receipt, then bindReceiptDetails fills the text fields and starts an offline-store
 * request for the receipt's cost-distribution entries. onSuccess turns the returned entities into
 * MilesCostDistModel objects in costDistList, and initCostDistribution adds one default 100
 * percent entry if none arrived. Tapping the cost-center field hides the scroll view and shows
 * CostAssignmentDisplayFragment in the frame; the back, home and close paths test the frame's
 * visibility to tell whether that panel is open.
 */
package com.brivatec.mtravel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.fragments.CostAssignmentDisplayFragment;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.AttachmentModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.MilesCostDistModel;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.utils.AttachmentHelper;
import com.brivatec.mtravel.utils.CommonUtils;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.util.ArrayList;

public class DisplayReceiptsActivity extends BaseActivity implements StoreCallback, ViewActionListener {

    @Bind(R.id.text1_value)
    TextView fText1Value;
    @Bind(R.id.text2_value)
    TextView fText2Value;
    @Bind(R.id.text3_value)
    TextView fText3Value;
    @Bind(R.id.text4_value)
    TextView fText4Value;
    @Bind(R.id.text5_value)
    TextView fText5Value;
    @Bind(R.id.text6_value)
    TextView fText6Value;
    @Bind(R.id.text7_value)
    TextView fText7Value;
    @Bind(R.id.text8_value)
    TextView fText8Value;
    @Bind(R.id.text9_value)
    TextView fText9Value;
    @Bind(R.id.text10_value)
    TextView fText10Value;
    @Bind(R.id.text11)
    TextView fText11;
    @Bind(R.id.text11_value)
    TextView fText11Value;
    @Bind(R.id.text12)
    TextView fText12;
    @Bind(R.id.text12_value)
    TextView fText12Value;

    @Bind(R.id.reason_tablerow)
    TableRow fReasonRowTR;
    @Bind(R.id.attachment_tablerow)
    TableRow fAttachmentRowTR;

    @Bind(R.id.fragment)
    FrameLayout fFrameLayout;

    @Bind(R.id.scrollViewLayout)
    ScrollView fScrollViewLayout;

    @Bind(R.id.add_advance_data_Layout)
    TableLayout fTableDataLayout;

    private TravelApplication travelApp;
    /**
     * Refers to the application's receipt list once loadSelectedReceipt has run.
     */
    private ArrayList<ReceiptsModel> receipts;
    private ReceiptsModel currentReceipt;
    /**
     * Index into receipts, parsed from the "position" intent extra.
     */
    private int selectedPosition = 0;
    private FragmentManager fragmentManager;
    /**
     * Filled by onSuccess, or by the single default entry from initCostDistribution. The
     * cost-center tap opens the panel only when this list is non-empty, and showCostAssignment
     * hands it to the fragment.
     */
    private ArrayList<MilesCostDistModel> costDistList = new ArrayList<MilesCostDistModel>();


    /**
     * Each call adds two child views to fTableDataLayout: the attachment row, then a
     * one-pixel-high divider. The row carries its model as its tag so the click handler can read
     * it back.
     */
    private void addAttachmentRow(final AttachmentModel attachment, int index) {
        final TableRow row = (TableRow) View.inflate(DisplayReceiptsActivity.this, R.layout.attachment_item_view, null);
        TextView sno_text = (TextView) row.findViewById(R.id.fileNameTV);
        ImageView attachment_ImgeView = (ImageView) row.findViewById(R.id.attachment_image);

        row.setTag(attachment);

        sno_text.setText(attachment.getDescript());
        fTableDataLayout.addView(row);

        View rowUnderline = new View(this);
        rowUnderline.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rowUnderline.setBackgroundColor(Color.parseColor("#80a9a9a9"));
        fTableDataLayout.addView(rowUnderline);

        attachment_ImgeView.setImageDrawable(getResources().getDrawable(R.drawable.blue_arrow));

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the row's content description, which comes from the inflated
                // layout, equals "attachment" ignoring case; otherwise the tap does nothing.
                if (row.getContentDescription().toString().equalsIgnoreCase("attachment")) {
                    AttachmentModel attachment = (AttachmentModel) row.getTag();
                    AttachmentHelper attachHelper = new AttachmentHelper();
                    // The first argument joins the object name and the object id with no separator
                    // between them.
                    attachHelper.downloadAndOpen(DisplayReceiptsActivity.this, attachment.getObjName() + attachment.getObjId(), attachment.getExFilecontent(), attachment.getObjType(), attachment.getObjDescr());
                }
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_display_receipts;
    }

    @Override
    public void onError(String error) {
        CommonUtils.showInfoDialog(DisplayReceiptsActivity.this, error);
    }


    /**
     * Starts an OfflineStoreTask on the collection path with "/" put in front. This activity,
     * which is a StoreCallback, is passed to the task, and onSuccess below expects the result to
     * be an ODataResponseBatch.
     */
    private void fetchFromServer(String collectionName) {
        // true when no network is available
        boolean isNetwork = false;
        if (isNetworkAvailable()) {
            isNetwork = false;
        } else {
            isNetwork = true;
        }

        OfflineStoreTask syncTask = new OfflineStoreTask(this, getString(R.string.retrive), this, "/" + collectionName, true, isNetwork, false);
        syncTask.execute();
    }

    /**
     * Needs travelApp to be set first. Integer.parseInt throws NumberFormatException if the
     * "position" extra is missing or not a number, and get throws IndexOutOfBoundsException if
     * that index is outside the list.
     */
    private void loadSelectedReceipt(){
        selectedPosition = Integer.parseInt(getIntent().getStringExtra("position"));
        receipts = new ArrayList<>();
        receipts.clear();
        receipts = travelApp.getReceiptList();
        currentReceipt = receipts.get(selectedPosition);
    }

    private void bindReceiptDetails() {
        // Builds the receipt's key by plain concatenation. For PERNR 1, REINR 2 and RECEIPTNO 3 it
        // gives (PERNR='1',REINR='2',RECEIPTNO='3'), and the next line adds "/" and the
        // cost-distribution collection name after it.
        String param = "(PERNR='" + currentReceipt.getPERNR() + "',REINR='" + currentReceipt.getREINR() + "',RECEIPTNO='" + currentReceipt.getRECEIPTNO() + "')";
        String costDistReceQuery = ApplicationEnum.TRAVELEXPENSEITEMCOLLECTION.getCollectionName() + param + "/" + ApplicationEnum.COSTDISTRECECOLLECTION.getCollectionName();
        costDistReceQuery = CommonUtils.buildQueryPath(costDistReceQuery, null, true);
        // The request starts before any field is filled. Until onSuccess adds entries,
        // costDistList stays empty and tapping the cost center does nothing.
        fetchFromServer(costDistReceQuery);

        fText1Value.setText(currentReceipt.getRECEIPTNO());
        fText2Value.setText(currentReceipt.getEXPTYPE() + "\n" + currentReceipt.getEXPTEXT());

        // Double.valueOf throws if the amount string is null or not numeric, so RECAMOUNT and
        // LOCAMOUNT must hold numeric text.
        String fAmount = CommonUtils.formatDecimal(Double.valueOf(currentReceipt.getRECAMOUNT())) + " " + currentReceipt.getRECCURR();
        fText3Value.setText(fAmount);

        String fLcAmount = currentReceipt.getLOCAMOUNT() == "0.0000" ? "0.00" : CommonUtils.formatDecimal(Double.valueOf(currentReceipt.getLOCAMOUNT()));
        fText4Value.setText(fLcAmount + " " + currentReceipt.getLOCCURR());

        // This write replaces the text set on fText4Value just above, so the field shows
        // formatDecimal of LOCAMOUNT followed by LOCCURR.
        String amount1 = CommonUtils.formatDecimal(Double.valueOf(currentReceipt.getLOCAMOUNT())) + " " + currentReceipt.getLOCCURR();
        fText4Value.setText(amount1);

        fText5Value.setText(currentReceipt.getDESTINATION());
        fText6Value.setText(currentReceipt.getRECDATE());
        fText7Value.setText(currentReceipt.getCHARGTO());
        fText8Value.setText(currentReceipt.getSHORTTXT());
        String costCenter = getResources().getString(R.string.cost_center_WBS) + " " + currentReceipt.getCOSTCENTER();
        fText9Value.setText(costCenter);

        // A non-empty RECEIPTOK shows "Yes" and hides the reason row. Otherwise the reason row is
        // shown with "No", and fText11Value receives the null or empty RECEIPTOK.
        if(currentReceipt.getRECEIPTOK() != null && currentReceipt.getRECEIPTOK().length() > 0 ){
            fReasonRowTR.setVisibility(View.GONE);
            fText10Value.setText("Yes");
        } else {
            fText11Value.setText(currentReceipt.getRECEIPTOK());
            fReasonRowTR.setVisibility(View.VISIBLE);
            fText10Value.setText("No");
        }

        // With attachments, one leading divider is added, then a row and a divider for each
        // attachment, so N attachments add 2N+1 views; for 2 attachments that is 5.
        // fAttachmentRowTR is hidden in both branches.
        if(currentReceipt.getAttachmentModelList() != null && currentReceipt.getAttachmentModelList().size() > 0){
            fAttachmentRowTR.setVisibility(View.GONE);

            View rowUnderline = new View(DisplayReceiptsActivity.this);
            rowUnderline.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            rowUnderline.setBackgroundColor(Color.parseColor("#80a9a9a9"));
            fTableDataLayout.addView(rowUnderline);

            for(int i=0;i<currentReceipt.getAttachmentModelList().size();i++) {
                AttachmentModel attachModel = currentReceipt.getAttachmentModelList().get(i);
                addAttachmentRow(attachModel, i+1);
            }
        } else {
            fAttachmentRowTR.setVisibility(View.GONE);
        }

        // Reads element 0 of the attachment list on every tap, so at least one attachment must be
        // present.
        fAttachmentRowTR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttachmentHelper attachHelper = new AttachmentHelper();
                attachHelper.downloadAndOpen(DisplayReceiptsActivity.this, currentReceipt.getAttachmentModelList().get(0).getObjName() + currentReceipt.getAttachmentModelList().get(0).getObjId(), currentReceipt.getAttachmentModelList().get(0).getExFilecontent(), currentReceipt.getAttachmentModelList().get(0).getObjType(), currentReceipt.getAttachmentModelList().get(0).getObjDescr());
            }
        });

        fText9Value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only once cost-distribution entries exist; it hides the scroll view and
                // shows the frame before the fragment is added.
                if(costDistList.size() > 0){
                    fScrollViewLayout.setVisibility(View.GONE);
                    fFrameLayout.setVisibility(View.VISIBLE);
                    showCostAssignment();
                }
            }
        });
    }

    /**
     * Adds a default entry only while costDistList is still empty. That entry has key "0", a share
     * of "100", the company code of the bank key, travelApp's current value as cost center, and
     * only the extensions whose screen name equals "COST_DIST_RECE" ignoring case. The only caller
     * is onSuccess, so this default appears only when no entries have been received.
     */
    private void initCostDistribution() {
        if (costDistList.size() == 0) {
            ArrayList<ExtensionModel> allExtensionList = travelApp.getExtensions();
            ArrayList<ExtensionModel> extensionList = new ArrayList<>();
            MilesCostDistModel milesCostDistRec = new MilesCostDistModel();
            milesCostDistRec.setKEY_MILE("0");
            milesCostDistRec.setPERC_SHARE("100");
            milesCostDistRec.setCOMP_CODE(travelApp.getBankKey().getComanycode());
            milesCostDistRec.setCOSTCENTER(travelApp.getCurrentValue());
            for (ExtensionModel model : allExtensionList) {
                if (model.getScreenName().equalsIgnoreCase("COST_DIST_RECE")) {
                    extensionList.add(model);
                }
            }
            milesCostDistRec.setmExtensionList(extensionList);
            costDistList.add(milesCostDistRec);
        }

        // The list is never empty at this point, so the blue arrow is always drawn on the right
        // side of the cost-center field.
        if (costDistList.size() > 0) {
            fText9Value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
        }
    }


    @Override
    public void onAction(String callbackKey, Object r, View view, boolean isSuccess) {

    }

    @Override
    public void onAction(String callbackKey, Object r, View view, boolean isSuccess, boolean isObServMode) {

    }

    /**
     * Lets another object take over the back button: while backPressListener is non-null,
     * onBackPressed calls it and does nothing else.
     */
    public interface BackPressListener {
        public void onBackRequested();
    }

    protected BackPressListener backPressListener;

    @Override
    public void onSuccess(Object response) {
        // Expects a batch whose items are ODataResponseSingleDefaultImpl; other types fail the
        // casts. Items whose payload is not an entity set are skipped.
        final ODataResponseBatch batchResponse = (ODataResponseBatch) response;
        for (ODataResponseBatchItem batchItem : batchResponse.getResponses()) {
            ODataResponseSingleDefaultImpl entity = (ODataResponseSingleDefaultImpl) batchItem;
            if (entity.getPayload() instanceof ODataEntitySet) {
                final ODataEntitySet res = (ODataEntitySet) entity.getPayload();
                for (final ODataEntity entry : res.getEntities()) {
                    final ODataPropMap properties = entry.getProperties();
                    MilesCostDistModel milesCostDistModel = new MilesCostDistModel();
                    // A missing property becomes an empty string. Note that the REC_SHARE property
                    // is stored as PERC_SHARE.
                    milesCostDistModel.setKEY_MILE(properties.containsKey("KEY_MILE") ? properties.get("KEY_MILE").getValue().toString() : "");
                    milesCostDistModel.setPERC_SHARE(properties.containsKey("REC_SHARE") ? properties.get("REC_SHARE").getValue().toString() : "");
                    milesCostDistModel.setCOMP_CODE(properties.containsKey("COMP_CODE") ? properties.get("COMP_CODE").getValue().toString() : "");
                    milesCostDistModel.setCOSTCENTER(properties.containsKey("COSTCENTER") ? properties.get("COSTCENTER").getValue().toString() : "");
                    milesCostDistModel.setEXTENSION(properties.containsKey("EXTENSION") ? properties.get("EXTENSION").getValue().toString() : "");
                    // Entries are appended and never cleared, so a later successful response adds
                    // to the entries already held.
                    costDistList.add(milesCostDistModel);
                }
                Log.i("size of mCostDistList", ":" + costDistList.size());
                // Runs once for each entity-set item, after that item's entries have been added.
                initCostDistribution();
            }
        }
    }

    /**
     * Passes costDistList under the key "object" and adds the fragment with the tag that
     * closeCostAssignment looks up. The transaction is not put on the back stack, so
     * handleBackPress reaches its frame-visibility check to close the panel. Callers must make the
     * frame visible first.
     */
    public void showCostAssignment(){
        CostAssignmentDisplayFragment costAssignFragment =new CostAssignmentDisplayFragment();
        Bundle args = new Bundle();
        args.putSerializable("object", costDistList);
        costAssignFragment.setArguments(args);

        fragmentManager.beginTransaction().add(R.id.fragment, costAssignFragment, getString(R.string.cost_assignment)).commit();
        travelApp.showProgress(DisplayReceiptsActivity.this);
    }

    /**
     * Reverses the open step: shows the scroll view, hides the frame, removes the tagged fragment
     * if one is found, clears any views left in the frame and restores the title.
     */
    public void closeCostAssignment(){
        fScrollViewLayout.setVisibility(View.VISIBLE);
        fFrameLayout.setVisibility(View.GONE);
        Fragment costAssignFragment = fragmentManager.findFragmentByTag(getString(R.string.cost_assignment));
        if (costAssignFragment != null) {
            fragmentManager.beginTransaction().remove(costAssignFragment).commit();
        }
        fFrameLayout.removeAllViews();
        setActionBarTitle(getString(R.string.expense_report));
    }

    /**
     * Back-stack entries are popped first; only with none left does the visible frame close the
     * panel, and otherwise the activity finishes.
     */
    public void handleBackPress() {
        Log.i("", "count " + fragmentManager.getBackStackEntryCount());

        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else if (fFrameLayout.getVisibility() == View.VISIBLE) {
            closeCostAssignment();
        } else {
            finish();
        }

    }

    /**
     * A set backPressListener takes the whole press. Otherwise an open panel is closed instead of
     * leaving, and the default back behavior runs only while the panel is hidden.
     */
    @Override
    public void onBackPressed() {
        if (backPressListener != null)
            backPressListener.onBackRequested();
        else{
            if (fFrameLayout.getVisibility() == View.VISIBLE) {
                closeCostAssignment();
            } else{
                super.onBackPressed();
            }
        }
    }

    /**
     * ButterKnife.bind must run before bindReceiptDetails writes to the bound views. travelApp and
     * fragmentManager must be set before loadSelectedReceipt and showCostAssignment use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        travelApp = (TravelApplication) getApplication();

        this.fragmentManager = getSupportFragmentManager();
        enableHomeAsUp();
        setActionBarTitle(getString(R.string.expense_report));

        // loadSelectedReceipt sets currentReceipt, which bindReceiptDetails reads, so these two
        // calls must stay in this order.
        loadSelectedReceipt();
        bindReceiptDetails();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Drops the listener reference before the activity is destroyed.
        backPressListener = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity only while the panel is hidden; with the panel open,
                // the press goes only to the superclass.
                if (fFrameLayout.getVisibility() == View.GONE) {
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
