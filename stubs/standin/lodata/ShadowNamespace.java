/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.Namespace (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ComplexType;
import com.sap.smp.client.odata.offline.lodata.EntityType;
import com.sap.smp.client.odata.offline.lodata.Namespace;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@Implements(Namespace.class)
public class ShadowNamespace {

    @RealObject
    private Namespace real;

    @Implementation
    protected String getName() {
        return Heap.<Model.Namespace>of(real).name;
    }

    @Implementation
    protected List<EntityType> getEntityTypes() {
        return Wrappers.list(EntityType.class, Heap.<Model.Namespace>of(real).entityTypes);
    }

    @Implementation
    protected List<ComplexType> getComplexTypes() {
        return Wrappers.list(ComplexType.class, Heap.<Model.Namespace>of(real).complexTypes);
    }
}
