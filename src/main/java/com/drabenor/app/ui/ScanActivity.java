/*
 * Puts a ZXing scanner view inside the cameraPreview frame, starts the camera in onResume and
 * stops it in onPause. Each decoded code is shown in a dialog. Cancel resumes scanning, while OK
 * returns the text to the caller in the "result" extra with RESULT_OK and closes the activity. The
 * toolbar home button closes the activity without setting a result.
 */
package com.drabenor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.Result;
import com.drabenor.app.R;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import com.drabenor.app.utils.Common;

/**
 * Scan activity to scan a code and return its value
 */

public class ScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    private String screen = null;
    FrameLayout cameraLayout;
    /**
     * Holds the text of the most recent decoded code.
     */
    private String scanNumber = "";
    private Common common;

    @Override
    protected int getLayoutResource() {
        return R.layout.mpl_scan_layout;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        common = Common.getInstace();
        cameraLayout = (FrameLayout) findViewById(R.id.cameraPreview);
        toolbar.setTitleTextColor(common.colorState(R.color.white, this));
        // The scanner view is created in code and added to the frame, because the layout only
        // provides the container.
        mScannerView = new ZXingScannerView(this);
        cameraLayout.addView(mScannerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The handler is registered again on every resume, so results keep reaching handleResult
        // after the activity comes back from pause.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        // A null result is ignored and no dialog is shown.
        if (rawResult != null) {
            scanNumber = rawResult.getText();
            if (screen != null && screen.length() > 0) {

                showResultDialog(scanNumber);

            } else {
                showResultDialog(scanNumber);
            }

        }
    }


    private void showResultDialog(final String result) {

        new SweetAlertDialog(this)
                .setTitleText(getString(R.string.result))
                .setContentText(result)
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Cancel resumes the camera preview so another code can be scanned without
                        // leaving the screen.
                        mScannerView.resumeCameraPreview(ScanActivity.this);
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismiss();

                        // Only the part before the first "~" is returned
                        Intent returnIntent = new Intent();
                        // The text is trimmed before it is split, so for example "  AB12~X9 "
                        // becomes "AB12~X9", and the returned value is "AB12"; text without "~" is
                        // returned only trimmed.
                        returnIntent.putExtra("result", result.trim().contains("~") ? result.trim().split("~")[0] : result.trim());
                        setResult(RESULT_OK, returnIntent);
                        finish();

                    }
                })
                .show();
    }


}
