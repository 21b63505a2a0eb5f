package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.ODataProperty;

import java.util.LinkedHashMap;

/**
 * Properties keyed by name, kept in the order they were put.
 */
public class ODataPropMapDefaultImpl extends LinkedHashMap<String, ODataProperty> implements ODataPropMap {
	private static final long serialVersionUID = 8072440587930722521L;
}
