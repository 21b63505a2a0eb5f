/*
 * Shows a trip's advances in a list and parses the other expense data for the trip from one OData
 * batch response. onCreateView inflates and binds the layout once, and initViews then points the
 * fields at the lists held by TravelApplication. onSuccess routes each entity-set item of the
 * batch by its numeric custom tag to a parser. Each parser turns entities into model objects,
 * appends them to the shared list, stores the list back in the application and calls the matching
 * ExpenseActivity callback. The view must be created before a response arrives, because the
 * parsers use the helper, lists and bound views that onCreateView sets up.
 */
package com.brivatec.mtravel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.adapters.AdvancesAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.AdvanceModel;
import com.brivatec.mtravel.models.AttachmentModel;
import com.brivatec.mtravel.models.ExpenseCollectionModel;
import com.brivatec.mtravel.models.HistoryModel;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.models.TripStatusAmountModel;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.ui.DisplayAdvancesMileagesActivity;
import com.brivatec.mtravel.ui.ExpenseActivity;
import com.brivatec.mtravel.utils.CommonUtils;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the StoreCallback for the batch request and is passed as the listener to every
 * AdvancesAdapter it creates; both onAction overloads are empty, so adapter actions have no effect
 * here.
 */
public class ExpenseAdvances extends com.brivatec.mtravel.ui.BaseFragment implements StoreCallback,ViewActionListener {
    @Bind(R.id.title_text)
    TextView ftitleText;
    @Bind(R.id.advances_recycler_view)
    RecyclerView fadvancesRecylerView;
    @Bind(R.id.add_button)
    ImageView faddBtn;
    @Bind(R.id.amount_value)
    TextView famountValue;

    /**
     * Created in initViews when the application already holds advances, and created again after
     * every advances response.
     */
    private AdvancesAdapter advancesAdapter;
    private View rootView;
    private int loadState = 0;
    private TravelApplication travelApp;
    /**
     * Refers to the list obtained from travelApp in initViews; parseAdvances appends to it and
     * hands it back through setAdvances.
     */
    private ArrayList<AdvanceModel> advances;
    /**
     * Like advances, these lists come from travelApp in initViews and are filled by the parser for
     * their tag.
     */
    private ArrayList<ReceiptsModel> receipts;
    private ArrayList<AttachmentModel> attachments;
    private ArrayList<MileageModel> mileages;
    private ArrayList<HistoryModel> histories;
    /**
     * Holds the COUNT of the last advance entity parsed; a response with no entities keeps the
     * earlier value.
     */
    private String count = "";
    /**
     * Set in parseReceipts, not parseMileages, from the MILEAGECOUNT of the last receipt entity.
     */
    private String mileageCount = "";
    /**
     * Holds the RECEIPTSCOUNT of the last receipt entity parsed; an empty response keeps the
     * earlier value.
     */
    private String receiptsCount = "";
    /**
     * Holds the ATTCOUNT of the last attachment entity; each AttachmentModel also gets its own
     * copy of the value.
     */
    private String attachmentCount = "";
    /**
     * Created in onCreateView right after initViews. Every parser formats its dates through it, so
     * a response parsed before onCreateView would find it null.
     */
    private CommonUtils helper;
    private static ExpenseAdvances instance;
    /**
     * Supplies the fallback destination text for receipts in parseReceipts.
     */
    private ExpenseCollectionModel expenseCollection;
    private TripStatusAmountModel tripStatus;
    public static  int  amountLimit = 3500;

