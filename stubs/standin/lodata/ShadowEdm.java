/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.Edm (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.Edm;
import com.sap.smp.client.odata.offline.lodata.EntityContainer;
import com.sap.smp.client.odata.offline.lodata.Namespace;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@Implements(Edm.class)
public class ShadowEdm {

    @RealObject
    private Edm real;

    @Implementation
    protected List<Namespace> getNamespaces() {
        return Wrappers.list(Namespace.class, Heap.<Model.Edm>of(real).namespaces);
    }

    @Implementation
    protected List<EntityContainer> getEntityContainers() {
        return Wrappers.list(EntityContainer.class, Heap.<Model.Edm>of(real).containers);
    }

    @Implementation
    protected EntityContainer getDefaultEntityContainer() {
        return Heap.wrap(EntityContainer.class, Heap.<Model.Edm>of(real).defaultContainer);
    }
}
