package com.sap.smp.client.odata.metadata;

import java.io.Serializable;

/**
 * A vocabulary annotation: its term, its value and its optional qualifier.
 */
public interface ODataMetaAnnotation extends Serializable {

	String getQualifier();

	ODataMetaAnnotationTerm getTerm();

	Object getValue();
}
