package com.sap.smp.client.odata.offline.lodata;

import java.util.List;

/**
 * An EDM entity type: a structural type with navigation properties.
 */
public class EntityType extends StructuralType {
    /**
     * The pointer is kept by StructuralType.
     */
    EntityType(long obj) {
        super(obj);
    }

    native public List<NavigationProperty> getNavigationProperties();

    native public boolean isMediaEntity();
}
