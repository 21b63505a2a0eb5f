/*
 * Shows the splash image, makes sure camera, external-storage write and fine-location access are
 * granted, and then replaces itself with the login or settings screen after a two-second pause.
 * onCreateView sets the background for the device type and checks the permissions. If all three
 * are already granted, navigation is scheduled at once; otherwise the missing ones are requested
 * and navigation waits for onRequestPermissionsResult. That callback moves on only when all three
 * are granted, re-asks through a dialog when Android says a rationale is due, and otherwise tells
 * the user to use settings. The host activity must be a LoginActivity, because the fragment casts
 * to it.
 */
package com.drabenor.app.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabenor.app.R;
import com.drabenor.app.ui.LoginActivity;
import com.drabenor.app.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Purpose: SplashFragment shows the splash image, requests the runtime permissions
 * and then opens the login or settings screen.
 */

public class SplashFragment extends BaseFragment {


    /* Constants */
    public final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    public static final int INITIAL_REQUEST = 92;
    private static final String[] LOCATION_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /* Widgets */
    private ImageView splashView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the layout's root parameters resolve.
        rootView = inflater.inflate(R.layout.splash_screen_layout, container, false);
        // Inflate the layout for this fragment
        splashView = (ImageView) rootView.findViewById(R.id.splash_image);
        // Must come after splashView is looked up, since it sets that view's background.
        screenBackGround();
        ((LoginActivity) getActivity()).hideActionBar();
        // A false result means a request is now pending, so showScreen is left to the
        // permission-result callback.
        if (checkAndRequestPermissions()) {
            showScreen();
        }
        return rootView;
    }

    /**
     * Re-applies the background after a rotation so tablets get the drawable for the new
     * orientation; phones simply get their single drawable again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenBackGround();
    }

    //method to handle backGround of screen view when screen rotates.
    private void screenBackGround() {

        // Tablets pass both a portrait and a landscape drawable, with the activity, to the shared
        // Common helper; phones use one drawable for every orientation.
        if (isTablet) {
            Common.getInstace().tabletBackGround(splashView, getActivity(), R.drawable.ic_splash_screen_port,
                    R.drawable.ic_splash_screen_land);

        } else {
            splashView.setBackgroundResource(R.drawable.ic_splash_screen);
        }
    }


    /**
     * Returns true only when all three permissions are granted. Otherwise it requests just the
     * missing ones under REQUEST_ID_MULTIPLE_PERMISSIONS and returns false; with only camera
     * granted, for example, the request array is {WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}.
     */
    private boolean checkAndRequestPermissions() {
        int camera = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int externalStorage = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationService = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (externalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (locationService != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request is asynchronous: the system dialog appears and the answer comes back
            // later, so the caller must not navigate yet.
            android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Every permission starts as granted, so one that was already granted, and
                // therefore left out of the request, still passes the check below.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // An empty result means the request was cancelled, so the user is pointed to
                // settings.
                if (grantResults.length > 0) {
                    // permissions and grantResults are parallel arrays. Each result overwrites its
                    // default; for example, CAMERA coming back DENIED makes the check below fail.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("TAG", "Camera , Write External Storage & Location services permission granted");
                        showScreen();
                    } else {
                        Log.d("TAG", "Some permissions are not granted ask again ");
                        //permission is denied (when "never ask again" is not checked) so ask again explaining the usage of permission
                        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) ||
                                android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // Reached when at least one permission was denied without "never ask
                            // again" being chosen; OK runs the check and request again.
                            showDialogOK("Camera,External Storage and Location Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel reaches this listener too, but only
                                            // BUTTON_POSITIVE acts, so Cancel just closes the
                                            // dialog.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            // No rationale is due for any of the three, as after a denial with
                            // "never ask again", so only settings can grant them now.
                            Common.getInstace().toastMessage(getActivity(), "Go to settings and enable permissions");
                        }
                    }
                } else {
                    Common.getInstace().toastMessage(getActivity(), "Go to settings and enable permissions");
                }
            }
        }
    }

    /**
     * Builds and shows a dialog with the message; one listener receives both the OK and Cancel
     * clicks.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    //method to show next screen(login or setting screen) based on isLogin flag.
    private void showScreen() {
        // A Handler created on the main thread runs the runnable there after 2000 ms, which keeps
        // the splash visible for two seconds.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached during the delay, and then getActivity is null and
                // nothing is added. isLogin picks LoginFragment tagged "Login", otherwise
                // SettingsFragment tagged "Settings".
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).addFragment(isLogin ? new LoginFragment() : new SettingsFragment(),
                            isLogin ? "Login" : "Settings", null, "Splash");
                }
            }
        }, 2000);
    }
}
