/*
 * Holds the state of one offline request execution: the request is fixed at construction together
 * with a random UUID identifier, while status and response are set later by package code through
 * setStatus and setResponse. Both of these fields are read and written only while holding the same
 * lock, so getters on other threads see the latest values. Cancellation does nothing, and
 * isUpdated always reports true.
 */
package com.sap.smp.client.odata.offline;

import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataRequestParam;
import com.sap.smp.client.odata.store.ODataResponse;

import java.util.UUID;

class ODataOfflineRequestExecution implements ODataRequestExecution {
	/**
	 * Guards status and response.
	 */
	private Object lock = new Object();
	private ODataRequestParam request;
	private ODataResponse response;
	private Status status;
	private String uniqueId;  
	
	public ODataOfflineRequestExecution(ODataRequestParam request) {
		this.request = request;
		this.response = null;
		// Starts Initialized, and the response stays null until setResponse is called.
		status = Status.Initialized;
		this.uniqueId = UUID.randomUUID().toString();
	}
	
	@Override
	public void cancelExecution() {
		// cancellation is not supported
	}

	@Override
	public ODataRequestParam getRequest() {
		return request;
	}

	@Override
	public ODataResponse getResponse() {
		synchronized(lock) {
			return response;
		}
	}

	@Override
	public Status getStatus() {
		// The Error default is always replaced by the value read under the lock.
		Status curStatus = Status.Error;
		synchronized(lock) {
			curStatus = status;
		}
		return curStatus;
	}
		
	@Override
	public boolean isUpdated() {
		return true;
	}

	public String getUniqueId() {
		return this.uniqueId;
	}
	
	void setStatus(Status status) {
		synchronized(lock) {
			this.status = status;
		}
	}
	
	void setResponse(ODataResponse response) {
		synchronized(lock) {
			this.response = response;
		}
	}

}
