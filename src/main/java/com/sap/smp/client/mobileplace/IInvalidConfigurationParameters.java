package com.sap.smp.client.mobileplace;

/**
 * The error Mobile Place answered a configuration request with.
 */
public interface IInvalidConfigurationParameters extends IConfigurationParameters {

    String getCode();

    String getLang();

    String getLogtoken();

    String getMessage();
}
