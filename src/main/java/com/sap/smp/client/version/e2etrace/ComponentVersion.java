package com.sap.smp.client.version.e2etrace;

/**
 * Build metadata for the E2ETrace artifact. Both getters return a fixed string;
 * getAllInfo gives all the build values in one bracketed line.
 */
public final class ComponentVersion {
  public static final String getVersion() { return "3.10.3"; }
  public static final String getAllInfo() { return "[group: com.sap.smp.client.android] [artifact: E2ETrace] [version: 3.10.3] [buildTime: 2015-10-22 14:49] [gitCommit: 18338dd18ea29484582b18f9ad05870d6a45d7dd] [gitBranch: rel-3.10]"; }
}
