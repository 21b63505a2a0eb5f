/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.TypeInstance (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ComplexTypeInstance;
import com.sap.smp.client.odata.offline.lodata.ComplexTypeProperty;
import com.sap.smp.client.odata.offline.lodata.Property;
import com.sap.smp.client.odata.offline.lodata.TypeInstance;
import com.sap.smp.client.odata.offline.lodata.Value;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(TypeInstance.class)
public class ShadowTypeInstance {

    @RealObject
    private TypeInstance real;

    Model.Instance instance() {
        return Heap.of(real);
    }

    @Implementation
    protected Value getProperty(Property property) {
        return Heap.wrap(Value.class, instance().values.get(Heap.<Model.Prop>of(property).name));
    }

    @Implementation
    protected void setProperty(Property property, Value value) {
        instance().values.put(Heap.<Model.Prop>of(property).name, Heap.<Model.Value>of(value));
    }

    @Implementation
    protected ComplexTypeInstance getComplexProperty(ComplexTypeProperty property) {
        return Heap.wrap(ComplexTypeInstance.class, instance().complex.get(Heap.<Model.ComplexProp>of(property).name));
    }

    @Implementation
    protected void setComplexProperty(ComplexTypeProperty property, ComplexTypeInstance value) {
        instance().complex.put(Heap.<Model.ComplexProp>of(property).name, Heap.<Model.Instance>of(value));
    }
}
