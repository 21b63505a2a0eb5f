package com.sap.smp.client.mobileplace;

import java.io.Serializable;

/**
 * The answer of Mobile Place to a configuration request: either
 * {@link IValidConfigurationParameters} or {@link IInvalidConfigurationParameters}.
 */
public interface IConfigurationParameters extends Serializable {
}
