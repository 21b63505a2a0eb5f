/*
 * Stores six text values, MOREI, LAND1, KZPMF, BETFA, BEGDA and ENDDA, filled all at once by the
 * constructor and readable or replaceable one by one through getters and setters.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;

public class MileageRateCollectionModel implements Serializable {

    private String MOREI ;
    private String LAND1 ;
    private String KZPMF ;
    private String BETFA ;
    private String BEGDA ;
    private String ENDDA;

    /**
     * Assigns the arguments in declared order; because all six are Strings, passing two of them in
     * the wrong order still compiles and stores each in the other's field.
     */
    public  MileageRateCollectionModel(String MOREI, String LAND1, String KZPMF, String BETFA, String BEGDA, String ENDDA){

        this.MOREI = MOREI;
        this.LAND1 = LAND1;
        this.KZPMF = KZPMF;
        this.BETFA = BETFA;
        this.BEGDA = BEGDA;
        this.ENDDA = ENDDA;
    }


    public String getBEGDA() {
        return BEGDA;
    }

    public String getBETFA() {
        return BETFA;
    }

    public String getENDDA() {
        return ENDDA;
    }

    public String getKZPMF() {
        return KZPMF;
    }

    public String getLAND1() {
        return LAND1;
    }

    public String getMOREI() {
        return MOREI;
    }

    public void setBEGDA(String BEGDA) {
        this.BEGDA = BEGDA;
    }

    public void setBETFA(String BETFA) {
        this.BETFA = BETFA;
    }

    public void setENDDA(String ENDDA) {
        this.ENDDA = ENDDA;
    }

    public void setKZPMF(String KZPMF) {
        this.KZPMF = KZPMF;
    }

    public void setLAND1(String LAND1) {
        this.LAND1 = LAND1;
    }

    public void setMOREI(String MOREI) {
        this.MOREI = MOREI;
    }
}
