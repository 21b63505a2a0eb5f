package com.sap.jdsr.writer;

/**
 * A certificate sub-record that a passport can be set from.
 */
public interface DsrISubRecordCert {
}
