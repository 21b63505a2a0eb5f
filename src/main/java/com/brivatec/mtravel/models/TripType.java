/*
 * Holds two strings, SCHEM and TripType, set together by the constructor and changeable one at a
 * time through setters.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;

public class TripType implements Serializable {

    private String SCHEM = "";
    private String TripType = "";

    /**
     * Overwrites the empty-string initializers, so a null argument leaves that field null.
     */
    public TripType(String SCHEM, String TripType)
    {
        this.SCHEM = SCHEM;
        this.TripType = TripType;
    }
    public String getSCHEM() {

        return SCHEM;
    }
    public String getTripType()
    {
        return TripType;
    }

    public void setSCHEM(String SCHEM) {
        this.SCHEM = SCHEM;
    }

    public void setTripType(String tripType) {
        TripType = tripType;
    }
}
