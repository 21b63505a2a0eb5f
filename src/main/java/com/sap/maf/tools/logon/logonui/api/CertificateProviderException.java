package com.sap.maf.tools.logon.logonui.api;

/**
 * Thrown by a {@link CertificateProvider} when it can't get, read or delete its certificate.
 * Unchecked, as the provider's methods declare no exceptions.
 */
@Deprecated
public class CertificateProviderException extends RuntimeException {

    private static final long serialVersionUID = -6123405513766401187L;

    private final int errorCode;

    /**
     * @param errorCode the provider's error code
     */
    public CertificateProviderException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CertificateProviderException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
