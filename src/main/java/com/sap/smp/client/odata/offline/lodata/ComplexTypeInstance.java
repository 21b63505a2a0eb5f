package com.sap.smp.client.odata.offline.lodata;

/**
 * An instance of a complex type.
 */
public class ComplexTypeInstance extends TypeInstance {
    /**
     * Create an empty instance of a complex type from an arena; the memory belongs to the arena.
     */
    public ComplexTypeInstance(ComplexType type, ArenaAllocator allocator) {
        handle = jniAllocNew(allocator, type);
    }

    /**
     * Internal use only.
     */
    ComplexTypeInstance(long obj) {
        super(obj);
    }

    native private long jniAllocNew(ArenaAllocator allocator, ComplexType type);

    native public boolean isNull();

    native public void setNull(boolean isNull);
}
