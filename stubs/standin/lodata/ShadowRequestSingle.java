/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.RequestSingle (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ArenaAllocator;
import com.sap.smp.client.odata.offline.lodata.LODataError;
import com.sap.smp.client.odata.offline.lodata.ModifiedEntityTypeInstance;
import com.sap.smp.client.odata.offline.lodata.RequestSingle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RequestSingle.class)
public class ShadowRequestSingle {

    @RealObject
    private RequestSingle real;

    private Model.Request request() {
        return Heap.of(real);
    }

    @Implementation
    protected long jniNew() {
        return Heap.handle(new Model.Request(new Model.Arena()));
    }

    @Implementation
    protected long jniAllocNew(ArenaAllocator allocator) {
        return Heap.handle(new Model.Request(Heap.<Model.Arena>of(allocator)));
    }

    @Implementation
    protected void jniInit(String resourcePath, int method) {
        request().path = resourcePath;
        request().method = method;
    }

    @Implementation
    protected void jniFini() {
        Heap.free((Long) Heap.field(real, "handle"));
    }

    /** The entity is copied. */
    @Implementation
    protected void setEntityPayload(ModifiedEntityTypeInstance payload) {
        Model.Instance entity = Heap.of(payload);
        request().entity = entity == null ? null : entity.copy();
    }

    @Implementation
    protected void setLinkPayload(String payload) {
        request().link = payload;
    }

    @Implementation
    protected void setHeader(String name, String value, LODataError error) {
        request().headers.put(name, value);
    }

    @Implementation
    protected void setCustomTag(String customTag) {
        request().customTag = customTag;
    }

    @Implementation
    protected ArenaAllocator getAllocator() {
        return Heap.wrap(ArenaAllocator.class, request().arena);
    }
}
