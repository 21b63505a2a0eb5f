package com.sap.maf.tools.logon.configurator;

import android.content.Context;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.logonui.api.LogonListener;
import com.sap.maf.tools.logon.manager.LogonContext;
import com.sap.maf.tools.logon.manager.LogonManager;
import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.IManagerConfigurator;
import com.sap.smp.client.httpc.authflows.CommonAuthFlowsConfigurator;
import com.sap.smp.client.httpc.authflows.SAML2Config;
import com.sap.smp.client.httpc.authflows.SAML2ConfigProvider;
import com.sap.smp.client.httpc.authflows.UsernamePasswordProvider;
import com.sap.smp.client.httpc.authflows.UsernamePasswordToken;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.mobileplace.AuthConfig;
import com.sap.smp.client.mobileplace.Saml2Config;

import java.util.List;

/**
 * Configures HTTP conversation managers with the authentication flows of the logon: Basic
 * authentication with the registered backend credentials, and SAML2 when the Mobile Place
 * configuration of the logon holds a SAML2 entry. Values are read when a conversation asks for
 * them, so a configured manager follows later logons.
 */
@Deprecated
public class LogonAuthFlowsConfigurator implements IManagerConfigurator, LogonListener {

    private Context context;
    private final String appId;

    public LogonAuthFlowsConfigurator(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public HttpConversationManager configure(HttpConversationManager manager) {
        new CommonAuthFlowsConfigurator(context)
                .supportBasicAuthUsing(new UsernamePasswordProvider() {
                    @Override
                    public Object onCredentialsNeededUpfront(ISendEvent sendEvent) {
                        return backendCredentials();
                    }

                    @Override
                    public Object onCredentialsNeededForChallenge(IReceiveEvent receiveEvent) {
                        // The registered credentials went with the request already; no others.
                        return null;
                    }
                })
                .supportSaml2AuthUsing(new SAML2ConfigProvider() {
                    @Override
                    public SAML2Config onSAML2Challenge(IReceiveEvent event) {
                        return saml2Config();
                    }
                })
                .configure(manager);
        return manager.configuredBy(this);
    }

    /** The backend user and password of this application's registration, or null before one. */
    private UsernamePasswordToken backendCredentials() {
        LogonCore core = LogonCore.getInstance();
        if (!appId.equals(core.getApplicationId()) || !core.isRegistered()) {
            return null;
        }
        try {
            String user = core.getLogonContext().getBackendUser();
            return user.isEmpty() ? null : new UsernamePasswordToken(user, core.getLogonContext().getBackendPassword());
        } catch (LogonCoreException e) {
            return null;
        }
    }

    private static SAML2Config saml2Config() {
        List<AuthConfig> configs = LogonManager.getInstance().getAuthConfigs();
        if (configs != null) {
            for (AuthConfig config : configs) {
                if (config instanceof Saml2Config) {
                    Saml2Config saml = (Saml2Config) config;
                    return new SAML2Config(saml.getAuthHeaderName(), saml.getFinishEndpointUri(),
                            saml.getFinishEndpointRedirectParam());
                }
            }
        }
        return null;
    }

    // The credentials and configurations are read when asked for, so the logon events need no
    // action here.

    @Override
    public void onLogonFinished(String statusMessage, boolean succeed, LogonContext context) {
    }

    @Override
    public void onSecureStorePasswordChanged(boolean status, String errorMessage) {
    }

    @Override
    public void onRefreshCertificate(boolean status, String errorMessage) {
    }

    @Override
    public void onBackendPasswordChanged(boolean status) {
    }

    @Override
    public void onUserDeleted() {
    }

    @Override
    public void onApplicationSettingsUpdated() {
    }

    @Override
    public void registrationInfo() {
    }

    @Override
    public void objectFromSecureStoreForKey() {
    }
}
