/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.StructuralType (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ComplexTypeProperty;
import com.sap.smp.client.odata.offline.lodata.Namespace;
import com.sap.smp.client.odata.offline.lodata.Property;
import com.sap.smp.client.odata.offline.lodata.StructuralType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@Implements(StructuralType.class)
public class ShadowStructuralType {

    @RealObject
    private StructuralType real;

    Model.Type type() {
        return Heap.of(real);
    }

    @Implementation
    protected int getID() {
        return type().id;
    }

    @Implementation
    protected String getName() {
        return type().name;
    }

    @Implementation
    protected Namespace getNamespace() {
        return Heap.wrap(Namespace.class, type().namespace);
    }

    @Implementation
    protected List<Property> getProperties() {
        return Wrappers.list(Property.class, type().props);
    }

    @Implementation
    protected Property getProperty(String name) {
        return Heap.wrap(Property.class, type().prop(name));
    }

    @Implementation
    protected Property getProperty(int index) {
        return index >= 0 && index < type().props.size() ? Heap.wrap(Property.class, type().props.get(index)) : null;
    }

    @Implementation
    protected List<ComplexTypeProperty> getComplexTypeProperties() {
        return Wrappers.list(ComplexTypeProperty.class, type().complexProps);
    }

    @Implementation
    protected ComplexTypeProperty getComplexTypeProperty(String name) {
        return Heap.wrap(ComplexTypeProperty.class, type().complexProp(name));
    }

    @Implementation
    protected ComplexTypeProperty getComplexTypeProperty(int index) {
        return index >= 0 && index < type().complexProps.size()
                ? Heap.wrap(ComplexTypeProperty.class, type().complexProps.get(index)) : null;
    }
}
