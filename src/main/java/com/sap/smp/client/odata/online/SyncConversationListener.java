package com.sap.smp.client.odata.online;

import com.sap.smp.client.httpc.events.ICancellationEvent;
import com.sap.smp.client.httpc.listeners.IConversationFlowListener;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Lets a thread wait for the end of a conversation: the latch is counted down when the
 * conversation completes, fails or is cancelled. A failure or cancellation is kept as the
 * exception.
 */
class SyncConversationListener implements IConversationFlowListener {

  private final CountDownLatch latch;
  private volatile boolean completed = false;
  private volatile Exception exception = null;

  SyncConversationListener(final CountDownLatch latch) {
    this.latch = latch;
  }

  boolean isCompleted() {
    return completed;
  }

  Exception getException() {
    return exception;
  }

  private void fail(final Exception e) {
    exception = e;
    latch.countDown();
  }

  @Override
  public void onCancellationByRequestFilter(final ICancellationEvent event) {
    fail(new IOException("Conversation cancelled by a request filter"));
  }

  @Override
  public void onCancellationByRequestListener(final ICancellationEvent event) {
    fail(new IOException("Conversation cancelled by a request listener"));
  }

  @Override
  public void onCancellationByResponseFilter(final ICancellationEvent event) {
    fail(new IOException("Conversation cancelled by a response filter"));
  }

  @Override
  public void onCommunicationError(final IOException error) {
    fail(error);
  }

  @Override
  public void onCompletion() {
    completed = true;
    latch.countDown();
  }

  @Override
  public void onExternalCancellation(final ICancellationEvent event) {
    fail(new IOException("Conversation cancelled"));
  }

  @Override
  public void onMaximumRestartsReached(final ICancellationEvent event) {
    fail(new IOException("Maximum number of conversation restarts reached"));
  }
}
