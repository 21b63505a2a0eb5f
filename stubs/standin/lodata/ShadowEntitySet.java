/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.EntitySet (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.EntitySet;
import com.sap.smp.client.odata.offline.lodata.EntityType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(EntitySet.class)
public class ShadowEntitySet {

    @RealObject
    private EntitySet real;

    @Implementation
    protected String getName() {
        return Heap.<Model.EntitySet>of(real).name;
    }

    @Implementation
    protected EntityType getEntityType() {
        return Heap.wrap(EntityType.class, Heap.<Model.EntitySet>of(real).type);
    }
}
