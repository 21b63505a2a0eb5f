/*
 * Exposes constant identity details of one component through static methods, each returning a
 * fixed string literal, so reading them needs no instance, setup or call order.
 */
package com.sap.smp.client.version.clienthubsll;

public final class ComponentVersion {
  /**
   * Holds the same six values the separate getters return, written as bracketed label and value
   * pairs; the literal is not built from them, so both must be kept in step by hand.
   */
  public static final String getAllInfo() { return "[group: com.sap.smp.client.android] [artifact: ClientHubSLL] [version: 3.10.3] [buildTime: 2015-10-22 14:43] [gitCommit: 25e5ceb8937db204826a4ef1139f9086ce9e1f80] [gitBranch: rel-3.10]"; }
  public static final String getArtifact() { return "ClientHubSLL"; }
  public static final String getBuildTime() { return "2015-10-22 14:43"; }
  public static final String getGitBranch() { return "rel-3.10"; }
  public static final String getGitCommit() { return "25e5ceb8937db204826a4ef1139f9086ce9e1f80"; }
  public static final String getGroup() { return "com.sap.smp.client.android"; }
  public static final String getVersion() { return "3.10.3"; }
}
