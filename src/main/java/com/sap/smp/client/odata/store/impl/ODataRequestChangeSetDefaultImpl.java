/*
 * Collects write requests into an ordered change set and rejects reads when they are added, so the
 * list only ever holds requests whose mode is not Read.
 */
package com.sap.smp.client.odata.store.impl;

import com.sap.smp.client.odata.exception.ODataContractViolationException;
import com.sap.smp.client.odata.store.ODataRequestChangeSet;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;

import java.util.LinkedList;
import java.util.List;

/**
 * @exclude
 */
public class ODataRequestChangeSetDefaultImpl implements ODataRequestChangeSet {
    private List<ODataRequestParamSingle> requests = new LinkedList<ODataRequestParamSingle>();

    @Override
    public void add(final ODataRequestParamSingle param) throws ODataContractViolationException {
        // A null param throws NullPointerException here. A request whose mode is still unset
        // (null) is not Read, so it is accepted.
        if (param.getMode() == ODataRequestParamSingle.Mode.Read) {
            throw new ODataContractViolationException(ODataContractViolationException.ErrorCode.ReadRequestInChangeSet);
        }
        this.requests.add(param);
    }

    @Override
    public ODataRequestParamSingle get(final int index) {
        // Indexes a LinkedList, so each call walks the list; an index outside 0..size()-1 throws
        // IndexOutOfBoundsException.
        return this.requests.get(index);
    }

    @Override
    public int size() {
        return this.requests.size();
    }
}
