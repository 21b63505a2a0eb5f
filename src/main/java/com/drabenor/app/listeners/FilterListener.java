/*
 * Callback delivering a filter choice: object, position type, status, min/max text and header.
 */
package com.drabenor.app.listeners;

public interface FilterListener {
    void getFilteredObject(Object object, int positionType, boolean status, final String minText, final String maxText,
                           final String header);
}
