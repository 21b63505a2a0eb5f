package com.sap.smp.client.usage.model;

/**
 * A report with primitive ids and flags that read 0 until set, and strings that read null.
 */
public final class Report {
    /**
     * An unset device id reads 0, which cannot be told apart from a stored id of 0.
     */
    private long deviceInfoID;
    /**
     * The in-use flag is a long rather than a boolean, and any value is accepted without a range
     * check.
     */
    private long isCurrent;
    /**
     * Stored exactly as passed in; this class does not define the unit or the clock.
     */
    private long lastModified;
    private long reportID;
    private String reportUUId;
    private String type;

    /**
     * Returns ID of a device report was created on
     */
    public long getDeviceInfoID() {
        return deviceInfoID;
    }

    /**
     * Returns flag that can be used to distinguish report currently in use
     */
    public long getIsCurrent() {
        return isCurrent;
    }

    /**
     * Returns time when report was last modified
     */
    public long getLastModified() {
        return lastModified;
    }

    /**
     * Returns ID of the report
     */
    public long getReportID() {
        return reportID;
    }

    /**
     * Returns UUID of the report
     */
    public String getReportUUId() {
        return reportUUId;
    }

    /**
     * Returns type of the report
     */
    public String getType() {
        return type;
    }

    /**
     * Sets ID of the device report was created on
     *
     * @param deviceInfoID new ID of a device report was created on
     */
    public void setDeviceInfoID(long deviceInfoID) {
        this.deviceInfoID = deviceInfoID;
    }

    /**
     * Sets flag that determines if report is currently in use
     *
     * @param isCurrent new flag's value
     */
    public void setIsCurrent(long isCurrent) {
        this.isCurrent = isCurrent;
    }

    /**
     * Sets time when report was last modified
     *
     * @param lastModified new time of last modification
     */
    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Sets ID of the report
     *
     * @param reportID new ID of the report
     */
    public void setReportID(long reportID) {
        this.reportID = reportID;
    }

    /**
     * Sets UUID of the report
     *
     * @param reportUUId new UUID of the report
     */
    public void setReportUUId(String reportUUId) {
        this.reportUUId = reportUUId;
    }

    /**
     * Sets type of a report
     *
     * @param type new type
     */
    public void setType(String type) {
        this.type = type;
    }
}
