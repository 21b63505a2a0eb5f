package com.sap.smp.client.odata.offline.lodata;

/**
 * An entity instance built on the client for a create, update or patch request.
 */
public class ModifiedEntityTypeInstance extends EntityTypeInstance {
    /**
     * Create an empty instance of an entity type from an arena; the memory belongs to the arena.
     */
    public ModifiedEntityTypeInstance(EntityType type, ArenaAllocator allocator) {
        super();
        handle = jniAllocNew(allocator, type);
    }

    native private long jniAllocNew(ArenaAllocator allocator, EntityType type);

    native public EntityType getEntityType();

    native public void setEditLink(String editLink);

    native public void setEntityID(String entityID);

    native public void setETag(String eTag);

    /**
     * Add a new entity to be created together with this one along a navigation property.
     */
    native public void addDeepEntity(NavigationProperty navigationProperty, ModifiedEntityTypeInstance child);

    /**
     * Bind this entity to an existing one, given by its resource path, along a navigation
     * property.
     */
    native public void addEntityBinding(NavigationProperty navigationProperty, String resourcePath);
}
