/*
 * Plain stand-in for the identity provider (a SAML sign-in service, which can't be had here) that
 * the server stand-in trusts for its SAML security configuration. It has no sign-in page: it
 * signs in the accounts of its directory (seed.json, "identityProvider") and asserts the server
 * user each one maps to; an account it doesn't know is not signed in.
 */
package standin.idp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IdentityProvider {

    private final String securityConfiguration;
    /** account -> asserted subject */
    private final Map<String, String> accounts = new LinkedHashMap<>();

    public IdentityProvider(JsonObject config) {
        securityConfiguration = config.get("securityConfiguration").getAsString();
        for (Map.Entry<String, JsonElement> a : config.getAsJsonObject("accounts").entrySet()) {
            accounts.put(a.getKey(), a.getValue().getAsString());
        }
    }

    /** Whether a request's security configuration (X-SUP-SC) signs in here. */
    public boolean serves(String securityConfiguration) {
        return this.securityConfiguration.equalsIgnoreCase(securityConfiguration);
    }

    /** The subject asserted for the account, or null when the account is not signed in. */
    public String signIn(String account) {
        return account == null ? null : accounts.get(account);
    }
}
