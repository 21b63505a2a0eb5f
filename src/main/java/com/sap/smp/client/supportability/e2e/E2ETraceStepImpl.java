/*
 * Represents one step of a traced transaction and owns the requests started in it. startRequest
 * adds a BTX message to the step's TransactionStep, wraps it in a new request and flags the
 * transaction as holding a request; endStep ends every request the step created. A read-write lock
 * orders these calls so that no request is added after the step has ended. Ending the step a
 * second time does nothing.
 */
package com.sap.smp.client.supportability.e2e;

import android.util.Log;

import com.sap.smp.client.supportability.E2ETrace;
import com.sap.smp.client.supportability.E2ETraceLevel;
import com.sap.smp.client.supportability.E2ETraceRequest;
import com.sap.smp.client.supportability.E2ETraceStep;
import com.sap.smp.client.supportability.e2e.btxmodel.Message;
import com.sap.smp.client.supportability.e2e.btxmodel.TransactionStep;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implementation of E2ETraceStep interface.
 *
 */
class E2ETraceStepImpl implements E2ETrace, E2ETraceStep {

    private static final String LOG_TAG = "SAP-E2ETraceStep";

    private final E2ETraceTransactionImpl transaction;
    private final TransactionStep tStep;
    /**
     * Copy-on-write list, so endStep and readers iterate over a snapshot while new requests may be
     * appended.
     */
    private final List<E2ETraceRequest> requests = new CopyOnWriteArrayList<E2ETraceRequest>();

    private final TraceController btxController = TraceController.getInstance();
    private final ReadWriteLock rwl = new ReentrantReadWriteLock();

    private volatile StepStatus status = StepStatus.Started;

    E2ETraceStepImpl(E2ETraceTransactionImpl transaction, TransactionStep tStep) {
        this.transaction = transaction;
        this.tStep = tStep;
    }

    @Override
    public void endRequest(E2ETraceRequest request) {
        if (request != null) {
            request.endRequest();
        }
    }

    @Override
    public void endStep() {
        rwl.writeLock().lock();
        try {
            // Second and later calls return at once, so the requests are not ended again from
            // here.
            if (status == StepStatus.Ended) {
                return;
            }
            status = StepStatus.Ended;
            // end all requests of this step
            for (E2ETraceRequest request : requests) {
                request.endRequest();
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public void endTraceRequest(E2ETraceRequest request) {
        if (request != null) {
            request.endRequest();
        }
    }

    @Override
    public E2ETraceLevel getE2ETraceLevel() {
        return transaction.getTraceManager().getE2ETraceLevel();
    }

    @Override
    public List<E2ETraceRequest> getRequests() {
        rwl.readLock().lock();
        try {
            // A read-only view of the live list, not a copy: requests started later show up in it.
            return Collections.unmodifiableList(requests);
        } finally {
            rwl.readLock().unlock();
        }
    }

    @Override
    public StepStatus getStatus() {
        rwl.readLock().lock();
        try {
            return status;
        } finally {
            rwl.readLock().unlock();
        }
    }

    @Override
    public E2ETraceRequest startRequest() {
        rwl.writeLock().lock();
        try {
            if (status == StepStatus.Ended) {
                Log.w(LOG_TAG,
                        "startRequest() was called while this step has already been ended, returning silently.");
                // Callers must handle null here: once the step has ended, no message is added to
                // it.
                return null;
            }
            Message m = btxController.addMessage(tStep);
            E2ETraceRequestImpl retVal = new E2ETraceRequestImpl(m);
            // Sets the flag that E2ETraceTransactionImpl.getBTX checks before serialising; that
            // check logs an error when no request exists.
            transaction.requestAdded();
            requests.add(retVal);
            return retVal;
        } finally {
            rwl.writeLock().unlock();
        }
    }

}
