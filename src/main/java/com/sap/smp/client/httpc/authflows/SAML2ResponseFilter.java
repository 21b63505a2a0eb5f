/*
 * Decides whether an HTTP response is a SAML2 challenge and, if it is, starts a web sign-in
 * activity and blocks the calling thread until that activity reports that it has finished. filter
 * takes the first config offered by the providers, then calls hasSAMLChallenge, then
 * performSaml2Authentication. On success it marks the conversation state and returns
 * RESTART_SIGNAL; otherwise it returns a cancellation value, and responses that are not challenges
 * pass down the chain. The lock, current endpoint, latch and success holder are static, so they
 * are shared by every instance and only one sign-in activity runs at a time.
 * saml2AuthenticationCompleted releases the waiting threads, which then read successHolder[0].
 */
package com.sap.smp.client.httpc.authflows;

import android.content.Context;
import android.content.Intent;

import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.filters.IResponseFilter;
import com.sap.smp.client.httpc.filters.IResponseFilterChain;
import com.sap.smp.client.httpc.utils.BoundedBufferedReader;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SAML2ResponseFilter implements IResponseFilter {

    /**
     * INPUT_PATTERN finds the start of each input tag, and INPUT_END_PATTERN finds the first ">"
     * or "/>" after it. Together they mark the span of the tag that SAML_CHALLENGE_PATTERN
     * searches.
     */
    private static final Pattern INPUT_PATTERN = Pattern.compile("<input\\s", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern INPUT_END_PATTERN = Pattern.compile("/?>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Matches name="SAMLRequest" or name='SAMLRequest' in any letter case, and the two quote
     * characters may differ. SAMLREQUEST is a compile-time constant, so this forward reference
     * resolves to its value.
     */
    private static final Pattern SAML_CHALLENGE_PATTERN = Pattern.compile("name=['\"]"
            + SAML2ResponseFilter.SAMLREQUEST
            + "['\"]", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Key that marks a conversation as already restarted after a successful sign-in. A second
     * challenge in the same conversation then yields DOUBLE_CHALLENGE, and a response that is not
     * a challenge removes the key.
     */
    private static final String SUCCESS_INDICATOR = "success_indicator";

    private static final String SAMLREQUEST = "SAMLRequest";

    /*
     * Status variables shared by all SAML2ResponseFilter instances:
     */
    private static final ReentrantLock LOCK = new ReentrantLock();
    /**
     * Finish endpoint of the sign-in activity currently shown, or null when none is shown.
     * performSaml2Authentication reads and sets it under LOCK, while saml2AuthenticationCompleted
     * clears it without taking the lock.
     */
    private static volatile String currentEndpoint = null;
    /**
     * Latch with a count of one, created anew each time an activity is launched. Waiters copy the
     * reference under LOCK because a later launch replaces it.
     */
    private static volatile CountDownLatch cdl;
    /**
     * One-element result holder, created as false for each launch. Each waiter keeps the array it
     * saw, so a later launch cannot change the result an earlier waiter reads.
     */
    volatile static boolean[] successHolder;

    private final List<SAML2ConfigProvider> providers;
	private final Context appContext;
    private final ClientLogger logger;

    /**
     * Suffixes appended to the app package name to form the intent extra keys.
     */
    static final String EXTRA_FINISH_ENDPOINT = ".FinishEndpoint";
    static final String EXTRA_FINISH_ENDPOINT_PARAM = ".FinishEndpointParam";

    SAML2ResponseFilter(List<SAML2ConfigProvider> providers, Context appContext) {
        this.providers = providers;
		this.appContext = appContext;
        this.logger = Supportability.getInstance().getClientLogger(appContext, "com.sap.smp.authflows");
    }

    /**
     * Checks run in this order: the configured identifying header, if non-empty and present, means
     * a challenge; a status of 400 or more means none; a first Content-Type that does not start
     * with "text/html" means none; "SAMLRequest" in the URL query means a challenge. Only after
     * these does the method read the whole body and scan its input tags.
     */
    private boolean hasSAMLChallenge(IReceiveEvent event, SAML2Config config) {
        if (config != null && config.header != null && config.header.length() > 0
                && event.getResponseHeaders().containsKey(config.header)) {
            /*
             * Detected SAML2 challenge through the help of the identifying
             * header:
             */
            if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
                logger.logDebug("SAML2 challenge detected using identifying header: "
                        + config.header);
            }
            return true;
        }

        if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
            logger.logDebug("Inspecting response for SAML2 challenge.");
        }

        /*
         * The SAML2 challenge normaly should not be answered with an error
         * status code.
         */
        if (event.getResponseStatusCode() >= 400) {
            if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
                logger.logDebug("Response status code is >= 400 --> no SAML2 challenge. Status code: "
                                + event.getResponseStatusCode());
            }
            return false;
        }
        /*
         * The SAML2 challenge should be answered with HTML content in the
         * response body:
         */
        List<String> contentTypes = event.getResponseHeaders().get(
                "Content-Type");
        if (contentTypes == null || contentTypes.isEmpty()) {
            if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
                logger.logDebug("Response content type is not present --> no SAML2 challenge.");
            }
            return false;
        }
        String contentType = contentTypes.get(0);
        // The test is case-sensitive and looks only at the first value, so "text/html;
        // charset=UTF-8" passes but "TEXT/HTML" does not.
        if (contentType == null || !contentType.startsWith("text/html")) {
            if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
                logger.logDebug("Response content type is not 'text/html' --> no SAML2 challenge. Content type: "
                                + contentType);
            }
            return false;
        }

        /*
         * Some applications provide the SAML2 request in the query string. Upon
         * detection we report a challenge.
         */
        logger.logDebug("URL :" + event.getResponseURL().toExternalForm());
        // This is a plain substring test, so a query such as "x=1&SAMLRequest=abc" counts wherever
        // the text appears.
        if (event.getResponseURL().getQuery() != null &&
            event.getResponseURL().getQuery().indexOf("SAMLRequest") != -1) {
            if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
                logger.logDebug("Found SAMLRequest parameter in request query params. SAML2 challenge detected");
            }
            return true;
        }
        /*
         * The SAML2 challenge is answered by HTML content. Further inspection
         * of content required to decide whether it is a SAML2 challenge. This
         * involves the investigation of
         *
         * <pre>
         *    <input name="SAMLRequest"... />
         * </pre>
         *
         * tags, since those can be considered as a SAML2 challenge identifying
         * point.
         */
        InputStreamReader reader = event.getReader();
        StringBuilder content = new StringBuilder();
        String str;
        // Lines are re-joined with "\n". A read error is logged and treated as no challenge.
        BoundedBufferedReader bulkReader = new BoundedBufferedReader(reader);
        try {
            while ((str = bulkReader.readLine()) != null) {
                content.append(str).append("\n");
            }
        } catch (IOException e) {
            if (ClientLogLevel.ERROR.isEnabled(logger.getLogLevel())) {
                logger.logError("Error reading response body line-by-line. SAML2 challenge detection failed.", e);
            }
            return false;
        }

        /*
         * Check whether it is a SAML2 request:
         */
        Matcher inputMatcher = INPUT_PATTERN.matcher(content);
        Matcher endMatcher = INPUT_END_PATTERN.matcher(content);
        Matcher samlRequestMatcher = SAML_CHALLENGE_PATTERN.matcher(content);

        boolean isSAMLChallenge = false;
        // For each input start, the first end marker at or after it bounds the region searched for
        // the name attribute. For <input type="hidden" name="SAMLRequest" value="v"/>, the region
        // runs from "<input" to "/>" and contains the match.
        while (inputMatcher.find() && !isSAMLChallenge) {
            int startIdx = inputMatcher.start();
            // When no end marker follows, later input tags start further on and cannot find one
            // either, so the loop runs out with false.
            if (endMatcher.find(startIdx) == false) {
                continue;
            }

            int endIdx = endMatcher.start();
            samlRequestMatcher.region(startIdx, endIdx);
            if (samlRequestMatcher.find()) {
                isSAMLChallenge = true;
            }
        }

        if (isSAMLChallenge) {
            logger.logDebug("SAML2 challenge was detected by inspection of the HTML response body.");
        }
        else {
            logger.logDebug("No SAML2 challenge was detected after inspecting the HTML response body.");
        }
        return isSAMLChallenge;
    }

    /**
     * The method returns true only if successHolder[0] of the flow it waited on is true. An
     * interrupted wait is rethrown as IllegalStateException.
     */
    private static boolean performSaml2Authentication(ClientLogger logger, boolean debugEnabled, boolean enableErrorLogs, Context context, String finishEndpoint, String finishEndpointParam) {

        if (debugEnabled) {
            logger.logDebug("Attempting to acquire global lock for checking the current finish endpoint. Targeted endpoint: "
                            + finishEndpoint);
        }
        LOCK.lock();
        if (debugEnabled) {
            logger.logDebug("Lock acquired. Checking whether current endpoint is the target endpoint.");
        }
        // A flow for a different endpoint is running. The lock is released during the wait so that
        // completion and other callers can proceed. The condition is checked again after
        // relocking, because another thread may have started a different endpoint in the meantime.
        while (currentEndpoint != null && currentEndpoint.equals(finishEndpoint) == false) {
            if (debugEnabled) {
                logger.logDebug("Current endpoint differs from targeted one. Waiting for it's completion. Current endpoint: "
                                + currentEndpoint);
            }
            // The latch is copied before unlocking because cdl can be replaced once the lock is
            // released.
            CountDownLatch latch = cdl;
            LOCK.unlock();
            try {
                latch.await();
            } catch (InterruptedException e) {
                if (enableErrorLogs) {
                    logger.logError("Waiting on latch was interrupted when waiting for the completion of the previous UI flow", e);
                }
                throw new IllegalStateException(
                        "Waiting on latch was interrupted", e);
            }
            LOCK.lock();
            if (debugEnabled) {
                logger.logDebug("Attempting to acquire global lock to retry checking the current finish endpoint. Targeted endpoint: "
                                + finishEndpoint);
            }
            if (debugEnabled) {
                logger.logDebug("Lock acquired. Retrying check whether current endpoint is the target endpoint.");
            }
        }

        // If currentEndpoint already equals finishEndpoint, this caller joins the running flow and
        // no second activity is launched.
        if (currentEndpoint == null) {
            if (debugEnabled) {
                logger.logDebug("No WebView is being shown currently. Start the activity...");
            }
            cdl = new CountDownLatch(1);
            currentEndpoint = finishEndpoint;
            successHolder = new boolean[1];

            Intent intent = new Intent(context,SAML2AuthActivity.class);
            intent.putExtra(context.getPackageName()+EXTRA_FINISH_ENDPOINT, finishEndpoint);
            intent.putExtra(context.getPackageName()+EXTRA_FINISH_ENDPOINT_PARAM, finishEndpointParam);
            // Android requires this flag when an activity is started from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (debugEnabled) {
                logger.logDebug("Activity started for authenticating against target finish endpoint: "
                                + finishEndpoint);
            }
        }
        // The latch and holder are copied under the lock so that both belong to the flow this
        // caller then waits on.
        CountDownLatch latch = cdl;
        boolean[] successArray = successHolder;
        LOCK.unlock();

        if (debugEnabled) {
            logger.logDebug("Awaiting for UI flow to finish authentication to target finish endpoint: "
                            + finishEndpoint);
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            if (enableErrorLogs) {
                logger.logError("Waiting on latch was interrupted when waiting for the UI flow of the target finish endpoint to complete: "
                        + finishEndpoint, e);
            }
            throw new IllegalStateException("Waiting on latch was interrupted",
                    e);
        }
        if (debugEnabled) {
            logger.logDebug("Target finish endpoint UI flow completed: "
                            + finishEndpoint);
        }
        // The value stays false unless something sets it before the latch opens.
        return successArray[0];
    }

    /**
     * The endpoint is cleared before the count-down, so threads woken by it see no flow running.
     * Every thread waiting on this latch wakes at once. The method needs a prior launch, because
     * cdl is null until then.
     */
    static void saml2AuthenticationCompleted() {
        CountDownLatch latch = cdl;
        currentEndpoint = null;
        latch.countDown();
    }

    /**
     * The first non-null config from the providers in list order wins; config is null if the list
     * is empty or no provider answers. The state map is fetched without being created, so it is
     * null until a success has been recorded. Without a config, a detected challenge returns
     * NO_CONFIG.
     */
    @Override
    public Object filter(IReceiveEvent event, IResponseFilterChain chain) throws IOException {
        if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
            logger.logDebug("Asking for SAML2 configuration from provider.");
        }
        SAML2Config config = null;
        for (SAML2ConfigProvider provider:providers) {
            config = provider.onSAML2Challenge(event);
            if (config != null){
                break;
            }
        }
        ConcurrentMap<String, Object> state = event.getConversationContext()
                .getStateMap(SAML2ResponseFilter.class.getSimpleName(), false);
        if (hasSAMLChallenge(event, config)) {
            // The conversation was already restarted after a successful sign-in and was challenged
            // again. The filter cancels here instead of opening the sign-in again.
            if (state != null && state.containsKey(SUCCESS_INDICATOR)) {
                return SAML2AuthCancellation.DOUBLE_CHALLENGE;
            }
            if (config != null) {
                if(performSaml2Authentication(logger,ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel()),ClientLogLevel.ERROR.isEnabled(logger.getLogLevel()), appContext, config.finishEndpoint, config.finishEndpointParam)) {
                    if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
                        logger.logDebug("SAML2 challenge has been successfully answered. Restarting conversation.");
                    }
                    // Cancel current conversation and restart.
                    if (state == null) {
                        // The state map is created only now, on first success, with the create
                        // flag set to true.
                        state = event
                                .getConversationContext()
                                .getStateMap(
                                        SAML2ResponseFilter.class
                                                .getSimpleName(), true);
                    }
                    state.put(SUCCESS_INDICATOR, true);
                    return RESTART_SIGNAL;
                } else {
                    if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
                        logger.logDebug("Unable to answer SAML2 challenge successfully (most likely: authentication has failed in the WebView). Cancelling conversation.");
                    }
                    return SAML2AuthCancellation.UNSUCCESSFUL_AUTH;
                }
            } else {
                if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
                    logger.logDebug("No SAML2 config has been provided. Unable to respont to challenge. Cancelling conversation.");
                }
                return SAML2AuthCancellation.NO_CONFIG;
            }
        } else if (state != null) {
            // A response that is not a challenge clears the marker, so a later challenge in the
            // same conversation starts a fresh sign-in.
            state.remove(SUCCESS_INDICATOR);
        }
        return chain.filter();
    }

    @Override
    public Object getDescriptor() {
        return FilterDescriptors.SAML2_RESPF;
    }
}
