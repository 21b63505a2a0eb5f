/*
 * Lists stored update entries. onCreate parses the string that AppPrefs returns from
 * getPostingDataList into LastUpdateModel objects. It then shows them through LastUpdateAdapter in
 * a RecyclerView with a linear layout manager, which stacks items vertically by default. The home
 * button closes the screen.
 */
package com.brivatec.mtravel.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.adapters.LastUpdateAdapter;
import com.brivatec.mtravel.models.LastUpdateModel;
import com.brivatec.mtravel.prefs.AppPrefs;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LastUpdateReportActivity extends BaseActivity {

    private AppPrefs dataStore;
    @Bind(R.id.my_recycler_view) RecyclerView fRecyclerViewRV;
    private LastUpdateAdapter adapter;
    private List<LastUpdateModel> lastUpdates;

    @Override
    protected int getLayoutResId() {
        return R.layout.last_update_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        dataStore = AppPrefs.getInstance();

        setActionBarTitle(getString(R.string.last_update_report));

        setNavigationIcon(R.drawable.home_icon);

        // Tells the RecyclerView that changes to its items do not change its own size.
        fRecyclerViewRV.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        fRecyclerViewRV.setLayoutManager(layoutManager);
        fRecyclerViewRV.setItemAnimator(new DefaultItemAnimator());


        // specify an adapter
        lastUpdates = CommonUtils.parseToList(dataStore.getPostingDataList(), LastUpdateModel[].class);
        // A null result from parseToList is replaced by an empty list, so the adapter never
        // receives null and the screen shows no rows when nothing is stored.
        if(lastUpdates == null){
            lastUpdates = new ArrayList<>();
        }
        adapter = new LastUpdateAdapter(LastUpdateReportActivity.this, lastUpdates);
        fRecyclerViewRV.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: //respond to the action bar's Up/Home button
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
