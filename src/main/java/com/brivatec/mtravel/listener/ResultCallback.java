package com.brivatec.mtravel.listener;

/**
 * A single callback for many results; receivers tell them apart by tag and cast obj.
 */
public interface ResultCallback {

    /**
     * @param tag tag identifying the result
     * @param obj the result object
     */
    void onResult(final String tag, final Object obj);

}
