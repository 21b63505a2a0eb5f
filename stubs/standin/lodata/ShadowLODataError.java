/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.LODataError (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ArenaAllocator;
import com.sap.smp.client.odata.offline.lodata.LODataError;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(LODataError.class)
public class ShadowLODataError {

    @RealObject
    private LODataError real;

    private Model.Error error() {
        return Heap.of(real);
    }

    @Implementation
    protected long jniNew() {
        return Heap.handle(new Model.Error());
    }

    @Implementation
    protected long jniAllocNew(ArenaAllocator allocator) {
        return Heap.handle(new Model.Error());
    }

    @Implementation
    protected void jniFini() {
        Heap.free((Long) Heap.field(real, "handle"));
    }

    @Implementation
    protected int getCode() {
        return error().code;
    }

    @Implementation
    protected String getReason() {
        return error().reason;
    }

    @Implementation
    protected void clear() {
        error().set(0, null);
    }

    @Implementation
    protected boolean isOK() {
        return error().code == 0;
    }
}
