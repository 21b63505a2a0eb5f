package com.sap.smp.client.version.datavaultlib;

/**
 * Build metadata for the DataVaultLib artifact, logged once when the vault classes load.
 */
public final class ComponentVersion {
  public static final String getAllInfo() { return "[group: com.sap.smp.client.android] [artifact: DataVaultLib] [version: 3.10.3]"; }
}