    /**
     * Set to 1 by the first onCreateView. Later calls return the view already in rootView without
     * inflating, binding or reinitialising it.
     */
    private int viewInitialized=0;

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Casts the data to a batch response and casts each item to ODataResponseSingleDefaultImpl.
     * Items whose payload is not an entity set are skipped. Items are handled in the order the
     * batch lists them, which matters because parseAttachments reads the receipts already stored
     * in the application.
     */
    @Override
    public void onSuccess(Object data) {
        ODataResponseBatch odataResponse = (ODataResponseBatch) data;
        for (ODataResponseBatchItem response: odataResponse.getResponses()) {
            ODataResponseSingleDefaultImpl singleResponse = (ODataResponseSingleDefaultImpl) response;
            if (singleResponse.getPayload() instanceof ODataEntitySet) {
                ODataEntitySet feedSet = (ODataEntitySet) singleResponse.getPayload();
                // The custom tag of each batch item tells which entity set it carries
                int tag = Integer.parseInt(singleResponse.getCustomTag());
                // A tag that is not a decimal integer makes parseInt throw NumberFormatException
                // before this call, which stops the loop for the remaining items.
                dispatchEntitySet(tag, feedSet);
            }
        }
    }

    /**
     * Maps tag 0 to advances, 1 to mileages, 2 to receipts, 3 to attachments and 4 to history. Any
     * other number matches no case, so its entity set is dropped. Example: an item tagged "2"
     * sends its entities to parseReceipts.
     */
    private void dispatchEntitySet(int tag, ODataEntitySet feedSet) {
        switch (tag) {
            case 0:
                parseAdvances(feedSet.getEntities());
                break;
            case 1:
                parseMileages(feedSet.getEntities());
                break;
            case 2:
                parseReceipts(feedSet.getEntities());
                break;
            case 3:
                parseAttachments(feedSet.getEntities());
                break;
            case 4:
                Log.i("size is", ":" + feedSet.getEntities().size());
                parseHistory(feedSet.getEntities());
                break;
        }
    }

    /**
     * Shows the store's message in an info dialog on the hosting activity and leaves already
     * parsed lists unchanged.
     */
    @Override
    public void onError(String message) {

        CommonUtils.showInfoDialog(getActivity(), message);
    }
    @Override
    public void onAction(String viewName, Object bean, View view, boolean status) {

    }
    @Override
    public void onAction(String viewName, Object bean, View view, boolean status, boolean popUpFlag) {

    }
    /**
     * Builds one AdvanceModel per entity, appends it to the shared advances list, stores the list
     * in the application and replaces the recycler view's adapter. It then tells ExpenseActivity
     * that advances are loaded. The cast of getActivity() requires the fragment to be hosted by
     * ExpenseActivity.
     */
    private void parseAdvances(List<ODataEntity> list) {
        String odataStr,odataDate = "";
        for (ODataEntity e: list) {
            ODataPropMap propMap = e.getProperties();
            // This field is overwritten for every entity, so after the loop it holds the last
            // entity's COUNT.
            this.count = propMap.containsKey("COUNT") ? propMap.get("COUNT").getValue().toString() : "";
            AdvanceModel advanceModal = new AdvanceModel();
            // PAYDATE is formatted through helper only when the key exists, its value is non-null
            // and emptyIfBlank gives a non-empty string. Every other case stores an empty date.
            if (propMap.containsKey("PAYDATE")) {
                if (propMap.get("PAYDATE").getValue() != null) {
                    odataDate = CommonUtils.emptyIfBlank(propMap.get("PAYDATE").getValue().toString());
                    if (odataDate.length() > 0) {
                        odataDate = helper.formatDisplayDate(propMap.get("PAYDATE").getValue());
                    } else {
                        odataDate = "";
                    }
                } else {
                    odataDate = "";
                }
            } else
                odataDate = "";
            advanceModal.setDate(odataDate);
            odataStr = propMap.containsKey("EXCHRATE") ? propMap.get("EXCHRATE").getValue().toString() : "";
            advanceModal.setExchangeRate(odataStr);
            odataStr = propMap.containsKey("CURRENCY") ? propMap.get("CURRENCY").getValue().toString() : "";
            advanceModal.setCurrency(odataStr);
            odataStr = propMap.containsKey("ADVANCEAMOUNT") ? propMap.get("ADVANCEAMOUNT").getValue().toString() : "";
            advanceModal.setAdvanceAmount(odataStr);
            odataStr = propMap.containsKey("REINR") ? propMap.get("REINR").getValue().toString() : "";
            advanceModal.setReinr(odataStr);
            odataStr = propMap.containsKey("PERNR") ? propMap.get("PERNR").getValue().toString() : "";
            advanceModal.setPernr(odataStr);
            odataStr = propMap.containsKey("IMPERNR") ? propMap.get("IMPERNR").getValue().toString() : "";
            advanceModal.setImPernr(odataStr);
            odataStr = propMap.containsKey("IMREINR") ? propMap.get("IMREINR").getValue().toString() : "";
            advanceModal.setImReinr(odataStr);
            odataStr = propMap.containsKey("COUNT") ? propMap.get("COUNT").getValue().toString() : "";
            advanceModal.setCount(odataStr);
            odataStr = propMap.containsKey("ITEMNO") ? propMap.get("ITEMNO").getValue().toString() : "";
            advanceModal.setItemno(odataStr);
            // Every parsed advance gets status "U"; the mileage, receipt and attachment parsers
            // set the same value on their models.
            advanceModal.setStatus("U");
            advances.add(advanceModal);
        }
        travelApp.setAdvances(advances);
        // A new adapter is built on each response instead of updating the old one, so the list
        // shown is the whole list, including entries appended earlier.
        advancesAdapter = new AdvancesAdapter(this, advances, true);
        fadvancesRecylerView.setAdapter(advancesAdapter);
        ((ExpenseActivity) getActivity()).onAdvancesLoaded();
    }

