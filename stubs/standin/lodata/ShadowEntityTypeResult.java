/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.EntityTypeResult (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.EntitySet;
import com.sap.smp.client.odata.offline.lodata.EntityType;
import com.sap.smp.client.odata.offline.lodata.EntityTypeInstance;
import com.sap.smp.client.odata.offline.lodata.EntityTypeResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Names the same Model.Response as its Response. */
@Implements(EntityTypeResult.class)
public class ShadowEntityTypeResult {

    @RealObject
    private EntityTypeResult real;

    private Model.Response response() {
        return Heap.of(real);
    }

    @Implementation
    protected EntitySet getEntitySet() {
        return Heap.wrap(EntitySet.class, response().set);
    }

    @Implementation
    protected EntityType getEntityType() {
        return Heap.wrap(EntityType.class, response().entityType);
    }

    @Implementation
    protected EntityTypeInstance getEntityTypeInstance() {
        return Heap.wrap(EntityTypeInstance.class, response().entity);
    }
}
