/*
 * Holds one annotation: the term it applies, its data value and an optional qualifier, all filled
 * through setters. toString renders the three as an AnyMap.
 */
package com.sap.xscript.data;

/**
 * Container for all annotation information.
 */
public class Annotation {
	protected String qualifier_;
	protected AnnotationTerm term_;
	protected DataValue value_;

	public String getQualifier() {
		return qualifier_;
	}

	public AnnotationTerm getTerm() {
		return term_;
	}

	public DataValue getValue() {
		return value_;
	}

	public void setQualifier(String value) {
		qualifier_ = value;
	}

	public void setTerm(AnnotationTerm value) {
		term_ = value;
	}

	public void setValue(DataValue value) {
		value_ = value;
	}

	@Override
	public String toString() {
		AnyMap rep = new AnyMap();
		// getName yields the term's qualified name, and getTerm() is dereferenced here, so
		// toString throws a NullPointerException if no term was set.
		rep.set("term", StringValue.of(getTerm().getName()));
		rep.set("value", getValue());
		rep.set("qualifier", StringValue.ofNullable(getQualifier()));
		return rep.toString();
	}
}
