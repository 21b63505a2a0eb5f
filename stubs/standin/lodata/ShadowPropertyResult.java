/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.PropertyResult (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.Property;
import com.sap.smp.client.odata.offline.lodata.PropertyResult;
import com.sap.smp.client.odata.offline.lodata.Value;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Names the same Model.Response as its Response. */
@Implements(PropertyResult.class)
public class ShadowPropertyResult {

    @RealObject
    private PropertyResult real;

    @Implementation
    protected Property getProperty() {
        return Heap.wrap(Property.class, Heap.<Model.Response>of(real).prop);
    }

    @Implementation
    protected Value getValue() {
        return Heap.wrap(Value.class, Heap.<Model.Response>of(real).value);
    }
}
