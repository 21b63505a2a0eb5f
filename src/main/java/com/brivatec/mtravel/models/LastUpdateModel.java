/*
 * Holds three text values, a collection name, a posting date and a status, behind plain getters
 * and setters, and is Serializable so it can be written with Java serialization.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;

public class LastUpdateModel implements Serializable {

    /**
     * Every field stays null until its setter runs.
     */
    private String mCollectionName;
    private String mPostingDate;
    private String mStatus;

    public String getCollectionName() {
        return mCollectionName;
    }

    public String getPostingDate() {
        return mPostingDate;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setCollectionName(String mCollectionName) {
        this.mCollectionName = mCollectionName;
    }

    public void setPostingDate(String mPostingDate) {
        this.mPostingDate = mPostingDate;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
