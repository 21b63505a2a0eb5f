/*
 * Holds one annotation: the term it applies, the value given to that term and a qualifier, all set
 * once by the constructor because no setters are declared here.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotationTerm;

/**
 * Default implementation of ODataMetaAnnotation
 */
public class ODataAnnotationDefaultImpl implements ODataMetaAnnotation {
    private static final long serialVersionUID = -4019243864355637811L;

    private ODataMetaAnnotationTerm term;
    private Object value;
    private String qualifier;

    /**
     * Stores the three arguments as given, with no null checks, so any of them may come back null
     * from the getters.
     */
    public ODataAnnotationDefaultImpl(ODataMetaAnnotationTerm term, Object value, String qualifier) {
        this.term = term;
        this.value = value;
        this.qualifier = qualifier;
    }

    @Override
    public String getQualifier() {
        return qualifier;
    }

    @Override
    public ODataMetaAnnotationTerm getTerm() {
        return term;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
