package com.sap.smp.client.odata.metadata;

import java.io.Serializable;

/**
 * The name of an annotation: a namespace and a local name.
 */
public interface AnnotationName extends Serializable {

	String getNamespace();

	String getName();
}
