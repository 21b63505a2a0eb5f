/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.ModifiedEntityTypeInstance (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ArenaAllocator;
import com.sap.smp.client.odata.offline.lodata.EntityType;
import com.sap.smp.client.odata.offline.lodata.ModifiedEntityTypeInstance;
import com.sap.smp.client.odata.offline.lodata.NavigationProperty;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Deep inserts and bindings are not kept: the stand-in's creates and updates carry an entity's
 * own properties only.
 */
@Implements(ModifiedEntityTypeInstance.class)
public class ShadowModifiedEntityTypeInstance extends ShadowEntityTypeInstance {

    @Implementation
    protected long jniAllocNew(ArenaAllocator allocator, EntityType type) {
        return Heap.handle(new Model.Instance(Heap.<Model.Type>of(type)));
    }

    @Implementation
    protected EntityType getEntityType() {
        return Heap.wrap(EntityType.class, instance().type);
    }

    @Implementation
    protected void setEditLink(String editLink) {
        instance().editLink = editLink;
    }

    @Implementation
    protected void setEntityID(String entityID) {
        instance().entityId = entityID;
    }

    @Implementation
    protected void setETag(String eTag) {
        instance().etag = eTag;
    }

    @Implementation
    protected void addDeepEntity(NavigationProperty navigationProperty, ModifiedEntityTypeInstance child) {
    }

    @Implementation
    protected void addEntityBinding(NavigationProperty navigationProperty, String resourcePath) {
    }
}
