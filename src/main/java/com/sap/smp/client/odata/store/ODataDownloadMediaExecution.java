/*
 * Handle for one scheduled media download: its URL, an id, its current status, and a way to cancel
 * it.
 */
package com.sap.smp.client.odata.store;

import java.net.URL;

/**
 * A scheduled media download.
 */
public interface ODataDownloadMediaExecution {

	enum Status {
		InProgress, Success, Error, Canceled, Complete
	}

	void cancelExecution();

	Status getStatus();

	String getUniqueId();

	URL getURL();
}
