package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sap.maf.uicontrols.listener.MAFOnSearchListener;

/**
 * A single-line MAFEditText with the platform's search icon at its start and a search action on
 * its keyboard. The search action is handed to the {@link MAFOnSearchListener} set on it.
 */
@Deprecated
public class MAFSearchBox extends MAFEditText {

	private MAFOnSearchListener searchListener;

	public MAFSearchBox(Context context) {
		super(context);
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN;
				if ((actionId == EditorInfo.IME_ACTION_SEARCH || enter) && searchListener != null) {
					searchListener.onSearch(MAFSearchBox.this);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * @param listener
	 *            receives this box when the user starts the search; null removes it
	 */
	public void setOnSearchListener(MAFOnSearchListener listener) {
		this.searchListener = listener;
	}
}
