package com.sap.mobile.lib.supportability;

/**
 * Logger of the SDM request, configuration and cache stack; it offers the calls of ILogger.
 */
public interface ISDMLogger extends ILogger {
}
