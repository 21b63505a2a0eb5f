package com.sap.smp.client.httpc.authflows;

import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;

/**
 * Supplies the credentials of the Basic authentication flow.
 * 
 * <p>Each method returns a {@link UsernamePasswordToken} to authenticate with, {@code null} when it
 * has no credentials, or any other object to cancel the conversation with that object as the
 * result.</p>
 * 
 * @see CommonAuthFlowsConfigurator#supportBasicAuthUsing(UsernamePasswordProvider)
 */
public interface UsernamePasswordProvider {

    /**
     * Asked once per conversation before its first request is sent.
     * 
     * @param sendEvent the request.
     * @return a token, {@code null}, or a cancellation result.
     */
    Object onCredentialsNeededUpfront(ISendEvent sendEvent);

    /**
     * Asked when a response challenges the request for Basic credentials (status 401).
     * 
     * @param receiveEvent the challenge.
     * @return a token, {@code null}, or a cancellation result.
     */
    Object onCredentialsNeededForChallenge(IReceiveEvent receiveEvent);
}
