package com.sap.smp.client.odata.store;

/**
 * A scheduled request: its state and, once answered, its response.
 */
public interface ODataRequestExecution {

	enum Status {
		Initialized, InProgress, Complete, Error, Canceled
	}

	void cancelExecution();

	ODataRequestParam getRequest();

	ODataResponse getResponse();

	Status getStatus();

	String getUniqueId();

	/** False when the server answered that the cached data is still current. */
	boolean isUpdated();
}
