/*
 * Lets the user enter a server host, port, app id and HTTPS choice, checks them through
 * LoginHelper, and on success stores them and downloads a zipped resource bundle from that server.
 * onCreateView fills the fields from RacePreferences and, when the launch intent carries a query
 * with at least four parameters, overwrites them from that query. The save button runs
 * saveSettings, whose LoginHelper reports back through the ServiceListener callbacks. onResponse
 * persists the fields and calls getResponseAsInputStream, which writes the downloaded bytes to a
 * private zip file and unzips it into an app directory. It then deregisters LogonCore, clears
 * stored credentials and shows LoginFragment.
 */
package com.drabenor.app.fragments;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.drabenor.app.R;
import com.drabenor.app.asynctasks.InputStreamRequest;
import com.drabenor.app.asynctasks.LoginHelper;
import com.drabenor.app.commonviews.SmoothSwitch;
import com.drabenor.app.listeners.ServiceListener;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.ui.LoginActivity;
import com.drabenor.app.utils.Common;
import com.sap.maf.tools.logon.core.LogonCore;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SettingsFragment extends BaseFragment implements ServiceListener
{

    ///////////////////////////////// View Declarations /////////////////////////////////
    // View Group
    private View rootView;
    LinearLayout settingsLayout;
    // ImageView
    private ImageView loginLogo;
    // TextView
    private TextView infoView;
    // Button
    private Button settingsButton, sampleDataButton;
    // EditText
    EditText hostAddrEditText, portEditText, appIdEditText;
    // Switch
    SmoothSwitch fHttpsSwitchCompat;
    // Volley Request Queue
    private static RequestQueue requestQueue;
    // Activity Declaration
    private LoginActivity loginActivity;
    /////////////////////////////////////////////////////////////////////////////////////
    // Common class for reusable functions
    private Common common;
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int INITIAL_REQUEST = 92;
    /**
     * Chunk size in bytes used by extractFile when copying each zip entry to disk.
     */
    private static final int BUFFER_SIZE = 4096;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.mpl_activity_settings, container, false);
        // common must be set before initViews, which uses it for icons, typefaces and click
        // handlers.
        common = Common.getInstace();

        // Init all views
        initViews();
        loginActivity = (LoginActivity) getActivity();
        loginActivity.setActionBarTitle(getString(R.string.action_settings));
        // The static queue is replaced on each onCreateView and is used only by
        // getResponseAsInputStream.
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
        // set existing values to text fields
        hostAddrEditText.setText(racePreferences.getPrefSettingsHost());
        portEditText.setText(racePreferences.getPrefSettingsPort());
        appIdEditText.setText(racePreferences.getPrefSettingsAppid());
        // get https
        fHttpsSwitchCompat.setChecked(racePreferences.isPrefSettingsHttps());
        // The background comes from the resource path that unzip stores, so it reflects the last
        // extracted bundle.
        if (isLogin)
        {
            // set background for layout
            common.layoutBackground(racePreferences.getPrefResPath(), isTablet, loginActivity.parentLayout, getActivity());
        }

        // On tablets the action bar is hidden and the layout is rescaled; on phones the toolbar
        // gets the primary colour and stays visible.
        if (isTablet)
        {
            //Call function for hide action bar
            loginActivity.hideActionBar();
            //Set scaling for all views
            common.changeScreenWidth(settingsLayout, getActivity());
        } else
        {
            loginActivity.toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            loginActivity.showActionBar();
        }

        // Asks for storage write permission only when it is not already held; the answer arrives
        // in onRequestPermissionsResult under INITIAL_REQUEST.
        if(!common.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
            common.requestPermissions(INITIAL_REQUEST, getActivity(), new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE });


        // Settings can be passed in the launch URL as host, port, https and app id parameters
        Uri data = getActivity().getIntent().getData();
        Log.i("TAG","Url Data =====>" + data);
        // Parameters are read by position, not by name: the text before each "=" is ignored. For
        // example, the query host=h&port=8080&https=true&appid=a fills host h, port 8080, HTTPS on
        // and app id a. Only the text after the first "?" and before any later "?" is split.
        if(data != null && data.getEncodedQuery() != null && data.getEncodedQuery().split("\\&").length >= 4)
        {
            String stringdata=data.toString();
            String []extradata=stringdata.split("\\?");
            String final_data=extradata[1];
            String []rest=final_data.split("\\&");
            String host=rest[0];
            String host_address=host.split("\\=")[1];
            hostAddrEditText.setText(host_address);
            String port=rest[1];
            String port_address=port.split("\\=")[1];
            portEditText.setText(port_address);
            String https=rest[2];
            String isHttps=https.split("\\=")[1];
            // Boolean.valueOf yields true only for "true" in any letter case, so any other value
            // turns HTTPS off.
            fHttpsSwitchCompat.setChecked(Boolean.valueOf(isHttps));
            String app=rest[3];
            String appId=app.split("\\=")[1];
            appIdEditText.setText(appId);

        }
        return rootView;
    }

    /**
     * Runs after rootView is inflated, because every lookup goes through it.
     */
    private void initViews()
    {
        // View group
        fHttpsSwitchCompat =  rootView.findViewById(R.id.tb_https);
        settingsLayout =  rootView.findViewById(R.id.settings_layout);
        // Edit text
        hostAddrEditText =  rootView.findViewById(R.id.host_address);
        infoView =  rootView.findViewById(R.id.image_info);
        portEditText =  rootView.findViewById(R.id.mbs_port);
        appIdEditText =  rootView.findViewById(R.id.app_id);
        // Image View
        loginLogo =  rootView.findViewById(R.id.login_logo);
        infoView.setText(common.getIcon("e9ed", false));
        loginLogo.setImageResource(R.drawable.ic_login_logo);
        // Buttons
        settingsButton =  rootView.findViewById(R.id.save_settings_btn);
        sampleDataButton =  rootView.findViewById(R.id.sample_btn);
        // Set Type face
        hostAddrEditText.setTypeface(common.regularTypeface(getActivity()));
        portEditText.setTypeface(common.regularTypeface(getActivity()));
        appIdEditText.setTypeface(common.regularTypeface(getActivity()));
        settingsButton.setTypeface(common.boldTypeFace(getActivity()));
        sampleDataButton.setTypeface(common.semiBoldTypeface(getActivity()));

        settingsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                common.hideKeyboard(getActivity());
                saveSettings();
            }
        });

        // Turns on demo mode and reports a "sample" login to the login listener without checking
        // or saving any server fields.
        sampleDataButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                common.hideKeyboard(getActivity());
                racePreferences.setPrefDemo(true);
                if(common.getLoginListener() != null)
                    common.getLoginListener().loginDataListener(true, "sample", 1);
            }
        });

        infoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // showInfoDialog may throw NameNotFoundException; it is only printed, so no dialog
                // appears in that case.
                try
                {
                    //Call info dialog
                    common.showInfoDialog(getActivity());
                } catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Each field must be non-empty before the network is checked. The check uses the untrimmed
     * text, so a field holding only spaces passes it but reaches LoginHelper as an empty string.
     * The outcome of the login arrives later in onResponse or onServiceError, which close the
     * progress dialog opened here.
     */
    public void saveSettings()
    {

        //Call validations on server, port and app id
        if (hostAddrEditText.getText().toString().length() == 0)
            common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, getString(R.string.all_valid_hint));
        else if (portEditText.getText().toString().length() == 0)
            common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, getString(R.string.all_valid_hint));
        else if (appIdEditText.getText().toString().length() == 0)
            common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, getString(R.string.all_valid_hint));
        else
        {
            if (checkNetWork())
            {
                //Dialog show
                common.showProgressDialog(getActivity(), getString(R.string.config_app));
                // Call login helper
                LoginHelper loginHelper = new LoginHelper(getActivity(), this, getString(R.string.authenticating), getActivity().getApplicationContext(), hostAddrEditText.getText().toString().trim(), portEditText.getText().toString().trim(), appIdEditText.getText().toString().trim(), fHttpsSwitchCompat.isChecked(), "");
                // Starts the login with empty user name and password; this fragment is the
                // listener for its result.
                loginHelper.startLogin("", "");
            } else
                //Call alert dialog
                common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, getString(R.string.race_network_error));

        }
    }

    // Zip Implementation
    public void unzip(String zipFilePath, String destDirectory) throws IOException
    {
        // The destination is saved as the resource path before extraction starts, so it is stored
        // even when extraction then fails.
        racePreferences.setPrefResPath(destDirectory);
        // The trailing separator keeps a sibling directory that shares a prefix, such as res2 next
        // to res, from passing the startsWith check below.
        String destCanonicalPath = new File(destDirectory).getCanonicalPath() + File.separator;
        //Open a stream on Zip path
        ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFilePath));
        try
        {
            ZipEntry entry = zipStream.getNextEntry();
            //Iterate all zip entries
            while (entry != null)
            {
                String filePath = destDirectory + File.separator + entry.getName();
                // Skip entries that would be written outside the destination directory
                if (!new File(filePath).getCanonicalPath().startsWith(destCanonicalPath))
                {
                    zipStream.closeEntry();
                    entry = zipStream.getNextEntry();
                    continue;
                }
                // Directory entries only get their last path level created; file entries are
                // streamed out by extractFile.
                if (!entry.isDirectory())
                {
                    extractFile(zipStream, filePath);
                } else
                {
                    File dir = new File(filePath);
                    dir.mkdir();
                }
                zipStream.closeEntry();
                entry = zipStream.getNextEntry();
            }
        } finally
        {
            // Closing in finally releases the zip file even when an entry fails to extract.
            zipStream.close();
        }
    }

    // To extract file
    private void extractFile(ZipInputStream zipStream, String filePath) throws IOException
    {
        //Open a stream on file path
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        try
        {
            byte[] bytesIn = new byte[BUFFER_SIZE];
            int read;
            // ZipInputStream returns -1 at the end of the current entry, so each call copies
            // exactly one entry.
            while ((read = zipStream.read(bytesIn)) != -1)
            {
                bos.write(bytesIn, 0, read);
            }
        } finally
        {
            bos.close();
        }
    }

    /**
     * Downloads the bundle with a GET request. The URL is built as the protocol chosen by the
     * switch, "://", the host, ":", the port, "/bundles/" and the app id.
     */
    public void getResponseAsInputStream(String hostAddr, String port, String appId)
    {
        String protocol;
        if (fHttpsSwitchCompat.isChecked())
            protocol = "https";
        else
            protocol = "http";

        //Call Input stream request (method 0 is GET)
        InputStreamRequest request = new InputStreamRequest(0, protocol + "://" + hostAddr + ":" + port + "/bundles/" + appId, new Response.Listener<byte[]>()
        {

            @Override
            public void onResponse(byte[] response)
            {
                //input stream
                InputStream inputStream = new ByteArrayInputStream(response);

                FileOutputStream outputStream;
                try
                {
                    //get the resource file from context
                    outputStream = getActivity().openFileOutput("bundleSmpResources.zip", Context.MODE_PRIVATE);
                    try
                    {
                        //buffer stream
                        int read = 0;
                        byte[] bytes = new byte[1024];
                        //start reading stream
                        while ((read = inputStream.read(bytes)) != -1)
                        {
                            outputStream.write(bytes, 0, read);
                        }
                        outputStream.flush();//flush out data

                    } finally
                    {
                        outputStream.close();
                    }

                    ContextWrapper c = new ContextWrapper(getActivity());
                    // getDir creates the private directory if needed; its path is where unzip
                    // extracts the bundle.
                    File internalStorage = c.getDir("bundleSmpResources", Context.MODE_PRIVATE);

                    File[] files = c.getFilesDir().listFiles();
                    File filetoUnzip = new File(c.getFilesDir(), "bundleSmpResources.zip");
                    // The zip file written above is extracted into the private directory.
                    // Extraction also records that directory as the resource path.
                    unzip(filetoUnzip.getPath(), internalStorage.getAbsolutePath());

                    common.dismissDialog();

                    // Logout the user de register the user
                    LogonCore.getInstance().deregister();
                    // Clear appConn Id, username and password
                    racePreferences.setPrefAppcId("");
                    racePreferences.setPrefUserName("");
                    racePreferences.setPrefPassword("");
                    //Go back to the login screen
                    loginActivity.addFragment(new LoginFragment(), "Login", null, "Settings");

                } catch (Exception e)
                {
                    e.printStackTrace();
                    common.dismissDialog();
                    //show error alert
                    common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, e.toString());
                }
            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                common.dismissDialog();
                //show error alert
                common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, error.toString());
            }
        })
        {
            // Both headers carry the same stored connection id. It is read when the request is
            // sent, not when it is built.
            @Override
            public Map<String, String> getHeaders()
            {
                //headers
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("X-SUP-APPCID", RacePreferences.getInstance().getPrefAppcId());
                headers.put("X-SMP-APPCID", RacePreferences.getInstance().getPrefAppcId());
                return headers;
            }
        };
        //add request in queue
        requestQueue.add(request);
    }

    /**
     * Called by LoginHelper when the login succeeds. The fields are stored only here, so a failed
     * attempt leaves the saved settings unchanged.
     */
    @Override
    public void onResponse(Object serviceRespone)
    {
        racePreferences.setPrefSettingsHost(hostAddrEditText.getText().toString().trim());
        racePreferences.setPrefSettingsAppid(appIdEditText.getText().toString().trim());
        racePreferences.setPrefSettingsPort(portEditText.getText().toString().trim());
        racePreferences.setPrefSettingsHttps(fHttpsSwitchCompat.isChecked());
        getResponseAsInputStream(hostAddrEditText.getText().toString().trim(), portEditText.getText().toString().trim(), appIdEditText.getText().toString().trim());
    }

    /**
     * A null error shows the close-error message; any other value shows the general settings
     * error, and its text is only logged.
     */
    @Override
    public void onServiceError(String serviceError)
    {
        common.dismissDialog();
        Log.i("TAG", "Error ====>" + serviceError);
        if (serviceError == null)
            common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, getString(R.string.race_close_error));
        else
            //Call error alert dialog with error message
            common.showNewAlertDesign(getActivity(), SweetAlertDialog.ERROR_TYPE, getString(R.string.race_settings_error));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case INITIAL_REQUEST:
                if(!common.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                { }
                break;
            default:
                break;
        }
    }

    /**
     * The background is redrawn from the stored resource path after a configuration change such as
     * rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // set background for layout
        common.layoutBackground(racePreferences.getPrefResPath(), isTablet, loginActivity.parentLayout, getActivity());

    }
}
