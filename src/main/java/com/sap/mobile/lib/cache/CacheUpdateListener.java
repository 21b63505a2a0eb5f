/*
 * Holds the callback interface through which a cache reports that entries for a URL key changed.
 */
package com.sap.mobile.lib.cache;

import com.sap.mobile.lib.parser.IODataEntry;

import java.util.List;

@Deprecated
public class CacheUpdateListener {

	@Deprecated
	public interface ICacheUpdateListener
	{
			  void OnCacheUpdate(String  urlKey,List<IODataEntry> updatedList);
	}
}