    /**
     * Sets the header text, hides the amount and add button, and points the fields at the
     * application's shared lists so the parsers append to them. It runs only from the first
     * onCreateView, after ButterKnife.bind, because it writes to the bound views.
     */
    private void initViews() {
        ftitleText.setText(getString(R.string.advances));
        // Nothing else in this fragment changes the visibility of the amount or the add button, so
        // both stay hidden.
        famountValue.setVisibility(View.GONE);
        faddBtn.setVisibility(View.GONE);
        fadvancesRecylerView.setHasFixedSize(true);
        // RecyclerView lays out no rows without a layout manager; a LinearLayoutManager gives a
        // vertical list.
        fadvancesRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        advances = new ArrayList<AdvanceModel>();
        advances.clear();
        advances =  travelApp.getAdvances();
        // The other parsers append to the application's lists, which ExpenseActivity starts empty.
        mileages = travelApp.getMileages();
        receipts = travelApp.getReceiptList();
        attachments = travelApp.getAttachments();
        histories = travelApp.getHistory();
        expenseCollection = travelApp.getExpenseCollection();
        tripStatus = new TripStatusAmountModel();
        // When the application already holds advances, they are shown at once without waiting for
        // a response. An empty list leaves the recycler view without an adapter until
        // parseAdvances runs.
        if (travelApp.getAdvances().size() != 0) {
            advances = travelApp.getAdvances();
            advancesAdapter = new AdvancesAdapter(this, advances, true);
            fadvancesRecylerView.setAdapter(advancesAdapter);
        }
    }

