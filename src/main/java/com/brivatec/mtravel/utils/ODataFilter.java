/*
 * Collects field conditions and renders them as one OData filter string joined by "and", in
 * HashMap order rather than insertion order.
 */
package com.brivatec.mtravel.utils;

import java.util.HashMap;
import java.util.Map;

public class ODataFilter {

	private Map<String, String> conditions = new HashMap<String, String>();

	public Map<String, String> getConditions() {
		return conditions;
	}

	public void addCondition(String key, String value) {
		this.conditions.put(key, value);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (String key : conditions.keySet()) {
			if (builder.length() > 1)
				builder.append(" and ");
			// Date and ExpDate get a datetime literal; other keys get a quoted string.
			if (key.equalsIgnoreCase("Date") || key.equalsIgnoreCase("ExpDate")) {
				builder.append(String
						.format("%s eq datetime'%s'", key, conditions.get(key)));
			} else {
				builder.append(String
						.format("%s eq '%s'", key, conditions.get(key)));
			}

		}
		// Every space, including any inside values, becomes '+', so FIELDNAME eq 'A' becomes
		// FIELDNAME+eq+'A'.
		return builder.toString().replace(' ', '+');
	}

}
