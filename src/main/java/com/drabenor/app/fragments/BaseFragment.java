/*
 * Shared base for the app's fragments. onCreate loads the preferences singleton, sets the login
 * flag from whether a resource path is stored, and reads the tablet flag from a boolean resource,
 * so subclasses can use these fields only after onCreate. Helpers cover toolbar colour, network
 * checks, back navigation, OData error display, and footer button visibility driven by screen
 * configuration.
 */
package com.drabenor.app.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.drabenor.app.R;
import com.drabenor.app.models.ConfigModel;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.utils.Common;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    public boolean isLogin = false;
    protected boolean isTablet = false;
    protected RacePreferences racePreferences;


    /**
     * The color must be a string Color.parseColor accepts, such as "#FF0000". A value that is
     * empty after stringValidation, or a null toolbar, leaves the toolbar unchanged.
     */
    public void changeBackground(String color, Toolbar toolbar) {

        if (Common.stringValidation(color).length() > 0 && toolbar != null)
            toolbar.setBackgroundColor(Color.parseColor(color));
    }

    public boolean checkNetWork() {
        return Common.getInstace().isNetworkAvailable(getActivity());
    }

    /**
     * Inside MainFragmentActivity the activity performs the back step itself; under any other host
     * the support fragment manager's back stack is popped directly.
     */
    public void loadPrevScreen() {
        if (getActivity() instanceof MainFragmentActivity) {
            ((MainFragmentActivity) getActivity()).loadPopBackStack();
        } else {
            if (getActivity().getSupportFragmentManager() != null) {
                // pops the fragment back stack
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        racePreferences = RacePreferences.getInstance();
        // The user counts as logged in when the stored resource path is non-empty.
        isLogin = RacePreferences.getInstance().getPrefResPath().length() > 0;
        isTablet = getResources().getBoolean(R.bool.tablet);

    }

    public void showODataErrorMessage(Object response) {
        Common.getInstace().showODataErrorMessage(response, getActivity());
    }

    /**
     * Footer buttons are applied in list order, so a later entry can override visibility set by an
     * earlier one. For example, SEARCHBTN then APPROVEBTN ends with the primary layout hidden and
     * the approve button shown. Element types outside the four cases are ignored, and a null
     * configuration list changes nothing.
     */
    public void updateButtons(final String screenName, RelativeLayout layout_primary, Button btnPrimary, Button btnReject, Button btnApprove) {
        final Common common = Common.getInstace();
        final List<ConfigModel> hfButtons = common.checkFotterButtons(screenName, "FOOTER", "BTN");
        if (hfButtons != null) {
            for (ConfigModel model : hfButtons) {
                // ElementType is trimmed so padded configuration values still match, but the match
                // is case-sensitive.
                switch (model.ElementType.trim()) {
                    // SEARCHBTN and CONFBTN both show only the primary button area and hide reject
                    // and approve.
                    case "SEARCHBTN":
                        layout_primary.setVisibility(View.VISIBLE);
                        btnPrimary.setVisibility(View.VISIBLE);
                        btnReject.setVisibility(View.GONE);
                        btnApprove.setVisibility(View.GONE);
                        break;
                    case "CONFBTN":
                        layout_primary.setVisibility(View.VISIBLE);
                        btnPrimary.setVisibility(View.VISIBLE);
                        btnReject.setVisibility(View.GONE);
                        btnApprove.setVisibility(View.GONE);
                        break;
                    case "REJECTBTN":
                        btnReject.setText(model.UiLabel);
                        btnReject.setVisibility(View.VISIBLE);
                        layout_primary.setVisibility(View.GONE);
                        break;
                    case "APPROVEBTN":
                        btnApprove.setText(model.UiLabel);
                        btnApprove.setVisibility(View.VISIBLE);
                        layout_primary.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }
}
