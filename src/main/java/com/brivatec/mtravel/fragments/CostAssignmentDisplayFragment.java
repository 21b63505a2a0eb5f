/*
 * Shows a list of cost distribution entries handed in through the fragment arguments. onCreateView
 * builds the view once per instance: it reads the serialized list stored under "object" and wraps
 * it in a CostAssignmentDisplayAdapter. It then schedules the app's progress dismissal one timeout
 * later. Back presses and the home button both go to whichever of the two host activity types is
 * showing the fragment.
 */
package com.brivatec.mtravel.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.adapters.CostAssignmentDisplayAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.models.MilesCostDistModel;
import com.brivatec.mtravel.ui.BaseActivity;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.DisplayAdvancesMileagesActivity;
import com.brivatec.mtravel.ui.DisplayReceiptsActivity;

import java.util.ArrayList;

public class CostAssignmentDisplayFragment extends BaseFragment implements DisplayAdvancesMileagesActivity.BackPressHandler,
        DisplayReceiptsActivity.BackPressListener
{
    /**
     * Public list, replaced by an empty list at the start of every onCreateView call and filled
     * from the arguments only on the first call.
     */
    public ArrayList<MilesCostDistModel> costItems;

    public CostAssignmentDisplayAdapter adapter;

    private View rootView;
    private TravelApplication app;
    private Bundle bundle;
    private int initialized = 0;
    private int timeout = 1000;

    @Bind(R.id.listView)
    ListView fListViewLV;

    /**
     * Posts to the main looper, so app.dismissProgress runs on the UI thread timeout milliseconds
     * (1000) after the list is set.
     */
    private void scheduleRefresh() {

        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            public void run() {
                app.dismissProgress();
            }
        };
        handler.postDelayed(runnable, timeout);
    }

    private void readArguments()
    {
        bundle = getArguments();
        // Without an "object" key, costItems stays the empty list created in onCreateView, and the
        // adapter gets no rows.
        if (bundle.containsKey("object")) {
            costItems = (ArrayList<MilesCostDistModel>) (bundle.getSerializable("object"));
        }
    }

    public void setupList()
    {
        adapter = new CostAssignmentDisplayAdapter(getActivity(),costItems);
        fListViewLV.setAdapter(adapter);
        scheduleRefresh();
    }

    @Override
    public void onBackRequested() {
        // A host of neither type ignores the request.
        if (getActivity() instanceof DisplayAdvancesMileagesActivity) {
            ((DisplayAdvancesMileagesActivity) getActivity()).navigateBack();
        } else if (getActivity() instanceof DisplayReceiptsActivity) {
            ((DisplayReceiptsActivity) getActivity()).handleBackPress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Runs before the initialized check, so it runs on every call, including calls that reuse
        // rootView.
        costItems = new ArrayList<>();

        if(initialized == 0)
        {
            initialized = 1;
            rootView = inflater.inflate(R.layout.fragment_cost_assignment_display, container, false);
            // app must be set before setupList, because the task scheduled there dismisses
            // progress through it.
            app = (TravelApplication)getActivity().getApplication();
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            readArguments();
            setupList();
        }
        ((BaseActivity)getActivity()).enableHomeAsUp();
        ((BaseActivity)getActivity()).setActionBarTitle(getString(R.string.cost_assignment));
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Home mirrors onBackRequested, and the method still returns the superclass
                // result.
                if (getActivity() instanceof DisplayAdvancesMileagesActivity) {
                    ((DisplayAdvancesMileagesActivity) getActivity()).navigateBack();
                } else if (getActivity() instanceof DisplayReceiptsActivity) {
                    ((DisplayReceiptsActivity) getActivity()).handleBackPress();
                }
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
