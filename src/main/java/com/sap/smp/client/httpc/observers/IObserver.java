package com.sap.smp.client.httpc.observers;

/**
 * Marker interface of observers registered with
 * {@link com.sap.smp.client.httpc.HttpConversationManager#addObserver(IObserver)}.
 * 
 * <p>Participants of a conversation find the observers of a given kind through
 * {@link com.sap.smp.client.httpc.events.IBaseEvent#getObserversByType(Class)} and notify them.</p>
 */
public interface IObserver {
}
