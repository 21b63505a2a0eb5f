/*
 * Decides for one entry whether a search matches. searchInEntry takes the raw pattern, its tokens,
 * the property paths to look in and one of the SEARCH_ALGORITHM codes below.
 */
package com.sap.mobile.lib.sdmcache;

import com.sap.mobile.lib.sdmparser.ISDMODataEntry;

import java.util.List;

/**
 * Decides whether an entry matches a search of {@link ISDMCache}.
 */
public interface ISDMEntrySearch {

	int SEARCH_ALGORITHM_FULL_TERM_PREFIX = 1;
	int SEARCH_ALGORITHM_FULL_TERM_CONTAIN = 2;
	int SEARCH_ALGORITHM_TOKENIZED_PREFIX = 3;
	int SEARCH_ALGORITHM_TOKENIZED_CONTAIN = 4;
	int SEARCH_ALGORITHM_TOKENIZED_CONTAIN_ALL = 5;
	int SEARCH_ALGORITHM_REGEX = 6;

	boolean searchInEntry(String pattern, String entitySetId, List<String> tokenizedSearchTerm,
			ISDMODataEntry entry, List<String[]> propertyPaths, int searchAlgorithm);
}