    /**
     * Converts each mileage entity into a MileageModel, appends it to the shared mileages list,
     * stores the list in the application and notifies ExpenseActivity.
     */
    private void parseMileages(List<ODataEntity> list){
        String str;
        for (ODataEntity e: list) {
            ODataPropMap propMap = e.getProperties();
            MileageModel mileage = new MileageModel();
            str = propMap.containsKey("FUELPRICECURR")?propMap.get("FUELPRICECURR").getValue().toString():"";
            mileage.setFuelPriceCurr(str);
            // A missing or empty FUELPRICECURR falls back to the currency of the application's
            // bank key. For example, an entity without the key and a bank key currency of EUR
            // gives a fuel price currency of EUR. The bank key must therefore be set before
            // mileages are parsed.
            if(mileage.getFuelPriceCurr().isEmpty())
                mileage.setFuelPriceCurr(travelApp.getBankKey().getCurrency());
            str = propMap.containsKey("FUELPRICE")?propMap.get("FUELPRICE").getValue().toString():"";
            mileage.setFuelPrice(str);
            str = propMap.containsKey("VEHTYPE")?propMap.get("VEHTYPE").getValue().toString():"";
            mileage.setVehicle(str);
            str = propMap.containsKey("MTOTAL")?propMap.get("MTOTAL").getValue().toString():"";
            mileage.setTotalMiles(str);
        // MILDATE follows the same rule as the other dates: it is formatted only when present,
        // non-null and non-blank, and is empty otherwise.
        if (propMap.containsKey("MILDATE")) {
                if (propMap.get("MILDATE").getValue() != null) {
                    str = CommonUtils.emptyIfBlank(propMap.get("MILDATE").getValue().toString());
                    if (str.length() > 0) {
                        str = helper.formatDisplayDate(propMap.get("MILDATE").getValue());
                    } else {
                        str = "";
                    }
                } else {
                    str = "";
                }
            } else
                str = "";
            mileage.setDate(str);
            str = propMap.containsKey("PERNR")?propMap.get("PERNR").getValue().toString():"";
            mileage.setPernr(str);
            str = propMap.containsKey("REINR")?propMap.get("REINR").getValue().toString():"";
            mileage.setReinr(str);
            str = propMap.containsKey("FZTXT")?propMap.get("FZTXT").getValue().toString():"";
            mileage.setFztxt(str);
            str = propMap.containsKey("ITEMNO")?propMap.get("ITEMNO").getValue().toString():"";
            mileage.setItemno(str);
            str = propMap.containsKey("EXTENSION")?propMap.get("EXTENSION").getValue().toString():"";
            mileage.setmExtension(str);
            mileage.setStatus("U");
            mileages.add(mileage);
        }
        Log.e("testing","Mileage List"+mileages.size());
        travelApp.setMileages(mileages);
        ((ExpenseActivity) getActivity()).onMileagesLoaded();
    }

    /**
     * Turns each history entity into a HistoryModel. A missing key gives an empty string. The
     * models are appended to histories, the list is stored in the application and onHistoryLoaded
     * is called. Unlike the other parsers, it sets no status.
     */
    private void parseHistory(List<ODataEntity> list){
        String str;
        for (ODataEntity e: list) {
            ODataPropMap propMap = e.getProperties();
            HistoryModel historyModel = new HistoryModel();
            str = propMap.containsKey("PERNR")?propMap.get("PERNR").getValue().toString():"";
            historyModel.setPERNR(str);
            str = propMap.containsKey("REINR")?propMap.get("REINR").getValue().toString():"";
            historyModel.setREINR(str);
            str = propMap.containsKey("TIME")?propMap.get("TIME").getValue().toString():"";
            historyModel.setTIME(str);
            str = propMap.containsKey("USER")?propMap.get("USER").getValue().toString():"";
            historyModel.setUSER(str);
            // DATE uses the same present, non-null, non-blank rule before formatting; any other
            // case stores an empty string.
            if (propMap.containsKey("DATE")) {
                if (propMap.get("DATE").getValue() != null) {
                    str = CommonUtils.emptyIfBlank(propMap.get("DATE").getValue().toString());
                    if (str.length() > 0) {
                        str = helper.formatDisplayDate(propMap.get("DATE").getValue());
                    } else {
                        str = "";
                    }
                } else {
                    str = "";
                }
            } else
                str = "";
            historyModel.setDATE(str);
            str = propMap.containsKey("APPROVAL")?propMap.get("APPROVAL").getValue().toString():"";
            historyModel.setAPPROVAL(str);
            str = propMap.containsKey("APPROVAL_TEXT")?propMap.get("APPROVAL_TEXT").getValue().toString():"";
            historyModel.setAPPROVAL_TEXT(str);
            histories.add(historyModel);
        }
        Log.e("testing","History List"+histories.size());
        travelApp.setHistory(histories);
        ((ExpenseActivity) getActivity()).onHistoryLoaded();
    }

