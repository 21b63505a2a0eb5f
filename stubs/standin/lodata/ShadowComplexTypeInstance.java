/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.ComplexTypeInstance (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ArenaAllocator;
import com.sap.smp.client.odata.offline.lodata.ComplexType;
import com.sap.smp.client.odata.offline.lodata.ComplexTypeInstance;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ComplexTypeInstance.class)
public class ShadowComplexTypeInstance extends ShadowTypeInstance {

    @Implementation
    protected long jniAllocNew(ArenaAllocator allocator, ComplexType type) {
        return Heap.handle(new Model.Instance(Heap.<Model.Type>of(type)));
    }

    @Implementation
    protected boolean isNull() {
        return instance().isNull;
    }

    @Implementation
    protected void setNull(boolean isNull) {
        instance().isNull = isNull;
    }
}
