/*
 * A serializable map from property names to ODataProperty values that adds no members of its own.
 */
package com.sap.smp.client.odata;

import java.io.Serializable;
import java.util.Map;

public interface ODataPropMap extends Serializable, Map<String, ODataProperty> {
}
