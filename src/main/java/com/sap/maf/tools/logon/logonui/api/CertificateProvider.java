package com.sap.maf.tools.logon.logonui.api;

import javax.net.ssl.X509KeyManager;

/**
 * Description:   Certificate provider interface.
 *                implement this class to provide
 *                a certificate during the logon
 *                and allow certificate refresh during App usage
 *                and deletion for re-provisioning purposes
 */
@Deprecated
public interface CertificateProvider {

    /**
     * Get the certificate - This function should not be called directly
     * @param listener - the listener to signal the success or the failure of the operation
     */
    public void getCertificate(CertificateProviderListener listener);

    /**
     * Retrieve the store certificate
     * @return The certificate
     */
    public X509KeyManager getStoredCertificate();

    /**
     * Delete the stored certificate
     */
    public void deleteStoredCertificate();
}
