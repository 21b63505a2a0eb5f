/*
 * Shows a localized toast for each of the four refresh callbacks through the supplied
 * GetOfflineState. Each text is looked up by key with an English fallback. Unlike the flush
 * listener, callToast is called directly on whatever thread the store uses to invoke the callback.
 */
package com.drabenor.app.odatalisteners;

import com.drabenor.app.listeners.GetOfflineState;
import com.drabenor.app.utils.Common;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.offline.ODataOfflineStore;
import com.sap.smp.client.odata.offline.ODataOfflineStoreRefreshListener;

public class OfflineScheduleRefreshListener implements ODataOfflineStoreRefreshListener {

	private final GetOfflineState getOfflineState;
	
	
	public OfflineScheduleRefreshListener(GetOfflineState getOfflineState) {
		this.getOfflineState = getOfflineState;
	}
	
	@Override
	public void offlineStoreRefreshFailed(ODataOfflineStore store, ODataException exception) {		
		this.getOfflineState.callToast(Common.getInstace().getLocalName("offline_refresh_fail", "Offline refresh failed"));
	}

	@Override
	public void offlineStoreRefreshFinished(ODataOfflineStore store) {
		// Finished and succeeded each raise their own toast, so a successful refresh can show two.
		this.getOfflineState.callToast(Common.getInstace().getLocalName("offline_refresh_finish", "Offline refresh finished"));
		
	}

	@Override
	public void offlineStoreRefreshStarted(ODataOfflineStore store) {
		this.getOfflineState.callToast(Common.getInstace().getLocalName("offline_refresh_start", "Offline refresh started"));		
	}

	@Override
	public void offlineStoreRefreshSucceeded(ODataOfflineStore store) {
		this.getOfflineState.callToast(Common.getInstace().getLocalName("offline_refresh_success", "Offline refresh succeeded"));		
	}
}
