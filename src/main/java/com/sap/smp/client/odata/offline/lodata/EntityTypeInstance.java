/*
 * Exposes an entity instance held in native state: native getters return its identity, ETag, edit
 * and media links, local-origin flags and the inline entities reached through a given navigation
 * property.
 */
package com.sap.smp.client.odata.offline.lodata;

public class EntityTypeInstance extends TypeInstance {
    protected EntityTypeInstance() {
    
    }
    native public boolean isFromLocalRelationship();
    native public boolean isLocal();
    native public String getEntityID();
    native public String getETag();
    native public String getEditLink();
    native public String getServerMediaEditLink();
    native public String getMediaContentType();
    native public String getMediaETag();
    native public String getMediaEditLink();
    native public String getServerMediaReadLink();
    native public String getMediaReadLink();
    native public InlineEntities getInlineEntities(NavigationProperty navProp);
    
    /**
     * Internal use only.
     */
    EntityTypeInstance(long obj) 
    {
        // Hands the native pointer to the superclass constructor, since this class declares no
        // handle field of its own.
        super(obj);
    }
    native public boolean isMediaStreamOffline();

}
