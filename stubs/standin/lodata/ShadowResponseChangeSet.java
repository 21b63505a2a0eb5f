/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.ResponseChangeSet (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.Response;
import com.sap.smp.client.odata.offline.lodata.ResponseChangeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/** Names the same Model.BatchItemResponse as its ResponseBatchItem. */
@Implements(ResponseChangeSet.class)
public class ShadowResponseChangeSet {

    @RealObject
    private ResponseChangeSet real;

    @Implementation
    protected List<Response> getResponses() {
        List<Response> responses = new ArrayList<Response>();
        for (Model.Response r : Heap.<Model.BatchItemResponse>of(real).changeSet) {
            responses.add(Heap.wrap(Response.class, r));
        }
        return responses;
    }
}
