/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.RequestBatch (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ArenaAllocator;
import com.sap.smp.client.odata.offline.lodata.BatchItem;
import com.sap.smp.client.odata.offline.lodata.LODataError;
import com.sap.smp.client.odata.offline.lodata.RequestBatch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RequestBatch.class)
public class ShadowRequestBatch {

    @RealObject
    private RequestBatch real;

    private Model.Batch batch() {
        return Heap.of(real);
    }

    @Implementation
    protected long jniNew() {
        return Heap.handle(new Model.Batch());
    }

    @Implementation
    protected void jniFini() {
        Heap.free((Long) Heap.field(real, "handle"));
    }

    @Implementation
    protected void addItem(BatchItem item) {
        batch().items.add(Heap.of(item));
    }

    @Implementation
    protected void setHeader(String name, String value, LODataError error) {
        batch().headers.put(name, value);
    }

    @Implementation
    protected ArenaAllocator getAllocator() {
        return Heap.wrap(ArenaAllocator.class, batch().arena);
    }
}
