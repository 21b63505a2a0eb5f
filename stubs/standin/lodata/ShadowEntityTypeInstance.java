/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.EntityTypeInstance (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.EntityTypeInstance;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Media natives and getInlineEntities are left to Robolectric's default answers (null, false):
 * the stand-in keeps no media and expands no navigation.
 */
@Implements(EntityTypeInstance.class)
public class ShadowEntityTypeInstance extends ShadowTypeInstance {

    @Implementation
    protected boolean isLocal() {
        return instance().local;
    }

    @Implementation
    protected String getEntityID() {
        return instance().entityId;
    }

    @Implementation
    protected String getETag() {
        return instance().etag;
    }

    @Implementation
    protected String getEditLink() {
        return instance().editLink;
    }
}
