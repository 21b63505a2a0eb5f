/*
 * Lets the user attach images to the report being built in CreateReportActivity. The add button
 * opens a popup with this fragment as callback; onPosition then starts either the camera (request
 * 1) or a gallery picker (request 2). onActivityResult turns the returned image into a file path,
 * fills pendingAttachment and shows a rename dialog, and renameAttachment appends the suffix and
 * commits the item through addAttachment. The shown list and the list of edited attachments come
 * from the application object, are written back after each change, and each change asks the
 * activity to refresh its attachment badge. onPosition must run before any result arrives, because
 * it creates pendingAttachment and sets imageCounter.
 */
package com.brivatec.mtravel.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.adapters.AttachmentAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.dialog.AttachmentRenameDialog;
import com.brivatec.mtravel.dialog.NotificationPopupDialog;
import com.brivatec.mtravel.listener.PositionCallback;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.AttachmentModel;
import com.brivatec.mtravel.ui.CreateReportActivity;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.utils.AttachmentHelper;
import com.brivatec.mtravel.utils.CommonUtils;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataPropMap;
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
import java.util.List;
import java.util.Locale;

public class AttachmentsFragment extends BaseFragment implements View.OnClickListener, StoreCallback, PositionCallback, ViewActionListener {

    /**
     * Package-private so the generated ViewBinder can assign these in onCreateView.
     */
    @Bind(R.id.title_text)
    TextView fTitleTextTV;
    @Bind(R.id.add_button)
    ImageView fAddBtnIV;
    @Bind(R.id.amount_value)
    TextView fAmountValueTV;
    @Bind(R.id.attachments_recycler_view)
    RecyclerView fAttachmentListViewLV;

    private View rootView;
    private TravelApplication travelApp;
    /**
     * viewInitialized makes inflation happen once per fragment instance, so later onCreateView
     * calls return the same rootView; imageCounter numbers the next image.
     */
    private int viewInitialized = 0, imageCounter = 0;
    private CommonUtils dialogUtils;
    /**
     * attachmentList backs the adapter; editedAttachments records changes, with status "C" for
     * items added here and "D" for other items the user removed.
     */
    private ArrayList<AttachmentModel> attachmentList, editedAttachments;
    private AttachmentAdapter adapter;
    /**
     * Set by createImageFile; a non-null headerImageName is what onActivityResult checks before
     * accepting an image.
     */
    private String headerImagePath, headerImageName;
    private Uri cameraImageUri;
    private static String albumDirName = "MTRAVEL";
    /**
     * Created in onPosition, filled in onActivityResult, committed in renameAttachment.
     */
    private AttachmentModel pendingAttachment;


    /**
     * Queries all columns and reads the media DATA column of the first row; the Uri must resolve
     * to at least one row.
     */
    private String getPathFromUri(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;

    }

