package com.sap.smp.client.odata.store;

import java.util.List;

/**
 * The responses to the requests of one change set, in request order.
 */
public interface ODataResponseChangeSet extends ODataResponseBatchItem {

	List<ODataResponseSingle> getResponses();
}
