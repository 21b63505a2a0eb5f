/*
 * Drives a tabbed screen that creates or edits one travel expense report and posts it as a single
 * OData change set. The radio group swaps the general data, advances, mileage, receipts and
 * attachment fragments into one container, while the badges and totals read item caches kept on
 * the application object. loadTripState sets the global EDIT_EXPENSE flag from the launching
 * intent, and every batch builder reads that flag to choose between plain collection creates and
 * key-addressed updates or deletes. The submit button leads through a confirmation to submitBatch,
 * which fills changeSet and hands it to ODataRequestTask. onSuccess or onError then replaces
 * changeSet with an empty one.
 */
package com.brivatec.mtravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.fragments.AdvancesFragment;
import com.brivatec.mtravel.fragments.AttachmentsFragment;
import com.brivatec.mtravel.fragments.GeneralDataFragment;
import com.brivatec.mtravel.fragments.MileageFragment;
import com.brivatec.mtravel.fragments.ReceiptsFragment;
import com.brivatec.mtravel.listener.StatusListener;
import com.brivatec.mtravel.models.AdvanceModel;
import com.brivatec.mtravel.models.AttachmentModel;
import com.brivatec.mtravel.models.CostAssignmentModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.GeneralDataModel;
import com.brivatec.mtravel.models.LastUpdateModel;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.models.TripStatusAmountModel;
import com.brivatec.mtravel.prefs.AppPrefs;
import com.brivatec.mtravel.service.ODataRequestTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.utils.CommonUtils;
import com.brivatec.mtravel.utils.DateUtils;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.impl.ODataEntityDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropertyDefaultImpl;
import com.sap.smp.client.odata.store.ODataRequestChangeSet;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.impl.ODataRequestChangeSetDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataRequestParamBatchDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataRequestParamSingleDefaultImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateReportActivity extends BaseActivity  implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,StoreCallback {

    protected CreateReportActivity.ReportHost host;
    private TravelApplication app;
    /**
     * Each badge starts as null and is created by its update*Badge method the first time its cache
     * holds at least one item. Until then the matching tab tag is the only place the count is
     * kept.
     */
    private com.c.a.BadgeView advancesBadge;
    private com.c.a.BadgeView mileageBadge;
    private com.c.a.BadgeView attachmentBadge;
    private com.c.a.BadgeView receiptsBadge;
    private GeneralDataModel generalData ;
    private TripStatusAmountModel tripStatus;
    private String label=  "";
    /**
     * Holds every request that addEntityToBatch appends during one submission. It is created in
     * onCreate and replaced by an empty instance after each onSuccess or onError, so a retry does
     * not resend the requests queued by an earlier attempt.
     */
    private ODataRequestChangeSet changeSet;
    /**
     * Gates the submit confirmation in onClick. It is set to true whenever general data validates
     * while it is on screen, and nothing in this class sets it back to false.
     */
    private boolean hasPendingChanges = false;
    /**
     * Trip total as text, later parsed by new BigDecimal for TRIPTOTAL. loadTripState fills it
     * from the server total in edit mode, and updateTotals fills it from the running sum.
     */
    private String tripTotal = "";
    /**
     * Replaced in onCreate by the application's permission map. showPermittedTabs tests only for
     * the presence of keys, never their values.
     */
    private HashMap<String,String> tabPermissions = new HashMap<String,String>();
    private AppPrefs store;

    @Bind(R.id.button)Button fAddBtn;
    @Bind(R.id.radio_group_tabs) RadioGroup fRadioGroupTabs;
    @Bind(R.id.general_data_button) RadioButton fGeneralDataRadioBtn;
    @Bind(R.id.advances_button) RadioButton fAdvancesDataRadioButton;
    @Bind(R.id.mileage_button) RadioButton fMileageDataRadioButton;
    @Bind(R.id.attachment) RadioButton fAttachmentRadioButton;
    @Bind(R.id.receipts) RadioButton fReceiptsRadioButton;
    @Bind(R.id.total_amount_value) TextView fTotalAmountValue;
    @Bind(R.id.payment_amount_value) TextView fPaymentAmountValue;

            /**
             * Static so that submitBatch and showFragment reach the manager through the class.
             * onDestroy clears it only while it still refers to this instance's manager, so a
             * newer instance's manager is not wiped out.
             */
            public static FragmentManager fragmentManager;

    /**
     * Empty interface that only types the host field. It declares no methods.
     */
    public static interface ReportHost {
    }

    /**
     * Serializes the extension models whose screen name matches screenName, ignoring case, into a
     * JSON array. Each entry gets the same fixed set of keys, with serialNumber repeated in every
     * entry. For example, a list holding one MILEAGE model and one CASH_EXPENSE model, called with
     * "mileage", yields an array with one object. The method returns an empty string rather than
     * "[]" when nothing matches, including when the list is empty.
     */
    private String buildExtensionJson(String screenName, ArrayList<ExtensionModel> fExtensionList, String serialNumber)
    {
        String jsonString = "";
        JSONArray jsonArray = new JSONArray();
        for(int i =0 ; i < fExtensionList.size() ; i++)
        {
            ExtensionModel extensionModel = fExtensionList.get(i);
            if(extensionModel.getScreenName().equalsIgnoreCase(screenName)) {
                JSONObject jsonObj = new JSONObject();
                try {

                    jsonObj.put("FIELDNAME", extensionModel.getFieldName());
                    jsonObj.put("SCREENNAME", extensionModel.getScreenName());
                    jsonObj.put("TABLENAME", extensionModel.getTableName());
                    jsonObj.put("BAPIFIELDNAME", extensionModel.getBapiFieldName());
                    jsonObj.put("SERIALNO", serialNumber);
                    // A null field value is sent as an empty string, so FIELDVALUE is present on
                    // every entry.
                    if (extensionModel.getFieldvalue() != null) {
                        jsonObj.put("FIELDVALUE",extensionModel.getFieldvalue());
                    }
                    else
                    {
                        jsonObj.put("FIELDVALUE","");

                    }
                    jsonObj.put("OBJNUMBER","");

                    // The object is added only after all puts succeed. If any put throws, that
                    // model is logged and left out, and the other entries are still built.
                    jsonArray.put(jsonObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (jsonArray.length() > 0) {
            jsonString = jsonArray.toString();
        }
        else{
            jsonString = "";
        }
        return jsonString;
    }


    /**
     * Wraps one entity in a single request for collectionName, picks its mode, attaches Atom XML
     * headers and appends it to the shared changeSet. In edit mode the tag "C", "U" or "D" (any
     * case) selects Create, Update or Delete, and any other tag sets no mode. Outside edit mode
     * every request becomes a Create, whatever the tag. batchParams is passed in but not read
     * here.
     */
    private void addEntityToBatch(ODataEntity entity,ODataRequestParamBatch batchParams,String tag,String collectionName)
    {
        Log.e("testing","tag====>  "+tag);
        ODataRequestParamSingle batchParamSingle = new ODataRequestParamSingleDefaultImpl();
        batchParamSingle.setResourcePath(collectionName);
        if(ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
            if (tag.equalsIgnoreCase("C")) {
                batchParamSingle.setMode(ODataRequestParamSingle.Mode.Create);
            } else if (tag.equalsIgnoreCase("U")) {
                batchParamSingle.setMode(ODataRequestParamSingle.Mode.Update);
            } else if (tag.equalsIgnoreCase("D")) {
                batchParamSingle.setMode(ODataRequestParamSingle.Mode.Delete);
            }
        }
        else {
            batchParamSingle.setMode(ODataRequestParamSingle.Mode.Create);
        }
        batchParamSingle.setPayload(entity);
        Map<String, String> options = new HashMap<String, String>();
        options.put("content-type", "application/atom+xml");
        options.put("accept", "application/atom+xml");
        batchParamSingle.setOptions(options);
        try {
            // If the change set rejects the request, the exception is only logged. The entity is
            // then missing from the batch, and submission still goes ahead.
            changeSet.add(batchParamSingle);
        } catch (ODataException e) {
            e.printStackTrace();
            String msg = e.getLocalizedMessage();
        }
        Log.i("TAG","BatchSize ====>" + changeSet.size());

    }

    /**
     * Queues one attachment entity per model for the trip in generalDataModel. In edit mode, rows
     * with status "U" are skipped. Rows with status "D" are addressed by a key path built from
     * PERNR, REINR and OBJID. Only rows being created (all rows outside edit mode, and "C" rows in
     * edit mode) read their file from disk and send it Base64 encoded.
     */
    private void addAttachments(ArrayList<AttachmentModel> fAttachments,
                                GeneralDataModel generalDataModel,ODataRequestParamBatch batchParams)
    {
        if(fAttachments!=null && fAttachments.size()>0) {
            // Content and format carry over between attachments that do not load a file
            String fileContent="";
            String format = "";
            for (int i = 0; i < fAttachments.size(); i++) {
                AttachmentModel attachmentModel = fAttachments.get(i);
                if (ApplicationEnum.EDIT_EXPENSE.isaBoolean() && attachmentModel.getStatus().equalsIgnoreCase("U")) {
                    continue;
                }
                String attachmentName ="";
                // The key path has the form Collection(PERSONALNO='p',TRIPNO='t',OBJID='o'), so
                // the delete targets the existing server attachment rather than the bare
                // collection.
                if (ApplicationEnum.EDIT_EXPENSE.isaBoolean() && attachmentModel.getStatus().equalsIgnoreCase("D")) {
                     attachmentName = ApplicationEnum.TRAVELATTACHMENTCOLLECTION.getCollectionName() + "(" + "PERSONALNO='"
                             + generalDataModel.getPERNR() + "',TRIPNO='" + generalDataModel.getREINR() +"',OBJID='"+ attachmentModel.getObjId() + "')";
                }
                else {
                    attachmentName = ApplicationEnum.TRAVELATTACHMENTCOLLECTION.getCollectionName();
                }
                byte[] attachmentContentBytes = new byte[i];
                ODataEntity attachmentEntity = new ODataEntityDefaultImpl("/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV.TEAttach");
                // The file is read only for creates. If reading throws IOException, the whole
                // attachment is skipped through continue, and no entity is queued for it.
                if(!ApplicationEnum.EDIT_EXPENSE.isaBoolean() ||
                        attachmentModel.getStatus().equalsIgnoreCase("C")) {
                    File imagePath = new File(attachmentModel.getPathName());
                    try {
                        attachmentContentBytes = readFileBytes(imagePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    String fileName = attachmentModel.getFileName();
                    Log.e("testing"," testing ===>" + fileName);
                    // The file name must contain a dot, because lastIndexOf returns -1 otherwise
                    // and substring throws. For "receipt.jpg", photoName is "receipt" and is only
                    // logged, while format becomes ".jpg" with the dot kept.
                    String photoName = attachmentModel.getFileName().substring(0,fileName.lastIndexOf("."));
                    Log.e("testing"," testing ===>" + photoName);
                    format =fileName.substring(fileName.lastIndexOf("."),fileName.length());
                    Log.e("testing"," testing ===>" + format);
                    // The single-argument commons-codec encodeBase64 produces unchunked output, so
                    // the content string has no line breaks.
                    byte [] encodedBytes = org.apache.commons.codec.binary.Base64.encodeBase64(attachmentContentBytes);
                    fileContent = new String(encodedBytes);
                }
                attachmentEntity.getProperties().put("PERSONALNO", new ODataPropertyDefaultImpl("PERSONALNO", generalDataModel.getPERNR()));
                attachmentEntity.getProperties().put("TRIPNO", new ODataPropertyDefaultImpl("TRIPNO", generalDataModel.getREINR()));
                attachmentEntity.getProperties().put("OBJID", new ODataPropertyDefaultImpl("OBJID", attachmentModel.getObjId()));
                attachmentEntity.getProperties().put("EXFILECONTENT", new ODataPropertyDefaultImpl("EXFILECONTENT", fileContent));
                attachmentEntity.getProperties().put("FORMAT", new ODataPropertyDefaultImpl("FORMAT", format));
                // FILENAME and DESCRIPT are both filled from the description, not from the file
                // name.
                attachmentEntity.getProperties().put("FILENAME", new ODataPropertyDefaultImpl("FILENAME", attachmentModel.getDescript().toString()));
                attachmentEntity.getProperties().put("DESCRIPT", new ODataPropertyDefaultImpl("DESCRIPT", attachmentModel.getDescript().toString()));
                if(!TextUtils.isEmpty(attachmentName))
                {
                    String collectionUrlPrepended = "/" + attachmentName;
                    attachmentEntity.setResourcePath(attachmentName, collectionUrlPrepended);
                }
                // The model's status becomes the tag, so edit mode maps it to Create or Delete,
                // while create mode forces Create.
                addEntityToBatch(attachmentEntity,batchParams,attachmentModel.getStatus(),attachmentName);
            }
        }

    }

    /**
     * Queues one cost distribution entity per row, always tagged "C". When addingCostDistRece is
     * true, the row is tied to its receipt by RECEIPTNO and carries REC_SHARE. Otherwise it
     * carries KEY_MILE and PERC_SHARE, and receiptNo is not read. Callers queue these rows before
     * the parent entity, so they come before it in the change set.
     */
    private void addCostAssignments(ArrayList<CostAssignmentModel> assignments, String assignmentName, String assignmentTypeName, ODataRequestParamBatch batchParam,boolean addingCostDistRece, String receiptNo)
    {
        if(assignments!=null && assignments.size()>0)
        {
            for(int i=0; i< assignments.size();i++)
            {
                CostAssignmentModel costAssigment = assignments.get(i);
                ODataEntity odataEntity = new ODataEntityDefaultImpl(assignmentTypeName);
                if(addingCostDistRece)
                {
                    odataEntity.getProperties().put("RECEIPTNO", new ODataPropertyDefaultImpl("RECEIPTNO", receiptNo));
                    // The share is converted to a string and then to BigDecimal, so getItem_count
                    // must print as a plain number.
                    odataEntity.getProperties().put("REC_SHARE", new ODataPropertyDefaultImpl("REC_SHARE", new BigDecimal("" + costAssigment.getItem_count())));
                }
                else {
                    // KEY_MILE joins "00" and position+1 as text, so position 0 gives "001" and
                    // position 1 gives "002".
                    odataEntity.getProperties().put("KEY_MILE", new ODataPropertyDefaultImpl("KEY_MILE", "00"+(costAssigment.getposition()+1)));
                    odataEntity.getProperties().put("PERC_SHARE", new ODataPropertyDefaultImpl("PERC_SHARE", new BigDecimal(""+costAssigment.getItem_count())));

                }
                // The company code comes from the application's bank key, not from the row, so
                // every row in one batch carries the same company code.
                odataEntity.getProperties().put("COMP_CODE", new ODataPropertyDefaultImpl("COMP_CODE", app.getBankKey().getComanycode()));
                odataEntity.getProperties().put("COSTCENTER", new ODataPropertyDefaultImpl("COSTCENTER", costAssigment.getCost_center()));

                ArrayList<ExtensionModel> copyExtensionModelList = new ArrayList<ExtensionModel>();
                // Rows with their own extensions use the list returned by parseExtensions after
                // processExtensions. Other rows use getmExtensionModelsList, whose models are
                // changed in place below.
                if(!costAssigment.getExtensions().isEmpty()) {
                    copyExtensionModelList = DateUtils.getInstance().parseExtensions(costAssigment.getExtensions());
                    DateUtils.getInstance().processExtensions(copyExtensionModelList);
                }
                else {
                    copyExtensionModelList = costAssigment.getmExtensionModelsList();
                }
                if(copyExtensionModelList.size()>0) {
                    // Values are looked up by row index i in the row's own map, and the inner keys
                    // are the field name plus "," plus i. For field F on row 2, the key is "F,2".
                    // The model's name is then reset to the text before the first comma, here "F".
                    // When there is no map for the row, the existing field values are kept.
                    HashMap<Integer, HashMap<String, String>> extensionHashMap = new HashMap<Integer, HashMap<String, String>>();
                    extensionHashMap = costAssigment.getmExtensionHashmap();
                    HashMap<String, String> extensionValueHashmap = new HashMap<String, String>();
                    extensionValueHashmap = extensionHashMap.get(i);
                    for (int j = 0; j < copyExtensionModelList.size(); j++) {
                        ExtensionModel extensionModel = copyExtensionModelList.get(j);
                        String fieldName = extensionModel.getFieldName() + "," + i;
                        String[] array = fieldName.split(",");
                        if (extensionValueHashmap != null) {
                            extensionModel.setFieldvalue(extensionValueHashmap.get(fieldName));
                        }
                        extensionModel.setFieldName(array[0]);
                        copyExtensionModelList.set(j, extensionModel);
                    }
                    // Only models with screen name COST_DIST_RECE are serialized, for both receipt
                    // and mileage calls. The serial number is "00" joined with i+1, so the first
                    // row gets "001".
                    odataEntity.getProperties().put("EXTENSION", new ODataPropertyDefaultImpl("EXTENSION", buildExtensionJson("COST_DIST_RECE", copyExtensionModelList, "00"+(i+1))));
                }
                if(!TextUtils.isEmpty(assignmentName))
                {
                    String collectionUrlPrepended = "/" + assignmentName;
                    odataEntity.setResourcePath(assignmentName, collectionUrlPrepended);
                }
                addEntityToBatch(odataEntity,batchParam,"C",assignmentName);
            }
        }
    }
 /**
  * Reads the whole file into an array sized by its length. The loop is needed because read may
  * return fewer bytes than asked, and it ends early at end of stream (-1). A short read raises
  * IOException. The stream is closed in finally on every path.
  */
 private static byte[] readFileBytes(File imagePath) throws IOException {
        InputStream is = new FileInputStream(imagePath);
        try {
            byte[] attachmentContentBytes = new byte[(int) imagePath.length()];
            int offset = 0;
            int numRead = 0;
            while (offset < attachmentContentBytes.length && (numRead = is.read(attachmentContentBytes, offset, attachmentContentBytes.length - offset)) >= 0) {
                offset += numRead;
            }
            if (offset < attachmentContentBytes.length) {
                throw new IOException("Could not completely read file " + imagePath.getName());
            }
            return attachmentContentBytes;
        } finally {
            is.close();
        }
    }
    /**
     * Opens the posting result screen and ends the report session. The trip number is the existing
     * REINR in edit mode, otherwise object's text (or an empty string for null). It is read before
     * clearSessionAndFinish, because that call sets the application's general data to null.
     */
    private void openPostingResult(Object object)
    {
        Intent i = new Intent(CreateReportActivity.this, PostingResultActivity.class);
        String id="";
        if(object!=null)
        {
            id = object.toString();
        }

        i.putExtra("Trip number",ApplicationEnum.EDIT_EXPENSE.isaBoolean()?app.getGeneralData().getREINR():id);

        clearTripCaches();
        clearSessionAndFinish();
        startActivity(i);
    }
    /**
     * Queues one TravelExpenseItem per receipt, preceded by its cost distribution rows. In edit
     * mode, "U" and "D" receipts are addressed by a PERNR/REINR/RECEIPTNO key path, and all others
     * use the bare collection. Date and amount properties are added only when their strings are
     * non-empty, and the amounts must then parse as BigDecimal.
     */
    private void addReceipts(ArrayList<ReceiptsModel> fList, GeneralDataModel generalDataModel,ODataRequestParamBatch batchParams)
    {
        String receiptName ="";
        if(fList!=null && fList.size()>0) {
            for (int i = 0; i < fList.size(); i++) {
                ReceiptsModel receiptsModel = fList.get(i);
                 if (ApplicationEnum.EDIT_EXPENSE.isaBoolean() && (receiptsModel.getStatus().equalsIgnoreCase("U")||receiptsModel.getStatus().equalsIgnoreCase("D") )) {
                    receiptName =ApplicationEnum.TRAVELEXPENSEITEMCOLLECTION.getCollectionName() + "(" + "PERNR='"
                            + receiptsModel.getPERNR() + "',REINR='" + receiptsModel.getREINR() +"',RECEIPTNO='"+ receiptsModel.getRECEIPTNO() + "'" + ")";
                }
                else {
                     receiptName =ApplicationEnum.TRAVELEXPENSEITEMCOLLECTION.getCollectionName();
                }
                ODataEntity receiptEntity = new ODataEntityDefaultImpl("/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV.TravelExpenseItem");
                receiptEntity.getProperties().put("SHORTTXT", new ODataPropertyDefaultImpl("SHORTTXT", receiptsModel.getSHORTTXT()));
                if (receiptsModel.getRECDATE() == null || receiptsModel.getRECDATE().length() <= 0) {
                } else {
                    receiptEntity.getProperties().put("RECDATE", new ODataPropertyDefaultImpl("RECDATE", CommonUtils.parseDateTimeCalendar(receiptsModel.getRECDATE())));
                }
                receiptEntity.getProperties().put("TAXCODE", new ODataPropertyDefaultImpl("TAXCODE", receiptsModel.getTAXCODE()));
                receiptEntity.getProperties().put("LOCCURR", new ODataPropertyDefaultImpl("LOCCURR", receiptsModel.getLOCCURR()));
                if (receiptsModel.getLOCAMOUNT().length() > 0) {
                    receiptEntity.getProperties().put("LOCAMOUNT", new ODataPropertyDefaultImpl("LOCAMOUNT",
                            new BigDecimal(receiptsModel.getLOCAMOUNT())));
                }
                // Drops the last three characters of the rate before parsing. The cut position
                // comes from the trimmed length but is applied to the untrimmed string. For "12.50
                // ABC", the trimmed length is 9, substring(0,6) gives "12.50 ", and trim leaves
                // "12.50". Values shorter than three characters make substring throw.
                if (receiptsModel.getRECRATE().length() > 0) {
                    receiptEntity.getProperties().put("RECRATE", new ODataPropertyDefaultImpl("RECRATE",
                            new BigDecimal(receiptsModel.getRECRATE().substring(0, receiptsModel.getRECRATE().trim().length() - 3).trim().toString())));
                }
                // The receipt currency always comes from the bank key, not from the receipt model.
                receiptEntity.getProperties().put("RECCURR", new ODataPropertyDefaultImpl("RECCURR", app.getBankKey().getCurrency()));
                if (receiptsModel.getRECAMOUNT().length() > 0) {
                    receiptEntity.getProperties().put("RECAMOUNT", new ODataPropertyDefaultImpl("RECAMOUNT",
                            new BigDecimal(receiptsModel.getRECAMOUNT().toString().trim())));
                }
                receiptEntity.getProperties().put("EXPTEXT", new ODataPropertyDefaultImpl("EXPTEXT", receiptsModel.getEXPTEXT()));
                receiptEntity.getProperties().put("EXPTYPE", new ODataPropertyDefaultImpl("EXPTYPE", receiptsModel.getEXPTYPE()));
                receiptEntity.getProperties().put("PAIDCOM", new ODataPropertyDefaultImpl("PAIDCOM", receiptsModel.getPAIDCOM()));
                receiptEntity.getProperties().put("DEDFLAG", new ODataPropertyDefaultImpl("DEDFLAG", receiptsModel.getDEDFLAG()));
                receiptEntity.getProperties().put("RECEIPTNO", new ODataPropertyDefaultImpl("RECEIPTNO", receiptsModel.getRECEIPTNO()));
                receiptEntity.getProperties().put("SHAREPERC", new ODataPropertyDefaultImpl("SHAREPERC", "X"));
                // Cost distribution rows are queued before the receipt entity itself, so they come
                // first in the change set.
                addCostAssignments(receiptsModel.getCostAssignmentModelsList(), ApplicationEnum.COSTDISTRECECOLLECTION.getCollectionName(), "/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV.CostDistRece", batchParams, true, receiptsModel.getRECEIPTNO());
                ArrayList<ExtensionModel> copyExtensionModelList = new ArrayList<ExtensionModel>();
                HashMap<String, String> extensionValueHashmap = new HashMap<String, String>();
                // The receipt's own extension models are changed in place. Only fields with a
                // non-null value in the receipt's value map get a new value, and all other fields
                // keep what they already held.
                copyExtensionModelList = receiptsModel.getmExtensionModelsList();
                extensionValueHashmap = receiptsModel.getmExtensionValues();
                if (copyExtensionModelList.size() > 0) {
                    int m = 0;
                    for (ExtensionModel extensionModel : copyExtensionModelList) {

                        if (extensionValueHashmap != null) {
                            if (extensionValueHashmap.get(extensionModel.getFieldName()) != null) {
                                extensionModel.setFieldvalue(extensionValueHashmap.get(extensionModel.getFieldName()));
                                copyExtensionModelList.set(m, extensionModel);
                            }
                        }
                        m++;
                    }
                    // A CHARGTO of "cash" (any case) selects the CASH_EXPENSE extension set, and
                    // every other value selects CARD_EXPENSE. The receipt number is used as the
                    // serial number.
                    if(receiptsModel.getCHARGTO().equalsIgnoreCase("cash")) {
                        receiptEntity.getProperties().put("EXTENSION", new ODataPropertyDefaultImpl("EXTENSION", buildExtensionJson("CASH_EXPENSE", copyExtensionModelList, receiptsModel.getRECEIPTNO())));
                    }
                    else{
                        receiptEntity.getProperties().put("EXTENSION", new ODataPropertyDefaultImpl("EXTENSION", buildExtensionJson("CARD_EXPENSE", copyExtensionModelList, receiptsModel.getRECEIPTNO())));

                    }
                }
                // RECEIPTOK is flagged when the receipt has attachments. The attachment entities
                // themselves are queued later, by submitBatch.
                if (receiptsModel.getAttachmentModelList().size() > 0) {
                    receiptEntity.getProperties().put("RECEIPTOK", new ODataPropertyDefaultImpl("RECEIPTOK", "X"));
                }
                if (!TextUtils.isEmpty(receiptName)) {
                    String collectionName = "/" + receiptName;
                    receiptEntity.setResourcePath(receiptName, collectionName);
                }

                addEntityToBatch(receiptEntity, batchParams, receiptsModel.getStatus(), receiptName);
            }
        }
    }
    /**
     * Queues one TravelMileage entity per row, preceded by its cost distribution rows. In edit
     * mode, "U" and "D" rows use a REINR/PERNR/ITEMNO key path. FUELPRICE and MTOTAL are parsed
     * without an emptiness check, so both must be numeric strings. Extension values are merged
     * into the row's own models in place, in the same way as for receipts.
     */
    private void addMileage(ArrayList<MileageModel> fList, GeneralDataModel generalDataModel,ODataRequestParamBatch batchParams)
    {
        String mileageName ="";
        if(fList!=null && fList.size()>0) {
            for (MileageModel mileageModel : fList) {
                if (ApplicationEnum.EDIT_EXPENSE.isaBoolean() && (mileageModel.getStatus().equalsIgnoreCase("U")||mileageModel.getStatus().equalsIgnoreCase("D"))) {
                    mileageName = ApplicationEnum.TRAVELMILEAGECOLLECTION.getCollectionName()  + "(" + "REINR='"
                            + mileageModel.getReinr() + "',PERNR='" + mileageModel.getPernr() + "',ITEMNO='" + mileageModel.getItemno() + "')";
                }
                else {
                    mileageName = ApplicationEnum.TRAVELMILEAGECOLLECTION.getCollectionName();
                }
                ODataEntity entity1 = new ODataEntityDefaultImpl("/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV.TravelMileage");
                entity1.getProperties().put("FUELPRICE", new ODataPropertyDefaultImpl("FUELPRICE",
                        new BigDecimal(mileageModel.getFuelPrice())));
                entity1.getProperties().put("VEHTYPE", new ODataPropertyDefaultImpl("VEHTYPE", mileageModel.getVehicle()));
                entity1.getProperties().put("MTOTAL", new ODataPropertyDefaultImpl("MTOTAL",
                        new BigDecimal(mileageModel.getTotalMiles())));
                entity1.getProperties().put("FUELPRICECURR", new ODataPropertyDefaultImpl("FUELPRICECURR",
                        mileageModel.getFuelPriceCurr()));
                entity1.getProperties().put("ITEMNO", new ODataPropertyDefaultImpl("ITEMNO", mileageModel.getItemno()));
                addCostAssignments(mileageModel.getCostAssignmentModelsList(), ApplicationEnum.MILESCOSTDISTCOLLECTION.getCollectionName(), "/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV.MilesCostDist", batchParams, false, mileageModel.getItemno());
                if (mileageModel.getDate() == null || mileageModel.getDate().length() <= 0) {
                } else {
                    entity1.getProperties().put("MILDATE", new ODataPropertyDefaultImpl("MILDATE", CommonUtils.parseDateTimeCalendar(mileageModel.getDate())));
                }
                ArrayList<ExtensionModel> copyExtensionModelList = new ArrayList<ExtensionModel>();
                HashMap<String, String> extensionValueHashmap = new HashMap<String, String>();
                copyExtensionModelList = mileageModel.getmExtensionModelsList();
                extensionValueHashmap = mileageModel.getmExtensionValues();
                if (copyExtensionModelList.size() > 0) {
                    int m = 0;
                    for (ExtensionModel extensionModel : copyExtensionModelList) {

                        if (extensionValueHashmap != null) {
                            if (extensionValueHashmap.get(extensionModel.getFieldName()) != null) {
                                extensionModel.setFieldvalue(extensionValueHashmap.get(extensionModel.getFieldName()));
                                copyExtensionModelList.set(m, extensionModel);
                            }
                        }
                        m++;
                    }
                    entity1.getProperties().put("EXTENSION", new ODataPropertyDefaultImpl("EXTENSION", buildExtensionJson("MILEAGE", copyExtensionModelList, mileageModel.getItemno())));

                }
                if (!TextUtils.isEmpty(mileageName)) {
                    String collectionUrlPrepended = "/" + mileageName;
                    entity1.setResourcePath(mileageName, collectionUrlPrepended);
                }
                // Rows marked "D" are sent as Update requests against their key path, not as
                // Delete requests. Every other status is passed through unchanged.
                if (mileageModel.getStatus().equalsIgnoreCase("D")) {
                    addEntityToBatch(entity1, batchParams, "U", mileageName);
                } else {
                    addEntityToBatch(entity1, batchParams, mileageModel.getStatus(), mileageName);
                }
            }
        }
    }
    /**
     * Records the outcome of a posting in the stored history, with the newest entry first. For a
     * stored list [A, B], the saved result is [new, A, B]. If nothing can be parsed from the
     * store, the history starts from an empty list. The whole list is then written back with Gson.
     */
    private void saveLastUpdate(String status)
    {    List<LastUpdateModel> tripModels = new ArrayList<>();
        LastUpdateModel todaysTripRefresh = new LastUpdateModel();
        todaysTripRefresh.setCollectionName(ApplicationEnum.TRAVEL_EXPENSE_COLLECTION.getCollectionName());
        todaysTripRefresh.setPostingDate(CommonUtils.currentTimestamp());
        todaysTripRefresh.setStatus(status);
        tripModels.add(todaysTripRefresh);
        List<LastUpdateModel> fListLastUpdateModel = CommonUtils.parseToList(store.getPostingDataList(), LastUpdateModel[].class);
        if (fListLastUpdateModel == null) {
            fListLastUpdateModel = new ArrayList<>();
        }
        tripModels.addAll(fListLastUpdateModel);
        Gson gson=new Gson();
        String tripListJson = gson.toJson(tripModels);
        store.setPostingDataList(tripListJson);
    }
    /**
     * The presence of the "From" extra, whatever its value, puts the screen into edit mode and
     * sets the global EDIT_EXPENSE flag that the batch builders read. Edit mode loads the trip
     * status and general data and shows their totals. An empty payout is shown as "0.0". Create
     * mode clears the trip types and shows the home icon. This method writes to bound views, so it
     * must run after ButterKnife.bind.
     */
    private void loadTripState()
    {   if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("From")) {
        ApplicationEnum.EDIT_EXPENSE.setaBoolean(true);
        enableHomeAsUp();
        tripStatus = app.getTripStatusAmount();
        generalData = app.getGeneralData();
        fTotalAmountValue.setText(generalData.getmTripTotal()+" "+ generalData.getmCurrency());
        fPaymentAmountValue.setText((generalData.getmSumPayout().length()>0?generalData.getmSumPayout():"0.0")+" "+ generalData.getmCurrency());
        tripTotal = String.valueOf(generalData.getmTripTotal());
    }
    else
    {
        ApplicationEnum.EDIT_EXPENSE.setaBoolean(false);
        app.getTripTypes().clear();
        setNavigationIcon(R.drawable.home_icon);

    }

    }

    /**
     * Runs the four badge updates first, so each tab's tag holds its item count before the
     * listeners read it. The general data tag is fixed at "0". Every tag must be a plain integer
     * string, because each listener parses it with Integer.parseInt.
     */
    private void setupTabListeners()
    {
        updateAdvancesBadge();
        updateAttachmentBadge();
        updateMileageBadge();
        updateReceiptsBadge();
        fGeneralDataRadioBtn.setTag("0");
        fGeneralDataRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String count = "0";
                count = fGeneralDataRadioBtn.getTag().toString().trim();
                Log.i("acount", count);
                // Runs on both checking and unchecking, since the boolean is not read. When the
                // tab's count is nonzero, the listener asks the group to check this button. The
                // general data tag stays "0" here, so its listener never does.
                if (Integer.parseInt(count) != 0)
                    fRadioGroupTabs.check(R.id.general_data_button);
            }
        });
        fAdvancesDataRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String count = "0";
                count = fAdvancesDataRadioButton.getTag().toString().trim();
                Log.i("acount", count);
                if (Integer.parseInt(count) != 0)
                    fRadioGroupTabs.check(R.id.advances_button);
            }
        });
        fMileageDataRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String count = "0";
                count = fMileageDataRadioButton.getTag().toString().trim();
                Log.i("mcount", count);
                if (Integer.parseInt(count) != 0)
                    fRadioGroupTabs.check(R.id.mileage_button);
            }
        });
        fReceiptsRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String count = "0";
                count = fReceiptsRadioButton.getTag().toString().trim();
                Log.i("rcount", count);
                if (Integer.parseInt(count) != 0)
                    fRadioGroupTabs.check(R.id.receipts);
            }
        });
        fAttachmentRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String count = "0";
                count = fAttachmentRadioButton.getTag().toString().trim();
                Log.i("arcount", count);
                if (Integer.parseInt(count) != 0)
                    fRadioGroupTabs.check(R.id.attachment);
            }
        });
    }
    /**
     * Submission requires at least one receipt in the cache, and otherwise only shows an info
     * dialog. With the login flag set, the batch is built and sent. Without it, the result screen
     * opens directly with a fixed trip number, and no request is made.
     */
    private void validateAndSubmit()
    {
        if (app.getReceiptCache() != null && app.getReceiptCache().size() > 0) {
               if (ApplicationEnum.isLoginPressed.isaBoolean()) {
                   submitBatch();
                } else {
                   openPostingResult("90014567");
                }
        } else {
            CommonUtils.showInfoDialog(CreateReportActivity.this, getString(R.string.no_expenses_added_to_submit_the_trip));
        }
    }
    /**
     * Sets hasPendingChanges only when the fragment on screen is general data and it validates. On
     * any other tab, the flag is left as it was.
     */
    private void checkGeneralDataChanged()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frag_series);
        if ((fragment instanceof GeneralDataFragment) && ((GeneralDataFragment) fragment).validateGeneralData())
        {
                 hasPendingChanges = true;
             }
    }

    /**
     * Clears the selection lists and the loaded trip lists and drops the trip status, so the next
     * report starts empty. The session caches and totals are cleared separately, by
     * clearSessionAndFinish.
     */
    private void clearTripCaches()
    {
        ApplicationEnum.FIRST_TIME_DISPLAY_EXPENSE.setaBoolean(false);
        app.getMileageSelection().clear();
        app.getReceiptSelection().clear();
        app.getReceiptSelection().clear();
        app.getAttachmentSelection().clear();
        app.getAdvances().clear();
        app.getMileages().clear();
        app.getReceiptList().clear();
        app.getAttachments().clear();
        app.getTripTypes().clear();
        app.setTripStatusAmount(null);

    }
    /**
     * Drops general data, empties the four item caches, zeroes the three running totals and
     * finishes the activity. Both the posting result path and the exit dialog call it.
     */
    private void clearSessionAndFinish()
    {
        ApplicationEnum.FIRST_TIME_EXPENSE.setaBoolean(false);
        app.setGeneralData(null);
        app.getAdvanceCache().clear();
        app.getMileageCache().clear();
        app.getReceiptCache().clear();
        app.getAttachmentCache().clear();
        app.setAdvancesTotal(0.0);
        app.setMileageTotal(0.0);
        app.setReceiptsTotal(0.0);
        finish();
    }
    /**
     * Builds the full change set in a fixed order: advances, mileage, receipts, trip-level
     * attachments, receipt attachments and, last, the trip header. Advances and mileage always
     * come from the caches. Receipts and attachments come from the selection lists in edit mode
     * and from the caches otherwise.
     */
    private void submitBatch()
    {
        ODataRequestParamBatchDefaultImpl batchParams = new ODataRequestParamBatchDefaultImpl();
        GeneralDataModel fGDModel = app.getGeneralData();
        if(app.getAdvanceCache() != null && app.getAdvanceCache().size()>0) {
            for (AdvanceModel advanceModel : app.getAdvanceCache()) {
                String str="";
                // For advances, only status "U" in edit mode gets the IMPERNR/IMREINR/ITEMNO key
                // path. Every other status goes to the bare collection.
                if (ApplicationEnum.EDIT_EXPENSE.isaBoolean() && advanceModel.getStatus().equalsIgnoreCase("U")) {
                    str = ApplicationEnum.TRAVELADVANCECOLLECTION.getCollectionName()  + "(" + "IMPERNR='"
                            + fGDModel.getPERNR() + "',IMREINR='" + fGDModel.getREINR() + "',ITEMNO='" + advanceModel.getItemno() + "')";
                }
                else {
                    str = ApplicationEnum.TRAVELADVANCECOLLECTION.getCollectionName();
                }
                ODataEntity entity2 = new ODataEntityDefaultImpl("/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV.TravelAdvances");
                // The amount and the exchange rate are parsed without an emptiness check, so both
                // must be numeric strings.
                entity2.getProperties().put("ADVANCEAMOUNT", new ODataPropertyDefaultImpl("ADVANCEAMOUNT",
                        new BigDecimal(advanceModel.getAdvanceAmount())));
                entity2.getProperties().put("CURRENCY", new ODataPropertyDefaultImpl("CURRENCY", advanceModel.getCurrency()));
                entity2.getProperties().put("EXCHRATE", new ODataPropertyDefaultImpl("EXCHRATE",
                        new BigDecimal(advanceModel.getExchangeRate().toString())));
                if (advanceModel.getDate() == null || advanceModel.getDate().length() <= 0) {
                } else {
                    entity2.getProperties().put("PAYDATE", new ODataPropertyDefaultImpl("PAYDATE", CommonUtils.parseDateTimeCalendar(advanceModel.getDate())));
                }
                entity2.getProperties().put("PERNR", new ODataPropertyDefaultImpl("PERNR", fGDModel.getPERNR()));
                entity2.getProperties().put("REINR", new ODataPropertyDefaultImpl("REINR", fGDModel.getREINR()));
                if (!TextUtils.isEmpty(str)) {
                    String collectionUrlPrepended = "/" + str;
                    entity2.setResourcePath(str, collectionUrlPrepended);
                }
                if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
                    addEntityToBatch(entity2, batchParams, advanceModel.getStatus(), str);
                }
                else
                {
                    addEntityToBatch(entity2, batchParams, "C", str);
                }

            }
        }
        addMileage(app.getMileageCache(),fGDModel,batchParams);
        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
            addReceipts(app.getReceiptSelection(),fGDModel,batchParams);
        }
        else
        {
            addReceipts(app.getReceiptCache(),fGDModel,batchParams);
        }
        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
            addAttachments(app.getAttachmentSelection(),fGDModel,batchParams);
        }
        else
        {
            addAttachments(app.getAttachmentCache(),fGDModel,batchParams);
        }
        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
            for (ReceiptsModel receiptsModel : app.getReceiptSelection() ) {
                if (receiptsModel.getAttachmentModelList() != null) {
                    addAttachments(receiptsModel.getAttachmentModelList(), fGDModel, batchParams);
                }
            }
        }
        else {
            for (ReceiptsModel receiptsModel : app.getReceiptCache() ) {
                if (receiptsModel.getAttachmentModelList() != null) {
                    addAttachments(receiptsModel.getAttachmentModelList(), fGDModel, batchParams);
                }
            }
        }

        ODataEntity entity = new ODataEntityDefaultImpl("/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV.TravelExpense");
        entity.getProperties().put("HRGIO", new ODataPropertyDefaultImpl("HRGIO", ""));
        entity.getProperties().put("ZLAND", new ODataPropertyDefaultImpl("ZLAND", fGDModel.getmCountry().toString().trim()));
        entity.getProperties().put("ZORT1", new ODataPropertyDefaultImpl("ZORT1", fGDModel.getmDestination().toString().trim()));
        if (fGDModel.getmEndDate() == null || fGDModel.getmEndDate().length() <= 0) {
        } else {
            entity.getProperties().put("DATB1", new ODataPropertyDefaultImpl("DATB1", CommonUtils.parseDateTimeCalendar(fGDModel.getmEndDate())));
        }
        if (fGDModel.getmStartDate() == null || fGDModel.getmStartDate().length() <= 0) {
        } else {
            entity.getProperties().put("DATV1", new ODataPropertyDefaultImpl("DATV1", CommonUtils.parseDateTimeCalendar(fGDModel.getmStartDate())));
        }
        // The fragment is found by the "General Data" tag that showFragment gives it. When the
        // fragment exists, its extensions are saved, and the general data is read again, so
        // EXTENSION and the header fields after it use the model as it is after that save.
        GeneralDataFragment fragment = ((GeneralDataFragment) fragmentManager.findFragmentByTag("General Data"));
        if(fragment!=null) {
            fragment.saveExtensions();
            fGDModel = app.getGeneralData();
        }
        // General data extensions always use serial number "001".
        entity.getProperties().put("EXTENSION", new ODataPropertyDefaultImpl("EXTENSION",buildExtensionJson("GENERAL_DATA",fGDModel.getmGeneralDataExtensionList(),"001")));
        entity.getProperties().put("PERNR", new ODataPropertyDefaultImpl("PERNR", fGDModel.getPERNR()));
        entity.getProperties().put("APPRTXT", new ODataPropertyDefaultImpl("APPRTXT", "Trip Approved"));
        entity.getProperties().put("REINR", new ODataPropertyDefaultImpl("REINR", fGDModel.getREINR()));
        entity.getProperties().put("PERIO", new ODataPropertyDefaultImpl("PERIO", "00"));
        entity.getProperties().put("ADDRESS", new ODataPropertyDefaultImpl("ADDRESS", fGDModel.getmDestination()));
        entity.getProperties().put("KUNDE", new ODataPropertyDefaultImpl("KUNDE", fGDModel.getmReason()));
        // The value comes from tripTotal, so updateTotals or loadTripState must have set it to a
        // numeric string before this point.
        entity.getProperties().put("TRIPTOTAL", new ODataPropertyDefaultImpl("TRIPTOTAL", new BigDecimal(tripTotal)));
        entity.getProperties().put("CURRENCY", new ODataPropertyDefaultImpl("CURRENCY", app.getBankKey().getCurrency()));
        entity.getProperties().put("COMMENTS", new ODataPropertyDefaultImpl("COMMENTS", fGDModel.getmComment()));
        String k="";
        // Edit mode sends the header as an Update to a PERNR/REINR key path. Create mode sends it
        // as a Create to the bare collection.
        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
            k = ApplicationEnum.TRAVEL_EXPENSE_COLLECTION.getCollectionName()  + "(" +"PERNR='"
                    + fGDModel.getPERNR() + "',REINR='" + fGDModel.getREINR() + "')";
        }
        else
        {
            k = ApplicationEnum.TRAVEL_EXPENSE_COLLECTION.getCollectionName();
        }
        if(!TextUtils.isEmpty(k))
        {
            String collectionUrlPrepended = "/" + k;
            entity.setResourcePath(k, collectionUrlPrepended);
        }
        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
            addEntityToBatch(entity, batchParams, "U", k);

        }
        else
        {
            addEntityToBatch(entity, batchParams, "C", k);
        }
        Log.i("TAG", "Posting ItemSet ====>" + changeSet);
        // The same batch parameters and change set go to the task in both branches. Without a
        // network, the extra true argument selects the offline mode. The result comes back through
        // onSuccess or onError.
        if (isNetworkAvailable()) {
            ODataRequestTask task = new ODataRequestTask(this, "Posting...", this, "", batchParams,changeSet);
            task.execute();
        } else {
            ODataRequestTask task = new ODataRequestTask(this, "Posting...", this, "", batchParams,changeSet,true);// offline
            task.execute();
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_report;
    }


    /**
     * Replaces the fragment in the frag_series container and records the transaction on the back
     * stack. The label becomes the fragment's tag, and submitBatch later looks up the "General
     * Data" tag. The method relies on the static fragmentManager, which onCreate sets.
     */
    public void showFragment(Fragment mFragment, String label) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frag_series, mFragment, label);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    /**
     * Styling and show run only when needPositioning is true, which the update*Badge methods pass
     * only when the badge is first created. The text is padded by digit count: 5 becomes "  5  ",
     * 42 becomes " 42 ", and 100 to 999 are shown without padding.
     */
    public void updateBadge(com.c.a.BadgeView badge, int count, boolean needPositioning) {
        if (needPositioning) {
            badge.setBadgePosition(2);
            badge.setBackgroundDrawable(getResources().getDrawable(R.drawable.badge_circle));
            badge.setTextSize(12);
            badge.show();
        }
        if(count < 10)
        {
            badge.setText( "  " + count + "  " );
        }
        else if(count < 10000)
        {
            if(count < 100) {
                badge.setText( " " + count + " " );
            }
            else if(count < 1000) {
                badge.setText( "" + count );
            }
        }
    }
    /**
     * Shows the server message, records a "Failed" entry in the posting history and starts a fresh
     * change set. Because addEntityToBatch only appends, a retry would otherwise send the old
     * requests a second time.
     */
    @Override
    public void onError(String message) {
        CommonUtils.showInfoDialog(this, message.trim());
        saveLastUpdate("Failed");
        changeSet = null;
        changeSet = new ODataRequestChangeSetDefaultImpl();
    }

    /**
     * Records "Success" and resets the change set in the same way as onError. With a network
     * available, it leaves for the result screen. Otherwise it shows the offline posting notice
     * and the screen stays open.
     */
    @Override
    public void onSuccess( Object object) {
        Log.e("test","Result=====>" + object);
        changeSet = null;
        changeSet = new ODataRequestChangeSetDefaultImpl();
        saveLastUpdate("Success");
        if (isNetworkAvailable()) {
            openPostingResult(object);
        }
        else
        {
            CommonUtils.showInfoDialog(this, getString(R.string.expense_offline_post));
        }

    }
    // Shows only the tabs whose permission keys are present.
    public void showPermittedTabs()
    {
        if(tabPermissions.containsKey("APP007")) {
            fAttachmentRadioButton.setVisibility(View.VISIBLE);
        }
        else
        {
            fAttachmentRadioButton.setVisibility(View.GONE);
        }
        if(tabPermissions.containsKey("APP008")) {
            fReceiptsRadioButton.setVisibility(View.VISIBLE);
        }
        else
        {
            fReceiptsRadioButton.setVisibility(View.GONE);

        }
        if(tabPermissions.containsKey("APP006")) {
            fMileageDataRadioButton.setVisibility(View.VISIBLE);
        }
        else
        {
            fMileageDataRadioButton.setVisibility(View.GONE);

        }
        if(tabPermissions.containsKey("APP005")) {
            fAdvancesDataRadioButton.setVisibility(View.VISIBLE);
        }
        else
        {
            fAdvancesDataRadioButton.setVisibility(View.GONE);

        }
    }
    /**
     * Returns this activity, whose showStatus below shows the exit-style confirmation.
     */
    public StatusListener getStatusListener() {
        return this;
    }
    /**
     * Shows a modal, non-dismissible dialog with the status text. Cancel only closes the dialog.
     * OK ends the session through clearSessionAndFinish and closes the activity.
     */
    @Override
    public void showStatus(String status) {
        final com.dialog.alert.widget.ConfirmationDialog dialog = new com.dialog.alert.widget.ConfirmationDialog(this);
        dialog.setDialogType(1).setTitleText(getString(R.string.alert));
        dialog.setMessageText(status).setButtonTexts(getString(R.string.cancel), getString(R.string.ok)).setDismissible(false).show();
        dialog.setCancelClickListener(new com.dialog.alert.listener.CancelClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new com.dialog.alert.listener.ConfirmClickListener() {
            @Override
            public void onClick() {
                clearSessionAndFinish();
                CreateReportActivity.this.finish();
                dialog.dismiss();
            }
        });
    }
    /**
     * On the first nonzero count, creates and styles the badge. Later calls show it again if it
     * was hidden and update the number. The tab tag receives the count for the tab's checked
     * listener. With an empty cache the badge is hidden, and the tag is set to "0" only when no
     * badge was ever created.
     */
    public void updateAdvancesBadge() {
        if(app.getAdvanceCache().size() > 0) {
            if(advancesBadge == null)
            {
                advancesBadge = new com.c.a.BadgeView(this, fAdvancesDataRadioButton);
                updateBadge(advancesBadge, app.getAdvanceCache().size(), true);
            }
            else {
                if(advancesBadge.getVisibility() == View.GONE)
                {
                    advancesBadge.setVisibility(View.VISIBLE);
                }
                updateBadge(advancesBadge, app.getAdvanceCache().size(), false);
            }
            fAdvancesDataRadioButton.setTag("" +  app.getAdvanceCache().size());
        }
        else
        {
            if(advancesBadge!=null)
            {
                advancesBadge.setVisibility(View.GONE);
            }
            else
            {
                fAdvancesDataRadioButton.setTag( "0");
            }
        }

    }
    /**
     * Asks for confirmation before posting. The dialog is dismissed before validateAndSubmit runs,
     * so any info dialog or progress shown by submission appears on its own.
     */
    public void showSubmitConfirm(String text)
    {
        final com.dialog.alert.widget.ConfirmationDialog dialog = new com.dialog.alert.widget.ConfirmationDialog(this);
        dialog.setDialogType(1).setTitleText(getString(R.string.alert));
        dialog.setMessageText(text).setButtonTexts(getString(R.string.cancel), getString(R.string.submit)).setDismissible(false).show();
        dialog.setCancelClickListener(new com.dialog.alert.listener.CancelClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new com.dialog.alert.listener.ConfirmClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                validateAndSubmit();
            }
        });
    }

    /**
     * Works the same way as updateAdvancesBadge, but counts the mileage cache and drives the
     * mileage tab.
     */
    public void updateMileageBadge() {
        if(app.getMileageCache().size() > 0) {
            if(mileageBadge == null) {
                mileageBadge = new com.c.a.BadgeView(this, fMileageDataRadioButton);
                updateBadge(mileageBadge, app.getMileageCache().size(), true);

            }
            else {
                if(mileageBadge.getVisibility() == View.GONE)
                {
                    mileageBadge.setVisibility(View.VISIBLE);
                }
                updateBadge(mileageBadge, app.getMileageCache().size(), false);
            }
            fMileageDataRadioButton.setTag( "" + app.getMileageCache().size());
        }
        else
        {
            if(mileageBadge != null)
            {
                mileageBadge.setVisibility(View.GONE);
            }
            else
            {
                fMileageDataRadioButton.setTag( "0");
            }
        }

    }
    /**
     * Works the same way as updateAdvancesBadge, but counts the receipt cache and drives the
     * receipts tab.
     */
    public void updateReceiptsBadge() {
        if(app.getReceiptCache().size() > 0) {
            if(receiptsBadge == null) {
                receiptsBadge = new com.c.a.BadgeView(this, fReceiptsRadioButton);
                updateBadge(receiptsBadge, app.getReceiptCache().size(), true);
            }
            else
            {
                if(receiptsBadge.getVisibility() == View.GONE)
                {
                    receiptsBadge.setVisibility(View.VISIBLE);
                }
                updateBadge(receiptsBadge, app.getReceiptCache().size(), false);
            }
            fReceiptsRadioButton.setTag( "" +app.getReceiptCache().size());
        }
        else
        {
            if(receiptsBadge != null)
            {
                receiptsBadge.setVisibility(View.GONE);
            }
            else
            {
                fReceiptsRadioButton.setTag( "0");
            }
        }

    }

    /**
     * Works the same way as updateAdvancesBadge, but counts the attachment cache and drives the
     * attachment tab.
     */
    public void updateAttachmentBadge() {
        if(app.getAttachmentCache().size() > 0) {
            if(attachmentBadge == null) {
                attachmentBadge = new com.c.a.BadgeView(this, fAttachmentRadioButton);
                updateBadge(attachmentBadge, app.getAttachmentCache().size(), true);
            }
            else
            {
                if(attachmentBadge.getVisibility() == View.GONE)
                {
                    attachmentBadge.setVisibility(View.VISIBLE);
                }
                updateBadge(attachmentBadge, app.getAttachmentCache().size(), false);
            }
            fAttachmentRadioButton.setTag( "" +  app.getAttachmentCache().size());
        }
        else
        {
            if(attachmentBadge != null)
            {
                attachmentBadge.setVisibility(View.GONE);
            }
            else
            {
                fAttachmentRadioButton.setTag( "0");
            }
        }

    }

    /**
     * Recomputes both displayed totals from the running totals on the application object. In
     * create mode, with receipts at 120, mileage at 30 and advances at 50, the total is 150 and
     * the payment is 120 + 30 - 50 = 100. In edit mode, the server trip total and trip advance are
     * added as the base amounts. A zero amount is shown as "0.0" instead of going through
     * formatDecimal.
     */
    public void updateTotals()
    {

        // In edit mode, the general data total and advance strings must parse as doubles.
        Double tripTotalDouble = ApplicationEnum.EDIT_EXPENSE.isaBoolean()?Double.parseDouble(generalData.getmTripTotal()):0.0;
        Double sumPayOutDouble= ApplicationEnum.EDIT_EXPENSE.isaBoolean()?Double.parseDouble(generalData.getmTripAdvance()):0.0;
        Double totalAmount = tripTotalDouble+app.getReceiptsTotal()+app.getMileageTotal();
        Double paymentAmount = sumPayOutDouble+app.getReceiptsTotal()+app.getMileageTotal()-app.getAdvancesTotal();
        fTotalAmountValue.setText((totalAmount==0.0?0.0:CommonUtils.formatDecimal(totalAmount)) + " "+app.getBankKey().getCurrency());
        fPaymentAmountValue.setText((paymentAmount==0.0?0.0:CommonUtils.formatDecimal(paymentAmount)) + " "+ app.getBankKey().getCurrency());
        // Stores the unformatted double text, so 150.0 becomes "150.0", which submitBatch later
        // parses with BigDecimal.
        tripTotal = String.valueOf(totalAmount);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to whichever fragment is in the container, so a fragment must be
        // present there when a result arrives.
        getSupportFragmentManager().findFragmentById(R.id.frag_series).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Back does not call super. It only opens the exit confirmation, so fragment back stack
     * entries are not popped by the back key.
     */
    @Override
    public void onBackPressed() {
       showStatus(getString(R.string.general_exit_message));


    }
    /**
     * Shows the fragment for the tab that was checked. When the user leaves general data for
     * another tab, general data is validated first. If it is valid, the new tab opens and
     * hasPendingChanges is set. If not, both buttons are reset and general data is shown again.
     * Moving between two other tabs skips validation. Advances come from
     * AdvancesFragment.getInstance(), while the other tabs get a new fragment each time.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frag_series);
        switch (i)
        {
            case R.id.general_data_button:
                showFragment(GeneralDataFragment.getInstance(), "General Data");
                break;
            case R.id.advances_button:
                if(fragment instanceof GeneralDataFragment)
                {
                    boolean validGeneralData =((GeneralDataFragment)fragment).validateGeneralData();
                    if(validGeneralData)
                    {
                        AdvancesFragment advancesFragment = new AdvancesFragment();
                        showFragment(AdvancesFragment.getInstance(),"Advances");
                        hasPendingChanges = true;
                    }
                    else
                    {
                        fGeneralDataRadioBtn.setChecked(true);
                        fAdvancesDataRadioButton.setChecked(false);
                        showFragment(GeneralDataFragment.getInstance(), "General Data");

                    }
                }
                else
                {
                    AdvancesFragment advancesFragment = new AdvancesFragment();
                    showFragment(AdvancesFragment.getInstance(),"Advances");
                }
                break;
            case R.id.mileage_button:
                if(fragment instanceof GeneralDataFragment)
                {
                    boolean  validGeneralData =((GeneralDataFragment)fragment).validateGeneralData();
                    if(validGeneralData)
                    {
                        MileageFragment mileageFragment = new MileageFragment();
                        showFragment(mileageFragment,"Mileage");
                        hasPendingChanges = true;
                    }
                    else
                    {
                        fGeneralDataRadioBtn.setChecked(true);
                        fMileageDataRadioButton.setChecked(false);
                        showFragment(GeneralDataFragment.getInstance(), "General Data");
                    }
                }
                else
                {
                    MileageFragment mileageFragment = new MileageFragment();
                    showFragment(mileageFragment,"Mileage");
                }
                break;
            case R.id.receipts:
                if(fragment instanceof GeneralDataFragment)
                {
                    boolean validGeneralData =((GeneralDataFragment)fragment).validateGeneralData();
                    if(validGeneralData)
                    {
                        ReceiptsFragment receiptsFragment = new ReceiptsFragment();
                        showFragment(receiptsFragment,"Receipts");
                        hasPendingChanges = true;
                    }
                    else
                    {
                        fGeneralDataRadioBtn.setChecked(true);
                        fReceiptsRadioButton.setChecked(false);
                        showFragment(GeneralDataFragment.getInstance(), "General Data");
                    }
                }
                else
                {
                    ReceiptsFragment receiptsFragment = new ReceiptsFragment();
                    showFragment(receiptsFragment,"Receipts");
                }
                break;
            case R.id.attachment:
                if(fragment instanceof GeneralDataFragment)
                {
                    boolean validGeneralData =((GeneralDataFragment)fragment).validateGeneralData();
                    if(validGeneralData)
                    {
                        AttachmentsFragment attachmentsFragment = new AttachmentsFragment();
                        showFragment(attachmentsFragment,"Attachments");
                        hasPendingChanges = true;
                    }
                    else
                    {
                        fGeneralDataRadioBtn.setChecked(true);
                        fAttachmentRadioButton.setChecked(false);
                        showFragment(GeneralDataFragment.getInstance(), "General Data");
                    }
                }
                else
                {
                    AttachmentsFragment attachmentsFragment = new AttachmentsFragment();
                    showFragment(attachmentsFragment,"Attachments");
                }
                break;


        }


    }
    /**
     * Only the submit button is handled. When no pending changes are recorded, even after the
     * general data check, the click does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.button:
                checkGeneralDataChanged();
                if(hasPendingChanges)
                {
                    showSubmitConfirm(getResources().getString(R.string.posting_message));
                 }
                break;
        }


    }
    /**
     * Order matters here. Views are bound before loadTripState writes to them. fragmentManager is
     * set before setChecked shows the first tab through onCheckedChanged. tabPermissions is loaded
     * before showPermittedTabs reads it.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActionBarTitle(getString(R.string.expense_report));
        // The change set must exist before any submission, because addEntityToBatch appends to it
        // without a null check.
        changeSet = new ODataRequestChangeSetDefaultImpl();
        app = (TravelApplication) getApplication();
        store = AppPrefs.getInstance();
        loadTripState();
        fragmentManager = getSupportFragmentManager();
        GeneralDataFragment.clearInstance();
        AdvancesFragment.clearInstance();
        tabPermissions =app.getAppPermissions();
        fAddBtn.setOnClickListener(this);

        fRadioGroupTabs.setOnCheckedChangeListener(this);
        fGeneralDataRadioBtn.setChecked(true);
        // These listeners are attached after the first tab is checked, so that initial check does
        // not run them. Their tags are also filled here, by the badge updates.
        setupTabListeners();
        showPermittedTabs();
    }
    @Override
    protected void onDestroy() {
        host = null;
        // Compares references so that only this instance's own manager is dropped from the static
        // field.
        if (fragmentManager == getSupportFragmentManager()) {
            fragmentManager = null;
        }
        super.onDestroy();
    }
    /**
     * The toolbar home action opens the same exit confirmation as back. The super call still runs
     * for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showStatus(getString(R.string.general_exit_message));

                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override public void onPause() {
        super.onPause();
    }
    @Override public void onResume() {
        super.onResume();
    }
}
