/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.Association (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.Association;
import com.sap.smp.client.odata.offline.lodata.EntityType;
import com.sap.smp.client.odata.offline.lodata.Namespace;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Association.class)
public class ShadowAssociation {

    @RealObject
    private Association real;

    private Model.Association association() {
        return Heap.of(real);
    }

    @Implementation
    protected int getID() {
        return association().id;
    }

    @Implementation
    protected String getName() {
        return association().name;
    }

    @Implementation
    protected Namespace getNamespace() {
        return Heap.wrap(Namespace.class, association().namespace);
    }

    @Implementation
    protected EntityType getEnd1EntityType() {
        return Heap.wrap(EntityType.class, association().type1);
    }

    @Implementation
    protected EntityType getEnd2EntityType() {
        return Heap.wrap(EntityType.class, association().type2);
    }

    @Implementation
    protected int jniGetEnd1Multiplicity() {
        return association().multiplicity1;
    }

    @Implementation
    protected int jniGetEnd2Multiplicity() {
        return association().multiplicity2;
    }
}