    /**
     * The freshly created lists are replaced by what the application returns, so the fields work
     * on the application's cached lists from here on.
     */
    private void setupViews() {
        dialogUtils = new CommonUtils(this);
        attachmentList = new ArrayList<AttachmentModel>();
        attachmentList.clear();
        editedAttachments = new ArrayList<AttachmentModel>();
        editedAttachments.clear();
        attachmentList = travelApp.getAttachmentCache();
        editedAttachments = travelApp.getAttachmentSelection();
        // Resets every arrow text and writes the list back before the adapter first shows it.
        clearArrowTexts();
        fAttachmentListViewLV.setHasFixedSize(true);
        fAttachmentListViewLV.setLayoutManager(new LinearLayoutManager(getActivity()));
        fTitleTextTV.setText(getString(R.string.attachments));
        fAddBtnIV.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_camera));
        fAmountValueTV.setVisibility(View.GONE);
        fAddBtnIV.setOnClickListener(this);

        // With an empty cache no adapter is made and setAdapter receives null; addAttachment
        // creates the adapter on the first add.
        if (attachmentList.size() > 0) {
            adapter = new AttachmentAdapter(getActivity(), attachmentList,ApplicationEnum.EDIT_EXPENSE.isaBoolean(),this);
        }
        fAttachmentListViewLV.setAdapter(adapter);
        ((CreateReportActivity)getActivity()).updateAttachmentBadge();
    }


    /**
     * Marks the item "C", appends it to both lists, writes each back to the application and
     * re-reads the cache so the field refers to what the application holds.
     */
    private void addAttachment(AttachmentModel attach) {
        attach.setStatus("C");
        editedAttachments.add(attach);
        travelApp.setAttachmentSelection(editedAttachments);

        attachmentList.add(attach);
        travelApp.setAttachmentCache(attachmentList);
        attachmentList = travelApp.getAttachmentCache();

        // The adapter is created on the first add after an empty start, otherwise only notified of
        // the change.
        if (fAttachmentListViewLV.getAdapter() == null) {
            adapter = new AttachmentAdapter(getActivity(), attachmentList, ApplicationEnum.EDIT_EXPENSE.isaBoolean(),this);
            fAttachmentListViewLV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        Log.i("size of list",attachmentList.size()+"");
        ((CreateReportActivity)getActivity()).updateAttachmentBadge();
    }



    /**
     * Inserts the bitmap into the media store under the title "Title" and returns its content Uri,
     * or null if insertImage returns null.
     */
    private Uri saveBitmapToUri2(Context context, Bitmap image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                context.getContentResolver(), image, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Clears the arrow text of every cached attachment and stores the list back in the
     * application.
     */
    private void clearArrowTexts() {
        for (AttachmentModel model : attachmentList) {
            model.setArrowText("");
        }
        travelApp.setAttachmentCache(attachmentList);
    }

    /**
     * Ensures the public Pictures/MTRAVEL directory exists, returning null if it cannot be made;
     * only what == 1 yields a File, named from imageCounter, e.g. 3 gives Header-Image003.jpg, and
     * records its name and path; any other value returns null. The file itself is not created on
     * disk.
     */
    private File createImageFile(int what) {

        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                albumDirName
        );
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.d(albumDirName, "Oops! Failed create "
                    + albumDirName + " directory");
            return null;
        }
        File image = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamps = sdf.format(new Date());
        switch (what) {
            case 1:
                image = new File(storageDir.getPath() + File.separator + "Header-Image00" + imageCounter + ".jpg");
                headerImageName = image.getName();
                headerImagePath = image.getAbsolutePath();
                break;
        }
        return image;
    }


    @Override
    public void onPosition(int position) {
        // Numbers the new image one past the cache size: a cache of 2 items gives 3, and a null
        // cache gives 1.
        imageCounter = travelApp.getAttachmentCache() != null ? travelApp.getAttachmentCache().size() + 1 : 1;
        pendingAttachment = new AttachmentModel();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        // Position 1 is the camera and position 2 the gallery; any other value only resets the
        // counter and the pending attachment.
        if (position == 1) {
            // Set while capturing and cleared in onActivityResult for both request codes.
            ApplicationEnum.CAMERA.setaBoolean(true);
            Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Called for its side effect of setting headerImageName; the intent carries no
            // EXTRA_OUTPUT, so the camera returns a thumbnail in the "data" extra.
            cameraImageUri = createImageUri(1);
            startActivityForResult(photoCaptureIntent, 1);
        } else if (position == 2) {
            Intent galleryIntent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            galleryIntent.setType("image/*");
            PackageManager packageManager = getActivity().getPackageManager();
            // Checks that some activity can handle the pick before starting it, and shows a toast
            // otherwise.
            List<ResolveInfo> list = packageManager.queryIntentActivities(galleryIntent, 0);
            if (list.size() > 0) {
                getActivity().startActivityForResult(galleryIntent, 2);
            } else {
                CommonUtils.showToast((Context) getActivity(), "There are no app's available to handle your request.");
            }
        }
    }

    /**
     * In edit mode, first updates the change list, then removes the item at position from the
     * shown list and refreshes the badge.
     */
    public void removeAttachment(int position, AttachmentModel attach) {

      if(ApplicationEnum.EDIT_EXPENSE.isaBoolean()){
          int index = 0;
          // Keeps the last entry whose description matches case-insensitively; if none matches,
          // index stays 0.
          for (int i = 0; i < editedAttachments.size(); i++) {
              if (editedAttachments.get(i).getDescript().equalsIgnoreCase(attach.getDescript()))
                  index = i;

          }
          Log.i("sizes are",""+editedAttachments.size()+":"+ attachmentList.size());
              // An entry still marked "C" is dropped from the change list; any other is re-marked
              // "D" and kept, so its removal is recorded.
              if (attach.getStatus().equalsIgnoreCase("C")) {
                  editedAttachments.remove(index);
                  travelApp.setAttachmentSelection(editedAttachments);
              } else {
                  attach.setStatus("D");
                  editedAttachments.set(index, attach);
                  travelApp.setAttachmentSelection(editedAttachments);
              }
      }

        // When the list becomes empty, the application's cache is cleared rather than replaced.
        if (attachmentList.size() > 0) {
            attachmentList.remove(position);
            fAttachmentListViewLV.getAdapter().notifyDataSetChanged();
            if (attachmentList.size() > 0) {
                travelApp.setAttachmentCache(attachmentList);
            } else if(attachmentList.size() == 0){
                travelApp.getAttachmentCache().clear();
            }



        }
            ((CreateReportActivity)getActivity()).updateAttachmentBadge();

    }

    @Override
    public void onError(String odataException) {
        // Shows the store error text in an info dialog.
        CommonUtils.showInfoDialog(getActivity(),odataException);
    }

    /**
     * Both onAction overloads are no-ops.
     */
    @Override
    public void onAction(String ID, Object response, View view, boolean b) {

    }

    @Override
    public void onAction(String ID, Object response, View view, boolean b, boolean value) {


    }

    /**
     * Reads a single OData entity and passes ObjName joined with ObjId as the name, ExFilecontent
     * as the content, and ObjType and ObjDescr to AttachmentHelper.downloadAndOpen.
     */
    @Override
    public void onSuccess(Object oDataResponse) {

        ODataResponseSingleDefaultImpl oDataResponse2 = (ODataResponseSingleDefaultImpl) oDataResponse;
        ODataEntity atchRespData = (ODataEntity) oDataResponse2.getPayload();
        ODataPropMap allprops = atchRespData.getProperties();
        AttachmentHelper attachmentHelper = new AttachmentHelper(getActivity());
        attachmentHelper.downloadAndOpen(
                getActivity(),
                allprops.get("ObjName").getValue().toString() +
                        allprops.get("ObjId").getValue().toString(),
                allprops.get("ExFilecontent").getValue().toString(),
                allprops.get("ObjType").getValue().toString(),
                allprops.get("ObjDescr").getValue().toString());
    }

    /**
     * Returns a file Uri for createImageFile's result, or null when that returns null.
     */
    public Uri createImageUri(int what) {
        File file = createImageFile(what);
        return file != null ? Uri.fromFile(file) : null;
    }

    /**
     * Appends the given suffix to the description, e.g. "Header-Image003" with "receipt" gives
     * "Header-Image003-receipt", then adds the item; does nothing when no attachment is pending.
     */
    public void renameAttachment(String nameExt) {
        if(pendingAttachment != null) {
            pendingAttachment.setDescript(pendingAttachment.getDescript() + "-" + nameExt);
            addAttachment(pendingAttachment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // The camera flag is reset whatever the result code.
                ApplicationEnum.CAMERA.setaBoolean(false);
                if (resultCode == Activity.RESULT_OK) {
                    // The thumbnail is saved to the media store and its file path read back
                    // through getPathFromUri.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    if (photo != null) {
                        Uri destUri = saveBitmapToUri2(getActivity().getApplicationContext(), photo);
                        if (destUri == null) break;
                        String selectedImagePath = getPathFromUri(destUri);
                        File fileDupe = new File(selectedImagePath);
                        // The file name comes from createImageFile, called in onPosition, while
                        // the path points to the media store copy.
                        if(headerImageName != null){
                            pendingAttachment.setFileName(headerImageName);
                            pendingAttachment.setPathName(fileDupe.getAbsolutePath());
                            pendingAttachment.setDescript("Header-Image00" + imageCounter);
                            AttachmentRenameDialog dialog = new AttachmentRenameDialog(getActivity(), AttachmentsFragment.this);
                            dialog.show();
                        }else {
                            CommonUtils.showInfoDialog(getActivity(), "Unable to Capture, Please try again !");
                        }
                    }
                }
                break;
            }
            case 2: {
                ApplicationEnum.CAMERA.setaBoolean(false);
                if (requestCode == 2) {
                    if (data != null) {
                        Uri selectedImageUri = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Reads only the DATA column; a null path means the provider exposed no
                        // file path.
                        Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            String selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            cursor.close();
                            if (selectedImagePath != null) {
                                String selectedImageName = new File(selectedImagePath).getName();
                                pendingAttachment.setFileName(selectedImageName);
                                pendingAttachment.setPathName(selectedImagePath);
                                pendingAttachment.setDescript("Header-Image00" + imageCounter);
                                AttachmentRenameDialog dialog = new AttachmentRenameDialog(getActivity(), AttachmentsFragment.this);
                                dialog.show();
                            } else {
                                // Fallback for images without a path: only Google Photos content
                                // Uris are handled; others are ignored.
                                InputStream input = null;
                                Uri uri = null;
                                uri = data.getData();
                                // Google Photos content has no file path; store a copy of the image in the media store
                                if (data.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
                                    try {
                                        input = getActivity().getContentResolver().openInputStream(uri);
                                        if (input != null) {
                                            // Decodes the stream and stores the bitmap through
                                            // saveBitmapToUri; createImageFile(1) then sets
                                            // headerImageName from the current imageCounter.
                                            Bitmap photo = BitmapFactory.decodeStream(input);
                                            if (photo != null) {
                                                Uri destUri = saveBitmapToUri(getActivity(),photo);
                                                if (destUri == null) break;
                                                createImageFile(1);
                                                String selectedImagePath1 = getPathFromUri(destUri);
                                                final File fileDupe2 = new File(selectedImagePath1);

                                                if(headerImageName != null){
                                                    pendingAttachment.setFileName(headerImageName);
                                                    pendingAttachment.setPathName(fileDupe2.getAbsolutePath());
                                                    pendingAttachment.setDescript("Header-Image00" + imageCounter);
                                                    AttachmentRenameDialog dialog = new AttachmentRenameDialog(getActivity(), AttachmentsFragment.this);
                                                    dialog.show();
                                                }else {
                                                    CommonUtils.showInfoDialog(getActivity(), "Unable to Attach, Please try again !");
                                                }
                                            }
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The input stream is closed in finally whether decoding
                                        // succeeded or threw.
                                        try {
                                            if (input != null) {
                                                input.close();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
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

    @Override
    public void onClick(View v) {
        // Only the add button is handled; the popup is given this fragment as its callback.
        switch (v.getId()){
            case R.id.add_button:
                NotificationPopupDialog dialog = new NotificationPopupDialog(getActivity(),AttachmentsFragment.this);
                dialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode while the view is created; onResume then keeps the keyboard hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        travelApp = (TravelApplication) getActivity().getApplication();
        // Inflates, binds and sets up views only on the first call; later calls reuse rootView.
        if (viewInitialized == 0) {
            viewInitialized = 1;
            rootView = inflater.inflate(R.layout.attachments, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            setupViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the fragment resumes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }



}
