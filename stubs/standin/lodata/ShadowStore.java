/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.Store (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.Edm;
import com.sap.smp.client.odata.offline.lodata.EntitySet;
import com.sap.smp.client.odata.offline.lodata.EntityType;
import com.sap.smp.client.odata.offline.lodata.LODataError;
import com.sap.smp.client.odata.offline.lodata.LODataRequestErrorListener;
import com.sap.smp.client.odata.offline.lodata.LODataStoreListener;
import com.sap.smp.client.odata.offline.lodata.PayloadType;
import com.sap.smp.client.odata.offline.lodata.RequestBatch;
import com.sap.smp.client.odata.offline.lodata.RequestSingle;
import com.sap.smp.client.odata.offline.lodata.Response;
import com.sap.smp.client.odata.offline.lodata.ResponseBatch;
import com.sap.smp.client.odata.offline.lodata.Store;
import com.sap.smp.client.odata.offline.lodata.StoreInfo;
import com.sap.smp.client.odata.offline.lodata.StreamWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Store.class)
public class ShadowStore {

    @RealObject
    private Store real;

    private Engine.Store store() {
        return Heap.of(real);
    }

    @Implementation
    protected void open(StoreInfo storeInfo, String connectToken, LODataRequestErrorListener requestErrorListener,
                        LODataStoreListener storeListener, LODataError error) {
        Engine.open(store(), Heap.<Model.StoreInfo>of(storeInfo), connectToken, requestErrorListener, storeListener,
                Heap.<Model.Error>of(error));
    }

    @Implementation
    protected Edm getEdm() {
        Engine.Store s = store();
        return s.data == null ? null : Heap.wrap(Edm.class, s.data.edm);
    }

    @Implementation
    protected String getServiceRoot() {
        Engine.Store s = store();
        return s.data == null ? null : s.data.serviceRoot;
    }

    @Implementation
    protected PayloadType jniPayloadTypeFromURL(String url, int method, LODataError error) {
        return Engine.payloadType(store(), url, method, Heap.<Model.Error>of(error));
    }

    @Implementation
    protected EntitySet getEntitySetFromURL(String srvResRef, LODataError error) {
        return Heap.wrap(EntitySet.class, Engine.entitySet(store(), srvResRef, Heap.<Model.Error>of(error)));
    }

    @Implementation
    protected EntityType getEntityTypeByName(String name, LODataError error) {
        return Heap.wrap(EntityType.class, Engine.entityType(store(), name, Heap.<Model.Error>of(error)));
    }

    @Implementation
    protected Response executeRequest(RequestSingle query) {
        return Heap.wrap(Response.class, Engine.execute(store(), Heap.<Model.Request>of(query)));
    }

    @Implementation
    protected ResponseBatch executeBatchRequest(RequestBatch requestBatch) {
        return Heap.wrap(ResponseBatch.class, Engine.executeBatch(store(), Heap.<Model.Batch>of(requestBatch)));
    }

    /** The Java layer passes its stream parameters as the second argument. */
    @Implementation
    protected void refresh(String entitySetName, String streamParams, LODataError error) {
        Engine.refresh(store(), entitySetName, streamParams, Heap.<Model.Error>of(error));
    }

    @Implementation
    protected boolean getRequestQueueIsEmpty(LODataError error) {
        return Engine.queueIsEmpty(store(), Heap.<Model.Error>of(error));
    }

    /** The Java layer passes its stream parameters as the first argument. */
    @Implementation
    protected void flushQueuedRequests(String streamParams, LODataError error) {
        Engine.flush(store(), streamParams, Heap.<Model.Error>of(error));
    }

    /**
     * This stub always reports NOT_SUPPORTED and returns null, unlike the public Store, which
     * returns a StreamWriter for uploading a media stream; registerStreamRequest and
     * unregisterStreamRequest below likewise always fail.
     */
    @Implementation
    protected StreamWriter createStreamWriter(RequestSingle request, LODataError error) {
        Engine.set(Heap.<Model.Error>of(error), new Engine.Failed(Engine.NOT_SUPPORTED, "this store holds no media streams"));
        return null;
    }

    @Implementation
    protected void registerStreamRequest(String methodAndURL, String mimeHeaders, LODataError error) {
        Engine.set(Heap.<Model.Error>of(error), new Engine.Failed(Engine.NOT_SUPPORTED, "this store holds no media streams"));
    }

    @Implementation
    protected void unregisterStreamRequest(String methodAndURL, LODataError error) {
        Engine.set(Heap.<Model.Error>of(error), new Engine.Failed(Engine.NOT_SUPPORTED, "this store holds no media streams"));
    }

    @Implementation
    protected void jniFini(LODataError error) {
        Engine.close(store());
        Heap.free((Long) Heap.field(real, "handle"));
    }

    @Implementation
    protected void jniClose(LODataError error) {
        Engine.close(store());
    }
}
