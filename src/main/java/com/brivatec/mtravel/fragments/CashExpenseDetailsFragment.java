/*
 * Shows and edits one cash-expense receipt. onCreateView binds the views, reads the arguments to
 * choose add or edit mode, fills the form and loads the maximum-amount limits; the Add/Save button
 * then checks date, required fields and amount, writes the receipt into the application's receipt
 * cache and finishes the activity with result 100. Store data (currencies, exchange rates,
 * dropdown lists, limits, cost distribution, attachment content) arrives through OfflineStoreTask
 * in onSuccess or onError. The shared pendingAction, needsMaxAmountLoad and awaitingAttachment
 * fields decide how each reply is used, so they must be set before the request starts. Extension
 * fields, date picks, camera or gallery attachments and cost assignment report back through the
 * listener callbacks.
 */
package com.brivatec.mtravel.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dialog.alert.listener.CancelClickListener;
import com.dialog.alert.listener.ConfirmClickListener;
import com.dialog.alert.widget.ConfirmationDialog;
import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.adapters.DialogAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.dialog.CustomAlertDialog;
import com.brivatec.mtravel.dialog.NotificationPopupDialog;
import com.brivatec.mtravel.listener.ObjectCallback;
import com.brivatec.mtravel.listener.PositionCallback;
import com.brivatec.mtravel.listener.ResultCallback;
import com.brivatec.mtravel.listener.SyncCallback;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.AttachmentModel;
import com.brivatec.mtravel.models.CostAssignmentModel;
import com.brivatec.mtravel.models.ExpMaxAmountCollection;
import com.brivatec.mtravel.models.ExpenseTypeCollectionModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.MilesCostDistModel;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.ui.BaseActivity;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.utils.AttachmentHelper;
import com.brivatec.mtravel.utils.CommonUtils;
import com.brivatec.mtravel.utils.LookupHelper;
import com.brivatec.mtravel.utils.ODataFilter;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own listener for search, clicks, the receipt switch, store results,
 * date-picker results, attachment source choice, extension field actions and back presses, so all
 * these callbacks work on the fragment's shared fields.
 */
public class CashExpenseDetailsFragment extends BaseFragment implements SearchView.OnQueryTextListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, StoreCallback, SyncCallback, ResultCallback, ObjectCallback, PositionCallback, ViewActionListener, OtherModulesMainFragmentActivity.BackPressListener {

    @Bind(R.id.button)
    Button fAddBtnB;

    @Bind(R.id.expense_item_value)
    TextView fExpenseItemValueTV;

    @Bind(R.id.expense_type_value)
    TextView fExpenseTypeValueTV;

    @Bind(R.id.expense_amount_text)
    EditText fExpenseAmountValueET;

    @Bind(R.id.expense_amount_drop_down)
    EditText fExpenseAmountDropDownET;

    @Bind(R.id.exchange_rate)
    EditText fExchangeRateValueET;

    @Bind(R.id.amount_local_currency_value)
    TextView fAmountLocalCurrencyTV;

    @Bind(R.id.destination_value)
    EditText fDestinationValueET;

    @Bind(R.id.date_value)
    EditText fDateValueET;

    @Bind(R.id.date_drop_down)
    ImageView fDateDropDownIV;

    @Bind(R.id.payment_value)
    TextView fPaymentValueTV;

    @Bind(R.id.info_value)
    EditText fInfoValueET;

    @Bind(R.id.cost_center_wbs_text)
    TextView fCostCenterWBSTV;

    @Bind(R.id.camera_image)
    ImageView fCameraImageIV;

    @Bind(R.id.toggle_btn)
    SwitchCompat fToggleBtnSC;

    @Bind(R.id.reason)
    TextView fReasonTextTV;

    @Bind(R.id.reason_value)
    EditText fReasonValueET;

    @Bind(R.id.cash_expense_data_Layout)
    TableLayout fCashChargeDetailsTableLayoutTL;

    @Bind(R.id.reason_tablerow)
    TableRow fReasonTableRowTR;

    @Bind(R.id.main_scrollview)
    ScrollView fScrollLayoutSV;

    @Bind(R.id.dynamic_views_root)
    LinearLayout mDynamicViewLayout;

    private ArrayList<ReceiptsModel> receipts;
    private CommonUtils commonUtils;
    private ArrayList<ExpMaxAmountCollection> maxAmountLimits;
    private ExpenseTypeCollectionModel selectedExpenseType;
    private ReceiptsModel currentReceipt;
    private ArrayList<AttachmentModel> attachments;
    private ArrayList<ExpenseTypeCollectionModel> expenseTypes;
    private DialogAdapter dialogAdapter;
    private AttachmentModel currentAttachment;
    private TravelApplication app;
    private Uri cameraUri;
    /**
     * The 1-based slot for the next attachment. onPosition sets it to the attachment count plus
     * one. It becomes the view id of the row and of its icon and feeds nextAttachmentSuffix. A
     * delete lowers it by one.
     */
    private int attachmentIndex = 0;
    private Bundle arguments;
    /**
     * In edit mode this is an index into the receipt cache; in add mode it is an index into the
     * application's expense types. When editing, saveReceipt replaces the cache entry at this
     * index.
     */
    private int position = 0;

    /**
     * The code and text of the receipt's expense type. expenseType also selects the maximum-amount
     * limit in validateMaxAmount.
     */
    private String expenseType = "", expenseText = "";
    /**
     * Set to 1 by the first onCreateView. Later view creations reuse rootView and skip all setup
     * and data loading.
     */
    private int viewCreated = 0;
    private LookupHelper dynamicViewBuilder;

    /**
     * True when the arguments hold the key "to". It decides whether saveReceipt replaces or
     * appends the receipt, and how addAttachmentRow picks its index.
     */
    private boolean editMode = false;
    private static String folderName = "MTRAVEL";
    /**
     * Values in use: 0 is the currency or an extension dropdown, 1 is save-with-warnings, 2 is set
     * after a date pick for variance messages, and 5 is the cost-distribution batch and
     * exchange-rate fetches.
     * While it is 5, onSuccess hands a batch result to handleBatchResponse.
     */
    private int pendingAction = 0; // selects how a store response is handled
    /**
     * The raw text of the amount field, kept up to date by the amount watcher. It is the value
     * checked against limits and stored as LOCAMOUNT; no exchange rate is applied to it.
     */
    private String localAmount = "0.0";
    /**
     * Set just before an attachment entity is requested, so onSuccess opens the returned single
     * entity instead of reading it as an exchange rate. onSuccess clears it once it is used.
     */
    private boolean awaitingAttachment = false;
    /**
     * While true, the next entity-set reply is read as maximum-amount limits. loadMaxAmounts
     * clears it.
     */
    private boolean needsMaxAmountLoad = true;

    /**
     * The name of the file that createImageFile chose last; the camera result records it as the
     * attachment's file name.
     */
    private String imageFileName;
    private String imagePath;
    private View rootView;
    /**
     * Extension field values keyed by field name. Text input and dropdown picks fill it, and
     * saveReceipt replaces it with the LookupHelper's values.
     */
    private HashMap<String, String> extensionValues = new HashMap<>();
    private ArrayList<ExtensionModel> extensionModels;
    /**
     * The property names read from dropdown entities when fieldType is 1; for example, a
     * collection named "CURR" gives "CURRKEY" and "CURRDESC".
     */
    private String keyFieldName = "", descFieldName = "";
    /**
     * The extension field that a dropdown pick is written to in extensionValues.
     */
    private String fieldName = "";
    /**
     * The extension input view from the last onAction call; dropdown picks and extension date
     * picks are written into it.
     */
    private View currentView;
    private String currentFieldName = "";
    private boolean keepOpen;
    /**
     * True while a date pick targets an extension field, so onResult leaves the receipt date
     * alone.
     */
    private boolean extensionDatePick = false;
    /**
     * Makes the trip-end warning appear only once. After the first successful comparison, even one
     * that warned, validateDate lets the date through.
     */
    private boolean dateChecked = false;
    /**
     * Becomes true once the amount passes the limit check or a "C" warning has been shown, so a
     * second press of Add gets past the warning.
     */
    private boolean amountChecked = false;
    /**
     * With 0 the dialog lists currencies and a pick goes to the exchange-rate path. With 1 it
     * lists an extension dropdown and the pick is written into currentView.
     */
    private int fieldType = 0; // 1 - extension Dropdown
    /**
     * Set only in edit mode, from the trip's end date; while it is null, validateDate checks
     * nothing.
     */
    private String tripEndDate;


