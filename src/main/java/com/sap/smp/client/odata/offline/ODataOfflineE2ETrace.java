package com.sap.smp.client.odata.offline;

import android.content.Context;

import com.sap.smp.client.supportability.E2ETraceRequest;
import com.sap.smp.client.supportability.E2ETraceStep;
import com.sap.smp.client.supportability.E2ETraceTransaction;
import com.sap.smp.client.supportability.Supportability;

/**
 * End-to-end tracing of one store operation (open, refresh, flush). When the application has an
 * active trace step, the operation is traced as one request of it, and the store sends that
 * request's passport and correlation id with its own HTTP requests; otherwise nothing is traced.
 */
class ODataOfflineE2ETrace {

    private final E2ETraceRequest request;
    private boolean failed;

    private ODataOfflineE2ETrace(E2ETraceRequest request) {
        this.request = request;
    }

    static ODataOfflineE2ETrace startTrace(Context context) {
        E2ETraceRequest request = null;
        if (context != null) {
            E2ETraceTransaction transaction = Supportability.getInstance().getE2ETraceManager(context).getActiveTransaction();
            E2ETraceStep step = transaction == null ? null : transaction.getActiveStep();
            if (step != null) {
                // null once the step has ended
                request = step.startRequest();
                if (request != null) {
                    request.markSending();
                }
            }
        }
        return new ODataOfflineE2ETrace(request);
    }

    /**
     * Stream parameters that make the store send the trace headers, or "" when not tracing.
     */
    String getTraceHeaders() {
        if (request == null) {
            return "";
        }
        return "custom_header=SAP-PASSPORT:" + request.getPassportHttpHeader() + ";"
                + "custom_header=X-CorrelationID:" + request.getCorrelationIDHttpHeader() + ";";
    }

    void requestFailed() {
        failed = true;
    }

    void endTrace(String operation) {
        if (request != null) {
            request.setRequestLine(operation);
            request.setReturnCode(failed ? "500" : "200");
            request.markReceived();
            request.endRequest();
        }
    }
}
