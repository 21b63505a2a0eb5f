package com.sap.maf.tools.logon.configurator;

import android.content.Context;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.logonui.api.CertificateProvider;
import com.sap.maf.tools.logon.manager.LogonContext;
import com.sap.smp.client.mobileplace.GenericConfig;
import com.sap.smp.client.mobileplace.IConfigurationVisitor;
import com.sap.smp.client.mobileplace.OAuth2Config;
import com.sap.smp.client.mobileplace.Saml2Config;

/**
 * Applies one Mobile Place authentication configuration to the logon context before it is
 * resolved. A "certificate.sdkprovider" entry makes the user register with the certificate of the
 * registered provider; the answer is true when the configuration was applied. SAML2 and OAuth2
 * are handled by the HTTP conversation flows (see {@link LogonAuthFlowsConfigurator}) and leave
 * the context as it is.
 */
@Deprecated
public class LogonConfigurationVisitor implements IConfigurationVisitor<Boolean> {

    private static final String CERTIFICATE_SDK_PROVIDER = "certificate.sdkprovider";

    private final LogonContext logonContext;
    private final CertificateProvider certificateProvider;

    public LogonConfigurationVisitor(Context context, LogonContext logonContext, String appId,
            CertificateProvider certificateProvider) {
        this.logonContext = logonContext;
        this.certificateProvider = certificateProvider;
    }

    @Override
    public Boolean visit(GenericConfig config) {
        if (logonContext != null && certificateProvider != null
                && CERTIFICATE_SDK_PROVIDER.equalsIgnoreCase(config.getAuthType())) {
            logonContext.setUserCreationPolicy(LogonCore.UserCreationPolicy.certificate);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Override
    public Boolean visit(OAuth2Config config) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visit(Saml2Config config) {
        return Boolean.FALSE;
    }
}
