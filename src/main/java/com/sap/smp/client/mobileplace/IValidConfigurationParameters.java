package com.sap.smp.client.mobileplace;

import java.util.List;

/**
 * The configuration of the server an application connects to, as received from Mobile Place.
 */
public interface IValidConfigurationParameters extends IConfigurationParameters {

    List<AuthConfig> getAuthConfigs();

    String getFarmId();

    String getHost();

    String getPort();

    String getProtocol();

    String getRelayPath();
}
