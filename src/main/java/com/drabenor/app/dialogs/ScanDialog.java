/*
 * Shows a dialog listing two scan sources, Camera and Peripheral, each with an icon, and reports
 * the tapped one to a ScanListener as a numeric code. onCreate builds the list from getScannedList
 * through ScanAdapter and routes row taps back to this dialog, while the close icon only dismisses
 * it. On a tap, the row's label text is read back and turned into a code by getStatusCode before
 * showCamera is called.
 */
package com.drabenor.app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.adapters.ScanAdapter;
import com.drabenor.app.listeners.ScanListener;
import com.drabenor.app.models.ScanModel;

import java.util.ArrayList;
import java.util.List;

public class ScanDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Activity mContext;
    private ScanListener mScanListener;
    ListView mDialogListView;
    ImageView fCloseImageView;
    private ScanAdapter mScanAdapter;

    public ScanDialog(Activity context, ScanListener scanListener) {
        super(context);
        this.mContext = context;
        this.mScanListener = scanListener;
    }

    private List<ScanModel> getScannedList() {
        List<ScanModel> scannedLists = new ArrayList<>();
        scannedLists.add(new ScanModel("Camera", R.drawable.ic_camera));
        scannedLists.add(new ScanModel("Peripheral", R.drawable.ic_bluetooth));
        return scannedLists;
    }

    // Maps the label shown in the list to the code passed on to the listener
    private int getStatusCode(String scannedStatus) {
        // Stays 0 for any label not matched below, so the labels in getScannedList must match
        // these cases exactly.
        int statusCode = 0;
        switch (scannedStatus) {
            case "Camera":
                statusCode = 100;
                break;
            case "Peripheral":
                statusCode = 200;
                break;
            case "Others":
                statusCode = 300;
                break;
        }
        return statusCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mpl_scan_dialog);
        mDialogListView = (ListView) findViewById(R.id.dialog_list);
        fCloseImageView = (ImageView) findViewById(R.id.dialog_close);
        mScanAdapter = new ScanAdapter(mContext, getScannedList());
        mDialogListView.setAdapter(mScanAdapter);
        mDialogListView.setOnItemClickListener(this);
        fCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        // The label is read from the row's own view, not looked up by position, so the code
        // follows the text shown: "Peripheral" gives 200.
        TextView textView = (TextView) view.findViewById(R.id.scan_item_name);
        mScanListener.showCamera(getStatusCode(textView.getText().toString()));

    }
}
