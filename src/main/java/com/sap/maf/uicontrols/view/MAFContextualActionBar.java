package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The contextual part of a {@link MAFActionBar}: it keeps the actions added for each registered
 * view and shows the actions of one view at a time, laid out from the left.
 */
@Deprecated
public class MAFContextualActionBar extends MAFGenericActionBar {

	/* Actions per registered view, in registration order */
	private final Map<View, List<MAFActionBarItem>> contextActions = new LinkedHashMap<View, List<MAFActionBarItem>>();

	public MAFContextualActionBar(Context context, AttributeSet attrs) {
		super(context, attrs, false);
	}

	public MAFContextualActionBar(Context context, String aLabel) {
		super(context, null, null, aLabel, null, false);
	}

	/**
	 * Adds the action to the list shown for view v; the view is registered if it was not.
	 */
	public void addContextAction(View v, MAFActionBarItem actionItem) {
		registerView(v);
		contextActions.get(v).add(actionItem);
	}

	/**
	 * @return the views whose actions this bar can show
	 */
	public Set<View> getRegisteredViews() {
		return contextActions.keySet();
	}

	/**
	 * Shows the actions of view v, replacing those shown before. An unregistered view gives an
	 * empty bar.
	 */
	public void rebuild(View v) {
		cleanActionBar();
		List<MAFActionBarItem> actions = contextActions.get(v);
		if (actions != null) {
			for (MAFActionBarItem item : actions) {
				addAction(item);
			}
		}
	}

	/**
	 * Registers view v with no actions; an already registered view keeps its actions.
	 */
	public void registerView(View v) {
		if (!contextActions.containsKey(v)) {
			contextActions.put(v, new ArrayList<MAFActionBarItem>());
		}
	}

	/**
	 * Removes the action from the list of view v; other views keep theirs.
	 */
	public void removeContextAction(View v, MAFActionBarItem actionItem) {
		List<MAFActionBarItem> actions = contextActions.get(v);
		if (actions != null) {
			actions.remove(actionItem);
		}
	}
}
