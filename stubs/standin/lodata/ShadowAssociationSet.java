/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.AssociationSet (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.AssociationSet;
import com.sap.smp.client.odata.offline.lodata.EntitySet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AssociationSet.class)
public class ShadowAssociationSet {

    @RealObject
    private AssociationSet real;

    @Implementation
    protected EntitySet getEnd1EntitySet() {
        return Heap.wrap(EntitySet.class, Heap.<Model.AssociationSet>of(real).end1);
    }

    @Implementation
    protected EntitySet getEnd2EntitySet() {
        return Heap.wrap(EntitySet.class, Heap.<Model.AssociationSet>of(real).end2);
    }
}
