/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.ResponseBatchItem (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.Response;
import com.sap.smp.client.odata.offline.lodata.ResponseBatchItem;
import com.sap.smp.client.odata.offline.lodata.ResponseChangeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(ResponseBatchItem.class)
public class ShadowResponseBatchItem {

    @RealObject
    private ResponseBatchItem real;

    private Model.BatchItemResponse item() {
        return Heap.of(real);
    }

    @Implementation
    protected ResponseBatchItem.BatchItemType getBatchItemType() {
        return item().single != null ? ResponseBatchItem.BatchItemType.SINGLE : ResponseBatchItem.BatchItemType.CHANGESET;
    }

    @Implementation
    protected Response getResponse() {
        return Heap.wrap(Response.class, item().single);
    }

    @Implementation
    protected ResponseChangeSet getChangeSetResponse() {
        return Heap.wrap(ResponseChangeSet.class, item().changeSet == null ? null : item());
    }
}
