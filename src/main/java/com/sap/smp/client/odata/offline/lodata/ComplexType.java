package com.sap.smp.client.odata.offline.lodata;

/**
 * An EDM complex type.
 */
public class ComplexType extends StructuralType {
    /**
     * The pointer is kept by StructuralType.
     */
    ComplexType(long obj) {
        super(obj);
    }
}
