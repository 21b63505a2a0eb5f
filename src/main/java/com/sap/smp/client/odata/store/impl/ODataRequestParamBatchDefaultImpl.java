/*
 * Keeps batch items in insertion order, together with a custom tag and a mutable custom header
 * map. add only checks standalone single requests, which must be reads. Other items pass through
 * unchecked, so writes have to arrive wrapped in a change set such as
 * ODataRequestChangeSetDefaultImpl, whose own add rejects reads.
 */
package com.sap.smp.client.odata.store.impl;

import com.sap.smp.client.odata.exception.ODataContractViolationException;
import com.sap.smp.client.odata.store.ODataRequestBatchItem;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @exclude
 */
public class ODataRequestParamBatchDefaultImpl implements ODataRequestParamBatch {
    private String customTag;
    private List<ODataRequestBatchItem> items = new LinkedList<ODataRequestBatchItem>();
    private Map<String, String> headers = new HashMap<String, String>();

    @Override
    public void add(ODataRequestBatchItem param) throws ODataContractViolationException {
        if (param instanceof ODataRequestParamSingle) {
            ODataRequestParamSingle item = (ODataRequestParamSingle) param;
            // A single request with any mode other than Read is rejected with WrongRequestMode and
            // is not added. This includes an unset null mode.
            if (item.getMode() != ODataRequestParamSingle.Mode.Read) {
                throw new ODataContractViolationException(ODataContractViolationException.ErrorCode.WrongRequestMode);
            }
        }
        this.items.add(param);
    }


    @Override
    public ODataRequestBatchItem get(int index) {
        return this.items.get(index);
    }

    @Override
    public Map<String, String> getCustomHeaders() {
        // Returns the live map, which starts empty and is never null, so callers add headers by
        // putting into it.
        return this.headers;
    }

    @Override
    public String getCustomTag() {
        return this.customTag;
    }

    @Override
    public void setCustomTag(String tag) {
        this.customTag = tag;
    }

    @Override
    public int size() {
        return items.size();
    }
}
