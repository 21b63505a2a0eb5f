/*
 * Holds two strings, DATV1 and DATB1, set together by the constructor and readable or replaceable
 * one at a time; it is Serializable.
 */
package com.brivatec.mtravel.models;

import java.io.Serializable;

    public class TripsCreated implements Serializable {

        private String DATV1 = "";
        private String DATB1= "";

        /**
         * Arguments go in DATV1, DATB1 order; the empty-string initializers are overwritten, so
         * null arguments stay null.
         */
        public TripsCreated(String DATV1, String DATB1)
        {
            this.DATV1 = DATV1;
            this.DATB1 = DATB1;
        }
        public String getDATB1() {

            return DATB1;
        }
        public String getDATV1()
        {
            return DATV1;
        }

        public void setDATB1(String DATB1) {
            this.DATB1 = DATB1;
        }

        public void setDATV1(String DATV1) {
            this.DATV1 = DATV1;
        }

    }
