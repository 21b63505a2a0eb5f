/*
 * Simple carrier for one string key and its AnnotationTerm, built by AnnotationTermMap.entries
 * through createEntry.
 */
package com.sap.xscript.data;

public class AnnotationTermMap_Entry {
	public AnnotationTermMap_Entry() {
		// empty
	}

	protected String key_;
	protected AnnotationTerm value_;

	public String getKey() {
		return key_;
	}

	public AnnotationTerm getValue() {
		return value_;
	}

	public void setKey(String value) {
		key_ = value;
	}

	public void setValue(AnnotationTerm value) {
		value_ = value;
	}
}
