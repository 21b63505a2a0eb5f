/*
 * Shows an approval tab built from the fragment arguments. When the "body" argument equals
 * APPROVERSNOTETAB (ignoring case) only a notes field is shown. Otherwise the "dataList"
 * parcelable list has each item's extension map filled from its field name/value pairs and is
 * handed to an ApproverAdapter on the recycler view. An absent or empty list shows the empty view
 * instead. Setup runs once per fragment instance, and later onCreateView calls return the same
 * root view.
 */
package com.drabenor.app.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.adapters.ApproverAdapter;
import com.drabenor.app.models.ItemModel;
import com.drabenor.app.models.MplExtensionModel;
import com.drabenor.app.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;

public class ApproveFragment extends BaseFragment {
    private EditText notesEditText;
    private View rootView;
    private RecyclerView recyclerView;
    private ArrayList<ItemModel> itemModelArrayList;
    private TextView emptyView;
    private Bundle mBundle;
    private String elementType = "";
    /**
     * Guards onCreateView so inflation and setup run only on the first call. It is never reset, so
     * the cached rootView is reused when the view is recreated.
     */
    private boolean savedState = false;

    private Common common;
    private ApproverAdapter approverAdapter;

    /**
     * Each item gets its own fresh map, so field values from one item never appear in another.
     */
    private void updateDataList(ArrayList<ItemModel> itemModelArrayList) {
        for (ItemModel itemModel : itemModelArrayList) {
            HashMap<String, String> approverHashMap = new HashMap<String, String>();
            updateModel(itemModel, approverHashMap, itemModelArrayList);
        }
    }

    /**
     * Copies each extension entry into the map keyed by Fieldname, so a repeated Fieldname keeps
     * its last value. The item is then stored back at the index indexOf returns, which depends on
     * ItemModel equality.
     */
    private void updateModel(ItemModel itemModel, HashMap<String, String> approverHashMap, ArrayList<ItemModel> itemModelArrayList) {
        for (MplExtensionModel ext : itemModel.getItemsData()) {
            approverHashMap.put(ext.Fieldname, ext.Fieldvalue);
        }
        itemModel.setExtensionMap(approverHashMap);
        itemModelArrayList.set(itemModelArrayList.indexOf(itemModel), itemModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!savedState) {
            savedState = true;
            rootView = inflater.inflate(R.layout.mpl_search_recycler_layout, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
            notesEditText = (EditText) rootView.findViewById(R.id.notes);
            emptyView = (TextView) rootView.findViewById(R.id.empty_view);
            itemModelArrayList = new ArrayList<ItemModel>();
            itemModelArrayList.clear();
            mBundle = getArguments();
            elementType = mBundle.getString("body");
            common = Common.getInstace();
            // A notes tab never reads "dataList", so the list stays the empty one created above.
            if ("APPROVERSNOTETAB".equalsIgnoreCase(elementType)) {
                notesEditText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                // This is null when the argument is missing, and the check below treats that like
                // an empty list.
                itemModelArrayList = mBundle.getParcelableArrayList("dataList");
                if (itemModelArrayList != null && itemModelArrayList.size() > 0) {
                    updateDataList(itemModelArrayList);
                    common.setRecyclerViewProperties(recyclerView, getActivity());
                    approverAdapter = new ApproverAdapter(getActivity(), itemModelArrayList);
                    recyclerView.setAdapter(approverAdapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
        return rootView;
    }
}