    /**
     * Store callback. Under pendingAction 5 a batch result is the cost distribution. Anything
     * else is a single response. An entity-set payload goes to the max-amount load or to the
     * pendingAction switch.
     * A single-entity payload is either an attachment to open or an exchange rate.
     */
    @Override
    public void onSuccess(Object result) {
        // Only a batch reply that arrives while pendingAction is 5 is a cost distribution. Every
        // other result must be a single response for the cast below.
        if (pendingAction == 5 && result instanceof ODataResponseBatch) {
            handleBatchResponse(result);
            return;
        }

        ODataResponseSingle response = (ODataResponseSingle) result;
        if (response.getPayload() instanceof ODataEntitySet) {

            ODataEntitySet entitySet = (ODataEntitySet) response.getPayload();
            List<ODataEntity> oDataEntities = entitySet.getEntities();
            // The first entity-set reply after onCreateView is taken as the limit list, whatever
            // pendingAction holds.
            if (needsMaxAmountLoad) {
                loadMaxAmounts(oDataEntities);
                // When an existing expense is edited, its stored cost distribution is fetched next
                // through the item key. E.g. PERNR "123", REINR "45" and RECEIPTNO "001" give
                // (PERNR='123',REINR='45',RECEIPTNO='001'), followed by the cost-distribution
                // navigation segment.
                if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
                    pendingAction = 5;
                    String filterString = "(PERNR='" + currentReceipt.getPERNR() + "'," + "REINR='" + currentReceipt.getREINR() + "'," + "RECEIPTNO='" + currentReceipt.getRECEIPTNO() + "')";
                    String dfs = CommonUtils.buildQueryPath(ApplicationEnum.TRAVELEXPENSEITEMCOLLECTION.getCollectionName() + filterString + "/" + ApplicationEnum.COSTDISTRECECOLLECTION.getCollectionName(), null, true);
                    fetchEntityData(dfs);
                }
            } else {

                // A pendingAction with no case here, such as 5, leaves an entity-set reply unused.
                switch (pendingAction) {

                    case 0: { // dropdown population
                        if (oDataEntities != null) {
                            // fieldType chooses which properties are read: the extension's own key
                            // and description for 1, WAERSKEY and WAERSDESC for currencies.
                            populateDialogItems(fieldType == 1 ? keyFieldName : "WAERSKEY", fieldType == 1 ? descFieldName : "WAERSDESC", oDataEntities, "");
                        }
                        break;
                    }
                    case 1: { // save, after confirming any warnings
                        if (oDataEntities != null && oDataEntities.size() > 0) {
                            // Each returned message opens its own confirmation dialog and is
                            // stored on the receipt as a warning; the last entity's message is the
                            // one that stays. Saving then waits for Yes in showExitConfirm.
                            for (final ODataEntity oDataEntity : oDataEntities) {
                                final ODataPropMap properties = oDataEntity.getProperties();
                                final String message = properties.containsKey("Message") ? properties.get("Message").getValue().toString() + " Are you sure to continue? " : "";
                                final String title = getString(R.string.Warning);
                                showExitConfirm(message, title, false);
                                currentReceipt.setWarningMessage(properties.containsKey("Message") ? properties.get("Message").getValue().toString() : "");
                                currentReceipt.setWarningEnabled(true);
                            }
                        } else {
                            // With no warnings, the receipt is saved and the activity returns
                            // result 100 with from=add at once.
                            saveReceipt(false);
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("from", "add");
                            getActivity().setResult(100, returnIntent);
                            getActivity().finish();
                        }
                        break;
                    }
                    case 2: { // variance messages
                        if (oDataEntities != null && oDataEntities.size() > 0) {
                            for (final ODataEntity oDataEntity : oDataEntities) {
                                final ODataPropMap properties = oDataEntity.getProperties();

                                // Entities without a Message property are passed over without a
                                // dialog.
                                if (properties.containsKey("Message"))
                                    CommonUtils.showInfoDialog(getActivity(), properties.get("Message").getValue().toString());

                            }
                        } else {
                            CommonUtils.showInfoDialog(getActivity(), getString(R.string.no_variance_found));
                        }

                        break;
                    }
                }


            }
        } else {

            if (response.getPayload() instanceof ODataEntity) {

                ODataEntity oDataEntity = (ODataEntity) response.getPayload();
                // A single entity is either requested attachment content or an exchange rate; the
                // flag set by the attachment click tells the two apart.
                if (awaitingAttachment) {
                    awaitingAttachment = false;
                    ODataPropMap properties = oDataEntity.getProperties();

                    AttachmentHelper attachmentHelper = new AttachmentHelper(getActivity());
                    // The file name passed on is ObjName followed directly by ObjId.
                    attachmentHelper.downloadAndOpen(getActivity(), properties.get("ObjName").getValue().toString() + properties.get("ObjId").getValue().toString(),
                            properties.get("ExFilecontent").getValue().toString(),
                            properties.get("ObjType").getValue().toString(),
                            properties.get("ObjDescr").getValue().toString());
                } else {
                    updateExchangeRate(oDataEntity);
                }
            }
        }
    }

    /**
     * Returns the DATA column of the first row for the content URI, which is a file path for media
     * content. The finally block closes the cursor whatever happens.
     */
    private String getPathFromUri(Uri uriVals) {
        Cursor cursor = getActivity().getContentResolver().query(uriVals, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    /**
     * Turns the file chosen by createImageFile into a file URI, or returns null when no file could
     * be chosen.
     */
    public Uri getImageUri(int fromType) {
        File imageFile = createImageFile(fromType);
        return imageFile != null ? Uri.fromFile(imageFile) : null;
    }

    /**
     * This extension field callback has no keep-open flag; it stores the field view and applies
     * the action.
     */
    @Override
    public void onAction(String action, Object object, View fieldView, boolean isValueSelected) {
        currentView = fieldView;
        applyExtensionField(fieldView, object, action, isValueSelected);

    }

    /**
     * Also stores the field name and the keep-open flag before applying the action. object must be
     * an ExtensionModel for the cast.
     */
    @Override
    public void onAction(String action, Object object, View fieldView, boolean isValueSelected, boolean keepOpen) {
        currentView = fieldView;
        currentFieldName = ((ExtensionModel) object).getFieldName();
        this.keepOpen = keepOpen;
        applyExtensionField(fieldView, object, action, isValueSelected);

    }

    /**
     * Acts on the extension's input type. TF stores the text at once. DD or ID stores a picked
     * value or loads the list to pick from. DF or DFR opens a date picker. A null object does
     * nothing.
     */
    private void applyExtensionField(View fieldView, Object object, String action, boolean isValueSelected) {
        if (object == null) return;
        ExtensionModel m = (ExtensionModel) object;
        if (m.getUIFieldInputType().equalsIgnoreCase("TF")) {
            // Reads from currentView, which both onAction overloads set to fieldView first.
            EditText field = (EditText) currentView;
            extensionValues.put(m.getFieldName(), field.getText().toString().trim());
        }
        if (m.getUIFieldInputType().equalsIgnoreCase("DD") || m.getUIFieldInputType().equalsIgnoreCase("ID")) { // drop down field
            fieldType = 1;
            fieldName = m.getFieldName();
            if (isValueSelected) {
                EditText field = (EditText) fieldView;
                extensionValues.put(fieldName, field.getText().toString().trim());
            } else {

                // A named DD collection supplies its own list, e.g. "CURR" reads CURRCollection
                // with the properties CURRKEY and CURRDESC. Without a name, the custom lookup
                // collection is filtered by the extension's table and field names.
                if (CommonUtils.emptyIfBlank(m.getDDCollectionName()).length() > 0) {
                    keyFieldName = m.getDDCollectionName() + "KEY";
                    descFieldName = m.getDDCollectionName() + "DESC";
                    fetchDropDownData(m.getDDCollectionName() + "Collection", null, 0, m.getFieldName());
                } else {
                    // static look up population
                    keyFieldName = ApplicationEnum.FIELD_KEY.getCollectionName();
                    descFieldName = ApplicationEnum.FIELD_VALUE.getCollectionName();
                    ODataFilter filterParams = buildDropDownParams(m);
                    fetchDropDownData(ApplicationEnum.DDCUSTOMCOLLECTION.getCollectionName(), filterParams, 0, m.getFieldName());
                }
            }
        }
        if (m.getUIFieldInputType().equalsIgnoreCase("DFR") || m.getUIFieldInputType().equalsIgnoreCase("DF")) {
            openDatePicker();
        }
    }

    /**
     * Adds one attachment row and a 1-pixel divider to the table. The icon's content description
     * works as a mode flag: with "attachment" a click opens the file, and a long press switches to
     * "delete", where a click removes the row and its model.
     */
    private void addAttachmentRow(final AttachmentModel attachment, int mAttachmentIndex) {
        // Edit mode passes the 1-based position of the stored attachment. New attachments use the
        // index that onPosition has already set.
        if (editMode)
            attachmentIndex = mAttachmentIndex;
        // Add to Table
        TableRow attachmentRow = (TableRow) View.inflate(getActivity(), R.layout.attachment_item_view,
                null);
        final TextView fileName = (TextView) attachmentRow
                .findViewById(R.id.fileNameTV);
        final ImageView imgViewAttachment = (ImageView) attachmentRow.findViewById(R.id.attachment_image);
        imgViewAttachment.setTag(attachment);
        // The row and the icon share the index as their view id, so the click handler can find the
        // icon from its own id.
        imgViewAttachment.setId(attachmentIndex);
        attachmentRow.setId(attachmentIndex);
        fileName.setText(attachment.getDescript());
        fCashChargeDetailsTableLayoutTL.addView(attachmentRow);

        View ruler = new View(getActivity());
        ruler.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ruler.setBackgroundColor(Color.parseColor("#80a9a9a9"));
        fCashChargeDetailsTableLayoutTL.addView(ruler);
        imgViewAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imgViewAttachment.getContentDescription().toString().equalsIgnoreCase("attachment")) {
                    final AttachmentModel attachment = (AttachmentModel) imgViewAttachment.getTag();
                    // A null attachment count marks a file picked on this device, which is opened
                    // from its local path; otherwise the attachment exists on the server.
                    if (attachment.getAttCount() == null) {
                        File file = getFileFromPath(attachment.getPathName());
                        AttachmentHelper attachmentHelper = new AttachmentHelper();
                        attachmentHelper.openAttachment(getActivity(), file, attachment.getFileName());
                    } else {
                        // In edit-expense mode the model already carries the file content.
                        // Otherwise the content is fetched, and onSuccess opens it because
                        // awaitingAttachment is set.
                        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
                            AttachmentHelper attachmentHelper = new AttachmentHelper();
                            attachmentHelper.downloadAndOpen(getActivity(), attachment.getObjName() + attachment.getObjId(),
                                    attachment.getExFilecontent(),
                                    attachment.getObjType(),
                                    attachment.getObjDescr());
                        } else {
                            awaitingAttachment = true;
                            String entityPath = buildEntityPath(ApplicationEnum.TRAVELATTACHMENTCOLLECTION.getCollectionName(), attachment);
                            entityPath = CommonUtils.buildQueryPath(entityPath, null, false);
                            fetchWithMessage(entityPath, getString(R.string.retrive));
                        }
                    }
                } else {
                    final int id = v.getId();
                    // The clicked view carries this id itself, so this returns the icon, whose
                    // parent is the row.
                    ImageView imageView = (ImageView) v.findViewById(id);
                    TableRow tr = (TableRow) imageView.getParent();

                    if (!editMode) {
                        int index = id - 1;
                    }
                    // The next index moves back by one. An emptied list is stored on the receipt
                    // as null, which validateFields counts as no attachment.
                    attachmentIndex--;
                    attachments.remove(imgViewAttachment.getTag());
                    fCashChargeDetailsTableLayoutTL.removeView(tr);
                    currentReceipt.setAttachmentModelList(attachments.isEmpty() ? null : attachments);
                }
            }
        });
        attachmentRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press switches between open and delete mode and consumes the event.
                if (imgViewAttachment.getContentDescription().toString().equalsIgnoreCase("attachment")) {
                    imgViewAttachment.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_icon));
                    imgViewAttachment.setContentDescription("delete");
                } else {
                    imgViewAttachment.setImageDrawable(getResources().getDrawable(R.drawable.ic_attachment));
                    imgViewAttachment.setContentDescription("attachment");
                }
                return true;
            }
        });

    }

    /**
     * Date picker result. Setting pendingAction 2 makes the next entity-set response display as
     * variance messages. An extension date pick is left to the picker, which writes into its field.
     */
    @Override
    public void onResult(String date, Object object) {
        if (extensionDatePick) {
            return;
        }
        // The picked date is stored both in the field and on the selected expense type.
        fDateValueET.setText(object.toString());
        selectedExpenseType.setmDate(object.toString());
        pendingAction = 2;
    }

    @Override
    public void onItem(Object object) {
        Log.i("Result back", ":::::" + object);
        ReceiptsModel receipt = (ReceiptsModel) object;
        receipt.getCostAssignmentModelsList();
        currentReceipt.setCostAssignmentModelsList(receipt.getCostAssignmentModelsList());
        updateCostCenterText(receipt);

    }

    @Override
    public void onSyncSuccess() {

    }

    @Override
    public void onSyncFailure() {

    }

    @Override
    public void onPosition(int actionFlag) {
        // Starts adding an attachment: 1 opens the camera (request 5), 2 opens the image gallery
        // (request 6), and other values only reset the index and the model. The index becomes the
        // count plus one, e.g. two stored attachments give 3.
        attachmentIndex = currentReceipt.getAttachmentModelList() != null ? currentReceipt.getAttachmentModelList().size() + 1 : 1;
        currentAttachment = new AttachmentModel();
        Calendar c = Calendar.getInstance();

        c.setTime(new Date(System.currentTimeMillis()));

        if (actionFlag == 1) {
            // The global CAMERA flag marks the camera as open until onActivityResult clears it.
            ApplicationEnum.CAMERA.setaBoolean(true);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // getImageUri chooses the file name and records imageFileName, which the camera result
            // later uses as the attachment's name.
            cameraUri = getImageUri(1);
            startActivityForResult(intent, 5);
        } else if (actionFlag == 2) {

            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");

            startActivityForResult(photoPickerIntent, 6);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expense_amount_drop_down: {
                // Setting pendingAction 0 and fieldType 0 before the request makes the reply list
                // currencies and sends the pick to fetchExchangeRate.
                pendingAction = 0;
                fieldType = 0;
                // When logged in, the currency list comes from the store; otherwise it comes from
                // the bundled currency JSON.
                if (ApplicationEnum.isLoginPressed.isaBoolean()) {
                    String entityPath = ApplicationEnum.CURRENCY_COLLECTION.getCollectionName();
                    entityPath = CommonUtils.buildQueryPath(entityPath, null, false);
                    fetchWithMessage(entityPath, getString(R.string.retrive_exchange_rate));
                } else {
                    List<ODataEntity> oDataEntities = CommonUtils.buildODataEntities(getActivity(), ApplicationEnum.CURRENCY_COLLECTION.getCollectionName() + ".json");
                    populateDialogItems("WAERSKEY", "WAERSDESC", oDataEntities, "");
                }
                break;
            }

            case R.id.date_value:
                // Clearing the flag makes onResult write the pick into the receipt date; both date
                // views open the same picker.
                extensionDatePick = false;
                try {
                    commonUtils.showDatePicker(getActivity(), fDateValueET, this, "X", "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.date_drop_down:
                extensionDatePick = false;
                try {
                    commonUtils.showDatePicker(getActivity(), fDateValueET, this, "X", "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.camera_image:
                // The popup reports the chosen source back through onPosition.
                NotificationPopupDialog notificationPopupDialog = new NotificationPopupDialog(getActivity(), this);
                notificationPopupDialog.show();
                break;

            case R.id.cost_center_wbs_text: {
                CostAssignmentFragment fragment = new CostAssignmentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "CashExpenseDetails");
                // The whole receipt is handed to the cost-assignment screen as a serializable
                // value.
                bundle.putSerializable("object", currentReceipt);
                fragment.setArguments(bundle);
                ((OtherModulesMainFragmentActivity) getActivity()).replaceFragment(fragment, getString(R.string.cost_assignment));
                break;
            }
            case R.id.button: {
                // The checks run in order and stop at the first failure, each showing its own
                // dialog. Only when all pass is the receipt saved and the activity finished with
                // result 100 and from=add.
                if (validateDate()) {
                    if (validateFields()) {

                        if (validateMaxAmount()) {
                            saveReceipt(false);
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("from", "add");
                            getActivity().setResult(100, returnIntent);
                            getActivity().finish();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * A date after the trip end fails only the first time, e.g. a receipt date one day past the
     * end gives compareTo > 0 and shows the alert. Later calls pass because dateChecked is set. A
     * parse failure returns false without setting the flag, so the check runs again.
     */
    private boolean validateDate() {
        boolean valid = true;
        if (tripEndDate == null) {
            return valid;
        }
        if (!dateChecked) {
            Date endDate;

            try {
                endDate = commonUtils.displayDateFormat.parse( tripEndDate );
                Date currentDate = commonUtils.displayDateFormat.parse( fDateValueET.getText().toString() );
                if (currentDate.compareTo(endDate) > 0) {
                    dateChecked = true;
                    CommonUtils.showAlertDialog(getActivity(), "Date Exceeds trip end date " + tripEndDate, 0, "Date");
                    return false;
                }
                dateChecked = true;
            } catch (ParseException e) {
                e.printStackTrace();
                valid = false;
            }
        }
        return valid;

    }

    /**
     * Requires an amount, then a date. With the receipt switch on it then requires at least one
     * attachment; with the switch off it requires a reason text.
     */
    private boolean validateFields() {
        boolean valid = true;
        if (!(fExpenseAmountValueET.getText().length() > 0)) {
            valid = false;
            CommonUtils.showAlertDialog(getActivity(), getString(R.string.cash_expense_validation_message), 0, getString(R.string.alert));
        } else if (!(fDateValueET.getText().toString().length() > 0)) {
            valid = false;

            CommonUtils.showAlertDialog(getActivity(), getString(R.string.date_validation_message), 0, getString(R.string.alert));

        } else {
            if (fToggleBtnSC.isChecked()) { // no reason 'X'
                if (currentReceipt.getAttachmentModelList() == null || currentReceipt.getAttachmentModelList().size() == 0) {
                    valid = false;
                    String message = getString(R.string.missing_attachment_message);
                    CommonUtils.showAlertDialog(getActivity(), message, 0, getString(R.string.missing_attachment));
                }
            } else {
                if (fReasonValueET.getText().toString().length() > 0) {

                } else {
                    valid = false;
                    String message = getString(R.string.reason_for_no_receipt_message);
                    CommonUtils.showAlertDialog(getActivity(), message, 0, getString(R.string.alert));
                }
            }

        }

        return valid;
    }

    private boolean validateMaxAmount() {

        // Only the limits for the receipt's expense type were loaded, and the last one whose SPKZL
        // matches expenseType is used. With no limit, or an ATYPE other than E or C, the check
        // passes.
        if (maxAmountLimits.size() > 0) {

            ExpMaxAmountCollection myMaxAmountLimit = null;
            for (ExpMaxAmountCollection expMaxAmountCollection : maxAmountLimits) {

                if (expMaxAmountCollection.getSPKZL().equalsIgnoreCase(expenseType)) {
                    myMaxAmountLimit = expMaxAmountCollection;

                }

            }
            if (myMaxAmountLimit != null) {
                // ATYPE E is a hard limit: an amount above BETRG shows an error and leaves
                // amountChecked as it was.
                if (myMaxAmountLimit.getATYPE().equalsIgnoreCase("E")) {
                    // An empty amount or limit skips the comparison, so Double.parseDouble never
                    // sees an empty string.
                    if (!localAmount.isEmpty()) {
                        if (myMaxAmountLimit.getBETRG().isEmpty() == false) {
                            // E.g. amount "150" against BETRG "100.00" compares 150.0 with 100.0
                            // and counts as greater; an equal amount passes.
                            if (isAmountGreater(localAmount, myMaxAmountLimit.getBETRG())) {
                                showCustomAlert("Amount exceeds maximum amount " + myMaxAmountLimit.getBETRG() + " " + fExpenseAmountDropDownET.getText().toString() + " .", "Error !");

                            } else {
                                amountChecked = true;
                            }
                        }
                    }
                } else if (myMaxAmountLimit.getATYPE().equalsIgnoreCase("C")) {
                    // ATYPE C is a soft limit. The first time it is exceeded, a warning is shown
                    // and false is returned; the next call passes because amountChecked is now
                    // true.
                    if (!localAmount.isEmpty()) {
                        if (myMaxAmountLimit.getBETRG().isEmpty() == false) {
                            if (isAmountGreater(localAmount, myMaxAmountLimit.getBETRG())) {
                                if (!amountChecked) {
                                    showCustomAlert("Amount exceeds maximum amount " + myMaxAmountLimit.getBETRG() + " " + fExpenseAmountDropDownET.getText().toString() + " .", "Warning !");
                                    if (!amountChecked) {
                                        amountChecked = true;
                                        return false;
                                    }
                                }
                            } else {
                                amountChecked = true;
                            }
                        }
                    }
                } else {
                    amountChecked = true;
                }
            } else {
                amountChecked = true;
            }
        } else {
            amountChecked = true;
        }

        return amountChecked;
    }

    /**
     * Shows a dialog with a single Ok button and this fragment as its listener.
     */
    public void showCustomAlert(String message, String title) {
        CustomAlertDialog alert = new CustomAlertDialog(getActivity(), this,
                title, message, "Ok", "");
        alert.show();
    }

    /**
     * Home asks for confirmation before leaving; the event is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                final String message = getString(R.string.cash_details_exit_message);
                final String title = getString(R.string.alert);
                showExitConfirm(message, title, true);
                break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackRequested() {
        final String message = getString(R.string.cash_details_exit_message);
        final String title = getString(R.string.alert);
        showExitConfirm(message, title, true);
    }


    /**
     * Yes with fromHome true navigates back and removes the back listener. Yes with fromHome false
     * saves the receipt despite the warnings and finishes with result 100. No only closes the
     * dialog.
     */
    public void showExitConfirm(String message, String title, final boolean fromHome) {
        final ConfirmationDialog confirmationDialog = new ConfirmationDialog(getActivity());
        confirmationDialog.setDialogType(1).setTitleText(title);
        confirmationDialog.setMessageText(message).setButtonTexts(getString(R.string.no), getString(R.string.yes)).setDismissible(false).show();
        confirmationDialog.setCancelClickListener(new CancelClickListener() {
            @Override
            public void onClick() {
                confirmationDialog.dismiss();
            }
        });
        confirmationDialog.setConfirmClickListener(new ConfirmClickListener() {

            @Override
            public void onClick() {
                confirmationDialog.dismiss();
                if (fromHome) {
                    ((OtherModulesMainFragmentActivity) getActivity()).handleBackNavigation();
                    ((OtherModulesMainFragmentActivity) getActivity()).clearBackPressListener();
                } else {
                    // continue saving data
                    saveReceipt(fromHome);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("from", "add");
                    getActivity().setResult(100, returnIntent);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Store failures are handled by pendingAction. A failed warning check saves anyway. Any
     * failure under 5, whether exchange rate or cost distribution, reports the exchange rate as
     * not available. Other cases show the error text.
     */
    @Override
    public void onError(String message) {

        switch (pendingAction) {
            case 1: { // accept data for save
                saveReceipt(false);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("from", "add");
                getActivity().setResult(100, returnIntent);
                getActivity().finish();
                break;
            }
            case 5: {
                CommonUtils.showInfoDialog(getActivity(), getString(R.string.exchange_rate_not_available));
                break;
            }
            default: {
                CommonUtils.showInfoDialog(getActivity(),  message );
            }
        }
    }

    /**
     * Writes the picked currency key into the currency field and looks up its rate.
     */
    private void onExpenseTypeSelected(String expenseType) {
        fExpenseAmountDropDownET.setText(expenseType);
        fetchExchangeRate(expenseType);
    }

    /**
     * USD needs no lookup and is set to 1.00. Other currencies set pendingAction 5, so onSuccess
     * reads the single-entity reply as the rate. Offline, only AUD has a bundled rate, and any
     * other currency leaves the field as it is.
     */
    private void fetchExchangeRate(String currency) {
        if (currency.trim().equalsIgnoreCase("USD")) {
            fExchangeRateValueET.setText("1.00");

        } else {
            pendingAction = 5;

            if (ApplicationEnum.isLoginPressed.isaBoolean()) {
                // The key is split around buildQueryPath: e.g. (FCURR='EUR goes in with the
                // collection name, and ') is appended to its result.
                String entityPath = ApplicationEnum.CURRENT_EXCHANGE_COLLECTION.getCollectionName() + "(FCURR='" + currency.trim();
                entityPath = CommonUtils.buildQueryPath(entityPath, null, false) + "')";
                fetchWithMessage(entityPath, getString(R.string.retrive_exchange_rate));
            } else {

                if (currency.trim().equalsIgnoreCase("AUD")) {
                    ODataEntity oDataEntity = commonUtils.buildSingleODataEntity(getActivity(), ApplicationEnum.CURRENT_EXCHANGE_COLLECTION.getCollectionName() + ".json");
                    updateExchangeRate(oDataEntity);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Keeps the soft keyboard hidden each time the fragment comes back to the foreground.
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Copies the UKURS property into the rate field and then into the receipt's RECRATE. A null
     * entity shows the not-available message instead.
     */
    private void updateExchangeRate(ODataEntity oDataEntity) {
        if (oDataEntity != null) {
            ODataPropMap oDataPropMap = oDataEntity.getProperties();

            fExchangeRateValueET.setText(oDataPropMap.get("UKURS").getValue().toString());
            currentReceipt.setRECRATE(fExchangeRateValueET.getText().toString().trim());
        } else {

            CommonUtils.showInfoDialog(getActivity(), getString(R.string.exchange_rate_not_available));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setup order matters. Views are bound before setupListeners uses them, readArguments
        // sets currentReceipt before ensureCostAssignment and initViews read it, and initViews
        // sets the expense type before the limits are filtered by it.
        if (viewCreated == 0) {
            viewCreated = 1;
            setHasOptionsMenu(true);
            app = (TravelApplication) getActivity().getApplication();
            extensionModels = new ArrayList<>();
            maxAmountLimits = new ArrayList<>();
            extensionModels = app.getExtensions();
            rootView = inflater.inflate(R.layout.fragment_cash_expense_details, container, false);
            ButterKnife.bind(this, rootView);
            commonUtils = new CommonUtils(this);

            Log.i("oncreateview", "called");
            setupListeners();
            readArguments();
            ensureCostAssignment();
            initViews();


            // Online, the limits come through onSuccess while needsMaxAmountLoad is true; offline,
            // they are loaded from the bundled JSON at once.
            if (ApplicationEnum.isLoginPressed.isaBoolean()) {
                String entityPath = ApplicationEnum.EXPMAXAMOUNTCOLLECTION.getCollectionName();
                entityPath = CommonUtils.buildQueryPath(entityPath, null, false);
                fetchWithMessage(entityPath, getString(R.string.retrive));
            } else {
                List<ODataEntity> oDataEntities = commonUtils.buildODataEntities(getActivity(),ApplicationEnum.EXPMAXAMOUNTCOLLECTION.getCollectionName()+".json");
                loadMaxAmounts(oDataEntities);
            }
        }

        ((BaseActivity) getActivity()).enableHomeAsUp();
        ((OtherModulesMainFragmentActivity) getActivity()).setBackPressListener(this);

        return rootView;
    }


    /**
     * message is the progress message. The task runs against the offline store when there is no network.
     */
    private void fetchWithMessage(String entityPath, String message) {
        // The flag built from hasNetworkConnection is negated, so it is true exactly when there is
        // no connection.
        OfflineStoreTask task = new OfflineStoreTask(this, message, getActivity(), entityPath, false, !hasNetworkConnection(), false);
        task.execute();
    }


    /**
     * Builds equality conditions on TABLENAME, DESTFIELDNAME, TEXTTABLE and FIELDNAME from the
     * extension's table name, dropdown field name, text table and field name.
     */
    public ODataFilter buildDropDownParams(Object object) {

        ODataFilter oDataFilter = new ODataFilter();
        ExtensionModel extensionModel = (ExtensionModel) object;

        if (object instanceof ExtensionModel) {

            oDataFilter.addCondition("TABLENAME", extensionModel.getTableName());
            oDataFilter.addCondition("DESTFIELDNAME", extensionModel.getDDFieldName());
            oDataFilter.addCondition("TEXTTABLE", extensionModel.getTextTable());
            oDataFilter.addCondition("FIELDNAME", extensionModel.getFieldName());
        }
        return oDataFilter;
    }

    /**
     * Builds the single-entity key path for an attachment from its personnel number and trip
     * number, each passed through stripLeadingZeros, and its object id.
     */
    public String buildEntityPath(String collectionName, Object object) {
        AttachmentModel attachment = (AttachmentModel) object;
        return collectionName + "(Personalno='" + CommonUtils.stripLeadingZeros(attachment.getPersonalno()) + "',Tripno='"
                + CommonUtils.stripLeadingZeros(attachment.getTripno()) + "',ObjId='" + attachment.getObjId() + "')";
    }

    /**
     * Turns the entities into key and description pairs, with an empty description when no
     * description property is named. It then drops duplicates and shows the search dialog with the
     * given message.
     */
    private void populateDialogItems(String fieldTitleKey, String fieldTitleValue, List<ODataEntity> oDataEntities, String message) {
        ArrayList<NamedPair> dialogItems = new ArrayList<>();

        if ((fieldTitleValue.length() > 0)) {
            for (final ODataEntity oDataEntity : oDataEntities) {
                final ODataPropMap properties = oDataEntity.getProperties();

                NamedPair pair = new NamedPair(properties.get(fieldTitleKey).getValue().toString(), properties.get(fieldTitleValue).getValue().toString());
                dialogItems.add(pair);
            }
        } else {

            for (final ODataEntity oDataEntity : oDataEntities) {
                ODataPropMap properties = oDataEntity.getProperties();
                NamedPair pair = new NamedPair(properties.get(fieldTitleKey).getValue().toString(), "");
                dialogItems.add(pair);
            }
        }
        showSearchDialog(commonUtils.removeDuplicates(dialogItems), message);
    }

    /**
     * Online with a network, the given collection is read through the store with pendingAction 0;
     * online without one, only a toast is shown. When not logged in, the bundled custom-collection
     * JSON is read whatever collection was asked for.
     */
    private void fetchDropDownData(String collectionName, ODataFilter oDataFilter, int i, String fieldName) {

        if (ApplicationEnum.isLoginPressed.isaBoolean()) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                pendingAction = 0;
                String entityPath = CommonUtils.buildQueryPath(collectionName, oDataFilter, false);
                OfflineStoreTask offlineStoreTask = new OfflineStoreTask(CashExpenseDetailsFragment.this, getString(R.string.retrive), getActivity(), entityPath, false);
                offlineStoreTask.execute();
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.network_error));
            }

        } else {
            List<ODataEntity> oDataEntities = CommonUtils.buildODataEntities(getActivity(), ApplicationEnum.DDCUSTOMCOLLECTION.getCollectionName() + ".json");
            populateDialogItems(keyFieldName, descFieldName, oDataEntities, "");
        }
    }

    /**
     * Shows the searchable list, or a toast instead when the list is empty. Typing filters the
     * adapter through onQueryTextChange.
     */
    public void showSearchDialog(List<NamedPair> pams, String message) {
        View view = View.inflate(getActivity(),
                R.layout.listview_search, null);
        SearchView searchView = (SearchView) view.findViewById(R.id.searchView1);
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        commonUtils.styleSearchView(searchView, getActivity());

        ListView listView = (ListView) view.findViewById(R.id.list_view);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(message);

        dialogAdapter = new DialogAdapter(getActivity(), pams);
        listView.setAdapter(dialogAdapter);


        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> listView, View view,
                                            int position, long id) {
                        dialog.dismiss();

                        TextView dialogItemTV = (TextView) view.findViewById(R.id.dialog_text);
                        // Item text is split on "-". E.g. "EUR-Euro" gives the key "EUR".
                        String[] parts = dialogItemTV.getText().toString().split("-");
                        // With fieldType 1 the key is written into the extension view and into
                        // extensionValues; otherwise it is treated as a currency.
                        if (fieldType == 1) {
                            ((EditText) currentView).setText(parts[0]);
                            extensionValues.put(fieldName, parts[0]);
                        } else {
                            onExpenseTypeSelected(parts[0]);
                        }

                    }
                });
        // The no-title feature has to be requested before setContentView adds the content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        if (pams.size() > 0) {
            dialog.show();
        } else {

            CommonUtils.showToast(getActivity(), "No Results Found...");
        }
    }

    /**
     * Parses both strings as doubles and returns true only when the first is strictly larger. A
     * non-numeric string throws NumberFormatException.
     */
    public boolean isAmountGreater(String amountLimit, String maxLimit) {
        final Double valueFromReceipt = Double.parseDouble(amountLimit); // convert strng to Double
        final Double EXPENSEAMOUNT = Double.parseDouble(maxLimit); // convert strng to Double
        int i = Double.compare(valueFromReceipt, EXPENSEAMOUNT); //Compare Double

        if (i > 0) {
            return true;
        } else if (i < 0) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Keeps only the limit rows for the receipt's expense type, compared without regard to case.
     * Missing properties get defaults: MOREI "0", BETRG "0.0", the others empty. Clearing
     * needsMaxAmountLoad hands later entity-set replies to the pendingAction switch.
     */
    private void loadMaxAmounts(List<ODataEntity> oDataEntities) {
        for (final ODataEntity oDataEntity : oDataEntities) {
            final ODataPropMap properties = oDataEntity.getProperties();

            ExpMaxAmountCollection model = new ExpMaxAmountCollection(
                    properties.containsKey("MOREI") ? properties.get("MOREI").getValue().toString() : "0",
                    properties.containsKey("SPKZL") ? properties.get("SPKZL").getValue().toString() : "",
                    properties.containsKey("ATYPE") ? properties.get("ATYPE").getValue().toString() : "",
                    properties.containsKey("BETRG") ? properties.get("BETRG").getValue().toString() : "0.0");

            if (currentReceipt.getEXPTYPE().equalsIgnoreCase(model.getSPKZL())) {
                maxAmountLimits.add(model);

            }
        }
        needsMaxAmountLoad = false;

    }

    /**
     * Only the first cost assignment is shown, after the label text: its cost center, then its WBS
     * element on a new line, each only when not empty. E.g. an empty cost center and WBS "W1" give
     * the label, a newline and W1. With no assignment the label is left unchanged.
     */
    private void updateCostCenterText(ReceiptsModel currentReceipt) {
        String text = "";

        if (currentReceipt != null && currentReceipt.getCostAssignmentModelsList() != null && currentReceipt.getCostAssignmentModelsList().size() > 0) {
            if (currentReceipt.getCostAssignmentModelsList().get(0).getCost_center().length() > 0)
                text = CommonUtils.stripLeadingZeros(currentReceipt.getCostAssignmentModelsList().get(0).getCost_center());

            if (currentReceipt.getCostAssignmentModelsList().get(0).getWbs_account().length() > 0)
                text += "\n" + currentReceipt.getCostAssignmentModelsList().get(0).getWbs_account();

            fCostCenterWBSTV.setText(getResources().getString(R.string.cost_center_WBS) + " " + text);

        }
    }

    /**
     * An empty query restores the full list. Returning false leaves the search view's default
     * handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (dialogAdapter != null) {
            if (TextUtils.isEmpty(newText)) {

                dialogAdapter.resetItems();

            } else {

                dialogAdapter.getFilter().filter(newText);
            }
        }
        return false;
    }

    /**
     * Submitting adds nothing, because filtering already happens while typing.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Copies every form value into currentReceipt and writes it into the application's receipt
     * cache. In edit mode it goes to its original position; otherwise it is appended with status
     * C. The reason text is stored only when the receipt switch is off.
     */
    private void saveReceipt(boolean canExit) {
        currentReceipt.setRECEIPTNO(fExpenseItemValueTV.getText().toString().trim());
        currentReceipt.setEXPTEXT(expenseText);
        currentReceipt.setEXPTYPE(expenseType);
        currentReceipt.setLOCCURR(fExpenseAmountDropDownET.getText().toString().trim());
        currentReceipt.setRECAMOUNT(fExpenseAmountValueET.getText().toString().trim());
        currentReceipt.setRECRATE(fExchangeRateValueET.getText().toString().trim());
        currentReceipt.setLOCAMOUNT((localAmount));
        currentReceipt.setDESTINATION(fDestinationValueET.getText().toString());
        currentReceipt.setRECDATE(fDateValueET.getText().toString());
        currentReceipt.setCHARGTO(fPaymentValueTV.getText().toString());
        currentReceipt.setSHORTTXT(fInfoValueET.getText().toString());
        currentReceipt.setCOSTCENTER(fCostCenterWBSTV.getText().toString());
        currentReceipt.setToggleBtnChecked(fToggleBtnSC.isChecked());
        // The values from the dynamic views replace those gathered by the callbacks whenever the
        // builder returns a map.
        extensionValues.clear();
        if (dynamicViewBuilder.getFieldValues() != null) {

            extensionValues = dynamicViewBuilder.getFieldValues();
        }
        currentReceipt.setmExtensionModelsList(extensionModels);
        currentReceipt.setmExtensionValues(extensionValues);
        if (!fToggleBtnSC.isChecked()) {
            currentReceipt.setRECEIPTOK(fReasonValueET.getText().toString());
        }
        currentReceipt.setAttachmentModelList(attachments);
        receipts = app.getReceiptCache();
        if (editMode) {
            receipts.set(position, currentReceipt);
        } else {
            currentReceipt.setStatus("C");
            receipts.add(currentReceipt);
        }
        app.setReceiptCache(receipts);
    }

    /**
     * Marks the pick as an extension date so that onResult ignores it; the picker writes into
     * currentView.
     */
    public void openDatePicker() {
        try {

            extensionDatePick = true;
            commonUtils.showDatePicker( getActivity(), currentView, this, "X", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles camera (5) and gallery (6) results. Each successful result names the attachment
     * "Item" + receipt number + "-Image00" + suffix, e.g. receipt 001 with suffix 1 gives
     * Item001-Image001. It then adds the attachment's row and appends it to the receipt's list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap bitmap;
        Log.i("TAG", "Nitmap ====>" + data);
        // The camera flag is cleared for every returning request.
        ApplicationEnum.CAMERA.setaBoolean(false);
        switch (requestCode) {
            case 5: {
                if (resultCode == Activity.RESULT_OK) {
                    // The camera returns its bitmap in the "data" extra. It is inserted into
                    // MediaStore, and the path of the stored row becomes the attachment path.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        Uri uri = saveBitmapToUri3(getActivity().getApplicationContext(), bitmap);
                        if (uri == null) break;
                        File imgFileName = new File(getPathFromUri(uri));
                        currentAttachment.setFileName(imageFileName);
                        currentAttachment.setPathName(imgFileName.getAbsolutePath());
                        currentAttachment.setDescript("Item" + fExpenseItemValueTV.getText().toString() + "-Image00" + nextAttachmentSuffix(attachmentIndex));
                        currentAttachment.setStatus("C");
                        addAttachmentRow(currentAttachment, attachmentIndex);
                        attachments.add(currentAttachment);
                        currentReceipt.setAttachmentModelList(attachments);
                    }
                }
                break;
            }
            case 6: {

                Log.e("CWOFRAG", "LOAD IMAGE FROM DEVICE");
                // A pick that returns no intent adds nothing.
                if (requestCode == 6 && data != null) {

                    Uri selectedImage = data.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // A DATA path means a file on the device, which is attached directly.
                    if (picturePath != null) {
                        File imgFileName = new File(picturePath);
                        currentAttachment.setFileName(imgFileName.getName());
                        currentAttachment.setPathName(picturePath);
                        currentAttachment.setDescript("Item" + fExpenseItemValueTV.getText().toString() + "-Image00" + nextAttachmentSuffix(attachmentIndex));
                        currentAttachment.setStatus("C");
                        addAttachmentRow(currentAttachment, attachmentIndex);
                        attachments.add(currentAttachment);
                        currentReceipt.setAttachmentModelList(attachments);

                    } else {
                        Uri selectedImageUri = data.getData();
                        // Without a path, only URIs with this photos content prefix are handled:
                        // the stream is decoded into a bitmap and saved as a new image. Other URIs
                        // add nothing.
                        if (data.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
                            InputStream is = null;
                            try {
                                is = getActivity().getContentResolver().openInputStream(selectedImageUri);
                                if (is != null) {
                                    Bitmap pictureBitmap = BitmapFactory.decodeStream(is);
                                    Uri uri = saveBitmapToUri(getActivity(), pictureBitmap);
                                    if (pictureBitmap != null && uri != null) {
                                        createImageFile(1);
                                        File file = new File(getPathFromUri(uri));
                                        currentAttachment.setFileName(file.getName());
                                        currentAttachment.setPathName(file.getAbsolutePath());
                                        currentAttachment.setDescript("Item" + fExpenseItemValueTV.getText().toString() + "-Image00" + nextAttachmentSuffix(attachmentIndex));
                                        currentAttachment.setStatus("C");
                                        addAttachmentRow(currentAttachment, attachmentIndex);
                                        attachments.add(currentAttachment);
                                        currentReceipt.setAttachmentModelList(attachments);

                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Derives the next image number from the description of the previous attachment. mCount 1
     * gives "1". Otherwise entry mCount-2, the one before the new slot, is split on "-" and the
     * part after the first six characters is parsed. E.g. "Item001-Image001" gives "Image001",
     * then "01", then 1, so the result is "2". Any failure falls back to "1".
     */
    private String nextAttachmentSuffix(int mCount ) {
        String attachmentSuffix = "";
        if ( mCount == 1 ) {
            attachmentSuffix = "1";
        } else {
            try {
                String fileName = currentReceipt.getAttachmentModelList().get( mCount - 2 ).getDescript();
                String[] strArray = fileName.split( "-" );
                String fileIndex = strArray[ 1 ];
                int currentFileCount = Integer.parseInt( fileIndex.substring( 6, fileIndex.length() ) );
                currentFileCount = currentFileCount + 1;
                attachmentSuffix = String.valueOf( currentFileCount );
            } catch ( Exception e ) {
                e.printStackTrace();
                attachmentSuffix = "1";
            }
        }
        return attachmentSuffix;
    }

    /**
     * Chooses a file in the MTRAVEL folder of the public Pictures directory and creates the folder
     * if needed. Only fromType 1 produces a file, named Item<receipt>-Image00<suffix>.jpg, and
     * records its name and path. A folder that cannot be created gives null.
     */
    private File createImageFile(int fromType) {

        File image = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);

        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {

            Log.d(folderName, "Oops! Failed create " + folderName
                    + " directory");
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale
                    .getDefault()).format(new Date());
            if (fromType == 1) {
                image = new File(mediaStorageDir.getPath() + File.separator + "Item" + fExpenseItemValueTV.getText() + "-Image00" + nextAttachmentSuffix( attachmentIndex ) + ".jpg");
                imageFileName = image.getName();
                imagePath = image.getAbsolutePath();
            }
        }

        return image;
    }

    /**
     * Differs from fetchWithMessage by putting "/" before the path and passing true as the fifth
     * argument. The reply reaches onSuccess while pendingAction is 5.
     */
    private void fetchEntityData(String filterString) {
        OfflineStoreTask task = new OfflineStoreTask(this, getString( R.string.retrive ), getActivity(), "/" + filterString, true, !hasNetworkConnection(), false );
        task.execute();
    }

    /**
     * Rebuilds the receipt's cost distribution from each entity-set item of the batch. Each entity
     * becomes one assignment with its REC_SHARE cut to an int (e.g. "33.33" gives 33), its
     * position, cost center and extension. An empty set gives one assignment of 100 percent on the
     * application's current value. An entity with no EXTENSION gets the cost-distribution
     * extension models attached.
     */
    private void handleBatchResponse(Object result) {

        ODataResponseBatch response = (ODataResponseBatch) result;
        List<ODataResponseBatchItem> items = response.getResponses();
        // The list is created once for the whole batch, so assignments from several entity-set
        // items collect in one list.
        ArrayList<CostAssignmentModel> costAssignmentModelsList = new ArrayList<>();
        for (ODataResponseBatchItem itemResponse : items) {
            ODataResponseSingleDefaultImpl itemResponseSingle = (ODataResponseSingleDefaultImpl) itemResponse;

            if (itemResponseSingle.getPayload() instanceof ODataEntitySet) {

                ODataEntitySet entitySet = (ODataEntitySet) itemResponseSingle.getPayload();

                List<ODataEntity> oDataEntities = entitySet.getEntities();
                int count = 0;
                // The receipt's old list is cleared before the new list is built and set.
                currentReceipt.getCostAssignmentModelsList().clear();


                for (ODataEntity oDataEntity : oDataEntities) {
                    final ODataPropMap properties = oDataEntity.getProperties();
                    MilesCostDistModel milesCosModel = new MilesCostDistModel();
                    milesCosModel.setPERC_SHARE(properties.containsKey("REC_SHARE") ? properties.get("REC_SHARE").getValue().toString() : "0.0");
                    milesCosModel.setCOSTCENTER(properties.containsKey("COSTCENTER") ? properties.get("COSTCENTER").getValue().toString() : "");
                    milesCosModel.setEXTENSION(properties.containsKey("EXTENSION") ? properties.get("EXTENSION").getValue().toString() : "");

                    CostAssignmentModel costAssignmentModel = new CostAssignmentModel((int) Double.parseDouble(milesCosModel.getPERC_SHARE()), count, milesCosModel.getCOSTCENTER(), milesCosModel.getEXTENSION());

                    if (milesCosModel.getEXTENSION().isEmpty() && extensionModels != null && extensionModels.size() > 0) {
                        ArrayList<ExtensionModel> extensionList = new ArrayList<>();
                        for (ExtensionModel extObj : extensionModels) {
                            if (extObj.getScreenName().equalsIgnoreCase("COST_DIST_RECE")) {
                                extensionList.add(extObj);
                            }
                        }

                        if (extensionList.size() > 0) {
                            costAssignmentModel.setmExtensionModelsList(extensionList);
                        }
                    }
                    costAssignmentModelsList.add(costAssignmentModel);
                    count++;
                }

                if (costAssignmentModelsList.size() == 0) {
                    extensionModels = app.getExtensions();
                    CostAssignmentModel currentAssignment = new CostAssignmentModel(100, 0, app.getCurrentValue());

                    if (extensionModels != null && extensionModels.size() > 0) {
                        ArrayList<ExtensionModel> extensionList = new ArrayList<>();
                        for (ExtensionModel extObj : extensionModels) {
                            if (extObj.getScreenName().equalsIgnoreCase("COST_DIST_RECE")) {
                                extensionList.add(extObj);
                            }
                        }

                        if (extensionList.size() > 0) {
                            currentAssignment.setmExtensionModelsList(extensionList);
                        }
                    }

                    costAssignmentModelsList.add(currentAssignment);
                }
            }

            // Runs after every batch item, including items without an entity set.
            currentReceipt.setCostAssignmentModelsList(costAssignmentModelsList);
            updateCostCenterText(currentReceipt);
        }

    }

    /**
     * Returns a File for the path whether or not the file exists.
     */
    private File getFileFromPath(String pathName) {
        File file = new File(pathName);
        if (file.exists()) {

            BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return file;
    }

    /**
     * Registers the fragment with the application, loads the cached receipts and expense types and
     * wires the listeners. The amount watcher is added before initViews sets the amount, so an
     * edited receipt's amount also reaches localAmount.
     */
    private void setupListeners() {
        fScrollLayoutSV.fullScroll(ScrollView.FOCUS_UP);
        app.setCashExpenseFragment(this);
        selectedExpenseType = new ExpenseTypeCollectionModel();
        receipts = new ArrayList<>();
        receipts.clear();
        receipts = app.getReceiptCache();
        attachments = new ArrayList<>();
        attachments.clear();
        expenseTypes = new ArrayList<>();
        expenseTypes.clear();
        expenseTypes = app.getExpenseTypes();
        Bitmap dropDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dropdown_small);
        Bitmap calendarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_calender_right);
        // match the input heights to the icons beside them
        fDateValueET.getLayoutParams().height = calendarBitmap.getHeight();
        fExpenseAmountValueET.getLayoutParams().height = dropDownBitmap.getHeight();
        fExpenseAmountDropDownET.setOnClickListener(this);
        fCameraImageIV.setOnClickListener(this);
        fDateDropDownIV.setOnClickListener(this);
        fCostCenterWBSTV.setOnClickListener(this);
        fToggleBtnSC.setOnCheckedChangeListener(this);
        // Because the listener is already set, checking the switch runs onCheckedChanged when the
        // state changes; that hides the reason row and shows the camera icon.
        fToggleBtnSC.setChecked(true);
        fAddBtnB.setText(getString(R.string.add));
        fAddBtnB.setOnClickListener(this);
        fExpenseAmountValueET.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the typed amount with the current currency code, e.g. "12.50" with EUR
                // shows "12.50 EUR"; no rate is applied.
                fAmountLocalCurrencyTV.setText(editable.toString() + " " + fExpenseAmountDropDownET.getText().toString());
                localAmount = editable.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
    }

    private void readArguments() {
        arguments = getArguments();
        Log.i("getBundleData", "called");
        receipts = app.getReceiptCache();
        expenseTypes = app.getExpenseTypes();

        // The key "to" selects edit mode. There, position is a string index into the receipt
        // cache, and the trip end date enables validateDate. Otherwise position is an int index
        // into the expense types, and a new receipt is started.
        if (arguments.containsKey("to")) { //edit mode
            editMode = true;
            String fTripEndDate = app.getGeneralData().getmEndDate();
            tripEndDate = fTripEndDate;
            position = Integer.parseInt(arguments.getString("position"));
            currentReceipt = receipts.get(position);
            if (currentReceipt.getAttachmentModelList() != null) {
                // The receipt's own attachment list is reused, so additions and removals change it
                // directly.
                attachments = currentReceipt.getAttachmentModelList();
            }
        } else {
            editMode = false;
            position = arguments.getInt("position");
            selectedExpenseType = expenseTypes.get(position);
            currentReceipt = new ReceiptsModel();
        }
    }

    /**
     * Gives a receipt without cost assignments one assignment of 100 percent on the application's
     * current value, carrying the cost-distribution extensions. With no extensions loaded, the
     * list stays empty.
     */
    private void ensureCostAssignment() {
        if (currentReceipt.getCostAssignmentModelsList().size() == 0) {
            ArrayList<CostAssignmentModel> costAssignmentModelsList = new ArrayList<>();
            if (extensionModels != null && extensionModels.size() > 0) {
                ArrayList<ExtensionModel> extensionList = new ArrayList<>();
                for (ExtensionModel extObj : extensionModels) {
                    if (extObj.getScreenName().equalsIgnoreCase("COST_DIST_RECE")) {
                        extensionList.add(extObj);
                    }
                }
                CostAssignmentModel currentAssignment = new CostAssignmentModel(100, 0, app.getCurrentValue());
                if (extensionList.size() > 0) {
                    currentAssignment.setmExtensionModelsList(extensionList);
                }
                costAssignmentModelsList.add(currentAssignment);
                currentReceipt.setCostAssignmentModelsList(costAssignmentModelsList);
            }
        }
    }

    /**
     * Edit mode fills the form from the receipt. The currency comes from the receipt. Extension
     * values are restored by field name, and attachment rows are re-added with
     * 1-based indexes. Add mode fills the form with defaults.
     */
    private void initViews() {
        // index follows the loop's position in extensionModels, so set() writes each model back in
        // its own place.
        int index = 0;
        if (editMode) {
            extensionModels = this.currentReceipt.getmExtensionModelsList();

            fAddBtnB.setText(getString(R.string.save));
            fExpenseItemValueTV.setText(currentReceipt.getRECEIPTNO());
            expenseType = currentReceipt.getEXPTYPE();
            expenseText = currentReceipt.getEXPTEXT();
            fExpenseTypeValueTV.setText(expenseType + "\n" + expenseText);
            fExpenseAmountValueET.setText(CommonUtils.formatDecimal(Double.valueOf(currentReceipt.getRECAMOUNT())));
            fExpenseAmountDropDownET.setText(currentReceipt.getLOCCURR());
            // An empty stored rate is shown as 1.00.
            fExchangeRateValueET.setText(currentReceipt.getRECRATE().isEmpty() ? "1.00" : CommonUtils.formatDecimal(Double.valueOf(currentReceipt.getRECRATE())));
            fAmountLocalCurrencyTV.setText(CommonUtils.formatDecimal(Double.valueOf(currentReceipt.getLOCAMOUNT())) + " " + currentReceipt.getLOCCURR());
            currentReceipt.setLOCAMOUNT((currentReceipt.getLOCAMOUNT()));
            fDestinationValueET.setText(currentReceipt.getDESTINATION());
            fDateValueET.setText(currentReceipt.getRECDATE());
            fPaymentValueTV.setText(currentReceipt.getCHARGTO());
            fInfoValueET.setText(currentReceipt.getSHORTTXT());
            fToggleBtnSC.setChecked(currentReceipt.isToggleBtnChecked());
            fCostCenterWBSTV.setText(currentReceipt.getCOSTCENTER());
            if (currentReceipt.isToggleBtnChecked()) {
                fToggleBtnSC.setChecked(true);
                fReasonTableRowTR.setVisibility(View.GONE);
                // display the attachments
                if (currentReceipt.getAttachmentModelList() != null && currentReceipt.getAttachmentModelList().size() > 0) {
                    for (int i = 0; i < currentReceipt.getAttachmentModelList().size(); i++) {
                        AttachmentModel attModel = currentReceipt.getAttachmentModelList().get(i);
                        addAttachmentRow(attModel, i + 1);
                    }
                }
            } else {
                fToggleBtnSC.setChecked(false);
                fReasonTableRowTR.setVisibility(View.VISIBLE);
                fReasonValueET.setText(currentReceipt.getRECEIPTOK());
                // display the attachments
                if (currentReceipt.getAttachmentModelList() != null && currentReceipt.getAttachmentModelList().size() > 0) {
                    for (int i = 0; i < currentReceipt.getAttachmentModelList().size(); i++) {
                        AttachmentModel attModel = currentReceipt.getAttachmentModelList().get(i);
                        addAttachmentRow(attModel, i + 1);
                    }
                }
            }

            extensionValues = currentReceipt.getmExtensionValues();

            // Copies the saved values into the matching extension models by field name before the
            // dynamic views are built from them.
            for (ExtensionModel extensionModel : extensionModels) {
                if (extensionValues != null && extensionValues.get(extensionModel.getFieldName()) != null) {
                    extensionModel.setFieldvalue(extensionValues.get(extensionModel.getFieldName()));
                    extensionModels.set(index, extensionModel);
                }
                index++;
            }
            dynamicViewBuilder = new LookupHelper(getActivity(), extensionModels, mDynamicViewLayout, true, "CASH_EXPENSE");
        } else {


            fAddBtnB.setText(getString(R.string.add));
            // A new receipt number is "00" followed by the cache size plus one, e.g. two cached
            // receipts give 003 and an empty cache gives 001.
            fExpenseItemValueTV.setText("00" + (app.getReceiptCache().size() > 0 ? String.valueOf(app.getReceiptCache().size() + 1) : "1"));
            currentReceipt.setEXPTYPE(selectedExpenseType.getmSPKZL());
            currentReceipt.setEXPTEXT(selectedExpenseType.getmSPTXT());
            expenseType = selectedExpenseType.getmSPKZL();
            expenseText = selectedExpenseType.getmSPTXT();
            fExpenseTypeValueTV.setText(expenseType + "\n" + expenseText);
            fExpenseAmountDropDownET.setText(app.getBankKey().getCurrency());
            fDateValueET.setText(app.getGeneralData().getmEndDate().toString());
            fDestinationValueET.setText(app.getGeneralData().getmDestination());
            // Currencies other than USD start with an empty rate, which triggers the rate lookup
            // below.
            fExchangeRateValueET.setText(fExpenseAmountDropDownET.getText().toString().equalsIgnoreCase("USD") ? "1.00" : "");

            if (fExchangeRateValueET.getText().toString().length() == 0) {
                fetchExchangeRate(fExpenseAmountDropDownET.getText().toString());
            }

            fAmountLocalCurrencyTV.setText("0.00 USD ");
            currentReceipt.setLOCAMOUNT(("0.00"));
            fPaymentValueTV.setText("Cash");
            ArrayList<ExtensionModel> extensions = new ArrayList<>();

            // Only the cash-expense extensions are shown; if none match, the full list is kept.
            for (ExtensionModel extensionModel : extensionModels) {
                if (extensionModel.getScreenName().equalsIgnoreCase("CASH_EXPENSE"))
                    extensions.add(extensionModel);
            }
            if (extensions.size() > 0)
                extensionModels = extensions;

            dynamicViewBuilder = new LookupHelper(getActivity(), extensionModels, mDynamicViewLayout, false, "CASH_EXPENSE");
        }

        updateCostCenterText(currentReceipt);
        // Stops the scroll view from taking touches on the reason field, so the field itself can
        // scroll.
        fReasonValueET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                fScrollLayoutSV.
                        requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Inserts the bitmap into MediaStore with the title "Title" and returns the new content URI,
     * or null when the insert returns no path.
     */
    private Uri saveBitmapToUri3(Context mContext, Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * With the switch off, the reason row is shown, the camera icon hidden and the view scrolled
     * to the bottom once layout has run. With the switch on, the reverse happens.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (!fToggleBtnSC.isChecked()) {
            fReasonTableRowTR.setVisibility(View.VISIBLE);
            fCameraImageIV.setVisibility(View.INVISIBLE);
            fScrollLayoutSV.post(new Runnable() {
                @Override
                public void run() {
                    fScrollLayoutSV.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else {
            fReasonTableRowTR.setVisibility(View.GONE);
            fCameraImageIV.setVisibility(View.VISIBLE);
        }

    }

}
