package com.sap.smp.client.odata.offline;

import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.offline.lodata.LODataError;

/**
 * The detail of an offline store failure: its code and message. It reaches callers as the cause
 * of the ODataException that the factory methods return, which is an ODataNetworkException when
 * the store could not reach the server.
 */
public class ODataOfflineException extends Exception {

    private static final long serialVersionUID = 6190734652284521408L;

    /**
     * Codes of the store's errors for failed communication with the server: the code range the
     * store uses for them.
     */
    static final int FIRST_COMMUNICATION_ERROR = -10200;
    static final int LAST_COMMUNICATION_ERROR = -10100;

    private final int code;

    public ODataOfflineException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An exception for one of the shim's own message codes.
     */
    public static ODataException createWithCode(MessageCode code, String... args) {
        return wrap(new ODataOfflineException(code.getCode(), code.format(args)));
    }

    /**
     * An exception for an error the store reported. The error's code and reason are copied, so
     * the error object may be finalized afterwards.
     */
    public static ODataException createWithError(LODataError error) {
        ODataOfflineException detail = new ODataOfflineException(error.getCode(), error.getReason());
        if (detail.code >= FIRST_COMMUNICATION_ERROR && detail.code <= LAST_COMMUNICATION_ERROR) {
            return new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError, detail,
                    new ODataNetworkException.AdditionalNetworkExceptionInfo(String.valueOf(detail.code), detail.getMessage(), null));
        }
        return wrap(detail);
    }

    private static ODataException wrap(final ODataOfflineException detail) {
        return new ODataException(new ODataException.AbstractErrorCode() {
            @Override
            public String getMessage() {
                return detail.getMessage();
            }
        }, detail);
    }
}
