package com.sap.maf.tools.logon.logonui.api;

import javax.net.ssl.X509KeyManager;

/**
 * Interface that is passed when getCertificate() is called
 */

@Deprecated
public interface CertificateProviderListener {
    /**
     * Indicates a successful refresh of the certificate 
     * @param km the key manager containing the certificate and its private key
     */
    void onGetCertificateSuccess(X509KeyManager km);

    /**
     * Indicates a failure during refreshing of the certificate
     * @param err The error number
     * @param msg The error message
     */
    void onGetCertificateFailure(int err, String msg);
}
