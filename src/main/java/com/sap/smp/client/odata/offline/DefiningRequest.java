package com.sap.smp.client.odata.offline;

/**
 * A defining request: a named resource path whose data the offline store downloads and keeps.
 * Two defining requests with the same name are the same one.
 */
class DefiningRequest {
    private final String name;
    private final String url;
    private final boolean retrieveStreams;

    DefiningRequest(String name, String url, boolean retrieveStreams) {
        this.name = name;
        this.url = url;
        this.retrieveStreams = retrieveStreams;
    }

    String getName() {
        return name;
    }

    String getURL() {
        return url;
    }

    boolean getRetrieveStreams() {
        return retrieveStreams;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DefiningRequest && name.equals(((DefiningRequest) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
