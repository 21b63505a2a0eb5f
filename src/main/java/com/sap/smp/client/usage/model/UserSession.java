package com.sap.smp.client.usage.model;

import com.sap.smp.client.usage.Timer;

/**
 * A user session timed through Timer, constructed with the type name "UserSession".
 */
public class UserSession extends Timer {
    /**
     * Both flags are longs that read 0 until set, and any value is accepted.
     */
    private long isBackgroundedCorrectly;
    private long isCurrent;
    private String userSessionId;

    /**
     * Creates a new UserSession object of a default type
     */
    public UserSession() {
        super("UserSession");
    }

    public long getIsBackgroundedCorrectly() {
        return isBackgroundedCorrectly;
    }

    /**
     * Returns flag showing if current session is used right now
     */
    public long getIsCurrent() {
        return isCurrent;
    }

    /**
     * Returns ID of the session
     */
    public String getUserSessionId() {
        return userSessionId;
    }

    /**
     * Sets session correctly backgrounded flag
     */
    public void setIsBackgroundedCorrectly(long isBackgroundedCorrectly) {
        this.isBackgroundedCorrectly = isBackgroundedCorrectly;
    }

    /**
     * Sets current session flag
     */
    public void setIsCurrent(long isCurrent) {
        this.isCurrent = isCurrent;
    }

    /**
     * Sets session ID
     */
    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }
}
