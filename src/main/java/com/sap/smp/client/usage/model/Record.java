package com.sap.smp.client.usage.model;

/**
 * Representation of a record in current report
 */
public class Record {
    /**
     * A record of the current report. Every field is boxed, so ids and timestamp stay null until
     * set and must be checked before unboxing to long.
     */
    private String info;
    private String key;
    /**
     * recordId and recordUUId are set independently; nothing here keeps the two identifiers
     * consistent.
     */
    private Long recordId;
    private String recordUUId;
    /**
     * The owning report's id is stored as given and never checked against any Report.
     */
    private Long reportId;
    /**
     * The explicit null matches the default, so a record without a timestamp reports null, not 0.
     */
    private Long timestamp = null;
    private String type;
    private String userSession;

    /**
     * Leaves every field null; callers fill the record through the setters.
     */
    public Record() {
    }

    /**
     * Returns info related to current record.
     */
    public String getInfo() {
        return info;
    }

    /**
     * Returns key of the record
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns unique identifier of the record
     */
    public Long getRecordId() {
        return recordId;
    }

    /**
     * Returns UUID of the record
     */
    public String getRecordUUId() {
        return recordUUId;
    }

    /**
     * Returns identifier of the report current record belongs to
     */
    public Long getReportId() {
        return reportId;
    }

    /**
     * Returns timestamp of the record
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns type of the record
     */
    public String getType() {
        return type;
    }

    /**
     * Returns user session of the record
     */
    public String getUserSession() {
        return userSession;
    }

    /**
     * Sets Info to the record
     *
     * @param info new info
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Sets key to the record
     *
     * @param key new key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Sets ID of the record
     *
     * @param recordId new ID
     */
    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    /**
     * Sets UUID of the record
     */
    public void setRecordUUId(String recordUUId) {
        this.recordUUId = recordUUId;
    }

    /**
     * Sets ID of the report where record appears
     *
     * @param reportId new ID of the report current record appears in
     */
    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    /**
     * Sets timestamp of a record
     *
     * @param timestamp new timestamp
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Sets type of a record
     *
     * @param type new type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets userSession information to a record
     *
     * @param userSession user session
     */
    public void setUserSession(String userSession) {
        this.userSession = userSession;
    }
}
