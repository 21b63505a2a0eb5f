/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.BatchItem (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ArenaAllocator;
import com.sap.smp.client.odata.offline.lodata.BatchItem;
import com.sap.smp.client.odata.offline.lodata.ChangeSet;
import com.sap.smp.client.odata.offline.lodata.RequestSingle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A batch item is its copied request (Model.Request) or its copied change set (Model.ChangeSet). */
@Implements(BatchItem.class)
public class ShadowBatchItem {

    @Implementation
    protected long jniAllocNewChangeSet(ArenaAllocator allocator, ChangeSet changeSet) {
        Model.ChangeSet copy = new Model.ChangeSet();
        for (Model.Request r : Heap.<Model.ChangeSet>of(changeSet).requests) {
            copy.requests.add(r.copy());
        }
        return Heap.handle(copy);
    }

    @Implementation
    protected long jniAllocNewQueryOp(ArenaAllocator allocator, RequestSingle request) {
        return Heap.handle(Heap.<Model.Request>of(request).copy());
    }
}
