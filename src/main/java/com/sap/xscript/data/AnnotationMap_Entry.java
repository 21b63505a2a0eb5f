/*
 * Plain holder for one string key and its Annotation, filled by AnnotationMap.entries through
 * createEntry.
 */
package com.sap.xscript.data;

public class AnnotationMap_Entry {
	public AnnotationMap_Entry() {
		// empty
	}

	protected String key_;
	protected Annotation value_;

	public String getKey() {
		return key_;
	}

	public Annotation getValue() {
		return value_;
	}

	public void setKey(String value) {
		key_ = value;
	}

	public void setValue(Annotation value) {
		value_ = value;
	}
}
