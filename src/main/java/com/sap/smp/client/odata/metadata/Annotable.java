package com.sap.smp.client.odata.metadata;

import java.io.Serializable;
import java.util.Map;

/**
 * A metadata element that carries vocabulary annotations.
 */
public interface Annotable extends Serializable {

	Map<AnnotationName, ODataMetaAnnotation> getVocabularyAnnotations();
}
