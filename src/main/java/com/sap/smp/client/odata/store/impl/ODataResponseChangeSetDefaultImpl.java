package com.sap.smp.client.odata.store.impl;

import com.sap.smp.client.odata.store.ODataResponseChangeSet;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.util.List;

/**
 * @exclude
 */
public class ODataResponseChangeSetDefaultImpl implements ODataResponseChangeSet {
    private final List<ODataResponseSingle> responses;

    /**
     * The list is kept as given, so responses are added through getResponses.
     */
    public ODataResponseChangeSetDefaultImpl(List<ODataResponseSingle> responses) {
        this.responses = responses;
    }

    @Override
    public List<ODataResponseSingle> getResponses() {
        return this.responses;
    }
}
