/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.EntitySetResult (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.EntitySet;
import com.sap.smp.client.odata.offline.lodata.EntitySetResult;
import com.sap.smp.client.odata.offline.lodata.EntityType;
import com.sap.smp.client.odata.offline.lodata.EntityTypeInstance;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Names the same Model.Response as its Response. */
@Implements(EntitySetResult.class)
public class ShadowEntitySetResult {

    @RealObject
    private EntitySetResult real;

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
    protected EntityTypeInstance[] getEntityTypeInstances() {
        EntityTypeInstance[] instances = new EntityTypeInstance[response().entities.size()];
        for (int i = 0; i < instances.length; i++) {
            instances[i] = Heap.wrap(EntityTypeInstance.class, response().entities.get(i));
        }
        return instances;
    }

    @Implementation
    protected int getInlinecount() {
        return response().inlineCount;
    }

    @Implementation
    protected String getNextLink() {
        return response().nextLink;
    }
}
