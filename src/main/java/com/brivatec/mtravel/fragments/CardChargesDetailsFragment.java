/*
 * Edits a single receipt that is tied to a card transaction. onCreateView does its setup once per
 * instance: it binds views, reads the arguments to choose create or edit mode, adds a default cost
 * assignment and fills the fields. When creating, the receipt is built from a transaction passed
 * in the arguments; when editing, it is the application's opened receipt. saveReceipt writes the
 * receipt back into the application's receipt cache. Photos from the camera or gallery arrive
 * through onPosition and onActivityResult and become table rows and entries in attachmentList,
 * which is shared with the receipt. OfflineStoreTask replies come back in onSuccess, where
 * isAwaitingBatch sends batch replies to cost distribution parsing.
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
import android.text.TextUtils;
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

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.adapters.DialogAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.dialog.NotificationPopupDialog;
import com.brivatec.mtravel.listener.PositionCallback;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.listener.ResultCallback;
import com.brivatec.mtravel.listener.ObjectCallback;
import com.brivatec.mtravel.models.AttachmentModel;
import com.brivatec.mtravel.models.CCTransaction;
import com.brivatec.mtravel.models.CostAssignmentModel;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CardChargesDetailsFragment extends BaseFragment implements SearchView.OnQueryTextListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, StoreCallback ,ResultCallback, ObjectCallback, PositionCallback, ViewActionListener, OtherModulesMainFragmentActivity.BackPressListener {

    /**
     * Folder name under the public pictures directory where createImageFile places new image
     * files. It is also the log tag used when that folder cannot be created.
     */
    private static String albumDirName = "MTRAVEL";
    /**
     * The same result code is passed to setResult when a receipt is added or saved and when edit
     * mode is left via back. The caller tells these apart by the "from" extra, which is "add" or
     * "back".
     */
    private static int resultAddCode = 100;
    /**
     * The annotated fields below are assigned by the generated view binder from the layout and set
     * to null on unbind, so they hold views only between those two calls.
     */
    @Bind(R.id.button)
    Button fAddBtnB;
    @Bind(R.id.expense_item_value)
    TextView fExpenseItemValueTV;
    @Bind(R.id.expense_value_left)
    TextView fExpenseValueLeftET;
    @Bind(R.id.expense_value_drop_down)
    ImageView fExpenseValueDropDownIV;
    @Bind(R.id.expense_amount_value)
    TextView fExpenseAmountValueTV;
    @Bind(R.id.amount_local_currency_value)
    TextView fAmountLocalCurrencyValueTV;
    @Bind(R.id.destination_value)
    TextView fDestinationValueTV;
    @Bind(R.id.date_value)
    TextView fDateValueTV;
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
    @Bind(R.id.card_charge_details_table_Layout)
    TableLayout fCardChargeDetailsTableLayoutTL;
    @Bind(R.id.reason_value)
    EditText fReasonValueET;
    @Bind(R.id.reason_tablerow)
    TableRow fReasonTableRowTR;
    @Bind(R.id.main_scrollview)
    ScrollView fScrollLayoutSV;
    @Bind(R.id.create_report_dynamic_views_root)
    LinearLayout fDynamicViewLayout;


    /**
     * Created only in create mode, in populateFields. saveReceipt reads the extension field values
     * from it when it exists; otherwise the saved extension values stay empty.
     */
    private LookupHelper dynamicFormBuilder;
    private TravelApplication travelApp;
    private ArrayList<ExtensionModel> extensionModels;
    /**
     * initListeners sets a new empty transaction. In create mode readArguments then replaces it
     * with the serialized one, and populateFields reads amounts, date, destination and expense
     * type from it.
     */
    private CCTransaction ccTransaction;
    private CommonUtils commonUtils;
    private List dataList;
    private DialogAdapter dialogAdapter;
    private Bundle arguments;
    private ArrayList<NamedPair> dropDownItems;
    /**
     * Attachments of the current receipt. In edit mode populateFields points this at the list the
     * receipt returns, so later adds and removes act on that list.
     */
    private ArrayList<AttachmentModel> attachmentList;
    private ArrayList<ReceiptsModel> receiptsList;
    private ReceiptsModel receipt;
    private AttachmentModel currentAttachment;
    /**
     * attachmentIndex is the 1-based number of the next attachment. onPosition sets it to the
     * attachment count plus one, and addAttachmentRow uses it as the row and icon view ID.
     * receiptPosition is the cache index that saveReceipt overwrites in edit mode.
     */
    private int attachmentIndex = 0, receiptPosition = 0;
    private boolean isEditMode;
    private String expenseType = "";
    private String expenseText = "";
    private Uri cameraImageUri;
    private View rootView;
    /**
     * Stays 0 until the first onCreateView. Later calls return the same rootView without inflating
     * again, so entered text and attachment rows are kept.
     */
    private int viewCreatedState = 0;
    /**
     * True while the cost distribution batch is pending, so onSuccess sends a batch reply to
     * processCostDistBatch instead of the single-response handling.
     */
    private boolean isAwaitingBatch = false;

    /**
     * createImageFile sets these for the camera target file. fileName is written in
     * onSaveInstanceState and read back in onActivityCreated, so the camera result still has it
     * after the activity is recreated.
     */
    private String fileName;
    private String filePath;
    private boolean lastFieldFlag = false;
    /**
     * Property names that buildDropDownItems uses to read each entity's key and description. They
     * are set before a drop-down request so that the reply in onSuccess is mapped with them.
     */
    private String dropDownKey = "";
    private String dropDownDesc = "";
    private String dropDownField = "";
    /**
     * The view of the most recent extension field action. The text-field branch of
     * handleExtensionField and the picker in showDynamicViews both read it.
     */
    private View focusedView;
    private String selectedFieldName = "";
    private int dropDownFlag = 0;
    /**
     * Maps extension field names to entered values. saveReceipt clears it and replaces it with the
     * form builder's values when a builder exists.
     */
    private HashMap<String, String> extensionValues = new HashMap<String, String>();

    /**
     * Queries the content resolver for the URI and returns the file path column of the first row.
     * The finally block closes the cursor even when reading the column throws.
     */
    private String getRealPathFromUri(Uri imageUri) {
        Cursor cursor = getActivity().getContentResolver().query(imageUri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    /**
     * Handles an extension field event according to the model's input type code. "TF" stores the
     * trimmed text of the focused EditText. "DD" or "ID" stores the clicked text when arg2 is
     * true, and otherwise requests drop-down data. "DFR" and "DF" call showDynamicViews. A null
     * object does nothing, and the type argument is not read.
     */
    private void handleExtensionField(View v, Object object, String type, boolean arg2) {

        if (object != null) {
            ExtensionModel mModel = (ExtensionModel) object;
            if (mModel.getUIFieldInputType().equalsIgnoreCase("TF")) {
                // This casts focusedView, which both onAction overloads set immediately before
                // calling this method.
                EditText mTextView = (EditText) focusedView;
                extensionValues.put(mModel.getFieldName(), mTextView.getText().toString().trim());
            }
            if (mModel.getUIFieldInputType().equalsIgnoreCase("DD") || mModel.getUIFieldInputType().equalsIgnoreCase("ID")) {
                dropDownFlag = 1;
                dropDownField = mModel.getFieldName();
                if (arg2) {
                    EditText mClickedTextView = (EditText) v;
                    extensionValues.put(dropDownField, mClickedTextView.getText().toString().trim());
                } else {
                    // With a collection name such as "Foo", the request goes to "FooCollection"
                    // and the reply is read with "FooKEY" and "FooDESC". Without one, the custom
                    // collection is queried with a filter built from the model, and the reply is
                    // read with the generic key and value property names.
                    if (CommonUtils.emptyIfBlank(mModel.getDDCollectionName()).length() > 0) {
                        dropDownKey = mModel.getDDCollectionName() + "KEY";
                        dropDownDesc = mModel.getDDCollectionName() + "DESC";
                        requestDropDownData(mModel.getDDCollectionName() + "Collection", null, 0, mModel.getFieldName());
                    } else {
                        dropDownKey = ApplicationEnum.FIELD_KEY.getCollectionName();
                        dropDownDesc = ApplicationEnum.FIELD_VALUE.getCollectionName();
                        ODataFilter mFilter = buildSearchParams(mModel);
                        requestDropDownData(ApplicationEnum.DDCUSTOMCOLLECTION.getCollectionName(), mFilter, 0, mModel.getFieldName());
                    }
                }
            }
            if (mModel.getUIFieldInputType().equalsIgnoreCase("DFR")) {
                showDynamicViews();
            }
            if (mModel.getUIFieldInputType().equalsIgnoreCase("DF")) {
                showDynamicViews();
            }
        }
    }


    /**
     * Adds one table row and a one-pixel divider for an attachment, then wires its icon. In edit
     * mode the index argument overwrites the field; otherwise the value set in onPosition is used.
     * That index becomes both the row's and the icon's view ID. The model is stored as the tag of
     * both, and the delete path uses that tag to remove it from the list.
     */
    private void addAttachmentRow(AttachmentModel mAttachmentModel, int attachmentIndex) {
        if (isEditMode) {
            this.attachmentIndex = attachmentIndex;
        }

        TableRow row = (TableRow) View.inflate(getActivity(), R.layout.attachment_item_view, null);
        TextView fileNameTV = (TextView) row.findViewById(R.id.fileNameTV);
        ImageView mAttachmentImage = (ImageView) row.findViewById(R.id.attachment_image);
        mAttachmentImage.setTag(mAttachmentModel);
        mAttachmentImage.setId(this.attachmentIndex);
        row.setId(this.attachmentIndex);
        row.setTag(mAttachmentModel);
        fileNameTV.setText(mAttachmentModel.getDescript());
        fCardChargeDetailsTableLayoutTL.addView(row);
        View viewLine = new View(getActivity());
        viewLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        viewLine.setBackgroundColor(Color.parseColor("#80a9a9a9"));
        fCardChargeDetailsTableLayoutTL.addView(viewLine);

        // A long press switches the icon between the attachment and delete drawables. The content
        // description, "attachment" or "delete", records the current mode, and the click handler
        // checks it.
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mAttachmentImage.getContentDescription().toString().equalsIgnoreCase("attachment")) {
                    mAttachmentImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_icon));
                    mAttachmentImage.setContentDescription("delete");
                } else {
                    mAttachmentImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_attachment));
                    mAttachmentImage.setContentDescription("attachment");
                }
                return true;
            }
        });

        mAttachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAttachmentImage.getContentDescription().toString().equalsIgnoreCase("attachment")) {
                    AttachmentModel mAttachModel = (AttachmentModel) mAttachmentImage.getTag();
                    if (mAttachModel.getAttCount() == null) {
                        // This is an offline attachment
                        File imgFile = loadImageFile(mAttachModel.getPathName());
                        AttachmentHelper mAttachmentHelper = new AttachmentHelper();
                        mAttachmentHelper.openAttachment(getActivity(), imgFile, mAttachModel.getFileName());
                    } else {
                        // For a server attachment: when the edit-expense flag is set, the model
                        // already holds the file content and is opened directly. Otherwise the
                        // attachment is read by key, and onSuccess opens the single-entity reply.
                        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
                            AttachmentHelper mAttachmentHelper = new AttachmentHelper();
                            mAttachmentHelper.downloadAndOpen(getActivity(), mAttachModel.getObjName() + mAttachModel.getObjId(), mAttachModel.getExFilecontent(), mAttachModel.getObjType(), mAttachModel.getObjDescr());
                        } else {
                            String mEntityName = CommonUtils.buildQueryPath(buildAttachmentQuery(ApplicationEnum.TRAVELATTACHMENTCOLLECTION.getCollectionName(), mAttachModel), null, false);
                            fetchCollection(mEntityName, getString(R.string.retrive));
                        }
                    }
                } else {
                    int id = v.getId();
                    TableRow row = (TableRow) v.findViewById(id).getParent();

                    if (!isEditMode) {
                        id = id - 1;
                    }

                    // Delete mode removes the model that matches the icon's tag and then the row.
                    // It decrements the shared index so the next photo reuses the number. An
                    // emptied list is stored on the receipt as null, which validateReceipt treats
                    // the same as having no attachments.
                    attachmentList.remove(mAttachmentImage.getTag());
                    fCardChargeDetailsTableLayoutTL.removeView(row);
                    CardChargesDetailsFragment.this.attachmentIndex--;
                    int position = v.getId() - 1;
                    Log.i("size of list", CardChargesDetailsFragment.this.attachmentIndex + ":" + attachmentList.size() + ":" + position);
                    receipt.setAttachmentModelList(attachmentList.isEmpty() ? null : attachmentList);


                }
            }
        });
        Log.e("testing", "List Size 1" + dataList.size());
    }

    /**
     * Builds the label text from the first cost assignment only. It takes the cost center passed
     * through CommonUtils.stripLeadingZeros, then a newline and the WBS account if that is
     * non-empty. For example, an empty cost center with WBS "W1" gives a newline followed by "W1".
     * With no assignments the label is left unchanged.
     */
    private void updateCostCenterText(ReceiptsModel mReceiptModel) {
        String mCCText = "";
        if (mReceiptModel != null && mReceiptModel.getCostAssignmentModelsList() != null && mReceiptModel.getCostAssignmentModelsList().size() > 0) {
            if (mReceiptModel.getCostAssignmentModelsList().get(0).getCost_center().length() > 0) {
                mCCText = CommonUtils.stripLeadingZeros(mReceiptModel.getCostAssignmentModelsList().get(0).getCost_center());
            }
            if (mReceiptModel.getCostAssignmentModelsList().get(0).getWbs_account().length() > 0) {
                mCCText = mCCText + "\n" + mReceiptModel.getCostAssignmentModelsList().get(0).getWbs_account();
            }
            Log.i("Result back", ":::::" + mCCText);
            fCostCenterWBSTV.setText(getResources().getString(R.string.cost_center_WBS) + " " + mCCText);
        }
    }

    /**
     * After login, with a network connection, this builds the query path and starts an
     * OfflineStoreTask whose reply reaches onSuccess; without a connection it only shows a toast.
     * Before login it builds the items immediately from a bundled JSON file named after the custom
     * collection, whatever mEntityName is. position and fieldName are not read.
     */
    private void requestDropDownData(String mEntityName, ODataFilter dFilter, int position, String fieldName) {
        if (ApplicationEnum.isLoginPressed.isaBoolean()) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                mEntityName = CommonUtils.buildQueryPath(mEntityName, dFilter, false);
                new OfflineStoreTask(CardChargesDetailsFragment.this, getString(R.string.retrive), getActivity(), mEntityName, false).execute();
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.network_error));
            }
        } else {
            buildDropDownItems(dropDownKey, dropDownDesc, CommonUtils.buildODataEntities(getActivity(), ApplicationEnum.DDCUSTOMCOLLECTION.getCollectionName() + ".json"), "");
        }
    }

    /**
     * Used to read one attachment by key. The reply comes back through onSuccess with a
     * single-entity payload.
     */
    private void fetchCollection(String entityName, String title) {
        String mEntityName = CommonUtils.buildQueryPath(entityName, null, false);
        new OfflineStoreTask(CardChargesDetailsFragment.this, title, getActivity(), mEntityName, false, false, false).execute();
    }

    /**
     * Turns each entity into a pair of the key and description properties, or the key with an
     * empty description when dropDownDesc is empty. The list passes through
     * commonUtils.removeDuplicates before it is shown in the search dialog.
     */
    private void buildDropDownItems(String dropDownKey, String dropDownDesc, List<ODataEntity> arrays, String title) {
        dropDownItems = new ArrayList<>();
        if (dropDownDesc.length() > 0) {
            for (ODataEntity value : arrays) {
                ODataPropMap mProperties = value.getProperties();
                NamedPair mNamedPair = new NamedPair(mProperties.get(dropDownKey).getValue().toString(), mProperties.get(dropDownDesc).getValue().toString());
                dropDownItems.add(mNamedPair);
            }
        } else {
            for (ODataEntity value : arrays) {
                ODataPropMap mProperties = value.getProperties();
                NamedPair mNamedPair = new NamedPair(mProperties.get(dropDownKey).getValue().toString(), "");
                dropDownItems.add(mNamedPair);
            }
        }
        Log.i("size of bank", dropDownItems.size() + "");
        showSearchDialog(commonUtils.removeDuplicates(dropDownItems), title);
    }

    /**
     * Inserts the bitmap into the media store and returns the content URI it reports, or null when
     * insertImage returns no path.
     */
    private Uri saveBitmapToGallery(Context inContext,
                                    Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * If the receipt has no cost assignments, this gives it one with share 100 at row 0 and the
     * application's current value. That assignment also gets the extension models whose screen
     * name is COST_DIST_RECE, if there are any. When no extension models exist at all, the list
     * stays empty. The receipt's assignment list must be non-null.
     */
    private void addDefaultCostAssignment() {
        if (receipt.getCostAssignmentModelsList().size() == 0) {
            ArrayList<CostAssignmentModel> mCostAssignmentArrayList = new ArrayList<CostAssignmentModel>();
            if (extensionModels != null && extensionModels.size() > 0) {
                ArrayList<ExtensionModel> mExtensionModelsList = new ArrayList<>();
                for (ExtensionModel eModel : extensionModels) {
                    if (eModel.getScreenName().equalsIgnoreCase("COST_DIST_RECE")) {
                        mExtensionModelsList.add(eModel);
                    }
                }
                CostAssignmentModel mCostAssignmentModel = new CostAssignmentModel(100, 0, travelApp.getCurrentValue());
                if (mExtensionModelsList.size() > 0) {
                    mCostAssignmentModel.setmExtensionModelsList(mExtensionModelsList);
                }
                mCostAssignmentArrayList.add(mCostAssignmentModel);
                receipt.setCostAssignmentModelsList(mCostAssignmentArrayList);
            }
        }
    }

    /**
     * isAwaitingBatch is set before the task starts so that onSuccess recognises the batch reply.
     * One task flag carries whether the network is unavailable.
     */
    private void fetchCostDistribution(String entityPath) {
        isAwaitingBatch = true;
        new OfflineStoreTask(CardChargesDetailsFragment.this, getString(R.string.retrive), getActivity(), "/" + entityPath, true, !hasNetworkConnection(), false).execute();
    }

    /**
     * Index 1 gives "1". Otherwise this reads the description of the attachment at index minus 2,
     * which is the last existing one. It takes the part after the first "-", drops the first six
     * characters and adds one. For example, "Item002-Image003" gives "Image003", then "03", then
     * "4". Any exception, such as a missing list or a description with no "-", falls back to "1".
     */
    private String nextAttachmentNumber(int attachmentIndex) {
        String attachmentNumber = "";
        if (attachmentIndex == 1)
            attachmentNumber = "1";
        else {
            try {
                String atchStr = receipt.getAttachmentModelList().get(attachmentIndex - 2).getDescript();
                String[] atchStrArr = atchStr.split("-");
                String browseStr = atchStrArr[1];
                attachmentNumber = String.valueOf(Integer.parseInt(browseStr.substring(6, browseStr.length())) + 1);
            } catch (Exception e) {
                e.printStackTrace();
                attachmentNumber = "1";
            }
        }
        return attachmentNumber;
    }


    /**
     * For each batch item whose payload is an entity set, this clears the receipt's assignments
     * and rebuilds them. Each row takes REC_SHARE (default "0.0", truncated to int, so "33.5"
     * gives 33), its row index, the cost center and the extension. Rows with no extension get the
     * COST_DIST_RECE models. An empty set produces one default row with share 100. mList is
     * created once, so rows from several entity-set items accumulate.
     */
    private void processCostDistBatch(Object object) {
        ODataResponseBatch mBatch = (ODataResponseBatch) object;
        List<ODataResponseBatchItem> batchItemList = mBatch.getResponses();
        ArrayList<CostAssignmentModel> mList = new ArrayList<>();

        for (ODataResponseBatchItem result : batchItemList) {
            ODataResponseSingleDefaultImpl singleResponse = (ODataResponseSingleDefaultImpl) result;
            if (singleResponse.getPayload() instanceof ODataEntitySet) {
                ODataEntitySet mODataEntitySet = (ODataEntitySet) singleResponse.getPayload();
                receipt.getCostAssignmentModelsList().clear();
                int rowIndex = 0;
                for (ODataEntity oDataEntity : mODataEntitySet.getEntities()) {
                    ODataPropMap mProperty = oDataEntity.getProperties();
                    MilesCostDistModel mModel = new MilesCostDistModel();
                    mModel.setPERC_SHARE(mProperty.containsKey("REC_SHARE") ? mProperty.get("REC_SHARE").getValue().toString() : "0.0");
                    mModel.setCOSTCENTER(mProperty.containsKey("COSTCENTER") ? mProperty.get("COSTCENTER").getValue().toString() : "");
                    mModel.setEXTENSION(mProperty.containsKey("EXTENSION") ? mProperty.get("EXTENSION").getValue().toString() : "");

                    CostAssignmentModel mCostAssignmentModel = new CostAssignmentModel((int) Double.parseDouble(mModel.getPERC_SHARE()), rowIndex, mModel.getCOSTCENTER(), mModel.getEXTENSION());
                    if (mModel.getEXTENSION().isEmpty()) {
                        if (extensionModels != null && extensionModels.size() > 0) {
                            ArrayList<ExtensionModel> mExtensionModelsList = new ArrayList<>();
                            for (ExtensionModel eModel : extensionModels) {
                                if (eModel.getScreenName().equalsIgnoreCase("COST_DIST_RECE")) {
                                    mExtensionModelsList.add(eModel);
                                }
                            }
                            if (mExtensionModelsList.size() > 0) {
                                mCostAssignmentModel.setmExtensionModelsList(mExtensionModelsList);
                            }
                        }
                    }
                    mList.add(mCostAssignmentModel);
                    rowIndex++;
                }
                if (mList.size() == 0) {
                    extensionModels = travelApp.getExtensions();
                    CostAssignmentModel mCostAssignmentModel = new CostAssignmentModel(100, 0, travelApp.getCurrentValue());
                    if (extensionModels != null && extensionModels.size() > 0) {
                        ArrayList<ExtensionModel> mExtensionModelsList = new ArrayList<>();
                        for (ExtensionModel eModel : extensionModels) {
                            if (eModel.getScreenName().equalsIgnoreCase("COST_DIST_RECE")) {
                                mExtensionModelsList.add(eModel);
                            }
                        }
                        if (mExtensionModelsList.size() > 0) {
                            mCostAssignmentModel.setmExtensionModelsList(mExtensionModelsList);
                        }
                    }
                    mList.add(mCostAssignmentModel);
                }
                receipt.setCostAssignmentModelsList(mList);
                // The flag is cleared only once an entity-set item has been handled, so a batch
                // without one leaves onSuccess still expecting a batch.
                isAwaitingBatch = false;
                updateCostCenterText(receipt);
            }
        }

    }

    /**
     * Displays the given description but stores the expenseType field as the code, so the caller
     * must set expenseType first, as the dialog's item handler does.
     */
    private void setExpenseType(String name) {
        fExpenseValueLeftET.setText(name);
        receipt.setEXPTYPE(expenseType.trim());
    }

    /**
     * Returns null when the folder cannot be created or attachQty is not 1. Otherwise it names the
     * file from the item number and the next attachment number, and records fileName and filePath.
     * For example, item "002" with attachmentIndex 1 gives Item002-Image001.jpg.
     */
    private File createImageFile(int attachQty) {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                albumDirName);
        File mediaFile = null;
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(albumDirName, "Oops! Failed create "
                    + albumDirName + " directory");
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());
            // Get specific image path based on the adding icon clicked
            if (attachQty == 1) {
                String mediaImageName = "Item" + fExpenseItemValueTV.getText().toString() + "-Image00" + nextAttachmentNumber(attachmentIndex);
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + mediaImageName + ".jpg");
                fileName = mediaFile.getName();
                filePath = mediaFile.getAbsolutePath();
            }
        }
        return mediaFile;
    }

    /**
     * Registers this fragment with the application, loads the cached receipts and card
     * transactions, and wires the listeners. It must run before readArguments, which may replace
     * the transaction created here.
     */
    private void initListeners() {
        travelApp.setCardChargesFragment(this);
        ccTransaction = new CCTransaction();

        receiptsList = new ArrayList<>();
        receiptsList.clear();
        receiptsList = travelApp.getReceiptCache();

        attachmentList = new ArrayList<>();
        attachmentList.clear();

        dataList = new ArrayList<AttachmentModel>();
        dataList.clear();
        dataList = travelApp.getCardTransactions();

        fScrollLayoutSV.fullScroll(ScrollView.FOCUS_UP);
        Bitmap fbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_input_right_small);
        fAddBtnB.setText(getString(R.string.add));
        fAddBtnB.setOnClickListener(this);

        fExpenseValueLeftET.setOnClickListener(this);
        fExpenseValueDropDownIV.setOnClickListener(this);
        fCostCenterWBSTV.setOnClickListener(this);
        fCameraImageIV.setOnClickListener(this);
        fToggleBtnSC.setOnClickListener(this);
        // The change listener is attached before setChecked, so if the state changes,
        // onCheckedChanged runs and hides the reason row.
        fToggleBtnSC.setOnCheckedChangeListener(this);
        fToggleBtnSC.setChecked(true);

    }

    /**
     * A "to" key selects edit mode. The "position" string is parsed to an index into the receipt
     * cache, and the receipt is the application's opened receipt. Otherwise a new receipt is
     * paired with the serialized transaction. The arguments must be present, and in edit mode a
     * position that does not parse makes parseInt throw.
     */
    private void readArguments() {
        arguments = getArguments();

        if (arguments.containsKey("to")) {
            isEditMode = true;
            receiptPosition = Integer.parseInt(arguments.getString("position"));
            receipt = travelApp.getOpenedReceipt();
        } else {
            receipt = new ReceiptsModel();
            isEditMode = false;
            ccTransaction = (CCTransaction) arguments.getSerializable("CCTransactionObject");
        }
    }

    /**
     * Copies the view texts into the receipt and replaces the extension values with the form
     * builder's values. The no-receipt reason is kept only when the switch is off. COSTCENTER
     * receives the full label text, including the prefix that updateCostCenterText adds. The
     * receipt then goes into the cache: at receiptPosition in edit mode, or appended with status
     * "C" when new.
     */
    private void saveReceipt() {
        receipt.setRECEIPTNO(fExpenseItemValueTV.getText().toString());
        receipt.setEXPTEXT(expenseText);
        receipt.setEXPTYPE(expenseType);
        receipt.setDESTINATION(fDestinationValueTV.getText().toString());
        receipt.setRECDATE(fDateValueTV.getText().toString());
        receipt.setCHARGTO(fPaymentValueTV.getText().toString());
        receipt.setSHORTTXT(fInfoValueET.getText().toString());
        receipt.setCOSTCENTER(fCostCenterWBSTV.getText().toString());
        receipt.setToggleBtnChecked(fToggleBtnSC.isChecked());
        extensionValues.clear();
        if (dynamicFormBuilder != null) {
            extensionValues = dynamicFormBuilder.getFieldValues();
        }

        receipt.setmExtensionModelsList(extensionModels);
        receipt.setmExtensionValues(extensionValues);
        if (!fToggleBtnSC.isChecked()) {
            receipt.setRECEIPTOK(fReasonValueET.getText().toString());
        }
        receipt.setAttachmentModelList(attachmentList);
        receiptsList = travelApp.getReceiptCache();

        if (isEditMode) {
            receiptsList.set(receiptPosition, receipt);
        } else {
            receipt.setStatus("C");
            receiptsList.add(receipt);
        }
        travelApp.setReceiptCache(receiptsList);
    }

    /**
     * In edit mode this finishes the activity with a "back" result. In create mode it navigates
     * back inside the host activity and removes this fragment as its back listener.
     */
    private void finishWithResult() {
        if (isEditMode) {
            Intent data = new Intent();
            data.putExtra("from", "back");
            getActivity().setResult(resultAddCode, data);
            getActivity().finish();
        } else {
            ((OtherModulesMainFragmentActivity) getActivity()).handleBackNavigation();
            ((OtherModulesMainFragmentActivity) getActivity()).clearBackPressListener();
        }
    }

    /**
     * With the switch on, at least one attachment is required; with it off, a non-empty reason is
     * required. On failure it shows one alert and returns false.
     */
    private boolean validateReceipt() {
        boolean isValid = true;
        if (fToggleBtnSC.isChecked()) {
            if (receipt.getAttachmentModelList() == null || receipt.getAttachmentModelList().size() == 0) {
                CommonUtils.showAlertDialog(getActivity(), getString(R.string.missing_attachment_message), 0, getString(R.string.missing_attachment));
                isValid = false;
            }
        } else {
            if (fReasonValueET.getText().toString().length() <= 0) {

                CommonUtils.showAlertDialog(getActivity(), getString(R.string.reason_for_no_receipt_message), 0, getString(R.string.Reason_for_no_receipt));
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Calls commonUtils.showDatePicker with focusedView and this fragment as callback. Exceptions
     * are only logged.
     */
    public void showDynamicViews() {
        try {
            commonUtils.showDatePicker(getActivity(), focusedView, this, "X", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the choice from the attachment popup: 1 captures a photo (request 5), 2 picks from
     * the gallery (request 6), and any other value does nothing. attachmentIndex is set first so
     * that numbering continues; two existing attachments give 3. getOutputFileUri runs
     * createImageFile, which sets the fileName that the camera result later stores.
     */
    @Override
    public void onPosition(int position) {
        attachmentIndex = receipt.getAttachmentModelList() != null ? receipt.getAttachmentModelList().size() + 1 : 1;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        if (position == 1) {
            ApplicationEnum.CAMERA.setaBoolean(true);
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            cameraImageUri = getOutputFileUri(1);
            startActivityForResult(cameraIntent, 5);
        } else if (position == 2) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 6);
        }
    }

    /**
     * Copies the cost assignments of the ReceiptsModel passed in onto this receipt, then refreshes
     * the label from it.
     */
    @Override
    public void onItem(Object object) {
        Log.i("Result back", ":::::" + object);
        ReceiptsModel mReceiptModel = (ReceiptsModel) object;
        ArrayList<CostAssignmentModel> mList = mReceiptModel.getCostAssignmentModelsList();
        receipt.setCostAssignmentModelsList(mReceiptModel.getCostAssignmentModelsList());
        updateCostCenterText(mReceiptModel);
    }

    @Override
    public void onError(String error) {
        CommonUtils.showInfoDialog(getActivity(), error);
    }

    /**
     * focusedView is recorded first because the text-field branch of handleExtensionField reads
     * it.
     */
    @Override
    public void onAction(String action, Object containingObject, View view, boolean shouldShowViaPopup) {
        focusedView = view;
        handleExtensionField(view, containingObject, action, shouldShowViaPopup);
    }

    /**
     * Unlike the four-argument form, this reads the model's field name before
     * handleExtensionField's null check, so containingObject must be a non-null ExtensionModel.
     */
    @Override
    public void onAction(String action, Object containingObject, View view, boolean shouldShowViaPopup, boolean isLastField) {
        focusedView = view;
        ExtensionModel mExtensionModel = (ExtensionModel) containingObject;
        selectedFieldName = mExtensionModel.getFieldName();
        lastFieldFlag = isLastField;
        handleExtensionField(view, containingObject, action, shouldShowViaPopup);
    }

    /**
     * Shows the pairs in a searchable list dialog, with typed text filtered through dialogAdapter
     * in onQueryTextChange. A tap splits the row text on "-" into the expense type and text, so
     * "ABC-Hotel" gives "ABC" and "Hotel". Row text without "-" throws at index 1. An empty list
     * shows a toast instead of the dialog.
     */
    public void showSearchDialog(List<NamedPair> dialogDataList, String title) {
        View v = View.inflate(getActivity(), R.layout.listview_search, null);
        SearchView mSearchView = (SearchView) v.findViewById(R.id.searchView1);
        mSearchView.setIconified(false);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        commonUtils.styleSearchView(mSearchView, getActivity());

        ListView mListView = (ListView) v.findViewById(R.id.list_view);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(title);
        dialogAdapter = new DialogAdapter(getActivity(), dialogDataList);
        mListView.setAdapter(dialogAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dialog.dismiss();
                TextView mDialogText = (TextView) view.findViewById(R.id.dialog_text);
                expenseType = mDialogText.getText().toString().split("-")[0];
                expenseText = mDialogText.getText().toString().split("-")[1];
                setExpenseType(expenseText);
            }
        });

        // Android requires window features to be requested before setContentView, so this line
        // must stay ahead of it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        if (dialogDataList.size() > 0)
            dialog.show();
        else {
            CommonUtils.showToast(getActivity(), "No Results Found...");
        }
    }

    /**
     * Batch replies go to processCostDistBatch only while isAwaitingBatch is set; every other
     * reply is cast to a single response. An entity-set payload becomes drop-down items with an
     * empty title. Any other payload is treated as one attachment entity and opened from its
     * properties.
     */
    @Override
    public void onSuccess(Object object) {
        if (isAwaitingBatch && object instanceof ODataResponseBatch) {
            processCostDistBatch(object);
        } else {
            ODataResponseSingle mODataResponseSingle = (ODataResponseSingle) object;
            if (mODataResponseSingle.getPayload() instanceof ODataEntitySet) {
                List<ODataEntity> arrays = ((ODataEntitySet) mODataResponseSingle.getPayload()).getEntities();
                String title = "";
                if (arrays != null) {
                    // Entity sets are mapped with the dropDownKey and dropDownDesc properties set
                    // for the request. A single entity is an attachment fetched for viewing.
                    buildDropDownItems(dropDownKey, dropDownDesc, arrays, title);
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_data_found));
                }
            } else {
                ODataPropMap mProperties = ((ODataEntity) mODataResponseSingle.getPayload()).getProperties();

                AttachmentHelper mAttachmentHelper = new AttachmentHelper(getActivity());
                // The ObjType value is passed as both the type argument and the description
                // argument.
                mAttachmentHelper.downloadAndOpen(getActivity(), mProperties.get("ObjName").getValue().toString() + mProperties.get("ObjId").getValue().toString(), mProperties.get("ExFilecontent").getValue().toString(), mProperties.get("ObjType").getValue().toString(), mProperties.get("ObjType").getValue().toString());

            }
        }
    }

    /**
     * Returns a file URI for the new image file, or null when createImageFile returned none.
     */
    public Uri getOutputFileUri(int type) {
        File imageFile = createImageFile(type);
        return imageFile != null ? Uri.fromFile(imageFile) : null;
    }

    /**
     * Filters the custom drop-down collection by the model's table name, destination field name,
     * text table and field name.
     */
    public ODataFilter buildSearchParams(Object instance) {
        ODataFilter mFilter = new ODataFilter();
        ExtensionModel mModel = (ExtensionModel) instance;
        if (instance instanceof ExtensionModel) {
            mFilter.addCondition("TABLENAME", mModel.getTableName());
            mFilter.addCondition("DESTFIELDNAME", mModel.getDDFieldName());
            mFilter.addCondition("TEXTTABLE", mModel.getTextTable());
            mFilter.addCondition("FIELDNAME", mModel.getFieldName());
        }
        return mFilter;

    }

    /**
     * Builds an OData key path from the attachment's person, trip and object ID. For example,
     * entity "E" with "12", "5" and "A1" gives E(Personalno='12',Tripno='5',ObjId='A1'), with the
     * first two values passed through stripLeadingZeros.
     */
    public String buildAttachmentQuery(String entity, Object object) {
        AttachmentModel mModel = (AttachmentModel) object;
        return entity + "(" + "Personalno='" + CommonUtils.stripLeadingZeros(mModel.getPersonalno())
                + "'," + "Tripno='" + CommonUtils.stripLeadingZeros(mModel.getTripno()) + "'," + "ObjId='" + mModel.getObjId() + "')";
    }

    @Override
    public void onBackRequested() {
        finishWithResult();
    }

    /**
     * Restores the camera file name saved in onSaveInstanceState.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
    }

    /**
     * Clears the camera flag and starts a new currentAttachment for every result. Request 5 saves
     * the bitmap from the "data" extra to the media store and records that stored path together
     * with the earlier fileName. Request 6 uses the picked image's file path. Each success adds
     * the row before appending to attachmentList, so nextAttachmentNumber still sees the previous
     * attachment at index minus 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        InputStream imageStream = null;
        Log.i("TAG", "Nitmap ====>" + dataIntent);
        ApplicationEnum.CAMERA.setaBoolean(false);
        currentAttachment = new AttachmentModel();
        switch (requestCode) {
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap mBitmap = (Bitmap) dataIntent.getExtras().get("data");
                    if (mBitmap != null) {
                        Uri tempUri = saveBitmapToGallery(getActivity().getApplicationContext(), mBitmap);
                        // If the media store insert fails, this leaves the switch without adding
                        // an attachment.
                        if (tempUri == null) break;
                        File finalFile = new File(getRealPathFromUri(tempUri));
                        currentAttachment.setFileName(fileName);
                        currentAttachment.setPathName(finalFile.getAbsolutePath());
                        currentAttachment.setDescript("Item" + fExpenseItemValueTV.getText().toString() + "-Image00" + nextAttachmentNumber(attachmentIndex));
                        currentAttachment.setStatus("C");
                        addAttachmentRow(currentAttachment, attachmentIndex);
                        attachmentList.add(currentAttachment);
                        receipt.setAttachmentModelList(attachmentList);
                    }
                }
                break;
            case 6:
                Log.e("CWOFRAG", "LOAD IMAGE FROM DEVICE");
                // For gallery picks the result code is not checked; only a null intent skips
                // handling.
                if (requestCode == 6 && dataIntent != null) {
                    Uri selectedImage = dataIntent.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();
                    if (picturePath != null) {
                        File mImageFile = new File(picturePath);
                        currentAttachment.setFileName(mImageFile.getName());
                        currentAttachment.setPathName(picturePath);
                        currentAttachment.setDescript("Item" + fExpenseItemValueTV.getText().toString() + "-Image00" + nextAttachmentNumber(attachmentIndex));
                        currentAttachment.setStatus("C");
                        addAttachmentRow(currentAttachment, attachmentIndex);
                        attachmentList.add(currentAttachment);
                        receipt.setAttachmentModelList(attachmentList);
                    } else {
                        // When the query returns no file path, only URIs with this
                        // content-provider prefix are handled. The image is decoded from the
                        // stream and stored again to get a path; other URIs add nothing.
                        selectedImage = dataIntent.getData();
                        if (dataIntent.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
                            try {
                                imageStream = getActivity().getContentResolver().openInputStream(selectedImage);
                                if (imageStream != null) {
                                    Bitmap b = BitmapFactory.decodeStream(imageStream);
                                    Uri tempUri = saveBitmapToUri(getActivity(), b);
                                    Bitmap mBitmap = b;
                                    if (mBitmap != null && tempUri != null) {
                                        File currentImageFile = createImageFile(1);
                                        File finalFile = new File(getRealPathFromUri(tempUri));
                                        currentAttachment.setFileName(finalFile.getName());
                                        currentAttachment.setPathName(finalFile.getAbsolutePath());
                                        currentAttachment.setDescript("Item" + fExpenseItemValueTV.getText().toString() + "-Image00" + nextAttachmentNumber(attachmentIndex));
                                        currentAttachment.setStatus("C");
                                        addAttachmentRow(currentAttachment, attachmentIndex);
                                        attachmentList.add(currentAttachment);
                                        receipt.setAttachmentModelList(attachmentList);
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                // The stream is closed in finally so it is released whether
                                // decoding succeeds or the open throws.
                                if (imageStream != null) {
                                    try {
                                        imageStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns a File for the path whether or not the file exists.
     */
    private File loadImageFile(String path) {
        File mImageFile = new File(path);
        if (mImageFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(mImageFile.getAbsolutePath());
        }
        return mImageFile;
    }

    /**
     * Reads the switch's own state rather than isChecked. Off shows the reason row, hides the
     * camera icon and scrolls to the bottom. On hides the reason row and shows the icon.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!fToggleBtnSC.isChecked()) {
            fReasonTableRowTR.setVisibility(View.VISIBLE);
            fCameraImageIV.setVisibility(View.INVISIBLE);
            // The scroll is posted so that it runs after the newly visible row is laid out;
            // scrolling immediately would stop short of it.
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

    /**
     * The add or save button validates, saves and finishes with an "add" result. The camera icon
     * opens the popup, whose choice returns through onPosition. The cost center label opens
     * CostAssignmentFragment with this receipt. Clicks on the other views given this listener in
     * initListeners match no case.
     */
    @Override
    public void onClick(View v) {
        Log.e("testing", "List Size 2" + dataList.size());
        switch (v.getId()) {
            case R.id.button:
                if (validateReceipt()) {
                    saveReceipt();
                    Intent data = new Intent();
                    data.putExtra("from", "add");
                    getActivity().setResult(resultAddCode, data);
                    getActivity().finish();
                }
                break;
            case R.id.camera_image:
                NotificationPopupDialog notificationPopupDialog = new NotificationPopupDialog(getActivity(), this);
                notificationPopupDialog.show();
                break;
            case R.id.cost_center_wbs_text:
                CostAssignmentFragment f = new CostAssignmentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "CardChargeDetails");
                bundle.putSerializable("object", receipt);
                f.setArguments(bundle);
                ((OtherModulesMainFragmentActivity) getActivity()).replaceFragment(f, getString(R.string.cost_assignment));
                break;
        }
    }

    /**
     * Setup runs once, in a required order. initListeners creates the lists and a default
     * transaction, readArguments chooses the receipt, addDefaultCostAssignment needs that receipt,
     * and populateFields needs all of them. The action bar and back listener are set on every
     * call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (viewCreatedState == 0) {
            viewCreatedState = 1;
            setHasOptionsMenu(true);
            travelApp = ((TravelApplication) this.getActivity().getApplication());
            extensionModels = new ArrayList<>();
            extensionModels = travelApp.getExtensions();
            rootView = inflater.inflate(R.layout.fragment_card_charge_details, container, false);
            ButterKnife.bind(this, rootView);
            commonUtils = new CommonUtils(this);
            initListeners();
            readArguments();
            addDefaultCostAssignment();
            populateFields();
        }
        ((BaseActivity) getActivity()).enableHomeAsUp();
        ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.expense_report));
        ((OtherModulesMainFragmentActivity) getActivity()).setBackPressListener(this);
        return rootView;
    }

    /**
     * In edit mode this fills the views from the stored receipt and adds attachment rows numbered
     * from 1. After login, with the edit-expense flag set and PERNR and REINR present, it requests
     * the cost distribution. For example, PERNR "1", REINR "2" and RECEIPTNO "003" give
     * (PERNR='1',REINR='2',RECEIPTNO='003').
     */
    private void populateFields() {
        if (isEditMode) {
            extensionModels = receipt.getmExtensionModelsList();
            fAddBtnB.setText(getString(R.string.save));
            fExpenseItemValueTV.setText(receipt.getRECEIPTNO());
            expenseType = receipt.getEXPTYPE();
            expenseText = receipt.getEXPTEXT();
            fExpenseValueLeftET.setText(expenseType + "\n" + expenseText);
            fExpenseAmountValueTV.setText(receipt.getRECAMOUNT());
            // When the receipt has no local currency, the bank key's currency is shown instead.
            fAmountLocalCurrencyValueTV.setText(receipt.getLOCAMOUNT() + " " + (receipt.getLOCCURR().length() > 0 ? receipt.getLOCCURR() : travelApp.getBankKey().getCurrency()));
            fDestinationValueTV.setText(receipt.getDESTINATION());
            fDateValueTV.setText(receipt.getRECDATE());
            fPaymentValueTV.setText(receipt.getCHARGTO());
            fInfoValueET.setText(receipt.getSHORTTXT());
            fCostCenterWBSTV.setText(receipt.getCOSTCENTER());
            if (receipt.isToggleBtnChecked()) {
                fToggleBtnSC.setChecked(true);
                fReasonTableRowTR.setVisibility(View.GONE);
                if (receipt.getAttachmentModelList() != null && receipt.getAttachmentModelList().size() > 0) {
                    for (int i = 0; i < receipt.getAttachmentModelList().size(); i++) {
                        addAttachmentRow(receipt.getAttachmentModelList().get(i), i + 1);
                    }
                    attachmentList = receipt.getAttachmentModelList();
                }
            } else {
                fToggleBtnSC.setChecked(false);
                fReasonTableRowTR.setVisibility(View.VISIBLE);
                fReasonValueET.setText(receipt.getRECEIPTOK());
                if (receipt.getAttachmentModelList() != null && receipt.getAttachmentModelList().size() > 0) {
                    for (int i = 0; i < receipt.getAttachmentModelList().size(); i++) {
                        addAttachmentRow(receipt.getAttachmentModelList().get(i), i + 1);
                    }
                    attachmentList = receipt.getAttachmentModelList();
                }

            }
            if (ApplicationEnum.isLoginPressed.isaBoolean()) {
                String keyString = "(" + "PERNR='" + receipt.getPERNR() + "'," + "REINR='" + receipt.getREINR() + "'" + "," + "RECEIPTNO='" + receipt.getRECEIPTNO() + "')";
                if (ApplicationEnum.EDIT_EXPENSE.isaBoolean() && receipt.getPERNR() != null && receipt.getREINR() != null) {
                    String distEntity = CommonUtils.buildQueryPath(ApplicationEnum.TRAVELEXPENSEITEMCOLLECTION.getCollectionName() + keyString + "/" + ApplicationEnum.COSTDISTRECECOLLECTION.getCollectionName(), null, true);
                    fetchCostDistribution(distEntity);
                }
            }

        } else {
            fAddBtnB.setText(getString(R.string.add));
            // The item number is "00" followed by the cache size plus one, so two cached receipts
            // give "003", none give "001", and nine give "0010".
            fExpenseItemValueTV.setText("00" + (travelApp.getReceiptCache().size() > 0 ? String.valueOf((travelApp.getReceiptCache().size() + 1)) : "1"));
            fExpenseAmountValueTV.setText(ccTransaction.getmBETRG().trim() + " " + ccTransaction.getmWAERS());
            fAmountLocalCurrencyValueTV.setText(ccTransaction.getmLOCAMOUNT() + " " + (ccTransaction.getmLOCCURR().length() > 0 ? ccTransaction.getmLOCCURR() : travelApp.getBankKey().getCurrency()));
            fDestinationValueTV.setText(ccTransaction.getmLNDFR());
            fDateValueTV.setText(ccTransaction.getmBDATU());
            fPaymentValueTV.setText("Card");
            receipt.setEXPTYPE(ccTransaction.getmSPKZL());
            receipt.setEXPTEXT(ccTransaction.getmSPTXT());
            expenseType = ccTransaction.getmSPKZL();
            expenseText = ccTransaction.getmSPTXT();
            fExpenseValueLeftET.setText(expenseType + "\n" + expenseText);
            receipt.setLOCAMOUNT(ccTransaction.getmLOCAMOUNT());
            receipt.setLOCCURR(ccTransaction.getmLOCCURR().length() > 0 ? ccTransaction.getmLOCCURR() : travelApp.getBankKey().getCurrency());
            receipt.setRECAMOUNT(ccTransaction.getmBETRG().trim());
            fCostCenterWBSTV.setText(receipt.getCOSTCENTER());
            ArrayList<ExtensionModel> mExtensionModelsList = new ArrayList<>();
            // The CARD_EXPENSE extension models are used when any exist; otherwise the full list
            // goes to the form builder.
            for (ExtensionModel eModel : extensionModels) {
                if (eModel.getScreenName().equalsIgnoreCase("CARD_EXPENSE")) {
                    mExtensionModelsList.add(eModel);
                }
            }
            if (mExtensionModelsList.size() > 0) {
                extensionModels = mExtensionModelsList;
            }
            dynamicFormBuilder = new LookupHelper(getActivity(), extensionModels, fDynamicViewLayout, false, "CARD_EXPENSE");
        }
        updateCostCenterText(receipt);
        //set touch listener to enable the comment EditText to scroll
        fReasonValueET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                fScrollLayoutSV.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * The home button leaves through finishWithResult, the same path as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty text restores the full list; other text filters it. Returning false lets the
     * SearchView apply its default handling.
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

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Keeps the soft keyboard hidden every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Saves fileName so the camera result can use it after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("fileName", fileName);
    }

    @Override
    public void onResult(String error, Object data) {

    }
}
