/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.ChangeSet (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ArenaAllocator;
import com.sap.smp.client.odata.offline.lodata.ChangeSet;
import com.sap.smp.client.odata.offline.lodata.RequestSingle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(ChangeSet.class)
public class ShadowChangeSet {

    @RealObject
    private ChangeSet real;

    @Implementation
    protected long jniAllocNew(ArenaAllocator allocator) {
        return Heap.handle(new Model.ChangeSet());
    }

    /** The request is copied. */
    @Implementation
    protected void addChange(RequestSingle request) {
        Heap.<Model.ChangeSet>of(real).requests.add(Heap.<Model.Request>of(request).copy());
    }
}
