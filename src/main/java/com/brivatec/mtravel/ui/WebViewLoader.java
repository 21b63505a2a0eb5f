/*
 * Shows an image named by the "path" and "filename" intent extras. onCreate configures zoom,
 * JavaScript and wide-viewport settings on the bound WebView, but the picture itself goes into a
 * TouchImageView found by id. The filename Image1 shows a bundled drawable under a fixed title.
 * Any other filename decodes the path as a content URI through MediaStore and uses the filename as
 * the title. Home closes the screen.
 */
package com.brivatec.mtravel.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.customviews.TouchImageView;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.utils.CommonUtils;

public class WebViewLoader extends BaseActivity implements ViewActionListener {
    private TravelApplication application;
    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife.
     */
    private TouchImageView imageView;
    private CommonUtils utilities;

    @Bind(R.id.webview_type)
    WebView fWebViewType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview_loader;
    }

    /**
     * Both ViewActionListener callbacks are empty here, so actions sent to this activity have no
     * effect.
     */
    @Override
    public void onAction(String s, Object o, View view, boolean b) {

    }

    @Override
    public void onAction(String s, Object o, View view, boolean b, boolean b1) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        utilities = new CommonUtils(this);
        imageView = (TouchImageView)findViewById(R.id.image_link);
        application = (TravelApplication) getApplication();
        enableHomeAsUp();

        fWebViewType.getSettings().setBuiltInZoomControls(true);
        fWebViewType.getSettings().setDisplayZoomControls(true);
        fWebViewType.getSettings().setJavaScriptEnabled(true);
        fWebViewType.getSettings().setLoadWithOverviewMode(true);
        fWebViewType.getSettings().setUseWideViewPort(true);
        fWebViewType.getSettings().setSupportZoom(true);

        // getExtras must not be null here. With no "path" extra nothing is loaded and the image
        // stays empty.
        if(getIntent().getExtras().getString("path")!=null){
            String mPath = getIntent().getExtras().getString("path");
            Log.i("path",mPath);

            // The "filename" extra is read only once "path" is present, and must then be present
            // as well.
            if(getIntent().getExtras().getString("filename").equalsIgnoreCase("Image1")){
                setActionBarTitle("Header-Image001");
                imageView.setImageDrawable(getDrawable(R.drawable.receipt_image));
            } else {

                Bitmap bitmap = null;
                try {
                    // A URI that cannot be opened or decoded is only printed; the image stays
                    // empty and the title is not set, because setActionBarTitle comes after the
                    // decode.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(mPath));
                    imageView.setImageBitmap(bitmap);

                    setActionBarTitle(getIntent().getExtras().getString("filename"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
