/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.Response (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ComplexTypeResult;
import com.sap.smp.client.odata.offline.lodata.Edm;
import com.sap.smp.client.odata.offline.lodata.EntitySetResult;
import com.sap.smp.client.odata.offline.lodata.EntityTypeResult;
import com.sap.smp.client.odata.offline.lodata.LODataError;
import com.sap.smp.client.odata.offline.lodata.PropertyResult;
import com.sap.smp.client.odata.offline.lodata.Response;
import com.sap.smp.client.odata.offline.lodata.ResponseType;
import com.sap.smp.client.odata.offline.lodata.Value;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The result wrappers (EntitySetResult, ...) name the same Model.Response as their Response. */
@Implements(Response.class)
public class ShadowResponse {

    @RealObject
    private Response real;

    private Model.Response response() {
        return Heap.of(real);
    }

    private <T> T result(Class<T> wrapper, ResponseType... types) {
        Model.Response r = response();
        for (ResponseType t : types) {
            if (r.type == t) {
                return Heap.wrap(wrapper, r);
            }
        }
        return null;
    }

    @Implementation
    protected String getCustomTag() {
        return response().customTag;
    }

    @Implementation
    protected ResponseType getResponseType() {
        return response().type;
    }

    @Implementation
    protected ComplexTypeResult getComplexTypeResult() {
        return result(ComplexTypeResult.class, ResponseType.COMPLEX_TYPE);
    }

    @Implementation
    protected PropertyResult getPropertyResult() {
        return result(PropertyResult.class, ResponseType.ENTITY_TYPE_PROPERTY);
    }

    @Implementation
    protected Value getValue() {
        return Heap.wrap(Value.class, response().value);
    }

    @Implementation
    protected EntitySetResult getEntitySetResult() {
        return result(EntitySetResult.class, ResponseType.ENTITY_SET);
    }

    @Implementation
    protected EntityTypeResult getEntityTypeResult() {
        return result(EntityTypeResult.class, ResponseType.ENTITY_TYPE);
    }

    @Implementation
    protected String getMetadataDocument() {
        return response().type == ResponseType.METADATA_DOCUMENT ? response().document : null;
    }

    @Implementation
    protected int getCount() {
        return response().count;
    }

    @Implementation
    protected LODataError getError() {
        return Heap.wrap(LODataError.class, response().error);
    }

    @Implementation
    protected void close() {
        Heap.free((Long) Heap.field(real, "handle"));
    }

    @Implementation
    protected Edm getEdm() {
        return Heap.wrap(Edm.class, response().edm);
    }

    @Implementation
    protected int getStatusCode() {
        return response().status;
    }

    @Implementation
    protected List<String> getHeaders(String name) {
        List<String> values = new ArrayList<String>();
        for (Map.Entry<String, String> h : response().headers.entrySet()) {
            if (h.getKey().equalsIgnoreCase(name)) {
                values.add(h.getValue());
            }
        }
        return values;
    }

    @Implementation
    protected String getHeader(String name) {
        List<String> values = getHeaders(name);
        return values.isEmpty() ? null : values.get(0);
    }
}
