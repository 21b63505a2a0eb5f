/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.ComplexTypeProperty (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ComplexType;
import com.sap.smp.client.odata.offline.lodata.ComplexTypeProperty;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(ComplexTypeProperty.class)
public class ShadowComplexTypeProperty {

    @RealObject
    private ComplexTypeProperty real;

    @Implementation
    protected String getName() {
        return Heap.<Model.ComplexProp>of(real).name;
    }

    @Implementation
    protected ComplexType getComplexType() {
        return Heap.wrap(ComplexType.class, Heap.<Model.ComplexProp>of(real).type);
    }

    @Implementation
    protected boolean isNullable() {
        return Heap.<Model.ComplexProp>of(real).nullable;
    }
}
