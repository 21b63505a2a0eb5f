/*
 * Abstract config naming the five values an OAuth2 authorization-code web flow needs, plus a
 * Parcelable wrapper that carries those values through an Android Parcel. createWrapper copies the
 * current getter results into an immutable wrapper. writeToParcel and CREATOR then write and read
 * the five strings in one fixed order. accept dispatches to the visitor's overload for this
 * abstract type.
 */
package com.sap.smp.client.httpc.authflows.oauth2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Abstract OAuth2 config that specifies any parameter required for successfully
 * answering OAuth2 challenges through the web flow.
 *
 */
public abstract class AbstractOAuth2BearerTokenWebFlowConfig implements OAuth2Config {

    public abstract String getAuthorizationEndpointUrl();

    public abstract String getRedirectUri();

    public abstract String getAuthorizationCodeParamName();

    public abstract String getTokenEndpointUrl();

    public abstract String getClientId();

    /**
     * Wrapper class of {@link AbstractOAuth2BearerTokenWebFlowConfig}. Required
     * for parceling instances of a setup that requires OAuth2.
     */
    public static final class OAuth2BearerTokenWebFlowConfigWrapper extends
            AbstractOAuth2BearerTokenWebFlowConfig implements Parcelable {

        private final String authorizationEndpointUrl;
        private final String redirectUri;
        private final String authorizationCodeParamName;
        private final String tokenEndpointUrl;
        private final String clientId;

        /**
         * Each getter is called once, so later changes in the source config are not reflected in
         * the wrapper.
         */
        private OAuth2BearerTokenWebFlowConfigWrapper(
                AbstractOAuth2BearerTokenWebFlowConfig config) {
            this.authorizationEndpointUrl = config
                    .getAuthorizationEndpointUrl();
            this.redirectUri = config.getRedirectUri();
            this.authorizationCodeParamName = config
                    .getAuthorizationCodeParamName();
            this.tokenEndpointUrl = config.getTokenEndpointUrl();
            this.clientId = config.getClientId();
        }

        /**
         * This constructor is used only by CREATOR to rebuild a wrapper from parcel values.
         */
        private OAuth2BearerTokenWebFlowConfigWrapper(
                String authorizationEndpointUrl, String redirectUri,
                String authorizationCodeParamName, String tokenEndpointUrl,
                String clientId) {
            this.authorizationEndpointUrl = authorizationEndpointUrl;
            this.redirectUri = redirectUri;
            this.authorizationCodeParamName = authorizationCodeParamName;
            this.tokenEndpointUrl = tokenEndpointUrl;
            this.clientId = clientId;
        }

        @Override
        public int describeContents() {
            // The parcel holds only strings and no file descriptors, so no content flags are set.
            return 0;
        }

        @Override
        public String getAuthorizationCodeParamName() {
            return this.authorizationCodeParamName;
        }

        @Override
        public String getAuthorizationEndpointUrl() {
            return this.authorizationEndpointUrl;
        }

        @Override
        public String getClientId() {
            return this.clientId;
        }

        @Override
        public String getRedirectUri() {
            return this.redirectUri;
        }

        @Override
        public String getTokenEndpointUrl() {
            return this.tokenEndpointUrl;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in createFromParcel. Swapping two lines
            // would silently swap the values, since all five are strings.
            dest.writeString(this.authorizationEndpointUrl);
            dest.writeString(this.redirectUri);
            dest.writeString(this.authorizationCodeParamName);
            dest.writeString(this.tokenEndpointUrl);
            dest.writeString(this.clientId);
        }

        public static final Parcelable.Creator<OAuth2BearerTokenWebFlowConfigWrapper> CREATOR = new Parcelable.Creator<OAuth2BearerTokenWebFlowConfigWrapper>() {

            @Override
            public OAuth2BearerTokenWebFlowConfigWrapper createFromParcel(
                    Parcel source) {
                // The strings are read back in the same order writeToParcel wrote them.
                String authorizationEndpointUrl = source.readString();
                String redirectUri = source.readString();
                String authorizationCodeParamName = source.readString();
                String tokenEndpointUrl = source.readString();
                String clientId = source.readString();
                return new OAuth2BearerTokenWebFlowConfigWrapper(
                        authorizationEndpointUrl, redirectUri,
                        authorizationCodeParamName, tokenEndpointUrl, clientId);
            }

            @Override
            public OAuth2BearerTokenWebFlowConfigWrapper[] newArray(int size) {
                return new OAuth2BearerTokenWebFlowConfigWrapper[size];
            }
        };

    }

    /**
     * The method is final, so every subclass, including the wrapper, is visited through the
     * overload for AbstractOAuth2BearerTokenWebFlowConfig, which is chosen at compile time.
     */
    @Override
    public final <T> T accept(OAuth2ConfigVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Each call builds a new snapshot from the current getter values.
     */
    public OAuth2BearerTokenWebFlowConfigWrapper createWrapper() {
        return new OAuth2BearerTokenWebFlowConfigWrapper(this);
    }
}
