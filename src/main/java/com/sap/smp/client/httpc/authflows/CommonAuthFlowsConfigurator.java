package com.sap.smp.client.httpc.authflows;

import android.content.Context;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.IManagerConfigurator;
import com.sap.smp.client.httpc.filters.IRequestFilter;
import com.sap.smp.client.httpc.filters.IResponseFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Configures HTTP conversation managers with the common authentication flows: Basic
 * authentication and SAML2.
 * 
 * <p>Choose the flows with the {@code support...} methods, then call {@link #configure}; it adds the
 * filters of the chosen flows that the manager does not have yet.</p>
 */
public class CommonAuthFlowsConfigurator implements IManagerConfigurator {

    private final Context context;

    private final List<UsernamePasswordProvider> basicAuthProviders = new ArrayList<UsernamePasswordProvider>();

    private final List<SAML2ConfigProvider> saml2Providers = new ArrayList<SAML2ConfigProvider>();

    /**
     * @param context an Android context; its application context starts the SAML2 login screen.
     */
    public CommonAuthFlowsConfigurator(final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Supports Basic authentication with credentials from a provider; providers are asked in the
     * order they were added.
     * 
     * @param provider the provider.
     * @return this to support chaining.
     */
    public CommonAuthFlowsConfigurator supportBasicAuthUsing(final UsernamePasswordProvider provider) {
        this.basicAuthProviders.add(provider);
        return this;
    }

    /**
     * Supports SAML2 authentication with configurations from a provider; providers are asked in
     * the order they were added.
     * 
     * @param provider the provider.
     * @return this to support chaining.
     */
    public CommonAuthFlowsConfigurator supportSaml2AuthUsing(final SAML2ConfigProvider provider) {
        this.saml2Providers.add(provider);
        return this;
    }

    @Override
    public HttpConversationManager configure(final HttpConversationManager manager) {
        if (!this.basicAuthProviders.isEmpty()) {
            final BasicAuthFilter basicAuth =
                    new BasicAuthFilter(new ArrayList<UsernamePasswordProvider>(this.basicAuthProviders));
            manager.addFilterIfMissing((IRequestFilter) basicAuth);
            manager.addFilterIfMissing((IResponseFilter) basicAuth);
        }
        if (!this.saml2Providers.isEmpty()) {
            manager.addFilterIfMissing(
                    new SAML2ResponseFilter(new ArrayList<SAML2ConfigProvider>(this.saml2Providers), this.context));
        }
        return manager.configuredBy(this);
    }
}
