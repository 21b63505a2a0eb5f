package com.sap.mobile.lib.parser;

import java.util.List;

@Deprecated
public interface IODataFeed {

	List<IODataEntry> getEntries();

	/** The link to ask for changes since this feed, or null. */
	IODataLink getDeltaLink();

	/** Ids of the entries deleted since the delta link the feed answered. */
	List<String> getDeletedEntries();
}
