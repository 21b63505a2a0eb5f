/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.ComplexTypeResult (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ComplexTypeInstance;
import com.sap.smp.client.odata.offline.lodata.ComplexTypeProperty;
import com.sap.smp.client.odata.offline.lodata.ComplexTypeResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Names the same Model.Response as its Response. */
@Implements(ComplexTypeResult.class)
public class ShadowComplexTypeResult {

    @RealObject
    private ComplexTypeResult real;

    @Implementation
    protected ComplexTypeProperty getComplexTypeProperty() {
        return Heap.wrap(ComplexTypeProperty.class, Heap.<Model.Response>of(real).complexProp);
    }

    @Implementation
    protected ComplexTypeInstance getComplexTypeInstance() {
        return Heap.wrap(ComplexTypeInstance.class, Heap.<Model.Response>of(real).entity);
    }
}