    /**
     * Builds one AttachmentModel per entity. Attachments tied to a receipt are also added to that
     * receipt's own attachment list in the application. The link is made only to receipts already
     * in travelApp's receipt list, so the receipts item has to be parsed before the attachments
     * item.
     */
    private void parseAttachments(List<ODataEntity> list){
        String str1,str2 = "";
        for (ODataEntity e: list) {
            ODataPropMap propMap = e.getProperties();
            AttachmentModel atttachment = new AttachmentModel();
            // This field is overwritten for every entity, so it ends with the last entity's
            // ATTCOUNT.
            this.attachmentCount = propMap.containsKey("ATTCOUNT")?propMap.get("ATTCOUNT").getValue().toString():"";
            atttachment.setAttCount(propMap.containsKey("ATTCOUNT")?propMap.get("ATTCOUNT").getValue().toString():"");
            atttachment.setUPDATE(propMap.containsKey("UPDATE")?propMap.get("UPDATE").getValue().toString():"");
            atttachment.setPersonalno(propMap.containsKey("PERSONALNO")?propMap.get("PERSONALNO").getValue().toString():"");
            atttachment.setTripno(propMap.containsKey("TRIPNO")?propMap.get("TRIPNO").getValue().toString():"");
            atttachment.setObjkey(propMap.containsKey("OBJKEY")?propMap.get("OBJKEY").getValue().toString():"");
            atttachment.setDocumentId(propMap.containsKey("DOCUMENTID")?propMap.get("DOCUMENTID").getValue().toString():"");
            atttachment.setObjId(propMap.containsKey("OBJID")?propMap.get("OBJID").getValue().toString():"");
            atttachment.setDescript(propMap.containsKey("DESCRIPT")?propMap.get("DESCRIPT").getValue().toString():"");
            atttachment.setCompId(propMap.containsKey("COMPID")?propMap.get("COMPID").getValue().toString():"");
            atttachment.setCreaUser(propMap.containsKey("CREAUSER")?propMap.get("CREAUSER").getValue().toString():"");
            atttachment.setDocuclass(propMap.containsKey("DOCUCLASS")?propMap.get("DOCUCLASS").getValue().toString():"");
            atttachment.setExFilecontent(propMap.containsKey("EXFILECONTENT")?propMap.get("EXFILECONTENT").getValue().toString():"");
            atttachment.setObjType(propMap.containsKey("OBJTYPE")?propMap.get("OBJTYPE").getValue().toString():"");
            atttachment.setObjName(propMap.containsKey("OBJNAME")?propMap.get("OBJNAME").getValue().toString():"");
            atttachment.setObjDescr(propMap.containsKey("OBJDESCR")?propMap.get("OBJDESCR").getValue().toString():"");
            atttachment.setObjLangu(propMap.containsKey("OBJLANGU")?propMap.get("OBJLANGU").getValue().toString():"");
            atttachment.setCreatorId(propMap.containsKey("CREATORID")?propMap.get("CREATORID").getValue().toString():"");
            atttachment.setCreatName(propMap.containsKey("CREATNAME")?propMap.get("CREATNAME").getValue().toString():"");
            atttachment.setDocSize(propMap.containsKey("DOCSIZE")?propMap.get("DOCSIZE").getValue().toString():"");
            atttachment.setFileName(propMap.containsKey("FILENAME")?propMap.get("FILENAME").getValue().toString():"");
            atttachment.setFormat(propMap.containsKey("FORMAT")?propMap.get("FORMAT").getValue().toString():"");
            atttachment.setContentType(propMap.containsKey("CONTENTTYPE")?propMap.get("CONTENTTYPE").getValue().toString():"");
            atttachment.setStatus("U");

            // Only attachments whose DESCRIPT starts with "Item" (case-sensitive) are linked to a
            // receipt. Such an attachment is added to the attachments list once per receipt it
            // matches, so with no matching receipt it is left out of that list.
            if(propMap.containsKey("DESCRIPT") && (propMap.get("DESCRIPT").getValue().toString().startsWith("Item")))
            {
                // The receipt number follows the first four characters of the part before "-"
                str2 = propMap.get("DESCRIPT").getValue().toString().split("-")[0];
                // Example: DESCRIPT "Item0012-scan" splits to "Item0012", and substring(4) gives
                // "0012", which is compared case-insensitively with RECEIPTNO.
                str1 = str2.substring(4,str2.length());

                // The prefix "Item" contains no "-", so the first split piece always starts with
                // it and substring(4) stays in range. For example, DESCRIPT "Item-x" gives an
                // empty number, which matches only an empty RECEIPTNO. The receipt list is read
                // from the application on every pass.
                for(int i=0;i<travelApp.getReceiptList().size();i++)
                {
                    ReceiptsModel receiptsModel = travelApp.getReceiptList().get(i);
                    // parseReceipts always sets RECEIPTNO to a string, possibly empty, so receipts
                    // it built give a non-null value here. One AttachmentModel object is shared by
                    // every receipt it matches.
                    if(receiptsModel.getRECEIPTNO().equalsIgnoreCase(str1))
                    {
                        // The receipt's attachment list must be non-null for the add to succeed.
                        receiptsModel.getAttachmentModelList().add(atttachment);
                        // Writes the same receipt object back at index i, so the list keeps its
                        // size and order.
                        travelApp.getReceiptList().set(i,receiptsModel);
                        attachments.add(atttachment);
                    }
                }
            }
            else
            {
                // An attachment whose DESCRIPT is missing or does not start with "Item" is added
                // to the shared list exactly once.
                attachments.add(atttachment);
            }
        }
        travelApp.setAttachments(attachments);
        ((ExpenseActivity) getActivity()).onAttachmentsLoaded();
    }

