/*
 * Base fragment that gives subclasses hooks for deferred work: two handlers, a runnable that calls
 * onDelayedUpdate and one that passes pendingText to onTextReady, both of which are empty here. It
 * also offers a network check and a static helper that stores a bitmap in the media store, and it
 * keeps the soft keyboard hidden.
 */
package com.brivatec.mtravel.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class BaseFragment extends Fragment {

    private View rootView;

    /**
     * Returns the media store URI of the inserted image, titled "Title", or null when insertImage
     * gives no path.
     */
    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        if (path == null) {
            return null;
        }
        return Uri.parse(path);
    }

    protected void onTextReady(final String text) {
    }

    /**
     * Callers set this before posting pendingTask; the task reads it only when it runs, so the
     * latest assignment wins.
     */
    String pendingText = null;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment.
     */
    protected final Handler handler = new Handler();

    protected final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            onDelayedUpdate();
        }
    };

    protected final Handler delayHandler = new Handler();

    protected final Runnable pendingTask = new Runnable() {
        @Override
        public void run() {
            onTextReady(pendingText);
        }
    };

    protected boolean hasNetworkConnection() {
        // Needs an attached fragment, because getActivity() is null otherwise.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // test for connection
        boolean isAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (isAvailable) {
            Log.e("Network Testing", "***Available***");
        } else {
            Log.e("Network Testing", "***Not Available***");
        }
        return isAvailable;

    }

    protected void onDelayedUpdate() {
    }

    @Override public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is private and not assigned here, so this returns null; a subclass must
        // override it to show a view.
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ALWAYS_HIDDEN replaces the HIDDEN mode that onActivityCreated set, and is applied on
        // every resume.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
