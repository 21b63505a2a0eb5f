/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.ModifyRequestFailure (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ModifyRequestFailure;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(ModifyRequestFailure.class)
public class ShadowModifyRequestFailure {

    @RealObject
    private ModifyRequestFailure real;

    private Model.Failure failure() {
        return Heap.of(real);
    }

    @Implementation
    protected int jniGetRequestType() {
        return failure().requestType;
    }

    @Implementation
    protected String getErrorCode() {
        return failure().errorCode;
    }

    @Implementation
    protected String getErrorMessage() {
        return failure().errorMessage;
    }

    @Implementation
    protected String getRequestURL() {
        return failure().url;
    }

    /** The service sends no inner error. */
    @Implementation
    protected String getInnerError() {
        return null;
    }

    @Implementation
    protected String getCustomTag() {
        return failure().customTag;
    }

    @Implementation
    protected int getResponseCode() {
        return failure().status;
    }
}