    /**
     * Turns each receipt entity into a ReceiptsModel, fills in a fallback destination and the
     * toggle state, and appends it to receipts. It then stores the list in the application, where
     * parseAttachments looks up receipt numbers, and calls onReceiptsLoaded.
     */
    private void parseReceipts(List<ODataEntity> list){
        String str,odataStr = "";
        for (ODataEntity e: list) {
            ODataPropMap propMap = e.getProperties();
            ReceiptsModel receiptsModel = new ReceiptsModel();
            // receiptsCount and mileageCount are overwritten per entity, so they end with the last
            // entity's values.
            this.receiptsCount = propMap.containsKey("RECEIPTSCOUNT") ? propMap.get("RECEIPTSCOUNT").getValue().toString() : "";
            this.mileageCount= propMap.containsKey("MILEAGECOUNT")?propMap.get("MILEAGECOUNT").getValue().toString():"";
            receiptsModel.setReceiptsCount(propMap.containsKey("RECEIPTSCOUNT")?propMap.get("RECEIPTSCOUNT").getValue().toString():"");
            receiptsModel.setMileageCount(propMap.containsKey("MILEAGECOUNT")?propMap.get("MILEAGECOUNT").getValue().toString():"");
            str = propMap.containsKey("UPDATE")?propMap.get("UPDATE").getValue().toString():"";
            receiptsModel.setUPDATE(str);
            str = propMap.containsKey("REINR")?propMap.get("REINR").getValue().toString():"";
            receiptsModel.setREINR(str);
            str = propMap.containsKey("RECEIPTNO")?propMap.get("RECEIPTNO").getValue().toString():"";
            receiptsModel.setRECEIPTNO(str);
            str = propMap.containsKey("DEDFLAG")?propMap.get("DEDFLAG").getValue().toString():"";
            receiptsModel.setDEDFLAG(str);
            str = propMap.containsKey("PAIDCOM")?propMap.get("PAIDCOM").getValue().toString():"";
            receiptsModel.setPAIDCOM(str);
            str = propMap.containsKey("EXPTYPE")?propMap.get("EXPTYPE").getValue().toString():"";
            receiptsModel.setEXPTYPE(str);
            str = propMap.containsKey("EXPTEXT")?propMap.get("EXPTEXT").getValue().toString():"";
            receiptsModel.setEXPTEXT(str);
            str = propMap.containsKey("RECAMOUNT")?propMap.get("RECAMOUNT").getValue().toString():"";
            receiptsModel.setRECAMOUNT(str);
            str = propMap.containsKey("RECCURR")?propMap.get("RECCURR").getValue().toString():"";
            receiptsModel.setRECCURR(str);
            str = propMap.containsKey("RECRATE")?propMap.get("RECRATE").getValue().toString():"";
            receiptsModel.setRECRATE(str);
            str = propMap.containsKey("LOCAMOUNT")?propMap.get("LOCAMOUNT").getValue().toString():"";
            receiptsModel.setLOCAMOUNT(str);
            str = propMap.containsKey("LOCCURR")?propMap.get("LOCCURR").getValue().toString():"";
            receiptsModel.setLOCCURR(str);
            str = propMap.containsKey("TAXCODE")?propMap.get("TAXCODE").getValue().toString():"";
            receiptsModel.setTAXCODE(str);
            // RECDATE, FROMDATE and TODATE each use the present, non-null, non-blank rule before
            // formatting; any other case stores an empty string.
            if (propMap.containsKey("RECDATE")) {
                if (propMap.get("RECDATE").getValue() != null) {
                    odataStr = CommonUtils.emptyIfBlank(propMap.get("RECDATE").getValue().toString());
                    if (odataStr.length() > 0) {
                        odataStr = helper.formatDisplayDate(propMap.get("RECDATE").getValue());
                    } else {
                        odataStr = "";
                    }
                } else {
                    odataStr = "";
                }
            } else
                odataStr = "";
            receiptsModel.setRECDATE(odataStr);
            str = propMap.containsKey("SHORTTXT")?propMap.get("SHORTTXT").getValue().toString():"";
            receiptsModel.setSHORTTXT(str);
            str = propMap.containsKey("KEYSTOP")?propMap.get("KEYSTOP").getValue().toString():"";
            receiptsModel.setKEYSTOP(str);
            str = propMap.containsKey("SHAREPERC")?propMap.get("SHAREPERC").getValue().toString():"";
            receiptsModel.setSHAREPERC(str);
            str = propMap.containsKey("RECRATECM")?propMap.get("RECRATECM").getValue().toString():"";
            receiptsModel.setRECRATECM(str);
            str = propMap.containsKey("PAPERRECEIPT")?propMap.get("PAPERRECEIPT").getValue().toString():"";
            receiptsModel.setPAPERRECEIPT(str);
            str = propMap.containsKey("RECREFNR")?propMap.get("RECREFNR").getValue().toString():"";
            receiptsModel.setRECREFNR(str);
            str = propMap.containsKey("RECEIPTOK")?propMap.get("RECEIPTOK").getValue().toString():"";
            receiptsModel.setRECEIPTOK(str);
            str = propMap.containsKey("PROTECT")?propMap.get("PROTECT").getValue().toString():"";
            receiptsModel.setPROTECT(str);
            if (propMap.containsKey("FROMDATE")) {
                if (propMap.get("FROMDATE").getValue() != null) {
                    odataStr = CommonUtils.emptyIfBlank(propMap.get("FROMDATE").getValue().toString());
                    if (odataStr.length() > 0) {
                        odataStr = helper.formatDisplayDate(propMap.get("FROMDATE").getValue());
                    } else {
                        odataStr = "";
                    }
                } else {
                    odataStr = "";
                }
            } else
                odataStr = "";
            receiptsModel.setFROMDATE(odataStr);

            if (propMap.containsKey("TODATE")) {
                if (propMap.get("TODATE").getValue() != null) {
                    odataStr = CommonUtils.emptyIfBlank(propMap.get("TODATE").getValue().toString());
                    if (odataStr.length() > 0) {
                        odataStr = helper.formatDisplayDate(propMap.get("TODATE").getValue());
                    } else {
                        odataStr = "";
                    }
                } else {
                    odataStr = "";
                }
            } else
                odataStr = "";
            receiptsModel.setTODATE(odataStr);
            str = propMap.containsKey("ABOVELIMIT")?propMap.get("ABOVELIMIT").getValue().toString():"";
            receiptsModel.setABOVELIMIT(str);
            str = propMap.containsKey("ADDRESS")?propMap.get("ADDRESS").getValue().toString():"";
            receiptsModel.setADDRESS(str);
            str = propMap.containsKey("FWSTE")?propMap.get("FWSTE").getValue().toString():"";
            receiptsModel.setFWSTE(str);
            str = propMap.containsKey("CHARGTO")?propMap.get("CHARGTO").getValue().toString():"";
            receiptsModel.setCHARGTO(str);
            str = propMap.containsKey("COSTCENTER")?propMap.get("COSTCENTER").getValue().toString():"";
            receiptsModel.setCOSTCENTER(str);
            str = propMap.containsKey("WBSELEMT")?propMap.get("WBSELEMT").getValue().toString():"";
            receiptsModel.setWBSELEMT(str);
            str = propMap.containsKey("COMPCODE")?propMap.get("COMPCODE").getValue().toString():"";
            receiptsModel.setCOMPCODE(str);
            str = propMap.containsKey("PERNR")?propMap.get("PERNR").getValue().toString():"";
            receiptsModel.setPERNR(str);
            str = propMap.containsKey("COUNTRY")?propMap.get("COUNTRY").getValue().toString():"";
            receiptsModel.setCOUNTRY(str);
            str = propMap.containsKey("REGION")?propMap.get("REGION").getValue().toString():"";
            receiptsModel.setREGION(str);
            str = propMap.containsKey("DESTINATION")?propMap.get("DESTINATION").getValue().toString():"";
            receiptsModel.setDESTINATION(str);
            // An empty destination, or "No Distinction" in any case, is replaced by the expense
            // collection's mZORT1 and mZLAND joined with one space. For example, "Paris" and "FR"
            // give "Paris FR". expenseCollection is taken in initViews and must be non-null by
            // then.
            if(str.isEmpty() || str.equalsIgnoreCase("No Distinction"))
            {
                receiptsModel.setDESTINATION(expenseCollection.getmZORT1() + " " + expenseCollection.getmZLAND());
            }
            // The toggle is checked only when RECEIPTOK is present and equals "X" ignoring case.
            // "x" checks it; an empty value or a missing key leaves it unchecked.
            if (propMap.containsKey("RECEIPTOK") && propMap.get("RECEIPTOK").getValue().toString().equalsIgnoreCase("X")) {
                receiptsModel.setToggleBtnChecked(true);
            } else {
                receiptsModel.setToggleBtnChecked(false);
            }
            receiptsModel.setStatus("U");
            receipts.add(receiptsModel);
        }
        travelApp.setReceiptList(receipts);
        ((ExpenseActivity) getActivity()).onReceiptsLoaded();

    }


    /**
     * Sets the window to resize for the soft keyboard on every call. Only on the first call does
     * it get the application, inflate the layout, bind the views, run initViews and create helper.
     * Later calls return the same rootView, so the lists, adapter and helper are kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (viewInitialized == 0) {
            viewInitialized = 1;
            travelApp = (TravelApplication) getActivity().getApplication();
            rootView = inflater.inflate(R.layout.advances, container, false);
            // bind must come before initViews, which writes to the fields that
            // ExpenseAdvances$$ViewBinder fills.
            ButterKnife.bind(this, rootView);
            initViews();
            // helper is created after initViews, which does not use it. The parsers do use it, so
            // responses must arrive after this point.
            helper=new CommonUtils(this);

        }
        return rootView;
    }

    /**
     * Starts DisplayAdvancesMileagesActivity for one advance, passing the string "advances" under
     * the key "from" and the model under "Object".
     */
    public void openAdvanceDetail(AdvanceModel advanceModel,int position) {

        Intent intent = new Intent(getActivity(), DisplayAdvancesMileagesActivity.class);
        intent.putExtra("from", "advances");
        intent.putExtra("Object", advanceModel);
        startActivity(intent);
    }
}
