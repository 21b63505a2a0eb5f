/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.ResponseBatch (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.LODataError;
import com.sap.smp.client.odata.offline.lodata.ResponseBatch;
import com.sap.smp.client.odata.offline.lodata.ResponseBatchItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

@Implements(ResponseBatch.class)
public class ShadowResponseBatch {

    @RealObject
    private ResponseBatch real;

    @Implementation
    protected List<ResponseBatchItem> getItems() {
        List<ResponseBatchItem> items = new ArrayList<ResponseBatchItem>();
        for (Model.BatchItemResponse item : Heap.<Model.BatchResponse>of(real).items) {
            items.add(Heap.wrap(ResponseBatchItem.class, item));
        }
        return items;
    }

    /** The batch as a whole always runs; errors are in its items. */
    @Implementation
    protected LODataError getError() {
        return null;
    }

    @Implementation
    protected int getStatusCode() {
        return Heap.<Model.BatchResponse>of(real).status;
    }

    @Implementation
    protected void close() {
        Heap.free((Long) Heap.field(real, "handle"));
    }
}
