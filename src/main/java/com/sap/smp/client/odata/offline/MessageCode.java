/*
 * Lists the offline store's error and log messages, each with a negative numeric code and a text
 * template. Codes -10001 to -10027 are errors; -11001 to -11004 and -12001 to -12023 are log
 * lines. getCode gives the number and format fills the template's %s places through String.format.
 * The code, not the constant's position, identifies a message.
 */
package com.sap.smp.client.odata.offline;

/**
 * Codes and message texts of the offline store's errors and log lines. A text's %s places take
 * the arguments given with the code, in order.
 */
public enum MessageCode {
    // Errors
    STORE_NOT_OPEN(-10001, "The store is not open"),
    STORE_ALREADY_OPEN(-10002, "The store is already open"),
    STORE_PREVIOUSLY_CLOSED(-10003, "The store has been closed; create a new store to open it again"),
    SHIM_STORE_OPTIONS_NOT_PROVIDED(-10004, "No store options were provided"),
    ANDROID_CONTEXT_NOT_PROVIDED(-10005, "An Android context is needed when no store path is given"),
    JAVA_SHIM_MISSING_STORE_DELEGATE(-10006, "An offline store listener must be set before opening asynchronously"),
    /**
     * Takes two arguments, the request name then the resource path; calling format with fewer
     * throws MissingFormatArgumentException.
     */
    INVALID_DEFINING_REQUEST(-10007, "Invalid defining request: name '%s', resource path '%s'"),
    SHIM_MISSING_REQUEST(-10008, "No request was provided"),
    SHIM_UNKNOWN_REQUEST_OBJECT(-10009, "The request is neither a single request nor a batch"),
    REQUEST_MODE_MISSING(-10010, "The request has no mode"),
    MISSING_PAYLOAD(-10011, "The request needs a payload"),
    INVALID_PAYLOAD_TYPE(-10012, "The payload type is not supported for this request"),
    INVALID_BATCH_OBJECT(-10013, "A batch may only hold single requests and change sets"),
    INVALID_CHANGESET_OBJECT(-10014, "A change set may only hold single requests"),
    UNSUPPORTED_STREAM_IN_BATCH(-10015, "Media streams are not supported in change sets"),
    REQUEST_TYPE_NOT_SUPPORTED(-10016, "This request type is not supported by the offline store"),
    REQUEST_FAILED_SEE_RESPONSE(-10017, "The request failed; the response holds the error"),
    SHIM_ALLOCATE_PROPS_ENT_MISSING(-10018, "No entity was provided to allocate properties on"),
    ANDROID_STREAM_LISTENER_MISSING(-10019, "A media download listener must be provided"),
    WRONG_METHOD_FOR_STREAM_READ(-10020, "Media streams are read with the media download methods only"),
    NO_INPUTSTREAM_IN_MEDIA_RESOURCE(-10021, "The media resource has no input stream"),
    NO_CONTENT_TYPE_IN_MEDIA_RESOURCE(-10022, "The media resource has no content type"),
    /**
     * One argument, e.g. format("closed") gives "Error reading from the input stream: closed".
     */
    ERROR_READING_FROM_INPUTSTREAM(-10023, "Error reading from the input stream: %s"),
    INVALID_LINK_ADDRESS(-10024, "Invalid link address: %s"),
    /**
     * Two arguments, property name then expected type: format("Price", "Edm.Decimal") gives
     * "Property 'Price' needs a value of type Edm.Decimal".
     */
    INVALID_PROPERTY_VALUE_TYPE(-10025, "Property '%s' needs a value of type %s"),
    DEEP_INSERT_TO_ENTITY_SET(-10026, "Deep inserts are only supported through single-valued navigation properties"),
    /**
     * Three arguments in the order code, message, inner error; a missing one makes format throw,
     * while extra ones are ignored.
     */
    PRODUCER_ERROR(-10027, "The server rejected a request: code '%s', message '%s', inner error '%s'"),

    // Log lines
    SHIM_CONV_MANAGER_NOT_PROVIDED(-11001, "No conversation manager was provided; authentication will not be refreshed"),
    ENCRYPT_KEY_NOT_PROVIDED(-11002, "No store encryption key was provided; the store will not be encrypted"),
    HAS_PENDING_REFRESH(-11003, "The store has a pending refresh"),
    HAS_PENDING_FLUSH(-11004, "The store has pending requests to flush"),
    /**
     * From here the -12xxx codes report store activity and state changes.
     */
    OPENING_STORE(-12001, "Opening the store"),
    CLOSING_STORE(-12002, "Closing the store"),
    REFRESHING_STORE(-12003, "Refreshing the store"),
    FINISHED_REFRESHING_STORE(-12004, "Finished refreshing the store"),
    FLUSHING_QUEUED_REQUESTS(-12005, "Flushing queued requests"),
    FINISHED_FLUSH(-12006, "Finished flushing queued requests"),
    ALLOCATING_PROPERTIES(-12007, "Allocating properties of entity type %s"),
    ALLOCATING_NAV_PROPERTIES(-12008, "Allocating navigation properties of entity type %s"),
    REGISTERING_STREAM_REQUEST(-12009, "Registering stream request %s: %s"),
    UNREGISTERING_STREAM_REQUEST(-12010, "Unregistering stream request %s"),
    CALLING_REQUEST_FAILED_DELEGATE(-12011, "Calling the request error listener for custom tag %s"),
    LOG_STORE_OPTION(-12012, "Store option %s = %s"),
    LOG_STORE_OPTION_NOT_SET(-12013, "Store option %s is not set"),
    /**
     * Three arguments; format takes only strings, so the retrieve-streams flag must be turned into
     * text, e.g. String.valueOf(true), first.
     */
    LOG_DEFINING_REQUEST(-12014, "Defining request %s: %s (retrieve streams: %s)"),
    LOG_CUSTOM_HEADER(-12015, "Custom header %s = %s"),
    LOG_CUSTOM_COOKIE(-12016, "Custom cookie %s = %s"),
    /**
     * One constant per store state, none taking arguments.
     */
    STORE_STATE_OPENING(-12017, "Store state: opening"),
    STORE_STATE_INITIALIZING(-12018, "Store state: initializing"),
    STORE_STATE_POPULATING(-12019, "Store state: populating"),
    STORE_STATE_DOWNLOADING(-12020, "Store state: downloading"),
    STORE_STATE_OPEN(-12021, "Store state: open"),
    STORE_STATE_CLOSED(-12022, "Store state: closed"),
    STORE_STATE_ERROR(-12023, "Store state: error");

    /**
     * Negative and unique across all constants as listed, so it can stand in for the message text
     * when reporting.
     */
    private final int code;
    private final String message;

    MessageCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * The message text with the arguments put in its %s places.
     */
    public String format(String... args) {
        // The cast passes args as the varargs array itself rather than as one element. With no
        // arguments, a template without %s comes back unchanged, while one with %s throws
        // MissingFormatArgumentException; a null argument prints as "null".
        return String.format(message, (Object[]) args);
    }
}
