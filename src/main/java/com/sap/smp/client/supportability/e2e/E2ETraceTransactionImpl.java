/*
 * Drives one traced business transaction. It creates steps through the TraceController singleton,
 * keeps only the latest as the active step, and serialises the BTX model on request. Calls are
 * expected in the order startStep, then requests within that step, then endTransaction, then
 * getBTX, although getBTX ends the transaction itself. Status and the active step are guarded by a
 * read-write lock, and once the transaction has ended no new step can start.
 */
package com.sap.smp.client.supportability.e2e;

import android.content.Context;
import android.util.Log;

import com.sap.smp.client.supportability.E2ETraceException;
import com.sap.smp.client.supportability.E2ETraceStep;
import com.sap.smp.client.supportability.E2ETraceTransaction;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.supportability.e2e.btxmodel.BusinessTransaction;
import com.sap.smp.client.supportability.e2e.btxmodel.TransactionStep;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implementation of the E2ETraceTransaction interface.
 *
 */
class E2ETraceTransactionImpl implements E2ETraceTransaction {

    private static final String LOG_TAG = "SAP-E2ETraceTransaction";

    private final E2ETraceManagerImpl enclosingManager;
    private final BusinessTransaction bt;
    private final Context ctx;

    private final TraceController btxController = TraceController.getInstance();
    private final ReadWriteLock rwl = new ReentrantReadWriteLock();
    /**
     * Set by E2ETraceStepImpl.startRequest and read only by the BTX validation and
     * containsRequest.
     */
    private boolean requestAdded;

    private volatile E2ETraceStepImpl activeStep;
    private volatile TransactionStatus status = TransactionStatus.Started;

    E2ETraceTransactionImpl(E2ETraceManagerImpl enclosingManager, BusinessTransaction bt,
            Context ctx) {
        this.enclosingManager = enclosingManager;
        this.bt = bt;
        this.ctx = ctx;
    }

    boolean containsRequest() {
        return requestAdded;
    }

    @Override
    public void endStep(E2ETraceStep step) {
        if (step != null) {
            step.endStep();
        }
    }

    @Override
    public void endTransaction() {
        rwl.writeLock().lock();
        try {
            if (status == TransactionStatus.Ended) {
                // Ending is idempotent; repeated calls do not touch the log context or the step
                // again.
                return;
            }
            status = TransactionStatus.Ended;
            // This step and ending the active step both run under the write lock, so startStep
            // cannot slip a new step in between.
            Supportability.getInstance().getClientLogManager(ctx).setRootContextId(null);
            if (activeStep != null) {
                activeStep.endStep();
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public E2ETraceStep getActiveStep() {
        rwl.readLock().lock();
        try {
            return activeStep;
        } finally {
            rwl.readLock().unlock();
        }
    }

    @Override
    public String getBTX() throws E2ETraceException {
        // Ending first freezes the model: no new step, and through the active step's end no new
        // request, can be added while it is serialised.
        endTransaction();
        // A transaction with no request is only logged as an error; generation still goes ahead.
        if (!requestAdded) {
            Log.e(LOG_TAG,
                    "BTX validation failure: at least one request shall be part of the BTX.");
        }
        String btxString;
        try {
            // generateBTX also drops steps with no messages, so steps that never started a request
            // are absent from the XML.
            btxString = btxController.generateBTX(bt);
        } catch (BTXSerializationException e) {
            throw new E2ETraceException(
                    "BTX generation failed for transaction: " + bt.getName(),
                    e);
        }
        return btxString;
    }

    @Override
    public TransactionStatus getStatus() {
        rwl.readLock().lock();
        try {
            return status;
        } finally {
            rwl.readLock().unlock();
        }
    }

    E2ETraceManagerImpl getTraceManager() {
        return enclosingManager;
    }

    void requestAdded() {
        requestAdded = true;
    }

    @Override
    public E2ETraceStep startStep() {
        rwl.writeLock().lock();
        try {

            // Do not allow to start a new step if the transaction is already ended.
            if (status == TransactionStatus.Ended) {
                Log.w(LOG_TAG,
                        "Step could not be started as the active transaction has already been ended.");
                return null;
            }

            // End current step and log a warning
            if (activeStep != null && activeStep.getStatus() != E2ETraceStep.StepStatus.Ended) {
                Log.w(LOG_TAG,
                        "startStep() was called while the currently active step is in started status. Ending it and starting a new step.");
                // An open active step is ended before it is replaced, so at most one step per
                // transaction is in the Started state.
                activeStep.endStep();
            }

            // Start new step
            TransactionStep tStep = btxController.createStep(bt);
            activeStep = new E2ETraceStepImpl(this, tStep);

            return activeStep;
        } finally {
            rwl.writeLock().unlock();
        }
    }

}
