package com.sap.maf.uicontrols.listener;

import android.view.View;

/**
 * Intercepts the click of a search button in the action bar.
 */
@Deprecated
public interface MAFOnSearchListener{

	/**
	 * Performs the search
	 * @param v invoking view
	 */
	public void onSearch(View v);
}
